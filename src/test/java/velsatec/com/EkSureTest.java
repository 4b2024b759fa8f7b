/*
 * Drives each level from the second entry of SEVIYELER onward through a timeout and then the
 * extra-time button, checking which controls show and how the countdown and score move. A second
 * check covers what the button shows when no network is reported. Every step goes through Oyun, so
 * each timing check depends on main-looper time rather than wall time.
 */
package velsatec.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EkSureTest {

    @Before
    public void setUp() {
        // Runs before any level is built, so every MediaPlayer a level creates during setup finds
        // media info registered.
        Oyun.sesler();
    }

    @Test
    public void extraTimeAdBringsTheCardsBackForFifteenSecondsOncePerLevel() {
        // Starts at index 1, so the first entry of SEVIYELER is not covered here; SURELER[s] is
        // the starting countdown of the same level.
        for (int s = 1; s < Oyun.SEVIYELER.size(); s++) {
            Activity seviye = Oyun.ac(Oyun.SEVIYELER.get(s), 0);
            View tekrar = seviye.findViewById(R.id.imageButtonTekrar);
            View eksure = seviye.findViewById(R.id.imageButtoneksure);
            ImageButton[] kartlar = Oyun.kartlar(seviye);
            Oyun.dokun(kartlar[0]);
            // Waiting the level's full countdown plus one second guarantees the timeout has fired,
            // e.g. 25 * 1000 + 1000 = 26000 ms at s = 1.
            Oyun.bekle(Oyun.SURELER[s] * 1000L + 1000);
            assertEquals(View.VISIBLE, tekrar.getVisibility());
            assertEquals(View.VISIBLE, eksure.getVisibility());
            assertEquals(View.GONE, kartlar[0].getVisibility());

            Oyun.dokun(eksure);
            assertEquals(View.GONE, tekrar.getVisibility());
            assertEquals(View.GONE, eksure.getVisibility());
            for (ImageButton kart : kartlar) {
                assertEquals(View.VISIBLE, kart.getVisibility());
            }
            // Two seconds into the extra time the display reads 14, so the countdown now runs from
            // the extra time rather than from the level's own length.
            Oyun.bekle(2000);
            assertEquals("14", Oyun.sure(seviye));
            // Only pairs holding card 0 are tapped: when one index is 0, cift[0] + cift[1] is its
            // partner's index, so exactly one pair is found and the score goes from 0 to 100.
            for (int[] cift : Oyun.ciftler(seviye)) {
                if (cift[0] == 0 || cift[1] == 0) {
                    Oyun.dokun(kartlar[cift[0] + cift[1]]);
                }
            }
            assertEquals("100", Oyun.puan(seviye));

            // Fourteen more seconds use up the extra time, and the extra-time button stays hidden,
            // so it is offered once per level.
            Oyun.bekle(14000);
            assertEquals("0", Oyun.sure(seviye));
            assertEquals(View.VISIBLE, tekrar.getVisibility());
            assertEquals(View.GONE, eksure.getVisibility());
            assertEquals(View.GONE, kartlar[0].getVisibility());
        }
    }

    @Test
    public void extraTimeWithoutAnAdShowsTheNoInternetPicture() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the level see no connection when the button is tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        Main4Activity seviye = Oyun.ac(Main4Activity.class, 0);
        // 26000 ms is Main4Activity's 25-second countdown plus one second, so the timeout has
        // fired before the tap.
        Oyun.bekle(26000);
        ImageButton eksure = seviye.findViewById(R.id.imageButtoneksure);

        Oyun.dokun(eksure);

        assertEquals("internetyok", Oyun.resim(eksure.getDrawable()));
        assertEquals(View.VISIBLE, eksure.getVisibility());
        assertEquals(View.GONE, Oyun.kartlar(seviye)[0].getVisibility());
    }
}
