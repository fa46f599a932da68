package com.selrilor.suzukiapp;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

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
        if (result.equals("Y")) {
            Toast.makeText(context, "Your appointment request has been sent", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(context, ProgressBar.class);
            intent.putExtra("login", "appoin");
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Error...", Toast.LENGTH_SHORT).show();
        }
    }
}
