/*
 * Builds the home screen. Eight entries open their sections through the ProgressBar activity, each
 * passing its own key in the "login" extra. About Us opens directly, and the website entry starts
 * the intent that WebClassView builds.
 */
package com.selrilor.suzukiapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Home screen. Each entry opens its section through the ProgressBar router.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setTitle("Home");

        // entries and keys are parallel arrays, so entries[i] opens the section keyed keys[i];
        // both must keep the same length and order. For example, tv_complaints_main at index 5
        // sends "cmpl".
        int[] entries = {R.id.tv_products_main, R.id.tv_promotions_main, R.id.tv_appointments_main,
                R.id.tv_testdrive_main, R.id.tv_contactus_main, R.id.tv_complaints_main, R.id.tv_mycars_main,
                R.id.tv_history_main};
        String[] keys = {"prod", "promo", "appoin", "testd", "contactus", "cmpl", "mycara", "histor"};

        for (int i = 0; i < entries.length; i++) {
            // The loop index changes on every pass, and an anonymous listener can only capture
            // final or effectively final locals, so each pass copies its key into its own final
            // variable.
            final String key = keys[i];
            findViewById(entries[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, ProgressBar.class);
                    intent.putExtra("login", key);
                    startActivity(intent);
                }
            });
        }

        findViewById(R.id.tv_aboutus_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AboutUs.class));
            }
        });

        findViewById(R.id.tv_website_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(WebClassView.WebsiteIntent(MainActivity.this));
            }
        });
    }
}
