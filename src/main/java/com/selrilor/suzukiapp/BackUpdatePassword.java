package com.selrilor.suzukiapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Stores the new password of a user who forgot it, then opens Login.
 */
public class BackUpdatePassword extends BackPostClass {

    BackUpdatePassword(Context context) {
        super(context, "UpdatePassword.php", "user_Email", "comp_code", "user_Pass");
    }

    @Override
    protected void onPostExecute(String result) {
        BackForgotPassword.progressBarCl.setVisibility(View.GONE);
        if (told(result, "Password updated")) {
            context.startActivity(new Intent(context, Login.class));
        }
    }
}
