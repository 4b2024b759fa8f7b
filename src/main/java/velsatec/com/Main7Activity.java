/*
 * A timed memory card game screen: six different pictures are drawn at random, and each is placed
 * on two of twelve image buttons, one copy from each of two parallel drawable sets. The player
 * flips two cards at a time to find pairs. onCreate binds the views, sounds and rewarded ad, then
 * runs kartlarisec, kartlarintiklamasiilkayar, ekranioyunicinhazirla and kronometrebasla in that
 * order, and reads the score from the "toplampuan" extra. tiklamakontrol handles each flip: it
 * locks every button through tiklamapasif, and timers unlock them again through tiklamaaktif.
 * After six matches the board is dealt again until tekrarsayisi boards are done, then the score
 * goes to Main8Activity; if time runs out, replay and extra-time buttons appear, and a completed
 * video restarts the countdown with 15 seconds.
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

public class Main7Activity extends AppCompatActivity implements RewardedVideoAdListener {
    TextView tv_kronometre,tv_puan;
    ImageButton btntekrar,btneksure;
    /**
     * krm is the countdown length in seconds read by kronometrebasla; kartlarisec resets it to
     * bas_krm (45) on every deal, and a completed rewarded video sets it to 15.
     */
    Integer krm,bas_krm=45;
    /**
     * tekrar counts finished boards; when it reaches tekrarsayisi the level ends, otherwise a
     * fresh board is dealt.
     */
    int tekrar=0,tekrarsayisi=2;
    ImageButton[] btn=new ImageButton[12];
    /**
     * For each button, the picture index (0..41) shared by dizikart1 and dizikart2; exactly two
     * buttons hold each chosen index, and kartlaresitmi compares these indices rather than
     * drawable ids.
     */
    Integer[] secilenkartlarcift=new Integer[12];
    /**
     * Records which buttons were enabled just before tiklamapasif disabled them all, so
     * tiklamaaktif re-enables only those and leaves matched or face-up cards locked.
     */
    Boolean[] tiklanankartlar=new Boolean[12];
    /**
     * Drawable resource that each button shows when it is flipped.
     */
    Integer[] secilenkart=new Integer[12];
    Boolean[] tiklananButonlar=new Boolean[12];
    Integer puan,tiklanankart1,tiklanankart2;
    /**
     * False while waiting for the first card of a pair, true while waiting for the second;
     * tiklamakontrol toggles it after every flip.
     */
    Boolean tiklamaikinci=false;
    private CountDownTimer timer;//kronometre
    /**
     * Delay after a flip before buttons unlock: 400 ms after the first card, 1200 ms after the
     * second.
     */
    private CountDownTimer timertiklama;
    private CountDownTimer timeroyunbasarili;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * dizikart1 and dizikart2 are parallel with 42 entries each: the same index in both arrays is
     * one pair, so an index drawn from dizikart1.length is valid for both.
     */
    Integer[] dizikart1 = {
            R.drawable.i150r1, R.drawable.i150r2, R.drawable.i150r3, R.drawable.i150r4, R.drawable.i150r5,
            R.drawable.i150r6, R.drawable.i150r7, R.drawable.i150r8, R.drawable.i150r9, R.drawable.i150r10,
            R.drawable.i150r11, R.drawable.i150r12, R.drawable.i150r13, R.drawable.i150r14, R.drawable.i150r15,
            R.drawable.i150r16, R.drawable.i150r17, R.drawable.i150r18, R.drawable.i150r19, R.drawable.i150r20,
            R.drawable.i150r21, R.drawable.i150r22, R.drawable.i150r23, R.drawable.i150r24, R.drawable.i150r25,
            R.drawable.i150r26, R.drawable.i150r27, R.drawable.i150r28, R.drawable.i150r29, R.drawable.i150r30,
            R.drawable.i150r31, R.drawable.i150r32, R.drawable.i150r33, R.drawable.i150r34, R.drawable.i150r35, R.drawable.i150r36,
            R.drawable.i150r37, R.drawable.i150r38, R.drawable.i150r39, R.drawable.i150r40, R.drawable.i150r41, R.drawable.i150r42};

    Integer[] dizikart2 = {
            R.drawable.r150r1, R.drawable.r150r2, R.drawable.r150r3, R.drawable.r150r4, R.drawable.r150r5,
            R.drawable.r150r6, R.drawable.r150r7, R.drawable.r150r8, R.drawable.r150r9, R.drawable.r150r10,
            R.drawable.r150r11, R.drawable.r150r12, R.drawable.r150r13, R.drawable.r150r14, R.drawable.r150r15,
            R.drawable.r150r16, R.drawable.r150r17, R.drawable.r150r18, R.drawable.r150r19, R.drawable.r150r20,
            R.drawable.r150r21, R.drawable.r150r22, R.drawable.r150r23, R.drawable.r150r24, R.drawable.r150r25,
            R.drawable.r150r26, R.drawable.r150r27, R.drawable.r150r28, R.drawable.r150r29, R.drawable.r150r30,
            R.drawable.r150r31, R.drawable.r150r32, R.drawable.r150r33, R.drawable.r150r34, R.drawable.r150r35, R.drawable.r150r36,
            R.drawable.r150r37, R.drawable.r150r38, R.drawable.r150r39,R.drawable.r150r40, R.drawable.r150r41, R.drawable.r150r42};

    /**
     * Set on the sixth match so the countdown's onTick and onFinish stop changing the screen.
     */
    Boolean oyunbasarili=false;
    Integer dogrusayisi=0;
    /**
     * Once the ad has been shown, the extra-time button is not offered again when time runs out.
     */
    Boolean reklamgosterildimi=false;
    /**
     * The first back press only sets geritusu; the second opens Main2Activity and then closes this
     * screen through super.onBackPressed.
     */
    Boolean geritusu=false;
    MediaPlayer plytrue,plyfalse,plytik;
    @Override
    public void onBackPressed() {
        if(geritusu) {
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
            super.onBackPressed();
        }
        else
            geritusu=true;

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed before setContentView because window features have to be requested before content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main7);
        plytrue= MediaPlayer.create(this,R.raw.sestrue);
        plyfalse= MediaPlayer.create(this,R.raw.sesfalse);
        plytik=MediaPlayer.create(this,R.raw.tik);
        // Must run before the deal and the listener loop below, since both dereference the btn
        // entries.
        nesneleriTanimla();
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        loadRewardedVideoAd();

        kartlarisec();
        kartlarintiklamasiilkayar();
        ekranioyunicinhazirla();
        kronometrebasla();
        //puanı al

        Bundle extras=getIntent().getExtras();
        // Running total carried in from the previous screen; each match adds 100 and the total is
        // passed on to Main8Activity.
        puan=extras.getInt("toplampuan");
        tv_puan.setText(""+puan);
        btntekrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Main7Activity.this,Main2Activity.class);
                startActivity(intent);
                finish();
            }
        });
        btneksure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded ad the video is shown and the flag set; otherwise only the button
                // image changes, so the player can still retry or replay.
                if (mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                    //ekstra süreiledevam ekrani çagrilacak
                    reklamgosterildimi=true;
                }
                else
                    internetyok();
            }
        });
        // Every card gets a listener that maps its view id to its index 0..11 in btn; the ids must
        // match the ones bound in nesneleriTanimla.
        for(int i=0;i<btn.length;i++) {
            btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = view.getId();
                    switch (id) {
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

                    }
                }
            });
        }
    }
    /**
     * Only the extra-time button's images change; it stays visible and clickable, so a later click
     * checks isLoaded again.
     */
    private void internetyok(){
        btneksure.setBackgroundResource(R.drawable.internetyok);
        btneksure.setImageResource(R.drawable.internetyok);
    }
    /**
     * Hides the two end-of-time buttons and shows all twelve cards face down (kart150) and
     * enabled.
     */
    private void ekranioyunicinhazirla(){//tekrar ve eksüre butonları gizli kartlar açık
        btntekrar.setVisibility(View.GONE);
        btneksure.setVisibility(View.GONE);
        for(int i=0;i<btn.length;i++) {
            btn[i].setBackgroundResource(R.drawable.kart150);
            btn[i].setVisibility(View.VISIBLE);
            btn[i].setEnabled(true);
        }

    }
    private void kartlarintiklamasiilkayar(){
        for(int i=0;i<tiklananButonlar.length;i++){
            tiklananButonlar[i]=true;
        }
    }
    private void kartlarisec(){

        // Each deal starts with the full countdown.
        krm=bas_krm;
        Random rast=new Random();
        Integer rastkart=0;
        boolean[] gosterilecekmi=new boolean[btn.length];
        // Six chosen picture indices; 1000 lies outside 0..41, so the placeholders never collide
        // with a drawn index.
        Integer[] rastKarttutucu=new Integer[btn.length/2];
       for(int i=0;i<btn.length/2;i++){
            rastKarttutucu[i]=1000;
       }
       for(int i=0;i<btn.length/2;i++){
            Boolean cakismayok=false;
           // Draws until the index differs from all earlier picks; the values 0..41 sit in the
           // Integer cache range, so == on the boxed values compares them by value here.
           do {
               rastkart = rast.nextInt(dizikart1.length);
               cakismayok = true;
               for (int j = 0; j < i; j++) {
                   if (rastkart == rastKarttutucu[j])
                       cakismayok = false;
               }
           }
            while(cakismayok==false);
           rastKarttutucu[i]=rastkart;//yukarda üretilen sayiyi dizinin içine atadık
        }
        // Pair i goes to buttons i and 11-i, e.g. pair 0 to buttons 0 and 11; the first copy is
        // marked to use dizikart2 and the mirror copy dizikart1.
        for(int i=0;i<btn.length/2;i++){
            secilenkartlarcift[i] =rastKarttutucu[i];
            secilenkartlarcift[btn.length-1-i] =rastKarttutucu[i];
            gosterilecekmi[i]=false;
            gosterilecekmi[btn.length-1-i]=true;
        }
        // Swaps each position with a random one and moves gosterilecekmi along with it, so every
        // pair keeps one copy from each drawable set after shuffling.
        for(int i=0;i<btn.length;i++){
            Integer rastgelesira=rast.nextInt(btn.length);
            Integer bozucu = secilenkartlarcift[i];
            secilenkartlarcift[i]=secilenkartlarcift[rastgelesira];
            secilenkartlarcift[rastgelesira]=bozucu;
            //görünürlügü de değiştirelim
            boolean gecici=gosterilecekmi[i];
            gosterilecekmi[i]=gosterilecekmi[rastgelesira];
            gosterilecekmi[rastgelesira]=gecici;
        }
        // Turns the picture index and its chosen set into the drawable id each button will show.
        for(int i=0;i<secilenkart.length;i++) {
            if (gosterilecekmi[i] == true)
                secilenkart[i] = dizikart1[secilenkartlarcift[i]];
            else
                secilenkart[i] = dizikart2[secilenkartlarcift[i]];
        }

    }
    private void tiklamakontrol(int tiklanankart){//0-11 arası butonlar
        // Disabling the clicked card before tiklamapasif makes it recorded as disabled, so the
        // unlock after the first flip leaves it locked and it cannot be picked again as the second
        // card.
        btn[tiklanankart].setEnabled(false);//bastiginimiz kartin tiklamayi kilitliyoruz
        btn[tiklanankart].setBackgroundResource(secilenkart[tiklanankart]);
        // Locks every other card until the delay timer ends, so a third card cannot be flipped
        // while a pair is being shown.
        tiklamapasif();//butün kartlara tiklanmaz yapiyoruz
        if(tiklamaikinci==false){//birinci tiklama ise bekletme kaldiriliyor tiklamalar aktif oluyor
            plytik.start();
            tiklanankart1=tiklanankart;
            tektiklamasonrasibekle();
        }
        else{
            tiklanankart2=tiklanankart;
            if(kartlaresitmi()){
                plytrue.start();
                cifttiklamasonrasibekletrue();
            }
            else{
                plyfalse.start();
                cifttiklamasonrasibeklefalse();
            }
        }

        // Toggled after both branches, so the next click is treated as the other half of the pair.
        tiklamaikinci=!tiklamaikinci;
    }
    /**
     * Mismatch: after 1.2 s the recorded buttons unlock, and both cards are turned face down and
     * enabled explicitly, since tiklamapasif recorded them as disabled and tiklamaaktif would skip
     * them.
     */
    private void cifttiklamasonrasibeklefalse(){
        timertiklama=new CountDownTimer(1200,50) {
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
    /**
     * Match: counts it and adds 100 points; on the sixth match oyunbasarili is set first, so the
     * direct onFinish call changes nothing on screen and the running countdown stops updating its
     * text.
     */
    private void cifttiklamasonrasibekletrue(){
        dogrusayisi++;
        if(dogrusayisi==6) {
            oyunbasarili=true;
            timer.onFinish();
        }
        puan=puan+100;
        tv_puan.setText(""+puan);
        timertiklama=new CountDownTimer(1200,50) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                tiklamaaktif();
                // The matched pair stays disabled and face up, keeping its picture background.
                btn[tiklanankart1].setEnabled(false);
                btn[tiklanankart2].setEnabled(false);
                // With tekrarsayisi 2, the first finished board makes tekrar 1 and deals again;
                // the second makes it 2 and opens the success screen.
                if(dogrusayisi==6)
                {
                    tekrar++;
                    if(tekrar==tekrarsayisi)
                        oyunbasariliekrani();
                    else oyunutekrarla();
                }
            }
        }.start();

    }

    /**
     * After 1.2 s, resets the match count and deals a new board; oyunbasarili is cleared only
     * after the old timer is cancelled and before the new one starts, so only the new countdown
     * drives the display.
     */
    private void oyunutekrarla() {
        timeroyunbasarili=new CountDownTimer(1200,50) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                dogrusayisi=0;
                kartlarisec();
                kartlarintiklamasiilkayar();
                ekranioyunicinhazirla();
                // Cancelling first stops the old countdown's onFinish from firing with
                // oyunbasarili false and covering the new board with the time-out screen.
                timer.cancel();
                oyunbasarili=false;
                kronometrebasla();


            }
        }.start();
    }

    /**
     * Compares picture indices, so two copies match even though one shows a dizikart1 drawable and
     * the other a dizikart2 drawable.
     */
    private  boolean kartlaresitmi(){
        boolean durum=false;
        if(secilenkartlarcift[tiklanankart1]==secilenkartlarcift[tiklanankart2])
            durum=true;
        return durum;

    }
    private void tektiklamasonrasibekle(){
        timertiklama=new CountDownTimer(400,50) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                tiklamaaktif();
            }
        }.start();
    }
    /**
     * After 1.4 s, hands the total score to Main8Activity and closes this screen.
     */
    private void oyunbasariliekrani(){


        timeroyunbasarili=new CountDownTimer(1400,50) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Intent intent=new Intent(Main7Activity.this,Main8Activity.class);
                intent.putExtra("toplampuan",puan);
                startActivity(intent);
                finish();
            }
        }.start();
    }
    /**
     * Re-enables only the buttons tiklamapasif recorded as enabled.
     */
    private void tiklamaaktif(){
        for(int i=0;i<tiklanankartlar.length;i++){
            if(tiklanankartlar[i]==true)
                btn[i].setEnabled(true);
        }
    }
    /**
     * Disables every enabled button and remembers which ones were enabled, overwriting the
     * previous record on each call.
     */
    private void tiklamapasif(){
        for(int i=0;i<tiklanankartlar.length;i++){
            if(btn[i].isEnabled()) {
                tiklanankartlar[i] = true;
                btn[i].setEnabled(false);
            }
            else
                tiklanankartlar[i] = false;
        }
    }
    private void nesneleriTanimla(){
        tv_kronometre=findViewById(R.id.textView2);
        tv_puan=findViewById(R.id.textView);
        btn[0]=findViewById(R.id.imageButton);
        btn[1]=findViewById(R.id.imageButton1);
        btn[2]=findViewById(R.id.imageButton2);
        btn[3]=findViewById(R.id.imageButton3);
        btn[4]=findViewById(R.id.imageButton4);
        btn[5]=findViewById(R.id.imageButton5);
        btn[6]=findViewById(R.id.imageButton6);
        btn[7]=findViewById(R.id.imageButton7);
        btn[8]=findViewById(R.id.imageButton8);
        btn[9]=findViewById(R.id.imageButton9);
        btn[10]=findViewById(R.id.imageButton10);
        btn[11]=findViewById(R.id.imageButton11);
        btntekrar=findViewById(R.id.imageButtonTekrar);
        btneksure=findViewById(R.id.imageButtoneksure);

    }
    private void kronometrebasla(){

        // Runs (krm+1) seconds: with krm 45 it lasts 46000 ms, the first tick arrives just under
        // that, so l/1000 shows 45 and the display counts down to 0; ticks come every 100 ms.
        timer=new CountDownTimer((krm+1)*1000,100) {
            @Override
            public void onTick(long l) {
                if(oyunbasarili==false)
                    tv_kronometre.setText(l/1000+"");
            }

            @Override
            public void onFinish() {
                if(oyunbasarili==false) {
                    tv_kronometre.setText("0");
                    ekranitekraricinayarla();
                }



            }
        }.start();

    }
    /**
     * Time out: shows replay, offers extra time only if no ad was shown yet, and hides the cards
     * without touching their state, so eksureiledevamekrani can bring back the same board.
     */
    private void ekranitekraricinayarla(){
        btntekrar.setVisibility(View.VISIBLE);

            if(reklamgosterildimi==false)
                btneksure.setVisibility(View.VISIBLE);
        for(int i=0;i<btn.length;i++) {
            btn[i].setVisibility(View.GONE);
        }
    }
    /**
     * Shows the cards again exactly as they were left, with matched pairs still face up and
     * locked.
     */
    private void eksureiledevamekrani(){
        btntekrar.setVisibility(View.GONE);
        btneksure.setVisibility(View.GONE);
        for(int i=0;i<btn.length;i++){
            btn[i].setVisibility(View.VISIBLE);
        }
    }

    //reklam yükleme içinde kalanlar
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Restarts the countdown with krm: 15 if the video completed, otherwise the value set by
        // the last deal.
        kronometrebasla();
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
    public void onRewardedVideoAdFailedToLoad(int i) {

    }

    @Override
    public void onRewardedVideoCompleted() {
        // Brings the board back and sets the 15 seconds that the restart in
        // onRewardedVideoAdClosed uses.
        eksureiledevamekrani();
        krm=15;
    }
    private void loadRewardedVideoAd() {
        // Requested once from onCreate, so the isLoaded check in the extra-time click depends on
        // this single request.
        mRewardedVideoAd.loadAd("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {//seviyeden cikinca sesleri birak
        // Releases the three sound players when the screen is destroyed.
        super.onDestroy();
        plytrue.release();
        plyfalse.release();
        plytik.release();
    }
}
