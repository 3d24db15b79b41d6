/*
 * Supplies the fragments of a tabbed pager. Positions 0, 1 and 2 each get a new MyCardFragment,
 * ReceiptFragment or AlarmNoticeFragment, and any other position gets a MoreMenuFragment. The
 * number of pages comes from the constructor, so every position from 3 upward is a
 * MoreMenuFragment.
 */
package app.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.card.home.AlarmNoticeFragment;
import app.card.home.MoreMenuFragment;
import app.card.home.MyCardFragment;
import app.card.home.ReceiptFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public int count;


    public TabPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0: {
                return MyCardFragment.newInstance();
            }

            case 1: {
                return ReceiptFragment.newInstance();
            }

            case 2: {
                return AlarmNoticeFragment.newInstance();
            }

            default:
                return MoreMenuFragment.newInstance();
        }
    }
}
