/*
 * Final sign-up step. It checks that the trimmed password is non-empty, at least 6 characters long
 * and equal to the confirmation, flagging the first rule that fails. On success it shows a shared
 * progress dialog, stores the password under "pass" in the "MyData" preferences and calls
 * EmailVerifyClass.emailverify with this activity. The stored value must be written before that
 * call so anything reading "pass" afterwards finds it.
 */
package com.selrilor.suzukiapp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Sign_pass extends AppCompatActivity {

    private EditText editTextpass;
    private EditText editTextconfrmpas;
    /**
     * Public and static so code outside this activity can reach it; each onCreate replaces it.
     */
    public static ProgressDialog loadbarSignUp;
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_pass);
        //back Button Arrow
        final Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        final ActionBar supportActionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            supportActionBar.setTitle("Signup");
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(upArrow);
        }
        //init
        loadbarSignUp=new ProgressDialog(this);

        editTextpass=findViewById(R.id.edit_signpas_pas);
        editTextconfrmpas=findViewById(R.id.edit_signpas_cnfrmpas);
        buttonSignup=findViewById(R.id.btn_signup);
        preferences=getSharedPreferences("MyData",MODE_PRIVATE);

        buttonSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both inputs are trimmed first, so surrounding spaces neither count toward the
                // length nor break the match.
                userLPass=editTextpass.getText().toString().trim();
                cnfrmpass=editTextconfrmpas.getText().toString().trim();

                if (userLPass.isEmpty()){
                    editTextpass.setError("Enter Password");
                    editTextpass.requestFocus();
                }
                else if (userLPass.length()<6)
                {
                    editTextpass.setError("Minimum length of password should be 6");
                    editTextpass.requestFocus();
                }
                else if (!userLPass.equals(cnfrmpass))
                {
                    editTextconfrmpas.setError("Password does not match");
                    editTextconfrmpas.requestFocus();
                }else {

                    loadbarSignUp.show();
                    loadbarSignUp.setMessage("Please wait ...");
                    // A tap outside the dialog dismisses it, whether or not verification has
                    // finished.
                    loadbarSignUp.setCanceledOnTouchOutside(true);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("pass",userLPass);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // emailverify below already sees the new "pass" value.
                    editor.apply();

                    EmailVerifyClass emailVerifyClass = new EmailVerifyClass(Sign_pass.this);
                    emailVerifyClass.emailverify();
                }
            }
        });
    }
    /**
     * Declared after onCreate but used there; field order does not affect access within the class.
     */
    private Button buttonSignup;
    private String userLPass;
    private String cnfrmpass;
}
