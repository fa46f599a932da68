/*
 * Feeds the promotion grid: an ArrayAdapter over the titles that inflates promotionlayout cells
 * and caches each cell's views in a ViewHolder stored as the view's tag. For each position it sets
 * the upper-cased title and has Glide load the image URL at the same index, showing the noimg
 * drawable on failure and hiding the cell's progress bar when the load ends either way. The count
 * comes from the title array, so the image array must be at least as long.
 */
package com.selrilor.suzukiapp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class PromotionAdapterClass extends ArrayAdapter<String> {

    private Activity context;
    private String[] promotitle;
    private String[] promoimg;

    public PromotionAdapterClass(Activity context,String[] promotitle,String[] promoimg) {
        // Passing promotitle to the superclass makes getCount equal its length; promoimg is only
        // indexed by the same positions.
        super(context, R.layout.promotionlayout,promotitle);
        this.context = context;
        this.promotitle = promotitle;
        this.promoimg = promoimg;
    }
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder;

        // A null convertView means no recycled cell is available, so one is inflated and its
        // holder attached; otherwise the holder saved in the tag is reused, skipping the
        // findViewById lookups.
        if (convertView==null)
        {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.promotionlayout,null,true);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder) convertView.getTag();
        }
        // A null title here throws NullPointerException from toUpperCase.
        viewHolder.textViewtitile.setText(promotitle[position].toUpperCase());

        // Both callbacks return false so Glide still delivers the image or the error drawable to
        // the ImageView itself; they only hide the spinner.
        Glide.with(context).load(promoimg[position]).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                viewHolder.progressBar.setVisibility(View.GONE);

                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                viewHolder.progressBar.setVisibility(View.GONE);

                return false;
            }
        }).error(R.drawable.noimg).into(viewHolder.imageView);
        return convertView;
    }

    /**
     * Holds the three child views of one cell so a recycled cell does not have to look them up
     * again.
     */
    private class ViewHolder
    {
        ImageView imageView;
        TextView textViewtitile;
        ProgressBar progressBar;
        ViewHolder(View view)
        {
           imageView = view.findViewById(R.id.img_promo_list);
           textViewtitile= view.findViewById(R.id.tv_promo_list);
           progressBar=view.findViewById(R.id.progres_promo_list);

        }
    }
}
