package com.selrilor.suzukiapp;

import android.content.Context;

/**
 * Files a complaint about one of the user's cars, then opens the complaint list.
 */
public class BackComplClass extends BackPostClass {

    BackComplClass(Context context) {
        super(context, "Complaint.php", "RegNo", "ElectIssue", "MechIssue", "CustomIssue", "Detail", "Status",
                "ResDate", "ResDetail", "company_code", "user_Number", "CDate", "CTime");
    }

    @Override
    protected void onPostExecute(String result) {
        FileComplaint.progressDialogCompl.dismiss();
        if (told(result, "Your complaint has been filed")) {
            route("cmpl");
        }
    }
}
