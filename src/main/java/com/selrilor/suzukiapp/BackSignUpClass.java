package com.selrilor.suzukiapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * Registers a verified sign-up on the API. The new user is logged in and goes home; the waiting
 * sign-up is cleared once the API has answered.
 */
public class BackSignUpClass extends BackPostClass {

    BackSignUpClass(Context context) {
        super(context, "SignUp.php", "user_Name", "user_Email", "user_Phone", "user_Pass", "comp_code", "Status");
    }

    @Override
    protected void onPostExecute(String result) {
        if (result.isEmpty()) {
            Toast.makeText(context, "Error...", Toast.LENGTH_SHORT).show();
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit();
        editor.remove("veri");
        if (result.equals("Invalid")) {
            editor.apply();
            Toast.makeText(context, "You are already registered", Toast.LENGTH_SHORT).show();
        } else {
            new UserCheckClass(context).setName(result);
            editor.putString("usernum", result);
            editor.apply();

            route("login");
        }
    }
}
