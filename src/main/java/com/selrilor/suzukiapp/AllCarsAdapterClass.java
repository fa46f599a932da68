/*
 * Adapts a string array of vehicle names to list rows built from the mycar2 layout. Rows are
 * recycled through a cached view holder, so each row looks up its text view only once.
 */
package com.selrilor.suzukiapp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AllCarsAdapterClass extends ArrayAdapter<String> {

    Activity context;
    private String[] vehnam;
    public AllCarsAdapterClass(Activity context, String[] vehnam) {
        super(context, R.layout.mycar2, vehnam);
        this.vehnam = vehnam;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means there is no row to reuse, so one is inflated and a holder is
        // attached as its tag; otherwise the tag set here is read back.
        if (convertView == null){
            convertView = context.getLayoutInflater().inflate(R.layout.mycar2, null, true);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.carnam.setText(vehnam[position]);


        return convertView;
    }
    private class ViewHolder{
        TextView carnam;
        ViewHolder(View itemView){
            carnam = itemView.findViewById(R.id.tv_vehicle2_mycar2);
        }
    }
}
