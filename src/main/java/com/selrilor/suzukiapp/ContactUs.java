/*
 * Lets a logged-in user send a contact message: they pick one of five fixed subjects from a dialog
 * and type details. onCreate reads the user number and company code from the "MyData" preferences.
 * If either is empty it shows a login prompt that cannot be cancelled and returns, so no date is
 * taken and no click listener is attached. Otherwise it records today's date. The submit button
 * checks the subject, then the detail, then shows the progress bar and passes usernum, company
 * code, subject, detail and date, in that order, to BackContactUsClass.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ContactUs extends AppCompatActivity {

    private EditText editTextDetail;

    private Button btn_subjects;
    /**
     * Stays null until a row in the subject dialog is tapped; the submit listener treats null as
     * no subject chosen.
     */
    private String userSubject;

    /**
     * Public and static, so code outside this activity can reach the bar without a reference to
     * the activity; each onCreate overwrites it with the current layout's view.
     */
    @SuppressLint("StaticFieldLeak")
    public static android.widget.ProgressBar progressBar;
    /**
     * currDate is set only on the path where both stored values are non-empty, and only once per
     * onCreate.
     */
    private String usernum,companycode,currDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar = getSupportActionBar();
        // The action bar title and up arrow are configured only on API 19 and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle("Contact Us");
            actionBar.setHomeButtonEnabled(true); //enable up btn
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(upArrow);
        }


        editTextDetail = findViewById(R.id.ed_contact);
        btn_subjects = findViewById(R.id.btn_subjects);
        Button btnSubmit = findViewById(R.id.btn_submit_contact);
        progressBar = findViewById(R.id.proges_contact);

        SharedPreferences prefs = getSharedPreferences("MyData", MODE_PRIVATE);

        usernum = prefs.getString("usernum", "");
        companycode = prefs.getString("fcompanycode","");
        //check args are not empty
        if (usernum.isEmpty()){
            // The return after the prompt skips the date and both listeners, so the screen does
            // nothing until the user leaves through the dialog.
            checkLoginUser();
            return;
        }else {
            if (companycode.isEmpty()){
                checkLoginUser();
                return;
            }else {
                // The date is taken once here, so a message sent after midnight still carries the
                // day the screen was opened.
                getCurrentDateUsingCalendar();
            }
        }



        btn_subjects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's which index points into this array; tapping the third row gives
                // which = 2 and the subject "Spare Parts".
                final CharSequence[] subjects = {"Sales", "After Sale", "Spare Parts", "Customer Relation","Feedback"};

                AlertDialog.Builder builder = new AlertDialog.Builder(ContactUs.this);
                // Set the alert dialog title
                builder.setTitle("Subject");

                // Set a list of items to display in dialog
                builder.setItems(subjects, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Get the dialog selected item
                                userSubject = subjects[which].toString();

                                // The button label shows the current choice, and a later pick
                                // overwrites both the label and userSubject.
                                btn_subjects.setText(userSubject);
                            }
                        });

                        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only closes the dialog, so any subject chosen earlier is
                                // kept.
                                dialog.dismiss();
                            }
                        });

                        // Create the alert dialog
                        AlertDialog dialog = builder.create();

                        // Finally, display the alert dialog
                        dialog.show();
                    }
                });

            // Set a click listener for btnSubmit
        btnSubmit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){

                // Get the text field inputs

                String detail=editTextDetail.getText().toString().trim().toUpperCase();

                // Validate the inputs


                if (userSubject == null) {
                    // The subject is checked first, so when both inputs are missing only this
                    // toast appears and the detail field gets no error.
                    btn_subjects.requestFocus();
                    Toast.makeText(ContactUs.this, "select subject", Toast.LENGTH_SHORT).show();
                } else if (detail.isEmpty()) {
                    editTextDetail.setError("Enter Detail");
                    editTextDetail.requestFocus();
                } else{
                    // The bar is made visible before the request starts, and nothing in this class
                    // hides it again.
                    progressBar.setVisibility(View.VISIBLE);
                    BackContactUsClass backContactUsClass =new BackContactUsClass(ContactUs.this);
                    // BackContactUsClass receives these values by position, so this order must
                    // match the order it reads them in.
                    backContactUsClass.execute(usernum,companycode, userSubject,detail,currDate);
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void checkLoginUser() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        LayoutInflater adbInflater = LayoutInflater.from(this);

        @SuppressLint("InflateParams") View dialogView = adbInflater.inflate(R.layout.chekuserdialog, null);
        final TextView tv_msg= dialogView.findViewById(R.id.tv_msg_chekdialog);
        final TextView tv_ok= dialogView.findViewById(R.id.tv_ok_chekdialog);
        final TextView tv_cancel= dialogView.findViewById(R.id.tv_cancel_chekdialog);

        adb.setView(dialogView);

        tv_msg.setText("You are not Authorised Please Login first");
        tv_ok.setText("OK");

        final AlertDialog alertDialog = adb.create();
        alertDialog.show();
        // Back and outside touches are disabled, so the user has to press one of the two text
        // buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // OK opens Login and the cancel text opens MainActivity; neither button calls
                // finish, so this activity stays on the back stack underneath.
                startActivity(new Intent(ContactUs.this,Login.class));

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivity(new Intent(ContactUs.this,MainActivity.class));

            }
        });
    }
    //get current date of device
    public void getCurrentDateUsingCalendar() {
        Date currentTime = Calendar.getInstance().getTime();

        // The pattern gives a four-digit year and a two-digit month and day, separated by hyphens,
        // in the device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        currDate = dateFormat.format(currentTime);
    }

}
