/*
 * List adapter for vehicles, built on four parallel arrays where the same index means the same
 * vehicle. The row count comes from the name array given to the superclass, so the other three
 * must be at least as long. getView reuses recycled rows through a ViewHolder stored in the row's
 * tag, fills the upper-cased texts and starts a Glide image load. Each row's spinner stays visible
 * until that load succeeds or fails.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ProductsAdapterClass extends ArrayAdapter<String> {

    private Activity context;
    /**
     * Parallel arrays indexed by list position.
     */
    private String []vehiclenam,vehicleprice,vehicledesc,imgpath1;

    /**
     * Callers must pass the description array before the price array; the fields are assigned by
     * role, not by declaration order.
     */
    ProductsAdapterClass(Activity context,String[]vehiclenam,String[]vehicledesc, String[] vehicleprice, String[]imgpath1) {
        // Passing the names makes getCount equal to vehiclenam.length.
        super(context,R.layout.automobiles, vehiclenam);

        this.context = context;
        this.vehiclenam = vehiclenam;
        this.vehicledesc=vehicledesc;
        this.vehicleprice=vehicleprice;
        this.imgpath1=imgpath1;

    }
    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

       // Assigned exactly once on each path, so the anonymous Glide listener can capture it.
       ViewHolder finalViewHolder;
       // A new row is inflated only when there is none to recycle; the holder kept in the tag
       // spares later findViewById calls.
       if (convertView == null) {
           LayoutInflater inflater = context.getLayoutInflater();
           convertView = inflater.inflate(R.layout.automobiles, null, true);
           finalViewHolder = new ViewHolder(convertView);
           convertView.setTag(finalViewHolder);
       }else
           finalViewHolder= (ViewHolder) convertView.getTag();


        finalViewHolder.vehnam.setText(vehiclenam[position].toUpperCase());
        finalViewHolder.vehprice.setText(vehicleprice[position].toUpperCase());
        finalViewHolder.vehdesc.setText(vehicledesc[position].toUpperCase());

       // A recycled row may have hidden its spinner for an earlier image; it shows again while this one loads.
       finalViewHolder.progressBar.setVisibility(View.VISIBLE);
       // Glide tied to the activity stops with it; loading into a recycled ImageView replaces
       // whatever request that view had before.
       Glide.with(context).load(imgpath1[position]).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                finalViewHolder.progressBar.setVisibility(View.GONE);
                // Returning false lets Glide still show the noimg drawable after hiding the
                // spinner.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                finalViewHolder.progressBar.setVisibility(View.GONE);
                // Returning false leaves Glide to set the loaded image itself.
                return false;
            }
        }).error(R.drawable.noimg)
                .into(finalViewHolder.imageView);

        return convertView;
    }

    /**
     * Looks up the row's five views once, when the row is first inflated.
     */
    private class ViewHolder{
        TextView vehnam,vehdesc,vehprice;
        ImageView imageView;
        android.widget.ProgressBar progressBar;

        ViewHolder(View itemView) {

            vehnam = itemView.findViewById(R.id.tv_prod_name);
            vehdesc = itemView.findViewById(R.id.tv_prod_desc);
            vehprice = itemView.findViewById(R.id.tv_prod_price);
            imageView = itemView.findViewById(R.id.img_prod_icon);
            progressBar=itemView.findViewById(R.id.progrs_automobiles);
        }
    }
}
