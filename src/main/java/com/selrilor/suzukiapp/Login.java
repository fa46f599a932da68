/*
 * Runs the login screen. On creation it shows a blocking progress dialog, then uses stored state
 * to choose one of three paths: pass the remembered user name to BackUserStatus, re-check e-mail
 * verification through Firebase, or dismiss the dialog and wait for input. Settings live in the
 * private "MyData" preferences, and this activity also writes its fixed company code there under
 * "fcompanycode". The login button checks both fields and passes the email, password, company code
 * and "Y" to BackLoginClass, while the two text links open the sign-up and forgot-password
 * activities.
 */
package com.selrilor.suzukiapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class Login extends AppCompatActivity {


    private Button buttonlogin;
    private TextView tvforgotpas;
    private FirebaseAuth firebaseAuth;
    private EditText editTextemail, editTextPassword;
    private TextView tvsignup;
    /**
     * Public and static, so it can be reached outside this activity; each onCreate replaces it
     * with a dialog bound to the new activity instance.
     */
    public static ProgressDialog loadbarLogin;
    private SharedPreferences preferences;
    FirebaseUser firebaseUser;
    /**
     * Fixed company code, sent with every background request started here and saved to preferences
     * in onCreate.
     */
    private String fitcompanycode = "00297";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadbarLogin = new ProgressDialog(this);
        loadbarLogin.setMessage("Please wait ...");
        // The dialog is shown before the layout is set and cannot be cancelled, so the screen
        // stays blocked until a branch below dismisses it; the stored-name branch leaves it open
        // here.
        loadbarLogin.show();
        loadbarLogin.setCancelable(false);

        setContentView(R.layout.activity_login);

        preferences = getSharedPreferences("MyData", MODE_PRIVATE);

        ActionBar actionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            actionBar.setTitle("Login");
        }


        UserCheckClass userCheckClass = new UserCheckClass(Login.this);

        // A non-empty stored name takes priority over the verification flag. Only when the name is
        // empty is "veri" read, and only the exact string "true" starts the Firebase check.
        if (!userCheckClass.getName().equals("")) {

            String name = userCheckClass.getName();
            BackUserStatus backUserStatus = new BackUserStatus(Login.this);
            backUserStatus.execute(name, "Y", fitcompanycode);
        } else {

            if (preferences.getString("veri", "").equals("true")) {

                checkuserverify();

            } else {
                loadbarLogin.dismiss();
            }
        }

        // This runs on every creation whatever the branch above, so MyAppointments can read
        // "fcompanycode" from the same "MyData" file.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fcompanycode", fitcompanycode);
        editor.apply();

        buttonlogin = findViewById(R.id.btn_login);
        tvsignup = findViewById(R.id.tv_regist_login);
        tvforgotpas = findViewById(R.id.tv_forgotpas_login);
        editTextemail = findViewById(R.id.text_login_email);
        editTextPassword = findViewById(R.id.text_login_pass);

        tvsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this, signup.class));
            }
        });

        tvforgotpas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Login.this, ForgotPassword.class));
            }
        });

        //click listner

        buttonlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are trimmed, so input made only of spaces counts as empty; email is
                // checked first and only the first empty field gets an error.
                String email = editTextemail.getText().toString().trim();
                String password = editTextPassword.getText().toString().trim();

                if (email.isEmpty()) {
                    editTextemail.setError("Enter your Valid Email or PhoneNumber");
                    editTextemail.requestFocus();
                    return;
                } else if (password.isEmpty()) {
                    editTextPassword.setError("Enter Valid Password");
                    editTextPassword.requestFocus();
                    return;
                }

                loadbarLogin.show();
                loadbarLogin.setMessage("Please wait ...");
                loadbarLogin.setCancelable(false);

                BackLoginClass backLoginClass = new BackLoginClass(Login.this);
                backLoginClass.execute(email, password, fitcompanycode, "Y");


            }
        });

    }


    /**
     * Reads the saved sign-up details into final locals first so the asynchronous callback can use
     * them, then dismisses the progress dialog. It reloads the Firebase user so isEmailVerified
     * reflects the server state rather than the cached one. A verified user triggers
     * BackSignUpClass with the saved name, email, number, password and company code plus "Y"; an
     * unverified user gets no further action.
     */
    private void checkuserverify() {

        firebaseAuth = FirebaseAuth.getInstance();
        firebaseUser = firebaseAuth.getCurrentUser();

        final String userName = preferences.getString("Name", null);
        final String userEmail = preferences.getString("Email", null);
        final String userNumber = preferences.getString("Number", null);
        final String companycode = preferences.getString("CompanyCode", null);
        final String userLPass = preferences.getString("pass", null);

        loadbarLogin.dismiss();

        firebaseUser.reload().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                if (firebaseUser.isEmailVerified()) {

                    BackSignUpClass signUpClass = new BackSignUpClass(Login.this);
                    signUpClass.execute(userName, userEmail, userNumber, userLPass, companycode, "Y");
                }

            }
        });
    }

    /**
     * Back always leads to MainActivity, and finish() removes this screen so it does not stay
     * underneath.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(Login.this, MainActivity.class));
        finish();

    }
}
