package com.selrilor.suzukiapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user number of the logged-in user. getName() is "" when nobody is logged in.
 */
public class UserCheckClass {

    private SharedPreferences preferences;

    UserCheckClass(Context context) {
        preferences = context.getSharedPreferences("UserCheck", Context.MODE_PRIVATE);
    }

    public String getName() {
        return preferences.getString("name", "");
    }

    public void setName(String name) {
        preferences.edit().putString("name", name).apply();
    }
}
