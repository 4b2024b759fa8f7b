/*
 * Runs a two-card matching round. kartlarisec picks one random index shared by two drawable arrays
 * and puts the two images, in random order, behind two image buttons, and then a countdown starts.
 * Revealing a card shows its image and disables it. The first reveal plays a tick. The second
 * marks the round won, shows 100 points and, after a 400 ms pause and a 2400 ms delay, opens
 * Main3Activity with "toplampuan" 100. If the countdown ends first, the cards are hidden and the
 * retry button redeals and restarts. During each pause tiklamapasif disables every card, and
 * tiklamaaktif re-enables only those recorded in tiklanankartlar.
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

import java.util.Random;

public class Main2Activity extends AppCompatActivity {

    /**
     * Index i of btn matches secilenkart[i], tiklananButonlar[i] and tiklanankartlar[i].
     */
    ImageButton[] btn = new ImageButton[2];//resim array
    ImageButton btntekrar;

    TextView tv_kronometre,tv_puan;

    private CountDownTimer timer,timertiklama,timeroyunbasarili;
    /**
     * False while the next reveal is the first of the round; tiklamakontrol flips it on each
     * reveal and the retry handler sets it back to false.
     */
    Boolean tiklamaikinci=false;

    /**
     * Filled by tiklamapasif: true for each button that was still enabled when the pause began, so
     * tiklamaaktif re-enables just those.
     */
    Boolean[] tiklanankartlar = new Boolean[2];

    /**
     * kartlarisec uses the same index into dizikart1 and dizikart2 to get the two images of one
     * pair, so both arrays must keep the same length and order.
     */
    Integer[] dizikart1 = {R.drawable.i200r1,R.drawable.i200r2,R.drawable.i200r3,R.drawable.i200r4,R.drawable.i200r5,R.drawable.i200r6,R.drawable.i200r7,R.drawable.i200r8};
    Integer[] dizikart2 = {R.drawable.r200r1,R.drawable.r200r2,R.drawable.r200r3,R.drawable.r200r4,R.drawable.r200r5,R.drawable.r200r6,R.drawable.r200r7,R.drawable.r200r8};
    Integer[] secilenkart=new Integer[2];

    /**
     * Cleared when a card is revealed, so the click handler ignores further taps on that card
     * until kartlarintiklamasiilkayar sets it again.
     */
    Boolean[] tiklananButonlar=new Boolean[2];//butonlarin tiklanabilirligi


    /**
     * Set on the second reveal; from then on the countdown stops updating the label and the pause
     * timer leads to the win screen.
     */
    Boolean oyunbasarili=false;

    MediaPlayer plytrue,plytik;

    Boolean geritusu = false;//geri tusu ilk basma kontrolu
    @Override
    public void onBackPressed() {//geri tusu ilk basma kontrolu
        // geritusu is never cleared, so after the first press every later press leaves.
        if (geritusu){//ikinci basma ise cik
            // Opens MainActivity with extra "kapat" 111, then the default back handling finishes
            // this activity.
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("kapat", 111);
            startActivity(intent);
            super.onBackPressed();
        }else {//ilk basma
            geritusu=true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//tam ekran ayarlari -uygulamanin baslik kismini kapatir
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//tam ekran ayarlari -uygulamanin ustteki sinyal bataryaı saat gibi kisimlarini kapatir

        setContentView(R.layout.activity_main2);

        // Both players are released in onDestroy.
        plytrue=MediaPlayer.create(this,R.raw.sestrue);
        plytik=MediaPlayer.create(this,R.raw.tik);

        // nesneleriTanimla has to run first, because the later steps and the listeners below use
        // btn, btntekrar and the labels.
        nesneleriTanimla();
        kartlarisec();
        kartlarintiklamasiilkayar();
        ekranioyunicinhazirla();
        kronometrebasla();

        // The retry button is made visible only by the countdown's onFinish, so the old countdown
        // has already ended when kronometrebasla replaces it here.
        btntekrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kartlarisec();
                kartlarintiklamasiilkayar();
                tiklamaikinci=false;
                ekranioyunicinhazirla();
                kronometrebasla();
            }
        });

        for (int i=0;i<=1;i++){//butonlarin click events dongu ile ayari
            btn[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the clicked view id to its card index; any other id is ignored.
                    switch (v.getId())
                    {
                        case R.id.imageButton:
                            if (tiklananButonlar[0]){
                                tiklamakontrol(0);
                            }

                            break;
                        case R.id.imageButton1:
                            if (tiklananButonlar[1]){
                                tiklamakontrol(1);
                            }

                            break;

                        default:
                            break;
                    }

                }
            });
        }
    }

    /**
     * Puts both cards face down with kart200, visible and enabled, and hides retry.
     */
    private void ekranioyunicinhazirla() {
        btntekrar.setVisibility(View.GONE);
        for (int i=0;i<btn.length;i++) {
            btn[i].setBackgroundResource(R.drawable.kart200);//butonlarin arka resim ayari
            btn[i].setVisibility(View.VISIBLE);//butonlarin gorunurlugunu ekran icin hazirlama
            btn[i].setEnabled(true);//baslamak icin butonlarin tiklanabilir yapilmas

        }

    }


    /**
     * Used when time runs out: hides both cards so that only retry can be tapped.
     */
    private void ekranitekraricinayarla() {
        btntekrar.setVisibility(View.VISIBLE);
        btn[0].setVisibility(View.GONE);
        btn[1].setVisibility(View.GONE);

    }

    private void kartlarintiklamasiilkayar() {
        for (int i=0;i<tiklananButonlar.length;i++){
            tiklananButonlar[i]=true;

        }

    }

    /**
     * Example: with ortasisayi 3 and secilenkart1 0, ilksira becomes 1, so button 1 gets
     * dizikart1[3] and button 0 gets dizikart2[3]; with secilenkart1 1 the order is reversed.
     */
    private void kartlarisec() {
        //secilen kartlar
        Random r=new Random();

        int ortasisayi = r.nextInt(dizikart1.length);//kart arraylarinin uzunluk degeri random ortakarti belirlemek icin
        int ilksira =0,ikincisira=1;
        int secilenkart1 = r.nextInt(2);
        if (secilenkart1!=1){
            ilksira=1;ikincisira=0;
        }
        secilenkart[ilksira]=dizikart1[ortasisayi];
        secilenkart[ikincisira]=dizikart2[ortasisayi];

    }

    private void tiklamakontrol(int butonid) {
        tiklananButonlar[butonid]=false;
        // The button is disabled before tiklamapasif runs, so it is recorded as not re-enableable
        // and stays disabled after the pause.
        btn[butonid].setEnabled(false);//sonraki bekleme icin butonu devre disi yapma
        if (tiklamaikinci){
            oyunbasarili=true;
            // Calling onFinish directly with oyunbasarili already true leaves the label alone; the
            // countdown keeps running, but its ticks and its real finish now do nothing.
            timer.onFinish();
            plytrue.start();
            tv_puan.setText("100");
        }else{
            plytik.start();
        }
        tiklamaikinci =!tiklamaikinci;
        btn[butonid].setBackgroundResource(secilenkart[butonid]);//butonun arka resim ayari
        // Freezes every other still-enabled card for the 400 ms pause.
        tiklamapasif();

        // After 400 ms it either unfreezes the remaining card or, once the round is won, starts
        // the win delay.
        timertiklama = new CountDownTimer(400, 50) {
            public void onTick(long millisUntilFinished) {

            }
            @Override
            public void onFinish() {
                if (!oyunbasarili) {
                    tiklamaaktif();
                }else {
                    oyunbasariliekrani();
                }
            }
        }.start();


    }

    /**
     * Waits 2400 ms, then passes 100 as "toplampuan" to Main3Activity and finishes this activity.
     */
    private void oyunbasariliekrani() {
                timeroyunbasarili = new CountDownTimer(2400, 50) {
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        Intent diger = new Intent(Main2Activity.this, Main3Activity.class);
                        diger.putExtra("toplampuan", 100);
                        startActivity(diger);
                        finish();
                    }
                }.start();

    }



    /**
     * Restores only the cards that tiklamapasif found enabled, so a revealed card stays disabled.
     */
    private void tiklamaaktif() {
        for (int i=0;i<tiklanankartlar.length;i++){
            if (tiklanankartlar[i]){///true ise tiklanabilir yapacak
                btn[i].setEnabled(true);//2. tiklama icin o tiklanmisolan buton icin aktiflestirme
            }
        }

    }

    /**
     * Records each button's enabled state before disabling it; calling this twice without
     * tiklamaaktif in between would record every card as disabled.
     */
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
        btntekrar =(ImageButton) findViewById(R.id.imageButtonTekrar);

    }

    private void kronometrebasla() {
        // 15900 ms with 100 ms ticks: the first tick shows 15900/1000 = 15, and the shown value
        // counts down. onFinish then writes 0 and shows retry unless the round was won.
        timer = new CountDownTimer(15900, 100) {//15 sn geri sayim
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

    @Override
    protected void onDestroy() {//seviyeden cikinca sesleri birak
        // The players are released after super.onDestroy, so no sound can be started on them
        // afterwards.
        super.onDestroy();
        plytrue.release();
        plytik.release();
    }
}
