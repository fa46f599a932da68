/*
 * Shows the about-us layout and, on KitKat or newer, sets the action bar title to About Us with a
 * back-arrow up indicator.
 */
package com.selrilor.suzukiapp;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public class AboutUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Loaded with a null theme, so the drawable is not styled by the activity theme.
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);

        ActionBar ab = getSupportActionBar();

        // Below KitKat the action bar keeps its default title and shows no up arrow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ab.setTitle("About Us");
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(upArrow);
        }
    }
}
