/*
 * Launches IntroActivity through setup() and checks that the first view of its layout root is a
 * TextView showing app_name.
 */
package com.bridetra.telvavia;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void launcherShowsTheIntroLayout() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        ViewGroup content = intro.findViewById(android.R.id.content);
        // The content frame's first child is the inflated layout root; a different structure fails
        // this cast or the assertion.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(intro.getString(R.string.app_name), title.getText().toString());
    }
}
