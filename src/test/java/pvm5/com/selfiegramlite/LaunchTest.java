/*
 * Checks launch routing: the first launch reaches the four-page intro, and a second launch in the
 * same test goes straight to the home screen.
 */
package pvm5.com.selfiegramlite;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pvm5.com.selfiegramlite.Activities.MainActivity;
import pvm5.com.selfiegramlite.Activities.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsTheIntroAndTheNextGoesHome() {
        Activity first = StartApp.launch();
        assertTrue(first instanceof StartActivity);
        assertEquals(4, ((ViewPager) first.findViewById(R.id.pager)).getAdapter().getCount());

        // The second launch finds that the first already happened and lands on MainActivity.
        assertTrue(StartApp.launch() instanceof MainActivity);
    }
}
