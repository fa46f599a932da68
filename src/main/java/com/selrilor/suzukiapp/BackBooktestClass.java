package com.selrilor.suzukiapp;

import android.content.Context;
import android.view.View;

/**
 * Books a test drive; it stays pending until the dealer approves it with a date and time.
 */
public class BackBooktestClass extends BackPostClass {

    BackBooktestClass(Context context) {
        super(context, "BookTestDrive.php", "user_Number", "company_code", "ProdTitle", "ReqDate", "ReqTime",
                "Detail", "Status", "TDDate", "TDTime");
    }

    @Override
    protected void onPostExecute(String result) {
        TestDriveDetail.progressBarBook.setVisibility(View.GONE);
        told(result, "Your test drive is booked");
    }
}
