/*
 * Plays level one, Main2Activity, through a pair made of its first two cards. It checks the score,
 * the timed start of Main3Activity carrying that score, and the retry after the countdown runs
 * out. The controller is kept so that Oyun.bitti can destroy the finished level and check that its
 * sounds were released.
 */
package velsatec.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    private ActivityController<Main2Activity> kontrol;
    private Main2Activity seviye1;
    private ImageButton[] kartlar;

    @Before
    public void setUp() {
        Oyun.sesler();
        kontrol = Robolectric.buildActivity(Main2Activity.class).setup();
        seviye1 = kontrol.get();
        kartlar = Oyun.kartlar(seviye1);
    }

    @Test
    public void bothCardsScoreHundredAndOpenLevelTwo() {
        Oyun.dokun(kartlar[0]);
        // 400 ms lets the first card's wait pass, so the second tap is accepted.
        Oyun.bekle(400);
        Oyun.dokun(kartlar[1]);
        assertEquals("100", Oyun.puan(seviye1));

        // The next level starts between 2700 and 2900 ms after the match: nothing at 2700 ms, an
        // intent at 2900 ms.
        Oyun.bekle(2700);
        assertNull(shadowOf(seviye1).getNextStartedActivity());
        Oyun.bekle(200);
        Intent seviye2 = shadowOf(seviye1).getNextStartedActivity();
        assertEquals(Main3Activity.class.getName(), seviye2.getComponent().getClassName());
        // toplampuan carries the score forward: 0 at the start plus 100 for the pair.
        assertEquals(100, seviye2.getIntExtra("toplampuan", 0));
        Oyun.bitti(kontrol);
    }

    @Test
    public void timeOutShowsRetryWhichDealsAgainAndRestartsTheCountdown() {
        Oyun.dokun(kartlar[0]);
        // 16000 ms outlasts level one's countdown, after which both cards are hidden and the retry
        // button shows.
        Oyun.bekle(16000);
        View tekrar = seviye1.findViewById(R.id.imageButtonTekrar);
        assertEquals("0", Oyun.sure(seviye1));
        assertEquals(View.VISIBLE, tekrar.getVisibility());
        assertEquals(View.GONE, kartlar[0].getVisibility());
        assertEquals(View.GONE, kartlar[1].getVisibility());

        Oyun.dokun(tekrar);
        assertEquals(View.GONE, tekrar.getVisibility());
        // Retry deals again and restarts the countdown, which reads 14 one second later, with
        // every card back on kart200.
        Oyun.bekle(1000);
        assertEquals("14", Oyun.sure(seviye1));
        for (ImageButton kart : kartlar) {
            assertEquals("kart200", Oyun.resim(kart.getBackground()));
        }
        // The cards are tapped in reverse order, showing that the pair scores whichever card is
        // tapped first.
        Oyun.dokun(kartlar[1]);
        Oyun.bekle(400);
        Oyun.dokun(kartlar[0]);
        assertEquals("100", Oyun.puan(seviye1));
    }
}
