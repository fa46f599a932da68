package com.selrilor.suzukiapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Sends a Contact Us message.
 */
public class BackContactUsClass extends BackPostClass {

    BackContactUsClass(Context context) {
        super(context, "ContactUs.php", "user_Number", "company_code", "Subject", "Detail", "Date");
    }

    @Override
    protected void onPostExecute(String result) {
        ContactUs.progressBar.setVisibility(View.GONE);
        if (result.equals("Y")) {
            Toast.makeText(context, "Your message has been sent", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Error...", Toast.LENGTH_SHORT).show();
        }
    }
}
