package com.selrilor.suzukiapp;

import android.content.Context;

/**
 * Requests a service appointment for one of the user's cars, then opens the appointment list.
 */
public class BackReaAppointClass extends BackPostClass {

    BackReaAppointClass(Context context) {
        super(context, "ReqAppointment.php", "RegNo", "KM", "Routine", "Repair", "Warranty", "Denting", "Others",
                "ReqDate", "ReqTime", "AppDate", "AppTime", "Status", "company_code", "user_Number");
    }

    @Override
    protected void onPostExecute(String result) {
        ReqAppointment.progressDialogAppoint.dismiss();
        if (told(result, "Your appointment request has been sent")) {
            route("appoin");
        }
    }
}
