/*
 * Registers the email and password saved in the "MyData" preferences as a Firebase account and,
 * once that succeeds, asks Firebase to send a verification email. Both steps finish asynchronously
 * after emailverify has returned. Every outcome ends in dialogBox, which closes
 * Sign_pass.loadbarSignUp and shows a message whose OK button opens Login. Only a successful send
 * writes "veri" = "true" to the preferences. An email that is already registered gets its own
 * message, and every other failure shows "Error...".
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;

public class EmailVerifyClass {


    private   FirebaseAuth firebaseAuth;

    private FirebaseUser firebaseUser;
    /**
     * Starts empty and becomes "true" only after the verification email is sent; that value is
     * what gets saved under "veri".
     */
    private String  varverify;
    Context context;
    private String message;


    EmailVerifyClass(Context context){

        varverify="";
        message="";
        this.context = context;
    }
    public void emailverify(){

        final SharedPreferences sharedPreferences= context.getSharedPreferences("MyData" ,Context.MODE_PRIVATE);
        // Both reads default to null, so the "Email" and "pass" keys must already be saved before
        // emailverify is called.
        String email=sharedPreferences.getString("Email", null);
        String password=sharedPreferences.getString("pass", null);
        firebaseAuth =FirebaseAuth.getInstance();
        firebaseUser=firebaseAuth.getCurrentUser();
        firebaseAuth.createUserWithEmailAndPassword(email,password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if(task.isSuccessful()){
                            // A successful create signs the new account in, so getCurrentUser here
                            // returns the account that was just made.
                            firebaseAuth.getCurrentUser().sendEmailVerification()
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if(task.isSuccessful()){
                                                message="Please check your Email to verify";
                                                varverify="true";
                                                SharedPreferences.Editor editor=sharedPreferences.edit();
                                                editor.putString("veri", varverify);
                                                // apply writes in the background, so the dialog is
                                                // shown without waiting for the write to finish.
                                                editor.apply();
                                                dialogBox(message);
                                            }else {
                                                message="Error...";
                                                dialogBox(message);
                                            }

                                        }
                                    });
                        }else {
                            // Only a collision, meaning the email already has an account, gets its
                            // own text; all other create failures share the generic message.
                            if (task.getException() instanceof FirebaseAuthUserCollisionException){
                                message="You are already registered";
                                dialogBox(message);
                            }else {
                            message="Error...";
                            dialogBox(message);
                            }
                        }
                    }
                });
    }
    private void dialogBox(String message ){


        // This dismiss runs first on every path, so Sign_pass.loadbarSignUp must already hold a
        // dialog before emailverify starts. The context must also be one that can show a dialog.
        Sign_pass.loadbarSignUp.dismiss();
        AlertDialog.Builder ad= new AlertDialog.Builder(context);
        LayoutInflater adbinflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = adbinflater.inflate(R.layout.signupdialog,null);
        TextView tv_msg= view.findViewById(R.id.tv_msg_signupdialog);

        TextView tv_ok= view.findViewById(R.id.tv_ok_signupdialog);
        ad.setView(view);
        tv_msg.setText(message);
        tv_ok.setText("OK");

        final AlertDialog dialog = ad.create();
        dialog.show();
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // OK leads to Login for every message, whether it reports success or an error.
                context.startActivity(new Intent(context, Login.class));
            }
        });
    }
}
