/*
 * Posts a Contact Us message to ContactUs.php under its five field names in order, then hides the
 * screen's progress bar and toasts the outcome.
 */
package com.selrilor.suzukiapp;

import android.content.Context;
import android.view.View;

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
        told(result, "Your message has been sent");
    }
}
