/*
 * Checks the rules every level shares. A dealt deck holds distinct pictures that form pairs across
 * the "i" and "r" sets. While a tapped card is pending, all cards are disabled. The deck check
 * calls each activity's private kartlarisec through reflection and reads the result with
 * Oyun.deste. The tap check times its assertions just before and after the delays the cards need.
 */
package velsatec.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class KurallarTest {

    @Before
    public void setUp() {
        Oyun.sesler();
    }

    @Test
    public void everyDealShowsEachChosenPictureOnceFromEachSet() throws Exception {
        List<Activity> seviyeler = new ArrayList<>();
        // Level one is built without a score extra and is later checked without the pair index
        // array.
        seviyeler.add(Robolectric.buildActivity(Main2Activity.class).setup().get());
        for (Class<? extends Activity> sinif : Oyun.SEVIYELER) {
            seviyeler.add(Oyun.ac(sinif, 0));
        }
        for (Activity seviye : seviyeler) {
            Method kartlarisec = seviye.getClass().getDeclaredMethod("kartlarisec");
            kartlarisec.setAccessible(true);
            // Forty deals per level give the random dealing many chances to repeat a picture.
            for (int deal = 0; deal < 40; deal++) {
                kartlarisec.invoke(seviye);
                String[] deste = Oyun.deste(seviye);
                Set<String> resimler = new HashSet<>();
                Set<String> ciftler = new HashSet<>();
                Integer[] cift = seviye instanceof Main2Activity ? null
                        : (Integer[]) Oyun.alan(seviye, "secilenkartlarcift");
                for (int i = 0; i < deste.length; i++) {
                    // Set.add returns false on a duplicate, so a picture dealt twice fails with
                    // its name as the message.
                    assertTrue(deste[i], resimler.add(deste[i]));
                    ciftler.add(deste[i].substring(1));
                    if (cift != null) {
                        // secilenkartlarcift holds a zero-based picture number for each card; a
                        // value of 6 must match the name suffix "150r7".
                        assertEquals(deste[i], "150r" + (cift[i] + 1), deste[i].substring(1));
                    }
                }
                // Dropping the set letter leaves one name per pair, so an 8-card deck must give 4
                // distinct suffixes, each present with both "i" and "r".
                assertEquals(deste.length / 2, ciftler.size());
                for (String c : ciftler) {
                    assertTrue(resimler.contains("i" + c) && resimler.contains("r" + c));
                }
            }
        }
    }

    @Test
    public void whileATappedCardWaitsEveryCardIsDisabledThenOnlyCardsInPlayReturn() {
        Main4Activity seviye = Oyun.ac(Main4Activity.class, 0);
        ImageButton[] btn = Oyun.kartlar(seviye);
        List<int[]> ciftler = Oyun.ciftler(seviye);
        int[] a = ciftler.get(0), b = ciftler.get(1), c = ciftler.get(2);

        Oyun.dokun(btn[a[0]]);
        // At 350 ms after the first tap every card is still disabled. By 400 ms the untouched
        // pairs and a's partner can be tapped again, while a[0] stays off.
        Oyun.bekle(350);
        etkin(btn);
        Oyun.bekle(50);
        etkin(btn, b[0], b[1], c[0], c[1], a[1]);

        Oyun.dokun(btn[a[1]]);
        // After a matched pair, all cards are still locked at 1150 ms. By 1200 ms only the cards
        // of pairs b and c are free.
        Oyun.bekle(1150);
        etkin(btn);
        Oyun.bekle(50);
        etkin(btn, b[0], b[1], c[0], c[1]);

        Oyun.dokun(btn[b[0]]);
        // A mismatch of b[0] and c[0] locks everything for as long, then reopens both pairs in
        // full, because mismatched cards return to play.
        Oyun.bekle(400);
        Oyun.dokun(btn[c[0]]);
        Oyun.bekle(1150);
        etkin(btn);
        Oyun.bekle(50);
        etkin(btn, b[0], b[1], c[0], c[1]);
    }

    /** Exactly the given cards can be tapped. */
    private static void etkin(ImageButton[] btn, int... acik) {
        // Fails on the first card whose enabled state differs, naming it by index.
        Set<Integer> beklenen = new HashSet<>();
        for (int i : acik) {
            beklenen.add(i);
        }
        for (int i = 0; i < btn.length; i++) {
            assertEquals("kart " + i, beklenen.contains(i), btn[i].isEnabled());
        }
    }
}
