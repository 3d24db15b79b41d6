/*
 * Displays the first of three intro pages. Each time its view is created it stores Coach1 = "Y" in
 * ValueStore, and its next button uses FragmentNavigator to put the shared CoachIntroTwo instance
 * into R.id.fragment. CoachIntroTwo and CoachIntroThree remove that key again.
 */
package app.card.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.store.ValueStore;
import app.text.format.FragmentNavigator;

import com.bridetra.telvavia.R;

public class CoachIntroOne extends Fragment {

    public static CoachIntroOne sharedInstance;

    /**
     * Creates the static instance on the first call and returns that same fragment on every later
     * call.
     */
    public static CoachIntroOne newInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CoachIntroOne();
            Bundle args = new Bundle();
        }
        return sharedInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.caoch_intro_1, container, false);

        // Written on every view creation, so navigating back to this page sets the flag again
        // after the later pages removed it.
        ValueStore.getInstance().put("Coach1", "Y");

        v.findViewById(R.id.btn_next_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentNavigator.newInstance().transferFragment(getFragmentManager(),
                        CoachIntroTwo.newInstance(), R.id.fragment);

            }
        });

        return v;
    }
}
