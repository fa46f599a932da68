/*
 * Adapts parallel arrays of vehicle names and codes into rows showing both, for a Spinner or any
 * list. Closed and drop-down views share one builder that reuses recycled rows through a
 * ViewHolder tag. Inside a Spinner, each bind also copies the trimmed code at the spinner's
 * selected position into the static selctcar. vehcode must be at least as long as vehname.
 */
package com.selrilor.suzukiapp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

class VehiclesAdapter extends ArrayAdapter<String> {
    Activity context;
    private String[] vehname,vehcode;
    /**
     * Static, so it is shared by every instance and readable without an adapter reference. It
     * stays "" until a row is bound inside a Spinner.
     */
    public static String selctcar="";
    public VehiclesAdapter(Activity context, String[] vehname, String[] vehcode) {
        super(context, R.layout.vehicleslist, vehname);
        this.vehcode=vehcode;
        this.vehname=vehname;
        this.context=context;
    }

    @Override
    public @NonNull View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent){
        return initView(position,convertView,parent);
    }
    @Override
    public View getDropDownView(final int position, @Nullable View convertView, @NonNull ViewGroup parent){
        return initView(position,convertView,parent);
    }

    /**
     * A fresh row is inflated only when there is no recycled one, and its holder is stored as the
     * tag so later binds skip findViewById.
     */
    private View initView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder=null;

        if (row==null){
            LayoutInflater layoutInflater=context.getLayoutInflater();
            row=layoutInflater.inflate(R.layout.vehicleslist,null,true);
            holder=new ViewHolder(row);
            row.setTag(holder);
        }else {
            holder=(ViewHolder)row.getTag();
        }
        holder.carnamee.setText(vehname[position]);
        holder.carcode.setText(vehcode[position]);
        // Uses the spinner's selected position, not the row being bound. Binding row 3 while
        // position 1 is selected therefore stores vehcode[1].
        if (parent instanceof Spinner) {
            selctcar=vehcode[((Spinner) parent).getSelectedItemPosition()].trim();
        }

        return row;
    }
    private class ViewHolder{
        TextView carnamee;
        TextView carcode;
        ViewHolder(View view){
            carnamee=view.findViewById(R.id.textca_view_name);
            carcode = view.findViewById(R.id.textca_view_code);
        }

    }
}
