/*
 * Runs a repeating four-card matching round. kartlarisec picks two distinct indices into two
 * parallel drawable arrays and deals each index onto two buttons, one copy from each array. The
 * first reveal of a turn waits 400 ms and then re-enables the other cards. The second compares the
 * pair indices in secilenkartlarcift and plays a sound. After 1200 ms a wrong pair is flipped
 * back, while a match stays disabled and has already added 100 to puan, which starts from the
 * "toplampuan" extra. Two matches finish a deal. After tekrarsayisi deals the total goes to
 * Main4Activity; otherwise the cards are redealt and the countdown restarts. If time runs out, the
 * cards are hidden and retry returns to Main2Activity.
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

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Random;

public class Main3Activity extends AppCompatActivity implements RewardedVideoAdListener {

    /**
     * Index i of btn matches secilenkart[i], secilenkartlarcift[i] and tiklanankartlar[i].
     */
    ImageButton[] btn = new ImageButton[4];//resim array
    ImageButton btntekrar;
    /**
     * bas_krm is the countdown length in seconds for each new deal. krm is the value
     * kronometrebasla actually uses: kartlarisec resets it to bas_krm, and
     * onRewardedVideoCompleted sets it to 15.
     */
    Integer bas_krm = 20;
    Integer krm;

    TextView tv_kronometre,tv_puan;

    private CountDownTimer timer,timertiklama,timeroyunbasarili;
    /**
     * False while the next reveal is the first of a turn; tiklamakontrol flips it after handling
     * each reveal.
     */
    Boolean tiklamaikinci=false;

    /**
     * tekrar counts the completed deals; when it reaches tekrarsayisi (2), the game moves on to
     * Main4Activity.
     */
    int tekrar=0,tekrarsayisi = 2;

    /**
     * Filled by tiklamapasif with each button's enabled state at the start of a pause, so
     * tiklamaaktif can restore exactly those.
     */
    Boolean[] tiklanankartlar = new Boolean[4];

    /**
     * kartlarisec draws indices from dizikart1.length and uses them in both arrays, so the two
     * arrays must keep the same length (42) and order.
     */
    Integer[] dizikart1 = {R.drawable.i150r1,R.drawable.i150r2,R.drawable.i150r3,R.drawable.i150r4,R.drawable.i150r5,R.drawable.i150r6,R.drawable.i150r7,R.drawable.i150r8,R.drawable.i150r9
                            ,R.drawable.i150r10,R.drawable.i150r11,R.drawable.i150r12,R.drawable.i150r13,R.drawable.i150r14,R.drawable.i150r15,R.drawable.i150r16,R.drawable.i150r17
                            ,R.drawable.i150r18,R.drawable.i150r19,R.drawable.i150r20,R.drawable.i150r21,R.drawable.i150r22,R.drawable.i150r23,R.drawable.i150r24
                            ,R.drawable.i150r25,R.drawable.i150r26,R.drawable.i150r27,R.drawable.i150r28,R.drawable.i150r29,R.drawable.i150r30,R.drawable.i150r31
                            ,R.drawable.i150r32,R.drawable.i150r33,R.drawable.i150r34,R.drawable.i150r35,R.drawable.i150r36,R.drawable.i150r37,R.drawable.i150r38
                            ,R.drawable.i150r39,R.drawable.i150r40,R.drawable.i150r41,R.drawable.i150r42};
    Integer[] dizikart2 = {R.drawable.r150r1,R.drawable.r150r2,R.drawable.r150r3,R.drawable.r150r4,R.drawable.r150r5,R.drawable.r150r6,R.drawable.r150r7,R.drawable.r150r8,R.drawable.r150r9
            ,R.drawable.r150r10,R.drawable.r150r11,R.drawable.r150r12,R.drawable.r150r13,R.drawable.r150r14,R.drawable.r150r15,R.drawable.r150r16,R.drawable.r150r17
            ,R.drawable.r150r18,R.drawable.r150r19,R.drawable.r150r20,R.drawable.r150r21,R.drawable.r150r22,R.drawable.r150r23,R.drawable.r150r24
            ,R.drawable.r150r25,R.drawable.r150r26,R.drawable.r150r27,R.drawable.r150r28,R.drawable.r150r29,R.drawable.r150r30,R.drawable.r150r31
            ,R.drawable.r150r32,R.drawable.r150r33,R.drawable.r150r34,R.drawable.r150r35,R.drawable.r150r36,R.drawable.r150r37,R.drawable.r150r38
            ,R.drawable.r150r39,R.drawable.r150r40,R.drawable.r150r41,R.drawable.r150r42};
    Integer[] secilenkart=new Integer[4];

    Boolean[] tiklananButonlar=new Boolean[4];//butonlarin tiklanabilirligi

    /**
     * Set when the second pair of a deal is found, and cleared again by oyunutekrarla before the
     * next deal's countdown.
     */
    Boolean oyunbasarili=false;
    /**
     * dogrusayisi counts the pairs found in the current deal (0 to 2); tiklanankart1 and
     * tiklanankart2 hold the button indices of the first and second reveal of a turn.
     */
    Integer dogrusayisi=0, tiklanankart1, tiklanankart2;

    MediaPlayer plytrue,plyfalse,plytik;

    /**
     * The pair index of each button; exactly two buttons share each value, and kartlaresitmi
     * compares these values rather than the images.
     */
    Integer[] secilenkartlarcift = new Integer[4];//her butondaki kartin dizi sirasi

    Boolean geritusu = false;//geri tusu ilk basma kontrolu
    @Override
    public void onBackPressed() {//geri tusu ilk basma kontrolu
        // geritusu is never cleared, so every press after the first opens Main2Activity and
        // leaves.
        if (geritusu){//ikinci basma ise cik
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
            super.onBackPressed();
        }else {//ilk basma
            geritusu=true;
        }
    }

    Integer puan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//tam ekran ayarlari -uygulamanin baslik kismini kapatir
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//tam ekran ayarlari -uygulamanin ustteki sinyal bataryaı saat gibi kisimlarini kapatir

        setContentView(R.layout.activity_main3);

        plytrue=MediaPlayer.create(this,R.raw.sestrue);
        plyfalse=MediaPlayer.create(this,R.raw.sesfalse);
        plytik=MediaPlayer.create(this,R.raw.tik);

        nesneleriTanimla();
        kartlarisec();
        kartlarintiklamasiilkayar();
        ekranioyunicinhazirla();
        kronometrebasla();

        // getExtras() is null when the intent carries no extras, so this activity must be started
        // with "toplampuan", as Main2Activity does.
        puan = getIntent().getExtras().getInt("toplampuan");
        tv_puan.setText(""+puan);

        // Retry goes back to Main2Activity and finishes this activity, so puan is not carried
        // over.
        btntekrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent diger = new Intent(Main3Activity.this,Main2Activity.class);
                        startActivity(diger);
                        finish();
            }
        });

        for (int i=0;i<=3;i++){//butonlarin click events dongu ile ayari
            btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No tiklananButonlar check here: disabling the revealed button is what blocks
                    // repeated taps.
                    switch (v.getId())
                    {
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
                        default:
                            break;
                    }

                }
            });
        }
    }

    /**
     * Puts all four cards face down with kart150, visible and enabled, and hides retry.
     */
    private void ekranioyunicinhazirla() {
        btntekrar.setVisibility(View.GONE);
        for (int i=0;i<btn.length;i++) {
            btn[i].setBackgroundResource(R.drawable.kart150);//butonlarin arka resim ayari
            btn[i].setVisibility(View.VISIBLE);//butonlarin gorunurlugunu ekran icin hazirlama
            btn[i].setEnabled(true);//baslamak icin butonlarin tiklanabilir yapilmas

        }
    }

    private void kartlarintiklamasiilkayar() {
        for (int i=0;i<tiklananButonlar.length;i++){
            tiklananButonlar[i]=true;
        }
    }

    private void kartlarisec() {
        // Every new deal starts with the full bas_krm seconds.
        krm = bas_krm;

        Random r=new Random();
        Boolean[] arriki = new Boolean[secilenkartlarcift.length];

        //iki farkli kart cifti secimi
        int skart = r.nextInt(dizikart1.length);
        int s1kart=skart;
        // Redraws until the second index differs, so dizikart1 needs at least two entries for this
        // loop to end.
        while (skart == s1kart){
            s1kart = r.nextInt(dizikart1.length);
        }
       for (int i=0;i < secilenkart.length;i++){
           secilenkartlarcift[i] = skart;
       }
        //ikinci cift ilk butona ve rastgele bir diger butona
        secilenkartlarcift[0] = s1kart;
        // arrikiste is 1 to 3, never 0, so button 0 and one other button get s1kart. For example,
        // skart 5, s1kart 9 and arrikiste 2 give pair indices [9,5,9,5].
        int arrikiste = r.nextInt(secilenkart.length - 1) + 1;
        secilenkartlarcift[arrikiste] = s1kart;

        //her ciftin bir karti dizikart1 digeri dizikart2 den
        int ik = r.nextInt(2);
        boolean ifarki = false;
        if (ik==1){
            ifarki=true;
        }
        // The s1kart pair takes opposite arrays: button 0 gets a random flag and its partner gets
        // the negation.
        arriki[0]=ifarki;
        arriki[arrikiste]=!arriki[0];

        int ik2 = r.nextInt(2);
        boolean ifarki2 = false;

        if (ik2==1){
            ifarki2=true;
        }

        // The two skart buttons get alternating flags starting from the random ifarki2, so each
        // array supplies one of them. In the example, ifarki2 false gives button 1 dizikart2[5]
        // and button 3 dizikart1[5].
        for (int i=1;i<secilenkart.length;i++){
            if (i!=arrikiste){
                arriki[i]=ifarki2;
                ifarki2=!ifarki2;
            }
        }
        for (int i=0;i<secilenkart.length;i++){
             if (arriki[i]){
                 secilenkart[i] = dizikart1[secilenkartlarcift[i]];
             }else{
                 secilenkart[i] = dizikart2[secilenkartlarcift[i]];
             }
        }
    }

    private void tiklamakontrol(int butonid) {
        // The button is disabled before tiklamapasif, so it is recorded as not re-enableable while
        // the other enabled cards are frozen until the turn's timer ends.
        btn[butonid].setEnabled(false);//butonu devre disi yapma
        btn[butonid].setBackgroundResource(secilenkart[butonid]);//butonun arka resim ayari
        tiklamapasif();

        if (!tiklamaikinci){
            plytik.start();
            tiklanankart1=butonid;
            tektiklamasonrasibekle();// 2. tiklama icin bekle
        }
        else {
            tiklanankart2=butonid;
            if (kartlaresitmi()){
                plytrue.start();
                cifttiklamasonrasibekletrue();
            }else{
                plyfalse.start();
                cifttiklamasonrasibeklefalse();
            }

        }
        // Flipped after the branch, so the branch sees the state from before this tap.
        tiklamaikinci =!tiklamaikinci;
    }

    private void cifttiklamasonrasibeklefalse() {

        // After 1200 ms tiklamaaktif restores the frozen cards, and then both wrongly matched
        // cards go face down and become enabled again.
        timertiklama = new CountDownTimer(1200, 50) {
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {

                tiklamaaktif();//tum aktif olmayan yanlis olarak tiklanan kartlari tekrar tiklanabilir yapma
                btn[tiklanankart1].setBackgroundResource(R.drawable.kart150);//yanlis olarak tiklanan tum yanlis kartlari genel sekilde arkasina cevirme
                btn[tiklanankart2].setBackgroundResource(R.drawable.kart150);
                btn[tiklanankart1].setEnabled(true);//tekrar tiklanabilir yapma
                btn[tiklanankart2].setEnabled(true);//tekrar tiklanabilir yapma
            }
        }.start();

    }





    private void cifttiklamasonrasibekletrue() {
        // Counted at once, before the delay. At 2, onFinish is called directly with oyunbasarili
        // set, so the label and the retry button are left alone.
        dogrusayisi++;//bulunmus cifti sayisi arttirilmasi
        if (dogrusayisi == 2){
            oyunbasarili=true;
            timer.onFinish();
        }
        // Example: entering with 100, each deal adds 200, so after two deals Main4Activity
        // receives 500.
        puan=puan+100;//1 dogru tiklama 100 puan
        tv_puan.setText(""+puan);//dogru bulunan cift puani toplami ve ekrana bastirilmasi
        timertiklama = new CountDownTimer(1200, 50) {
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                tiklamaaktif();//tum aktif olmayan yanlis olarak tiklanan kartlari tekrar tiklanabilir yapma
                // The matched pair stays disabled for the rest of the deal, while tiklamaaktif
                // re-enables only the other frozen cards.
                btn[tiklanankart1].setEnabled(false); //tiklanan dogru kart bir daha tiklanamaz yapma
                btn[tiklanankart2].setEnabled(false);

                // Only the timer of the deal's second match advances tekrar, so the next step
                // starts 1200 ms after that match and, for a redeal, another 1200 ms later.
                if (dogrusayisi == 2){
                    tekrar = tekrar+1;
                    if (tekrar == tekrarsayisi){
                        oyunbasariliekrani();

                    }else{
                        oyunutekrarla();
                    }
                }
            }
        }.start();
    }

    private void oyunutekrarla() {
                    timeroyunbasarili = new CountDownTimer(1200, 50) {//oyunu tekrar baslatmadan once bekleme
                        public void onTick(long millisUntilFinished) {

                        }
                        @Override
                        public void onFinish() {
                            dogrusayisi = 0;
                            kartlarisec();
                            kartlarintiklamasiilkayar();
                            ekranioyunicinhazirla();
                            // The old countdown is still running, because onFinish was only called
                            // directly. It is cancelled before oyunbasarili is cleared; otherwise
                            // its ticks would resume updating the label next to the new countdown.
                            timer.cancel();
                            oyunbasarili=false;
                            kronometrebasla();
                        }
                    }.start();



    }

    /**
     * Compares pair indices, since the two cards of a pair show different images from the two
     * arrays.
     */
    private boolean kartlaresitmi() {
        boolean esit=false;
        if (secilenkartlarcift[tiklanankart1] ==secilenkartlarcift[tiklanankart2] )
        {
            esit=true;
        }
        return esit;
    }

    private void tektiklamasonrasibekle() {
        // Gives the first reveal 400 ms on its own, then re-enables the other cards for the second
        // reveal.
        timertiklama = new CountDownTimer(400, 50) {
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                tiklamaaktif();

            }
        }.start();

    }

    private void oyunbasariliekrani() {
        // After 1200 ms it passes the accumulated puan to Main4Activity and finishes this
        // activity.
        timeroyunbasarili = new CountDownTimer(1200, 50) {
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                Intent diger = new Intent(Main3Activity.this,Main4Activity.class);
                diger.putExtra("toplampuan",puan);
                startActivity(diger);
                finish();
            }
        }.start();

    }
    private void tiklamaaktif() {
        for (int i=0;i<tiklanankartlar.length;i++){
            if (tiklanankartlar[i]){///true ise tiklanabilir yapacak
                btn[i].setEnabled(true);//2. tiklama icin o tiklanmisolan buton icin aktiflestirme
            }
        }

    }

    private void tiklamapasif() {
        for (int i=0;i<tiklanankartlar.length;i++){
            if (btn[i].isEnabled()){//tiklanir ise
                tiklanankartlar[i]=true;
                btn[i].setEnabled(false);
            }else{//tiklanir degil ise
                tiklanankartlar[i]=false;

            }
        }
    }

    private void nesneleriTanimla() {
        tv_kronometre = (TextView) findViewById(R.id.textView2);
        tv_puan = (TextView) findViewById(R.id.textView);

        btn[0] = (ImageButton) findViewById(R.id.imageButton);
        btn[1] = (ImageButton) findViewById(R.id.imageButton1);
        btn[2] = (ImageButton) findViewById(R.id.imageButton2);
        btn[3] = (ImageButton) findViewById(R.id.imageButton3);
        btntekrar =(ImageButton) findViewById(R.id.imageButtonTekrar);
    }

    private void kronometrebasla() {
        // (krm+1)*1000 ms: with krm 20 that is 21000 ms, and the first tick shows 20. When not
        // won, onFinish writes 0 and hides the cards behind retry.
        timer = new CountDownTimer((krm+1)*1000, 100) {//krm sn geri sayim
            public void onTick(long millisUntilFinished) {
                if (!oyunbasarili) {
                    tv_kronometre.setText("" + millisUntilFinished / 1000);
                }
            }
            @Override
            public void onFinish() {
                if (!oyunbasarili) {
                    tv_kronometre.setText("" + 0);
                    ekranitekraricinayarla();
                }
            }
        }.start();
    }


    private void ekranitekraricinayarla() {
        btntekrar.setVisibility(View.VISIBLE);
        for (int i=0;i<btn.length;i++){
            btn[i].setVisibility(View.GONE);
        }
    }

    /**
     * Reverses ekranitekraricinayarla without redealing or changing the cards' enabled state.
     */
    private void eksureiledevamekrani() {
        btntekrar.setVisibility(View.GONE);
        for (int i=0;i<btn.length;i++){
            btn[i].setVisibility(View.VISIBLE);
        }
    }




    private void internetyok() {
    }


    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {

        // Starts a new countdown of (krm+1) seconds from the current krm.
        kronometrebasla();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoStarted() {
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Brings the cards back and sets krm to 15, so a later kronometrebasla, such as the one in
        // onRewardedVideoAdClosed, runs 16000 ms.
        eksureiledevamekrani();
        krm = 15;
    }

    @Override
    protected void onDestroy() {//seviyeden cikinca sesleri birak
        // All three players created in onCreate are released here.
        super.onDestroy();
        plytrue.release();
        plyfalse.release();
        plytik.release();
    }
}
