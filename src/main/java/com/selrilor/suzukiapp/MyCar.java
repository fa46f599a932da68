/*
 * Shows the details of one car. It reads five string extras from the launching intent (vehnam,
 * regno, chasis, engine and color) and puts each one into its own TextView. It also sets up the
 * action bar with a title and a back arrow.
 */
package com.selrilor.suzukiapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class MyCar extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);

        Drawable arrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);

        ActionBar actionBar = getSupportActionBar();
        // The action bar title and arrow are set only on API 19 and above, so older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            assert actionBar != null;
            actionBar.setTitle("Car Detail");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(arrow);
        }

        // These keys must match the ones that MyCarA puts on the intent when a row is tapped, or
        // the matching field gets null.
        Intent intent= getIntent();
        String vehnam=intent.getStringExtra("vehnam");
        String reg=intent.getStringExtra("regno");
        String chasis=intent.getStringExtra("chasis");
        String engine=intent.getStringExtra("engine");
        String color=intent.getStringExtra("color");


        TextView tv_vehicle=findViewById(R.id.tv_vehicle_mycar);
        TextView tv_reg=findViewById(R.id.tv_reg_mycar);
        TextView tv_engine=findViewById(R.id.tv_engin_mycar);
        TextView tv_chasis=findViewById(R.id.tv_chasis_mycar);
        TextView tv_color=findViewById(R.id.tv_color_mycar);

        tv_vehicle.setText(vehnam);
        tv_reg.setText(reg);
        tv_engine.setText(engine);
        tv_chasis.setText(chasis);
        tv_color.setText(color);

    }
}
