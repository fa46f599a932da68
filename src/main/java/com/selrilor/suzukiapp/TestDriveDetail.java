/*
 * Shows a single test drive received through intent extras and lets the user book it. Glide loads
 * the image, and the progress bar is hidden whether the load succeeds or fails. The Book button
 * builds a form dialog prefilled with the vehicle name and validity. In that form the date comes
 * from DateDialogClass when its field gains focus. The time comes from the Activity's managed
 * dialog through showDialog and onCreateDialog. Submit requires a date and a time, then runs
 * BackBooktestClass with the user number and company code read from preferences. The form's views
 * are shared fields that are reassigned each time Book is pressed.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class TestDriveDetail extends AppCompatActivity {
    /**
     * These views belong to the booking dialog and are reassigned on every press of Book, so they
     * refer to the latest form.
     */
    private Button buttonVehiclenam,buttonValidity;
    private String usernum,companycode;
    private EditText editTextYDate,editTextYTime;
    private View testbookLayout;

    /**
     * Holds the last time picked. It seeds the TimePickerDialog and starts at 0:00.
     */
    private int hour, minute;
    private static final int Dialog_ID=0;
    /**
     * Declared public static, so it is reachable as TestDriveDetail.progressBarBook. It is
     * reassigned to the new form's bar each time Book is pressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static ProgressBar progressBarBook;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_drive_detail);
        Intent intent=getIntent();
        final String img=intent.getStringExtra("testimg");
        // The name and detail extras must be present because toUpperCase is called on them
        // directly.
        final String titlenam=intent.getStringExtra("testname").toUpperCase();
        final String detail=intent.getStringExtra("testdetail").toUpperCase();
        final String validty=intent.getStringExtra("testValid");
        SharedPreferences sharedPreferences=getSharedPreferences("MyData",MODE_PRIVATE);
        // User number and company code are read once here and sent with every booking from this
        // screen, defaulting to empty strings.
        usernum=sharedPreferences.getString("usernum","");
        companycode=sharedPreferences.getString("fcompanycode","");

        Drawable drawable= ResourcesCompat.getDrawable(getResources(),R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar=getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle(titlenam);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(drawable);
        }
        progressBar = findViewById(R.id.progres_test_detail);
        ImageView imageView=findViewById(R.id.img_test_detail);
        TextView textViewTitle=findViewById(R.id.tv_title_test_detail);
        TextView textViewDetail=findViewById(R.id.tv_detail_test_detail);
        TextView textViewValidity=findViewById(R.id.tv_validity_test_detail);

        Button Buttonbook=findViewById(R.id.btn_book_test);
        Buttonbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builderTestbook=new AlertDialog.Builder(TestDriveDetail.this);
                // Keeps the soft keyboard hidden when the form opens.
                TestDriveDetail.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                LayoutInflater inflaterTest=LayoutInflater.from(TestDriveDetail.this);
                testbookLayout=inflaterTest.inflate(R.layout.booktestdrive,null);
                buttonVehiclenam=testbookLayout.findViewById(R.id.btn_vehicle_testbook);
                buttonValidity=testbookLayout.findViewById(R.id.btn_valide_testbook);
                editTextYDate=testbookLayout.findViewById(R.id.ed_yourdate_testbook);
                editTextYTime=testbookLayout.findViewById(R.id.ed_yourtime_testbook);
                final EditText editTextDetail=testbookLayout.findViewById(R.id.ed_detail_testbook);
                progressBarBook=testbookLayout.findViewById(R.id.progres_testbook);
                Button buttonSubmit=testbookLayout.findViewById(R.id.btn_submit_testbook);
                builderTestbook.setView(testbookLayout);
                buttonVehiclenam.setText(titlenam);
                buttonValidity.setText(validty);
                // Must run after editTextYTime is assigned above, since it attaches the click
                // handler to that field.
                showwTimeDialog();
                editTextYDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Opens the picker only when the field gains focus, not when it loses it,
                        // and passes it the focused view.
                        if (hasFocus) {
                            DialogFragment dialogFragment = new DateDialogClass(v);
                            dialogFragment.show(getFragmentManager().beginTransaction(), "DatePicker");
                        }
                    }
                });
                buttonSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String yourdate=editTextYDate.getText().toString().trim();
                        String yourtime=editTextYTime.getText().toString().trim();
                        String yourdetail=editTextDetail.getText().toString().trim();
                        // The detail text is optional; only the date and the time must be
                        // non-empty.
                        if (!yourdate.isEmpty() && !yourtime.isEmpty()) {
                            progressBarBook.setVisibility(View.VISIBLE);
                            BackBooktestClass backBooktestClass=new BackBooktestClass(testbookLayout.getContext());
                            // Nine arguments are passed in order: user number, company code,
                            // vehicle title, date, time, detail, then "N" and two empty strings.
                            // The dialog is not dismissed here.
                            backBooktestClass.execute(usernum,companycode,titlenam,yourdate,yourtime,yourdetail,"N","","");
                        }else {
                            Toast.makeText(testbookLayout.getContext(), "Enter date and time", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                builderTestbook.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog=builderTestbook.create();
                alertDialog.show();
            }
        });
        Glide.with(getApplicationContext())
                .load(img)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .error(R.drawable.noimg)
                .into(imageView);

        textViewTitle.setText(titlenam);
        textViewDetail.setText(detail);
        textViewValidity.setText(validty);

    }
    /**
     * Stores the chosen time for the next picker and writes it with no zero padding, so 9 and 5
     * show as "9:5".
     */
    private TimePickerDialog.OnTimeSetListener timePickerListner = new TimePickerDialog.OnTimeSetListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hour = hourOfDay;
            TestDriveDetail.this.minute = minute;
            editTextYTime.setText(hour + ":" + minute);

        }
    };

    /**
     * Activity caches managed dialogs by id, so this runs only on the first showDialog. Later
     * openings reuse that picker and its context from the first form. The false flag selects a
     * 12-hour picker; other ids get null.
     */
    @Override
    protected Dialog onCreateDialog(int id){
        if (id==Dialog_ID){
            return new TimePickerDialog(testbookLayout.getContext(), timePickerListner, hour, minute, false);
        }
        return null;
    }
    /**
     * Wires the time field so a tap opens the managed time picker through showDialog.
     */
    private void showwTimeDialog() {

        editTextYTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(Dialog_ID);
            }

        });
    }
}
