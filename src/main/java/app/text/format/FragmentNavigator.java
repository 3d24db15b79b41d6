/*
 * A lazily created shared navigator. It replaces the content of a container with a fragment and
 * records each replacement on the back stack, so back navigation undoes it.
 */
package app.text.format;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bridetra.telvavia.R;

public class FragmentNavigator {

    public static FragmentNavigator instance;

    public static FragmentNavigator newInstance() {
        if (instance == null) {
            instance = new FragmentNavigator();
        }
        return instance;
    }

    public void transferFragment(FragmentManager manager, Fragment fragment) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.viewpager, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void transferFragment(FragmentManager manager, Fragment fragment, int layout) {
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(layout, fragment);
        // Unlike the other overload, the back-stack entry is named after the fragment's class,
        // which lets FragmentManager pop to it by name.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commit();
    }
}
