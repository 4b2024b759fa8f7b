/*
 * Plays the level screens as a player would. It opens a level with a score extra, taps views,
 * advances the main looper and reads private fields through reflection. SEVIYELER and SURELER run
 * in parallel, so SURELER[i] is the starting countdown of SEVIYELER.get(i). Card checks go through
 * deste, which names each card's picture from the secilenkart field; ciftler and turOyna build on
 * it. sesler must run before a level with sounds is built.
 */
package velsatec.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Plays the level screens as a player would: taps visible cards and lets time pass. */
final class Oyun {
    /**
     * Immutable list in play order; each level's successor is the next entry.
     */
    static final List<Class<? extends Activity>> SEVIYELER = List.of(Main3Activity.class, Main4Activity.class,
            Main5Activity.class, Main6Activity.class, Main7Activity.class, Main8Activity.class, Main9Activity.class);
    /**
     * Seconds shown on each level's timer at the start; SeviyelerTest compares them with
     * textView2.
     */
    static final int[] SURELER = {20, 25, 30, 35, 45, 50, 55};

    private Oyun() {
    }

    /** The sounds are silent placeholders: the host is told they are playable. */
    static void sesler() {
        // Every data source reports a 100 ms duration and no preparation delay, so any sound a
        // level loads is accepted.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static <T extends Activity> ActivityController<T> kur(Class<T> seviye, int puan) {
        // toplampuan is the score the level starts from and shows in textView.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), seviye).putExtra("toplampuan", puan);
        // setup() takes the activity through create, start and resume, so its deal, timers and
        // views are ready on return.
        return Robolectric.buildActivity(seviye, intent).setup();
    }

    static <T extends Activity> T ac(Class<T> seviye, int puan) {
        return kur(seviye, puan).get();
    }

    /** A level that opened another has ended: once destroyed, its sounds are released. */
    static void bitti(ActivityController<? extends Activity> kontrol) {
        Activity seviye = kontrol.get();
        // The level must already be finishing. Destroying it then lets each MediaPlayer field be
        // checked for the END state, which is reached only after release.
        assertTrue(seviye.isFinishing());
        kontrol.pause().stop().destroy();
        // getDeclaredFields sees only the fields the level class itself declares, not inherited
        // ones.
        for (Field f : seviye.getClass().getDeclaredFields()) {
            if (f.getType() == MediaPlayer.class) {
                MediaPlayer ses = (MediaPlayer) alan(seviye, f.getName());
                assertEquals(f.getName(), ShadowMediaPlayer.State.END, shadowOf(ses).getState());
            }
        }
    }

    static void bekle(long ms) {
        // Runs every main-looper task due within the span and advances the clock, so handler
        // delays and countdown ticks fire in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void dokun(View v) {
        // checkedPerformClick throws unless the view is shown and enabled, so tapping a hidden or
        // locked card fails the test instead of being ignored.
        shadowOf(v).checkedPerformClick();
    }

    static ImageButton[] kartlar(Activity a) {
        // Reads the level's private btn array; its indices are the card positions used everywhere
        // else.
        return (ImageButton[]) alan(a, "btn");
    }

    static String puan(Activity a) {
        return ((TextView) a.findViewById(R.id.textView)).getText().toString();
    }

    static String sure(Activity a) {
        return ((TextView) a.findViewById(R.id.textView2)).getText().toString();
    }

    static String resim(Drawable d) {
        // Maps a drawable back to the resource it was created from, so card faces compare by
        // resource name.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
    }

    /** The dealt picture of each card, e.g. "i150r7" or "r150r7". */
    static String[] deste(Activity a) {
        // secilenkart holds one drawable resource id per card position.
        Integer[] secilen = (Integer[]) alan(a, "secilenkart");
        String[] adlar = new String[secilen.length];
        for (int i = 0; i < secilen.length; i++) {
            adlar[i] = a.getResources().getResourceEntryName(secilen[i]);
        }
        return adlar;
    }

    /** Card positions grouped by picture: two cards show one picture, one from each set. */
    static List<int[]> ciftler(Activity a) {
        Map<String, List<Integer>> gruplar = new LinkedHashMap<>();
        String[] adlar = deste(a);
        for (int i = 0; i < adlar.length; i++) {
            // Stripping the first letter ("i" or "r") puts a pair's two cards under one key. The
            // LinkedHashMap keeps groups in order of first appearance, so names
            // ["i150r2","r150r5","r150r2","i150r5"] give pairs [0,2] and [1,3].
            gruplar.computeIfAbsent(adlar[i].substring(1), k -> new ArrayList<>()).add(i);
        }
        List<int[]> ciftler = new ArrayList<>();
        for (List<Integer> g : gruplar.values()) {
            ciftler.add(g.stream().mapToInt(Integer::intValue).toArray());
        }
        return ciftler;
    }

    /** Finds every pair of the current deal, waiting after each tap as the cards require. */
    static void turOyna(Activity a) {
        ImageButton[] btn = kartlar(a);
        // Taps the first card, waits 400 ms for the cards to unlock, taps its partner, then waits
        // 1200 ms for the match delay before the next pair.
        for (int[] cift : ciftler(a)) {
            dokun(btn[cift[0]]);
            bekle(400);
            dokun(btn[cift[1]]);
            bekle(1200);
        }
    }

    static Object alan(Object o, String ad) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(ad);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A missing field becomes a test failure rather than a checked exception.
            throw new AssertionError(e);
        }
    }
}
