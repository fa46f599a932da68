/*
 * Binds history entries to rows of historylayout. The adapter's count comes from the jobdesc array
 * given to the superclass, and getView fills four text views from the same index of the four
 * parallel arrays. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.selrilor.suzukiapp;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class HistoryAdapter extends ArrayAdapter<String> {
    private String[] recdate, milage, jbcardcode, jobdesc;
    private Activity context;

    public HistoryAdapter(Activity context, String[] Recdate, String[] Milage, String[] jobcode, String[] jobdec) {
        // Passing jobdec makes getCount equal its length, so the other three arrays must be at
        // least that long.
        super(context, R.layout.historylayout, jobdec);
        this.recdate = Recdate;
        this.milage = Milage;
        this.jbcardcode = jobcode;
        this.jobdesc = jobdec;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            //intilaize the layout
            LayoutInflater layoutInflater = context.getLayoutInflater();
            // With a null root the attach flag has no effect: the row is returned unattached, and
            // the ListView adds it.
            convertView = layoutInflater.inflate(R.layout.historylayout, null, true);

            viewHolder = new ViewHolder(convertView);

            // Storing the holder in the tag lets a recycled row skip the four findViewById
            // lookups.
            convertView.setTag(viewHolder);
        } else {
            //the row is being reused, take its stored holder
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // set the respective values on each row and return the completely inflated layout
        viewHolder.textViewRecdate.setText(recdate[position]);
        viewHolder.textViewmilge.setText(milage[position]);
        viewHolder.textViewjobcode.setText(jbcardcode[position]);
        // org.json's getString turns a JSON null into the text "null", so such entries display as
        // "Empty".
        if (!jobdesc[position].equals("null")) {

            viewHolder.textViewjobdesc.setText(jobdesc[position]);
        } else {
            viewHolder.textViewjobdesc.setText("Empty");
        }
        return convertView;
    }

    //inner class for View Holder for optimization
    private class ViewHolder {
        TextView textViewRecdate;
        TextView textViewmilge;
        TextView textViewjobcode;
        TextView textViewjobdesc;

        //view assignation
        ViewHolder(View v) {
            textViewRecdate = v.findViewById(R.id.tv_Recdate_histlayout);
            textViewmilge = v.findViewById(R.id.tv_Milage_histlayout);
            textViewjobcode = v.findViewById(R.id.tv_jbcode_histlayout);
            textViewjobdesc = v.findViewById(R.id.tv_jbdsc_histlayout);

        }
    }
}
