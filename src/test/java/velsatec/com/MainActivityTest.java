/*
 * Checks the entry path and leaving level one. The launcher intent resolves to MainActivity, which
 * starts Main2Activity. On level one, a second back press sends MainActivity an intent carrying
 * "kapat" and finishes the level.
 */
package velsatec.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Oyun.sesler();
    }

    @Test
    public void launcherStartsMainActivityWhichOpensLevelOne() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("velsatec.com");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        // setup() runs the activity up to resumed, so whatever MainActivity starts during creation
        // is recorded by its shadow.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        assertEquals(Main2Activity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceOnLevelOneAsksMainActivityToCloseTheApp() {
        Main2Activity seviye1 = Robolectric.buildActivity(Main2Activity.class).setup().get();

        // The first back press only arms the exit: nothing starts and the level keeps running.
        seviye1.onBackPressed();
        assertNull(shadowOf(seviye1).getNextStartedActivity());
        assertFalse(seviye1.isFinishing());

        seviye1.onBackPressed();
        Intent kapat = shadowOf(seviye1).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), kapat.getComponent().getClassName());
        // The extra is read with a default of 0, so an intent without it fails this check.
        assertEquals(111, kapat.getIntExtra("kapat", 0));
        assertTrue(seviye1.isFinishing());
    }
}
