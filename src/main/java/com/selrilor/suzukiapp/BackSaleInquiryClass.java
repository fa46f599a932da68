package com.selrilor.suzukiapp;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Sends a sale inquiry about a product and closes the inquiry dialog.
 */
public class BackSaleInquiryClass extends BackPostClass {

    BackSaleInquiryClass(Context context) {
        super(context, "SaleInquiry.php", "user_Number", "company_code", "Subject", "Detail", "ProdTitle", "Date");
    }

    @Override
    protected void onPostExecute(String result) {
        ProductDetails.progressBarSale.setVisibility(View.GONE);
        if (result.equals("Y")) {
            ProductDetails.alertDialogObjectMain.dismiss();
            Toast.makeText(context, "Your inquiry has been sent", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Error...", Toast.LENGTH_SHORT).show();
        }
    }
}
