package com.selrilor.suzukiapp;

import android.content.Context;

/**
 * Asks the API whether the remembered user is still active: an active user goes home, one the API
 * doesn't know is forgotten and the login form stays.
 */
public class BackUserStatus extends BackPostClass {

    BackUserStatus(Context context) {
        super(context, "UserStatus.php", "user_Number", "Status", "comp_code");
    }

    @Override
    protected void onPostExecute(String result) {
        Login.loadbarLogin.dismiss();
        if (result.equals("Y")) {
            route("login");
        } else if (result.equals("Invalid")) {
            new UserCheckClass(context).setName("");
            context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit().remove("usernum").apply();
        }
    }
}
