/*
 * Displays the second intro page. When its view is created it removes the Coach1 flag that
 * CoachIntroOne stored in ValueStore, and its next button uses FragmentNavigator to put the shared
 * CoachIntroThree instance into R.id.fragment, the same container CoachIntroOne uses.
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

public class CoachIntroTwo extends Fragment {

    public static CoachIntroTwo sharedInstance;

    /**
     * Creates the static instance on the first call and returns that same fragment afterwards.
     */
    public static CoachIntroTwo newInstance() {
        if (sharedInstance == null) {
            sharedInstance = new CoachIntroTwo();
            Bundle args = new Bundle();
        }
        return sharedInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.caoch_intro_2, container, false);

        // Runs on every view creation, so going back to CoachIntroOne and forward again sets the
        // flag and then removes it once more.
        ValueStore.getInstance().remove("Coach1");

        v.findViewById(R.id.btn_next_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentNavigator.newInstance().transferFragment(getFragmentManager(),
                        CoachIntroThree.newInstance(), R.id.fragment);

            }
        });

        return v;
    }

}
