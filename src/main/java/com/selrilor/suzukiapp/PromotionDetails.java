/*
 * Shows one promotion chosen on the Promotion screen. It reads five string extras under the keys
 * Promotion writes, upper-cases the title, offer and terms, and uses the title as the action bar
 * title on API 19 and above. Glide loads the image while the progress bar shows, hides it on
 * success or failure and falls back to the noimg drawable. The text views are filled directly from
 * the extras.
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PromotionDetails extends AppCompatActivity {


    /**
     * Kept as a field so the anonymous Glide listener can hide it when the load finishes.
     */
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_details);
        Intent intent = getIntent();

        String prmoimg = intent.getStringExtra("promoimg");
        // A missing title, offer or terms extra makes toUpperCase throw NullPointerException; the
        // image URL and validity are used as received and may be null.
        String promotitle = intent.getStringExtra("promotitle").toUpperCase();
        String offerdet = intent.getStringExtra("offerdetai").toUpperCase();
        String termAndCon = intent.getStringExtra("promoTerms").toUpperCase();
        String dateValid = intent.getStringExtra("promoValidity");

        //back Button Arrow
        final Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        final ActionBar supportActionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            supportActionBar.setTitle(promotitle);
        }

        progressBar = findViewById(R.id.progres_promo_detail);
        ImageView imageView = findViewById(R.id.img_promo_detail);
        TextView tvTitle = findViewById(R.id.tv_title_promodetai);
        TextView tvOffer = findViewById(R.id.tv_offer_promo_detail);
        TextView tvTerm = findViewById(R.id.tv_ters_promo_detail);
        TextView tvValidity = findViewById(R.id.tv_validity_promo_detail);

        // Using the application context ties this load to the application's lifecycle rather than
        // to this activity's.
        Glide.with(getApplicationContext()).load(prmoimg).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                // Returning false lets Glide go on to show the error drawable or the loaded image.
                return false;
            }
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).error(R.drawable.noimg).into(imageView);
        tvTitle.setText(promotitle);
        tvOffer.setText(offerdet);
        tvTerm.setText(termAndCon);
        tvValidity.setText(dateValid);
    }
}
