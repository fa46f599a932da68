/*
 * Collects a name, email and phone number, validates them, and saves them for the next signup
 * step. The checks run in order: name present, number exactly 11 characters, email present, email
 * pattern. The first failure marks its field, focuses it and stops. On success the uppercased name
 * and email, the number and a fixed company code go into the "MyData" preferences, and Sign_pass
 * opens. The login link opens Login instead.
 */
package com.selrilor.suzukiapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class signup extends AppCompatActivity {
    private EditText editTextname,editTextemail,editTextnumber;
    private SharedPreferences preferences;
    /**
     * Written to preferences under "CompanyCode" on every successful submit.
     */
    String CompanyCode="00297";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        ActionBar actionBar=getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle("Signup");
        }
        Button buttonnext=findViewById(R.id.btn_next);
        editTextname=findViewById(R.id.edit_signup_name);
        editTextemail=findViewById(R.id.edit_signup_email);
        editTextnumber=findViewById(R.id.edit_signup_number);
        TextView textViewlogin=findViewById(R.id.text_login_acc);
        preferences=getSharedPreferences("MyData",MODE_PRIVATE);
        textViewlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(signup.this,Login.class);
                startActivity(intent);
            }
        });

        buttonnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Name and email are trimmed and uppercased before both validation and storage;
                // the email pattern accepts uppercase letters.
                String nam=editTextname.getText().toString().trim().toUpperCase();
                String emailadd=editTextemail.getText().toString().trim().toUpperCase();
                String number=editTextnumber.getText().toString().trim();
                if (nam.isEmpty()){
                    editTextname.setError("name required");
                    editTextname.requestFocus();
                    return;
                }
                // Only the trimmed length is checked: "0300 1234567" is 12 characters and is
                // rejected, while any 11 characters pass.
                if ( number.length()!=11){
                    editTextnumber.setError("enter valid number");
                    editTextnumber.requestFocus();
                    return;
                }
                if (emailadd.isEmpty()){
                    editTextemail.setError("email required");
                    editTextemail.requestFocus();
                    return;
                }
                // No return is needed here because saving happens only in the else branch.
                if (!Patterns.EMAIL_ADDRESS.matcher(emailadd).matches()) {
                    editTextemail.setError("enter valid email");
                    editTextemail.requestFocus();
                }else {
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString("Name",nam);
                    editor.putString("Email",emailadd);
                    editor.putString("Number",number);
                    editor.putString("CompanyCode",CompanyCode);
                    // apply writes to disk in the background, but the new values are already
                    // visible to any reader of these preferences, including Sign_pass.
                    editor.apply();
                    Intent intent=new Intent(signup.this,Sign_pass.class);
                    startActivity(intent);
                }

            }
        });
    }
}
