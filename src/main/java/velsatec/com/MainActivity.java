/*
 * Starts the app: it either ends the whole process or forwards to Main2Activity, depending on an
 * integer extra called "kapat".
 */
package velsatec.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

public class MainActivity extends AppCompatActivity {
    Integer sayi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // getExtras() returns null when the intent has no extras; the catch then sets 0, which
        // forwards to Main2Activity.
        try {
            sayi = getIntent().getExtras().getInt("kapat", 0);
        }
        catch (Exception e){
            sayi=0;
        }

        // Only the value 111 exits the process; any other value opens Main2Activity.
        if (sayi==111){
            System.exit(0);
        }
        else {
            startActivity(new Intent(MainActivity.this, Main2Activity.class));
        }
    }
}
