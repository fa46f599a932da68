/*
 * Full-screen image viewer. It reads the "imagelinks" string array extra, loads each non-null URL
 * into its own ImageView with Glide, and adds those views to a ViewFlipper in order. The progress
 * bar is hidden as soon as any load finishes or fails. The left and right buttons step through the
 * flipper, and the close button finishes the activity.
 */
package com.selrilor.suzukiapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class OpenImageFull extends AppCompatActivity {
    ViewFlipper viewFlipper;
    ProgressBar progressBar;
    private int n;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_image_full);
        progressBar=findViewById(R.id.progrs_openfulimg);
        Intent intent = getIntent();
        // The extra must be present: getStringArrayExtra returns null when it is missing, and the
        // length read below would then throw.
        String[] imageUris = intent.getStringArrayExtra("imagelinks");

        viewFlipper = findViewById(R.id.flip_open);

        for (int i = 0; i < imageUris.length; i++) {
            ImageView imageView = new ImageView(OpenImageFull.this);

            // A null entry adds no view and only advances the flipper by one among the views added
            // so far.
            if (imageUris[i] == null) {
            viewFlipper.showNext();
            }
            else {
                // Both callbacks return false, so Glide still handles the result itself and places
                // the image into the target on success. Whichever image finishes first hides the
                // shared progress bar.
                Glide.with(getApplicationContext()).load(imageUris[i]).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                }).into(imageView);

                // Child order follows the order of non-null URLs; for example, [a, null, b] gives
                // two children, a then b.
                viewFlipper.addView(imageView);
            }
        }

        ImageButton imgbtn_close =findViewById(R.id.imgbtn_close);
        ImageButton imgbtn_left =findViewById(R.id.imgbtn_left);
        ImageButton imgbtn_rigt =findViewById(R.id.imgbtn_right);

        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgbtn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewFlipper wraps around, so going back from the first image shows the last, and
                // showNext from the last returns to the first.
                viewFlipper.showPrevious();
            }
        });
        imgbtn_rigt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.showNext();
            }
        });
    }
}
