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

public class HistoryVehiclesAdapter extends ArrayAdapter<String> {
    private String[] vehname, vehcode;
    Activity context;
    public static String selctHistcar = "";

    public HistoryVehiclesAdapter(Activity context, String[] Vehname, String[] Vehcode) {
        super(context, R.layout.historyvehicleslist, Vehname);
        this.vehcode = Vehcode;
        this.vehname = Vehname;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    // Fills a row; drawn in the spinner itself, it stores the code of the spinner's selected car
    private View initView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;


        if (convertView == null) {
            //intilaize the layout
            LayoutInflater layoutInflater = context.getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.historyvehicleslist, null, true);

            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);
        } else {
            //the row is being reused, take its stored holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // set the respective values on each row and return the completely inflated layout
        viewHolder.carnamee.setText(vehname[position]);
        viewHolder.carcode.setText(vehcode[position]);
        if (parent instanceof Spinner) {
            selctHistcar = vehcode[((Spinner) parent).getSelectedItemPosition()].trim();
        }
        return convertView;
    }


    //inner class for View Holder for optimization
    private class ViewHolder {
        TextView carnamee;
        TextView carcode;

        //view assignation
        ViewHolder(View v) {
            carnamee = v.findViewById(R.id.text_hist_view_name);
            carcode = v.findViewById(R.id.text_hist_view_code);


        }
    }//end of view holder
}
