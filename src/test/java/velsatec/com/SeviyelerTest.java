/*
 * Walks every level from Main3Activity to Main9Activity through full play, a timeout and a double
 * back press. It also looks closely at one match and one mismatch on Main5Activity. Each level
 * opens with a starting score, and its card count, timer and score display are read through Oyun.
 * Levels that finish are passed to Oyun.bitti so their sounds are checked as released.
 */
package velsatec.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeviyelerTest {

    @Before
    public void setUp() {
        Oyun.sesler();
    }

    @Test
    public void everyLevelPlaysItsRoundsThenOpensTheNextWithTheScore() {
        for (int s = 0; s < Oyun.SEVIYELER.size(); s++) {
            // A starting score of 700 shows that the incoming total is displayed and then added
            // to.
            ActivityController<? extends Activity> kontrol = Oyun.kur(Oyun.SEVIYELER.get(s), 700);
            Activity seviye = kontrol.get();
            // Card counts rise by two per level, from 4 on Main3Activity to 16 on Main9Activity.
            int kartSayisi = 4 + 2 * s;
            assertEquals(kartSayisi, Oyun.kartlar(seviye).length);
            assertEquals("700", Oyun.puan(seviye));
            assertEquals(String.valueOf(Oyun.SURELER[s]), Oyun.sure(seviye));
            // Main8Activity is played for three rounds and every other level for two.
            int turlar = seviye instanceof Main8Activity ? 3 : 2;
            int puan = 700;
            for (int tur = 1; tur <= turlar; tur++) {
                Oyun.turOyna(seviye);
                // Each round adds 100 per pair, so 6 cards add 300.
                puan += kartSayisi / 2 * 100;
                assertEquals(String.valueOf(puan), Oyun.puan(seviye));
                // By 1400 ms after the last pair, the round has either been dealt again or the
                // next level has started.
                Oyun.bekle(1400);
                Intent sonraki = shadowOf(seviye).getNextStartedActivity();
                // Before a level's last round, and after the final level's last round, nothing
                // starts. Instead the timer resets and every card shows kart150 and is enabled
                // again.
                if (tur < turlar || s == Oyun.SEVIYELER.size() - 1) {
                    assertNull(sonraki);
                    assertEquals(String.valueOf(Oyun.SURELER[s]), Oyun.sure(seviye));
                    for (ImageButton kart : Oyun.kartlar(seviye)) {
                        assertEquals("kart150", Oyun.resim(kart.getBackground()));
                        assertTrue(kart.isEnabled());
                    }
                } else {
                    // After a level's last round, the next entry in SEVIYELER starts with the
                    // running total.
                    assertEquals(Oyun.SEVIYELER.get(s + 1).getName(), sonraki.getComponent().getClassName());
                    assertEquals(puan, sonraki.getIntExtra("toplampuan", 0));
                    Oyun.bitti(kontrol);
                }
            }
        }
    }

    @Test
    public void matchingPairStaysUpAndScoresWhileAMismatchTurnsBack() {
        Main5Activity seviye = Oyun.ac(Main5Activity.class, 300);
        ImageButton[] btn = Oyun.kartlar(seviye);
        List<int[]> ciftler = Oyun.ciftler(seviye);
        int[] a = ciftler.get(0), b = ciftler.get(1);

        Oyun.dokun(btn[a[0]]);
        Oyun.bekle(400);
        Oyun.dokun(btn[b[0]]);
        // At 1100 ms the mismatched cards still show their faces and the score has not changed. By
        // 1200 ms both have turned back to kart150.
        Oyun.bekle(1100);
        assertEquals("300", Oyun.puan(seviye));
        assertNotEquals("kart150", Oyun.resim(btn[b[0]].getBackground()));
        Oyun.bekle(100);
        assertEquals("kart150", Oyun.resim(btn[a[0]].getBackground()));
        assertEquals("kart150", Oyun.resim(btn[b[0]].getBackground()));

        Oyun.dokun(btn[a[0]]);
        Oyun.bekle(400);
        Oyun.dokun(btn[a[1]]);
        // A match scores at once, here 300 + 100.
        assertEquals("400", Oyun.puan(seviye));
        Oyun.bekle(1200);
        // Matched cards keep their dealt picture and stay disabled.
        for (int i : a) {
            assertEquals(Oyun.deste(seviye)[i], Oyun.resim(btn[i].getBackground()));
            assertFalse(btn[i].isEnabled());
        }
        // b[0] can still be tapped after its mismatch; otherwise checkedPerformClick would throw
        // here.
        Oyun.dokun(btn[b[0]]);
    }

    @Test
    public void timeOutOnEveryLevelOffersRetryThatOpensLevelOne() {
        for (int s = 0; s < Oyun.SEVIYELER.size(); s++) {
            ActivityController<? extends Activity> kontrol = Oyun.kur(Oyun.SEVIYELER.get(s), 0);
            Activity seviye = kontrol.get();
            // Waits the level's countdown plus one second with no taps, e.g. 21000 ms on
            // Main3Activity.
            Oyun.bekle(Oyun.SURELER[s] * 1000L + 1000);
            assertEquals("0", Oyun.sure(seviye));
            for (ImageButton kart : Oyun.kartlar(seviye)) {
                assertEquals(View.GONE, kart.getVisibility());
            }
            // Retry on these levels returns to Main2Activity instead of dealing again.
            Oyun.dokun(seviye.findViewById(R.id.imageButtonTekrar));
            assertEquals(Main2Activity.class.getName(),
                    shadowOf(seviye).getNextStartedActivity().getComponent().getClassName());
            Oyun.bitti(kontrol);
        }
    }

    @Test
    public void backTwiceOnEveryLevelOpensLevelOne() {
        for (Class<? extends Activity> sinif : Oyun.SEVIYELER) {
            Activity seviye = Oyun.ac(sinif, 0);
            // As on level one, the first back press starts nothing; the second opens Main2Activity
            // and finishes the level.
            seviye.onBackPressed();
            assertNull(shadowOf(seviye).getNextStartedActivity());
            seviye.onBackPressed();
            assertEquals(Main2Activity.class.getName(),
                    shadowOf(seviye).getNextStartedActivity().getComponent().getClassName());
            assertTrue(seviye.isFinishing());
        }
    }
}
