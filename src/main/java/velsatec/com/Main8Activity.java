/*
 * Runs one level of a timed card-matching game: fourteen face-down buttons hide seven pairs, and
 * the player flips two at a time to find them. kartlarisec deals the cards, tiklamakontrol handles
 * each flip, and short CountDownTimer delays re-enable or flip back cards between moves. A round
 * ends when all seven pairs are found or the round countdown runs out. Three won rounds open
 * Main9Activity with the running score. When time runs out, the player can retry from
 * Main2Activity or watch one rewarded video to get extra time with the same cards.
 */
package velsatec.com;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;

public class Main8Activity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * timer counts down the round; timeroyunbasarili delays the step after a won round;
     * timertiklama is the pause after each flip, during which every card stays disabled.
     */
    private CountDownTimer timer,timeroyunbasarili,timertiklama;

    /**
     * Seconds a round starts with; kartlarisec copies it into krm, and onRewardedVideoCompleted
     * lowers krm to 15 for the extra-time countdown.
     */
    Integer bas_krm = 50;
    Integer krm;

    Integer puan;

    TextView tv_kronometre;
    TextView tv_puan;

    /**
     * tekrar counts won rounds; when it reaches tekrarsayisi (3) the level ends instead of dealing
     * a new round.
     */
    int tekrar = 0,tekrarsayisi = 3;

    ImageButton btn[] = new ImageButton[14];

    /**
     * Picture index 0–41 behind each button, with each index on exactly two buttons; kartlaresitmi
     * compares these indices, not the drawable ids in secilenkart.
     */
    Integer secilenkartlarcift[] = new Integer[14];
    /**
     * Snapshot taken by tiklamapasif of which buttons were enabled, so tiklamaaktif can restore
     * just those after a pause.
     */
    Boolean tiklanankartlar[] = new Boolean[14];

    Integer secilenkart[] = new Integer[14];
    Boolean tiklananButonlar[] = new Boolean[14];
    ImageButton btntekrar,btneksure;
    /**
     * False means the next flip is the first card of a pair; tiklamakontrol toggles it after every
     * flip.
     */
    Boolean tiklamaikinci = false;

    Integer tiklanankart1,tiklanankart2;

    private RewardedVideoAd mRewardedVideoAd;

    MediaPlayer plytrue,plyfalse,plytik;

    /**
     * dizikart1 and dizikart2 both have 42 entries, and entry i of each is one face of pair i, so
     * a pair shows one image from each array.
     */
    Integer dizikart1[] = {R.drawable.i150r1,R.drawable.i150r2,R.drawable.i150r3,R.drawable.i150r4,
            R.drawable.i150r5,R.drawable.i150r6,R.drawable.i150r7,R.drawable.i150r8,R.drawable.i150r9,
            R.drawable.i150r10,R.drawable.i150r11,R.drawable.i150r12,R.drawable.i150r13,R.drawable.i150r14,
            R.drawable.i150r15,R.drawable.i150r16,R.drawable.i150r17,R.drawable.i150r18,R.drawable.i150r19,
            R.drawable.i150r20,R.drawable.i150r21,R.drawable.i150r22,R.drawable.i150r23,R.drawable.i150r24,
            R.drawable.i150r25,R.drawable.i150r26,R.drawable.i150r27,R.drawable.i150r28,R.drawable.i150r29,
            R.drawable.i150r30,R.drawable.i150r31,R.drawable.i150r32,R.drawable.i150r33,R.drawable.i150r34,
            R.drawable.i150r35,R.drawable.i150r36,R.drawable.i150r37,R.drawable.i150r38,R.drawable.i150r39,
            R.drawable.i150r40,R.drawable.i150r41,R.drawable.i150r42};

    Integer dizikart2[] = {R.drawable.r150r1,R.drawable.r150r2,R.drawable.r150r3,R.drawable.r150r4,
            R.drawable.r150r5,R.drawable.r150r6,R.drawable.r150r7,R.drawable.r150r8,R.drawable.r150r9,
            R.drawable.r150r10,R.drawable.r150r11,R.drawable.r150r12,R.drawable.r150r13,R.drawable.r150r14,
            R.drawable.r150r15,R.drawable.r150r16,R.drawable.r150r17,R.drawable.r150r18,R.drawable.r150r19,
            R.drawable.r150r20,R.drawable.r150r21,R.drawable.r150r22,R.drawable.r150r23,R.drawable.r150r24,
            R.drawable.r150r25,R.drawable.r150r26,R.drawable.r150r27,R.drawable.r150r28,R.drawable.r150r29,
            R.drawable.r150r30,R.drawable.r150r31,R.drawable.r150r32,R.drawable.r150r33,R.drawable.r150r34,
            R.drawable.r150r35,R.drawable.r150r36,R.drawable.r150r37,R.drawable.r150r38,R.drawable.r150r39,
            R.drawable.r150r40,R.drawable.r150r41,R.drawable.r150r42};

    Boolean oyunbasarili=false;

    /**
     * Pairs matched in the current round; 7 means the board is cleared.
     */
    Integer dogrusayisi = 0;

    /**
     * Once set it stays true for the life of this activity, so the extra-time button is offered
     * only once.
     */
    Boolean reklamgosterildimi = false;

    Boolean geritusu = false;

    @Override
    public void onBackPressed() {
        // The first back press only arms geritusu; the second opens Main2Activity and finishes
        // this screen, and nothing resets the flag.
        if (geritusu){
            Intent gerigit = new Intent(this, Main2Activity.class);
            startActivity(gerigit);
            super.onBackPressed();
        }else
            geritusu = true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main8);

        // ses nesnelerini tanimladik.
        plytrue = MediaPlayer.create(this, R.raw.sestrue);
        // Sound players are created before any click can start them and are released in onDestroy.
        plyfalse = MediaPlayer.create(this, R.raw.sesfalse);
        plytik = MediaPlayer.create(this, R.raw.tik);


        //nesneleri tanimladik
        nesneleriTanimla();

        //reklam nesnelerini tanimla
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        // The listener is set before loadRewardedVideoAd so load and reward callbacks reach this
        // activity.
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        //reklamlari yukle
        loadRewardedVideoAd();

        // kartlari rasgele setir.
        kartlarisec();

        //kartlarin tiklamasini aktif et.
        kartlarintiklamasiilkayar();

        //oyun ekranini oyun icin hazirla.
        ekranioyunicinhazirla();

        //baslangic kronometreyi baslat.
        kronometrebasla();

        // oyunun acilacagi puani bir onceki ekrandan cektik.
        puan = getIntent().getExtras().getInt("toplampuan");

        // puan is read from the launching intent's extras, which must be present; getInt gives 0
        // if the key toplampuan is missing.
        tv_puan.setText(puan+"");

        //tekrar deneme butonuna tiklanma olayi.
        btntekrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                Intent tekrarsonrasi = new Intent(Main8Activity.this, Main2Activity.class);
                startActivity(tekrarsonrasi);
                finish();
            }
        });


        //ek sure butonuna tiklanma olayi
        btneksure.setOnClickListener(new ImageButton.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Showing the ad sets reklamgosterildimi right away, so the extra-time button
                // stays hidden on later timeouts even if the reward is not earned.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                    reklamgosterildimi = true;
                } else
                    internetyok();
            }
        });

        // kartlara tiklanma olayi.
        for (int x=0;x<btn.length;x++){
            btn[x].setOnClickListener(new ImageButton.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Maps each view id to its slot in btn, in the same order nesneleriTanimla
                    // fills the array.
                    switch(v.getId()){
                        case R.id.imageButton:
                            tiklamakontrol(0);
                            break;
                        case R.id.imageButton1:
                            tiklamakontrol(1);
                            break;
                        case R.id.imageButton2:
                            tiklamakontrol(2);
                            break;
                        case R.id.imageButton3:
                            tiklamakontrol(3);
                            break;
                        case R.id.imageButton4:
                            tiklamakontrol(4);
                            break;
                        case R.id.imageButton5:
                            tiklamakontrol(5);
                            break;
                        case R.id.imageButton6:
                            tiklamakontrol(6);
                            break;
                        case R.id.imageButton7:
                            tiklamakontrol(7);
                            break;
                        case R.id.imageButton8:
                            tiklamakontrol(8);
                            break;
                        case R.id.imageButton9:
                            tiklamakontrol(9);
                            break;
                        case R.id.imageButton10:
                            tiklamakontrol(10);
                            break;
                        case R.id.imageButton11:
                            tiklamakontrol(11);
                            break;
                        case R.id.imageButton12:
                            tiklamakontrol(12);
                            break;
                        case R.id.imageButton13:
                            tiklamakontrol(13);
                            break;
                        default: break;
                    }
                }
            });
        }
    }

    private void internetyok() {
        // Swaps the extra-time button's picture to signal that no ad is loaded; the button stays
        // visible and can be pressed again.
        btneksure.setBackgroundResource(R.drawable.internetyok);
        btneksure.setImageResource(R.drawable.internetyok);
    }

    /**
     * Resets the board for a new round: all cards face down, visible and clickable, with both
     * end-of-round buttons hidden.
     */
    private void ekranioyunicinhazirla() {
        btntekrar.setVisibility(View.GONE);
        btneksure.setVisibility(View.GONE);
        for (int x=0;x<btn.length;x++){
            btn[x].setBackgroundResource(R.drawable.kart150);
            btn[x].setVisibility(View.VISIBLE);
            btn[x].setEnabled(true);
        }
    }

    private void kartlarintiklamasiilkayar() {
        for (int x=0;x<tiklananButonlar.length;x++)
            tiklananButonlar[x]=true;
    }

    /**
     * Deals a new board and resets krm to bas_krm, so every new round gets the full time again.
     */
    private void kartlarisec() {
        krm = bas_krm;
        Random randomSayi=new Random();
        Integer rastgelesira=0;
        boolean kartyonu[] = new boolean[btn.length];

        // sifir den baslayan bir kart indeksini bulup secilenkatlacift dizim icine doldurduk.
        Integer secilenkartlarindeksleri[] = new Integer[btn.length/2];
        // Picks seven distinct indices into the 42 pictures by redrawing until the value is not
        // already among the first x picks; 1000 is only a placeholder outside that range.
        for (int x=0;x<(btn.length/2);x++){
            secilenkartlarindeksleri[x]=1000;
            boolean tutulmadimi;
            do{
                rastgelesira = randomSayi.nextInt(dizikart1.length);
                //sifir den baslayan bir kart indeksini bulduk.
                //kontrol edelimki daha once bu indexi bulduk mu bulmadik mi.
                tutulmadimi=true;
                for (int y=0;y<x;y++){
                    if (rastgelesira==secilenkartlarindeksleri[y])
                        tutulmadimi=false;
                }
            }
            while (tutulmadimi==false);
            secilenkartlarindeksleri[x]=rastgelesira;
        }

        //yukaridaki dizimi level kacsa ikisinde yerlestiriyoruz.

        for (int x=0;x<(btn.length/2);x++){
            // Mirrors each pick, so index i sits at slots x and 13−x, and marks the mirrored copy
            // with kartyonu true; e.g. pick 17 at x=2 fills slots 2 and 11.
            secilenkartlarcift[x] = secilenkartlarindeksleri[x];
            secilenkartlarcift[btn.length-1-x] = secilenkartlarindeksleri[x];
            kartyonu[x]=false;
            kartyonu[btn.length-1-x]=true;
        }

        // bu cift dizimizi simdi karistiriyoruz
        // karisitiracagimiz dizi

        for (int a=0;a<btn.length;a++){
            // Swaps each slot with a random slot, moving kartyonu in step so each card keeps its
            // face side.
            rastgelesira = randomSayi.nextInt(btn.length);
            Integer yedekdizi = secilenkartlarcift[a];
            secilenkartlarcift[a] = secilenkartlarcift[rastgelesira];
            secilenkartlarcift[rastgelesira] = yedekdizi;
            boolean yedekdizibolean = kartyonu[a];
            kartyonu[a] = kartyonu[rastgelesira];
            kartyonu[rastgelesira] = yedekdizibolean;
        }

        for (int a=0;a<(secilenkart.length);a++ ){
            // Cards marked true take their face from dizikart1 and the others from dizikart2; e.g.
            // index 17 gives one button dizikart1[17] and its partner dizikart2[17].
            if (kartyonu[a]==true){
                secilenkart[a] = dizikart1[secilenkartlarcift[a]];
            }
            else
                secilenkart[a] = dizikart2[secilenkartlarcift[a]];
        }
    }

    /**
     * Shows the face of card a, blocks all clicks, then either stores a as the first card or
     * stores it as the second card and judges the pair.
     */
    private void tiklamakontrol(int a) {
        btn[a].setEnabled(false);
        btn[a].setBackgroundResource(secilenkart[a]);
        // Card a is already disabled here, so the snapshot leaves it out and later re-enabling
        // does not make it clickable again.
        tiklamapasif();
        if(tiklamaikinci==false){
            plytik.start();
            tiklanankart1=a;
            tektiklamasonrasibekle();
        }
        else {
            tiklanankart2 = a;
            if (kartlaresitmi() == true) {
                plytrue.start();
                cifttiklamasonrasibekletrue();
            }
            else {
                plyfalse.start();
                cifttiklamasonrasibeklefalse();
            }
        }
        // Toggled last, so the branch above reads the state from before this flip.
        tiklamaikinci = !tiklamaikinci;
    }

    private void cifttiklamasonrasibeklefalse() {
        // After 1.2 s, restores the other cards' clicks, then turns both mismatched cards face
        // down and makes them clickable again.
        timertiklama=  new CountDownTimer(1200,50) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                tiklamaaktif();
                btn[tiklanankart1].setBackgroundResource(R.drawable.kart150);
                btn[tiklanankart2].setBackgroundResource(R.drawable.kart150);
                btn[tiklanankart1].setEnabled(true);
                btn[tiklanankart2].setEnabled(true);
            }
        }.start();
    }

    private void cifttiklamasonrasibekletrue() {

        // Each match scores 100 points; the seventh match marks the round won.
        dogrusayisi = dogrusayisi + 1;
        if (dogrusayisi==7){
            oyunbasarili=true;
            // oyunbasarili is set first, so this direct onFinish call skips its timeout work, and
            // the still-running countdown stops updating the display.
            timer.onFinish();
        }

        puan = puan + 100;
        tv_puan.setText(puan+"");

        // Both matched cards were disabled before the snapshot, so tiklamaaktif leaves them off
        // and they stay face up.
        timertiklama=  new CountDownTimer(1200,50) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                tiklamaaktif();
                btn[tiklanankart1].setEnabled(false);
                btn[tiklanankart2].setEnabled(false);
                // A round is won only after this 1.2 s pause, so the last matching pair stays
                // visible before the next step.
                if (dogrusayisi == 7){
                    tekrar++;
                    if (tekrar==tekrarsayisi)
                        oyunbasariliekrani();
                    else
                        oyunutekrarla();
                }
            }
        }.start();
    }

    private void oyunutekrarla() {
        // After 1.2 s, deals a fresh board and restarts the countdown with the full time for the
        // next round.
        timeroyunbasarili =  new CountDownTimer(1200,50) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                dogrusayisi=0;
                kartlarisec();
                kartlarintiklamasiilkayar();
                ekranioyunicinhazirla();
                // The previous round's timer is cancelled before kronometrebasla replaces it, so
                // it cannot reach onFinish later.
                timer.cancel();
                oyunbasarili = false;
                kronometrebasla();
            }
        }.start();
    }

    private boolean kartlaresitmi() {
        boolean eslestiBayrak=false;
        // Both sides are boxed Integers compared with ==, which matches equal values here because
        // autoboxed values from -128 to 127 share one instance and every index is below 42.
        if (secilenkartlarcift[tiklanankart1]==secilenkartlarcift[tiklanankart2])
            eslestiBayrak=true;
        return eslestiBayrak;
    }


    private void tektiklamasonrasibekle() {
        // After the first card of a pair, other cards stay blocked for 400 ms before the snapshot
        // is restored.
        timertiklama =  new CountDownTimer(400,50) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                tiklamaaktif();
            }
        }.start();
    }

    private void oyunbasariliekrani() {
        // Opens Main9Activity after 1.4 s, passing the score under the same key that onCreate
        // reads.
        timeroyunbasarili =new CountDownTimer(1400,50) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                Intent sonrakioyun = new Intent(Main8Activity.this, Main9Activity.class);
                sonrakioyun.putExtra("toplampuan",puan);
                startActivity(sonrakioyun);
                finish();
            }
        }.start();
    }

    private void tiklamaaktif() {
        // Re-enables only the cards that tiklamapasif found enabled, so matched and face-up cards
        // stay locked.
        for(int x=0;x<tiklanankartlar.length;x++)
            if (tiklanankartlar[x]==true)
                btn[x].setEnabled(true);
    }

    private void tiklamapasif() {
        // Records each button's enabled state, then disables every button so no flip can land
        // during a pause.
        for (int x=0;x<tiklanankartlar.length;x++){
            if (btn[x].isEnabled()){
                tiklanankartlar[x]=true;
                btn[x].setEnabled(false);
            }
            else
                tiklanankartlar[x]=false;
        }
    }

    private void nesneleriTanimla() {
        tv_kronometre = (TextView)findViewById(R.id.textView2);
        tv_puan = (TextView)findViewById(R.id.textView);

        // The array order must match the switch in onCreate, because the slot number indexes
        // secilenkart and secilenkartlarcift.
        btn[0] = (ImageButton) findViewById(R.id.imageButton);
        btn[1] = (ImageButton)findViewById(R.id.imageButton1);
        btn[2] = (ImageButton)findViewById(R.id.imageButton2);
        btn[3] = (ImageButton)findViewById(R.id.imageButton3);
        btn[4] = (ImageButton)findViewById(R.id.imageButton4);
        btn[5] = (ImageButton)findViewById(R.id.imageButton5);
        btn[6] = (ImageButton)findViewById(R.id.imageButton6);
        btn[7] = (ImageButton)findViewById(R.id.imageButton7);
        btn[8] = (ImageButton)findViewById(R.id.imageButton8);
        btn[9] = (ImageButton)findViewById(R.id.imageButton9);
        btn[10] = (ImageButton)findViewById(R.id.imageButton10);
        btn[11] = (ImageButton)findViewById(R.id.imageButton11);
        btn[12] = (ImageButton)findViewById(R.id.imageButton12);
        btn[13] = (ImageButton)findViewById(R.id.imageButton13);
        btntekrar = (ImageButton)findViewById(R.id.imageButtonTekrar);
        btneksure = (ImageButton)findViewById(R.id.imageButtoneksure);
    }

    private void kronometrebasla() {
        // Runs krm+1 seconds with ticks every 100 ms; e.g. krm 50 gives 51000 ms, and l/1000
        // truncates so the display counts from about 50 down.
        timer = new CountDownTimer((krm+1)*1000,100) {
            @Override
            public void onTick(long l) {
                if (oyunbasarili==false)
                    tv_kronometre.setText((l / 1000) + "");
            }
            @Override
            public void onFinish() {
                if (oyunbasarili==false){
                    tv_kronometre.setText(0+"");
                    // Only a round not already won reaches this: the cards are hidden and the
                    // end-of-round buttons are shown.
                    ekranitekraricinayarla();
                }
            }
        };
        timer.start();
    }

    private void ekranitekraricinayarla() {
        btntekrar.setVisibility(View.VISIBLE);
        // The extra-time button appears only if no ad has been shown in this activity.
        if (reklamgosterildimi==false)
            btneksure.setVisibility(View.VISIBLE);
        for (int x=0;x<btn.length;x++)
            btn[x].setVisibility(View.GONE);
    }
    private void eksureiledevamekrani() {
        btntekrar.setVisibility(View.GONE);
        btneksure.setVisibility(View.GONE);
        // Only visibility changes here, so the board keeps its faces, matches and enabled states
        // from before the timeout.
        for (int x=0;x<btn.length;x++)
            btn[x].setVisibility(View.VISIBLE);
    }
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000",
                new AdRequest.Builder().build());
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Hides the extra-time button once the reward is granted.
        btneksure.setVisibility(View.GONE);
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Starts a new countdown with the current krm; when completion is reported before the ad
        // closes, krm is already 15, so the countdown runs 16 s.
        kronometrebasla();
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }
    public void onRewardedVideoStarted() {
    }
    public void onRewardedVideoCompleted() {
        eksureiledevamekrani();
        // Shows the hidden board again and sets the extra time that onRewardedVideoAdClosed uses
        // for the next countdown.
        krm = 15 ;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    protected void onDestroy() {//seviyeden cikinca sesleri birak
        super.onDestroy();
        // The sound players are released only here, after the activity is torn down.
        plytrue.release();
        plyfalse.release();
        plytik.release();
    }
}
