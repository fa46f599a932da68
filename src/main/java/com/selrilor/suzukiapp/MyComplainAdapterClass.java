/*
 * Array adapter for a complaint list. Each row shows a vehicle name and, from the status at the
 * same index, either "Approved" with the approve button or "Pending" with the pending button. Rows
 * are recycled through a ViewHolder kept in each view's tag.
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

public class MyComplainAdapterClass extends ArrayAdapter<String> {
    Activity context;
    private  String[] vehname;
    private String[] status;
    /**
     * The row count comes from vehnam, which goes to super, so status must have at least as many
     * entries.
     */
    MyComplainAdapterClass(Activity activity,String[] vehnam,String[] status) {
        super(activity, R.layout.mycomplaints, vehnam);
        this.context = activity;
        this.vehname = vehnam;
        this.status =status;

    }

    @SuppressLint("SetTextI18n")
    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder holder;
        View rowView = convertView;
        // A new row is inflated only when there is no recycled view; otherwise the cached holder
        // is reused, which avoids repeated findViewById calls.
        if(rowView == null)
        {
            LayoutInflater inflater = context.getLayoutInflater();
            rowView = inflater.inflate(R.layout.mycomplaints, null, true);
            holder = new ViewHolder(rowView);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) rowView.getTag();
        }
        holder.tv_title.setText(vehname[position]);
        // Any status containing "Y" counts as approved; for example, "Y" gives Approved, while "N"
        // or "" gives Pending. Each branch sets both buttons because a recycled row keeps the
        // visibility of its last use.
        if (status[position].contains("Y")) {
            holder.tv_status.setText("Approved");
            holder.btn_appro.setVisibility(View.VISIBLE);
            holder.btn_pend.setVisibility(View.GONE);
        }
        else {
            holder.tv_status.setText("Pending");
            holder.btn_pend.setVisibility( View.VISIBLE);
            holder.btn_appro.setVisibility(View.GONE);
        }
        return rowView;

    }


    /**
     * Holds the four child views found once per inflated row.
     */
    private class ViewHolder {
        TextView tv_title,tv_status;
        Button btn_appro,btn_pend;

        ViewHolder(View v) {

            tv_title =v.findViewById(R.id.tv_title_mycomplaints);
            tv_status =v.findViewById(R.id.tv_status_mycomplaints);
            btn_appro =v.findViewById(R.id.btn_approve);
            btn_pend =v.findViewById(R.id.btn_pending);
        }
    }

}
