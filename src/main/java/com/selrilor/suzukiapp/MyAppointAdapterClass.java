/*
 * Adapts appointment rows for a ListView. The ArrayAdapter is backed by the vehicle names, and
 * getView pairs each name with the status at the same position to choose which of two status
 * buttons the row shows. Rows are recycled through a ViewHolder kept in the view tag, so the view
 * lookups happen once per inflated row.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

public class MyAppointAdapterClass extends ArrayAdapter<String> {

    Activity context;
    private String vehname[], status[];

    /**
     * status must be at least as long as vehname, because getView reads status at every position
     * the adapter reports.
     */
    MyAppointAdapterClass(Activity context, String vehname[], String status[]) {
        super(context, R.layout.mycomplaints, vehname);
        this.context = context;
        this.vehname = vehname;
        this.status = status;
    }


    @SuppressLint("SetTextI18n")
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.mycomplaints, null, true);
            viewHolder = new ViewHolder(convertView);

            convertView.setTag(viewHolder);

        } else
            viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.textViewVehnam.setText(vehname[position]);

        // Any status containing "Y" shows the approve button, and every other value, including an
        // empty string, shows the pending button. Both buttons are set on each call because a
        // recycled row may still show the other state.
        if (status[position].contains("Y")) {

            viewHolder.textViewStatus.setText("See Details");
            viewHolder.buttonApprov.setVisibility(View.VISIBLE);
            viewHolder.buttonPending.setVisibility(View.GONE);

        } else {

            viewHolder.textViewStatus.setText("See Details");
            viewHolder.buttonPending.setVisibility(View.VISIBLE);
            viewHolder.buttonApprov.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView textViewVehnam, textViewStatus;
        Button buttonApprov, buttonPending;

        ViewHolder(View view) {

            textViewVehnam = view.findViewById(R.id.tv_title_mycomplaints);
            textViewStatus = view.findViewById(R.id.tv_status_mycomplaints);
            buttonApprov = view.findViewById(R.id.btn_approve);
            buttonPending = view.findViewById(R.id.btn_pending);


        }
    }

}
