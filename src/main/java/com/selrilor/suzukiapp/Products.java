/*
 * Category menu: each of three text views starts the app's ProgressBar activity with a "login"
 * extra of "car", "hbike" or "mcycle", which that activity maps to a car, heavy bike or motorcycle
 * list screen. On KitKat and above the action bar also gets a title and a back-arrow up indicator.
 */
package com.selrilor.suzukiapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

public class Products extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        // Loaded with no theme and used only as the up indicator below.
        Drawable drawable= ResourcesCompat.getDrawable(getResources(),R.drawable.ic_arrow_back_black_24dp,null);


        final ActionBar actionBar=getSupportActionBar();

        // On older versions none of the title or up settings are applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle("Products");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(drawable);


        }

        TextView tv_auto,tv_bike,tv_moto;
        tv_auto=findViewById(R.id.tv_auto);
        tv_bike=findViewById(R.id.tv_bike);
        tv_moto=findViewById(R.id.tv_moto);

        tv_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ProgressBar here is the app's own activity in this package, not the Android
                // widget.
                Intent intent = new Intent(Products.this,ProgressBar.class);
                // The key name "login" is the one ProgressBar reads, whatever the category.
                intent.putExtra("login","car");
                startActivity(intent);
            }
        });

        tv_bike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Products.this,ProgressBar.class);
                intent.putExtra("login","hbike");
                startActivity(intent);
            }
        });

        tv_moto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Products.this,ProgressBar.class);
                intent.putExtra("login","mcycle");
                startActivity(intent);
            }
        });

    }
}
