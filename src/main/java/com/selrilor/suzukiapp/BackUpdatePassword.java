package com.selrilor.suzukiapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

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
        if (result.equals("Y")) {
            Toast.makeText(context, "Password updated", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, Login.class));
        } else {
            Toast.makeText(context, "Error...", Toast.LENGTH_SHORT).show();
        }
    }
}
