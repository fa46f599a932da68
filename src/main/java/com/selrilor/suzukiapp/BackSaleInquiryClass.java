package com.selrilor.suzukiapp;

import android.content.Context;
import android.view.View;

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
        if (told(result, "Your inquiry has been sent")) {
            ProductDetails.alertDialogObjectMain.dismiss();
        }
    }
}
