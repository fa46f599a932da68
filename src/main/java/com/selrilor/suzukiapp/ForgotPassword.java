/*
 * Shows one email field and a reset button. On a click the trimmed address is checked for
 * emptiness, the shared progress dialog is shown, and a BackForgotPassword task starts with the
 * email and the fixed code "00297", the same string HeaveyBikeList sends as its company code. The
 * action bar gets its title and back arrow only on KitKat and newer.
 */
package com.selrilor.suzukiapp;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class ForgotPassword extends AppCompatActivity {
    /**
     * Public and static, so the dialog is reachable through the class without a reference to this
     * activity. Each onCreate replaces it with a new dialog bound to the newest instance.
     */
    public static ProgressDialog loadbar;
    private EditText ResetEmailInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle("Forgot Password");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(upArrow);
        }
        loadbar = new ProgressDialog(this);
        ResetEmailInput = findViewById(R.id.text_forgot);
        final Button reset = findViewById(R.id.btn_forgot);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and sets the field error
                // instead of sending a request.
                String email = ResetEmailInput.getText().toString().trim();
                if (email.isEmpty()) {
                    ResetEmailInput.setError("Enter your email");
                    ResetEmailInput.setFocusable(true);
                } else {
                    loadbar.show();
                    loadbar.setMessage("Please wait ...");
                    loadbar.setCanceledOnTouchOutside(true);

                    //run the password reset request in the background
                    new BackForgotPassword(ForgotPassword.this).execute(email, "00297");
                }
            }
        });


    }
}
