/*
 * Holding screen that routes to another activity. It waits 1000 ms, reads the "login" string extra
 * and, when it matches one of the known keys, starts the matching activity and finishes itself.
 * Other screens, such as Products, start it with the key of the destination they want. The lookup
 * runs only on KitKat and above; on older versions, or with a key that matches nothing, the screen
 * stays open.
 */
package com.selrilor.suzukiapp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class ProgressBar extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_bar);

        // Made on the main thread in onCreate, so the delayed Runnable also runs on the UI thread.
        final Handler handler=new Handler();

        // The one-second delay keeps this layout on screen before the jump.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Extras are read when the delay ends, not in onCreate.
                Bundle extras = getIntent().getExtras();

                String key = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Below KitKat key stays null and the whole routing block is skipped.
                    key = extras.getString("login");
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    assert key != null;
                    // The keys are different strings, so at most one branch matches; each one
                    // finishes this activity so Back skips it.
                    if (key.equals("login")) {
                        Intent intent = new Intent(ProgressBar.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("prod")) {
                        Intent intent = new Intent(ProgressBar.this, Products.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("promo")) {
                        Intent intent = new Intent(ProgressBar.this, Promotion.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("appoin")) {
                        Intent intent = new Intent(ProgressBar.this, MyAppointments.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("testd")) {
                        Intent intent = new Intent(ProgressBar.this, TestDrive.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("contactus")) {
                        Intent intent = new Intent(ProgressBar.this, ContactUs.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("cmpl")) {
                        Intent intent = new Intent(ProgressBar.this, FileComplaintA.class);
                        startActivity(intent);
                        finish();
                    }


                    // These three keys come from the Products category screen.
                    if (key.equals("car")) {
                        Intent intent = new Intent(ProgressBar.this, CarsList.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("hbike")) {
                        Intent intent = new Intent(ProgressBar.this, HeaveyBikeList.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("mcycle")) {
                        Intent intent = new Intent(ProgressBar.this, Motor_cycle_list.class);
                        startActivity(intent);
                        finish();
                    }

                    if (key.equals("mycara")) {
                        Intent intent = new Intent(ProgressBar.this, MyCarA.class);
                        startActivity(intent);
                        finish();
                    }
                    if (key.equals("addcmpl")) {
                        Intent intent = new Intent(ProgressBar.this, FileComplaint.class);
                        startActivity(intent);
                        finish();
                    }

                    if (key.equals("addAppoint")) {
                        Intent intent = new Intent(ProgressBar.this, ReqAppointment.class);
                        startActivity(intent);
                        finish();
                    }
                    // Same start-and-finish step, without keeping the intent in a variable.
                    if (key.equals("histor")) {

                        startActivity(new Intent(ProgressBar.this, History.class));
                        finish();
                    }
                }
            }
        }, 1000);

    }

}
