/*
 * Appointment booking screen. On creation it reads the user number and company code from the
 * "MyData" preferences and wires the check boxes, a time picker shown through the activity's
 * legacy managed dialogs and a date picker fragment opened on focus. It fetches the user's
 * vehicles in the background into the spinner through VehiclesAdapter. Booking reads the chosen
 * registration from the static VehiclesAdapter.selctcar, checks mileage, time and date in turn,
 * then shows a shared progress dialog and passes fourteen positional strings to
 * BackReaAppointClass. Vehicle data is shared between the background task and onPostExecute
 * through fields.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqAppointment extends AppCompatActivity{

    /**
     * Read once in onCreate with "" as the default and sent both in the vehicle request and to
     * BackReaAppointClass.
     */
    private String usernum,companycode;
    private String[] vehnam;
    private CheckBox checkBoxother,checkRoutine,checkRepair,checkWaranty,checkDenting;
    private EditText editTextothers,editTextDate;
    private EditText milage;
    private TextView textViewTime;
    /**
     * Collects the vehicle reply lines joined with no separators, because readLine strips line
     * breaks.
     */
    private StringBuilder result = new StringBuilder();
    /**
     * Public and static so code outside this activity can reach it; each onCreate replaces it with
     * a dialog bound to the newest instance.
     */
    public static ProgressDialog progressDialogAppoint;
    /**
     * Parallel to vehnam: index i of both comes from the same "Issues" entry.
     */
    private String[] registrationNo;

    /**
     * Id passed to showDialog and matched in onCreateDialog.
     */
    static final int Dialog_ID = 0;
    /**
     * Last picked time; both start at 0, so the picker first opens at 12:00 AM.
     */
    private int hour;
    private int minute;
    //timpicker
    private TimePickerDialog.OnTimeSetListener timePickerListner = new TimePickerDialog.OnTimeSetListener()
    {
        @SuppressLint("SetTextI18n")
        @Override
        public void onTimeSet(TimePicker view, int hourofDay, int minuteofHour) {
            hour = hourofDay;
            minute = minuteofHour;

            // No zero padding is applied, so 9 and 5 display as "9:5".
            textViewTime.setText(hour+":"+minute);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_appointment);
        //back Button Arrow
        final Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        final ActionBar supportActionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            supportActionBar.setTitle("Request Appointment");
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(upArrow);
        }
        //initialization
        SharedPreferences preferences = getSharedPreferences("MyData",MODE_PRIVATE);
        usernum = preferences.getString("usernum","");
        companycode=preferences.getString("fcompanycode","");


        Button bookAppontment = findViewById(R.id.btn_appoint_book);
        milage=findViewById(R.id.edmilag);
        checkRoutine=findViewById(R.id.check_routine);
        checkRepair=findViewById(R.id.check_repair);
        checkWaranty=findViewById(R.id.check_waranty);
        checkDenting=findViewById(R.id.check_denting);
        editTextothers=findViewById(R.id.edothers);
        textViewTime=findViewById(R.id.edtime);
        editTextDate=findViewById(R.id.eddate);

        // Created once per onCreate and assigned to the static field above.
        progressDialogAppoint=new ProgressDialog(this);

        bookAppontment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            String milage2 = milage.getText().toString().trim();
            String editothers = editTextothers.getText().toString().trim().toUpperCase();
            String time = textViewTime.getText().toString();
            String date =editTextDate.getText().toString();
            // Taken from a static field of VehiclesAdapter, not from the spinner; if it is null
            // the isEmpty check below throws.
            String selct_car_reg = VehiclesAdapter.selctcar;

            // Unchecked categories become "" so the argument list passed to the task always has
            // the same positions.
            String routine = checkRoutine.isChecked() ?"ROUTINE MAINTENANCE":"";
            String repairwork = checkRepair.isChecked()?"REPAIR WORK":"";
            String waranty = checkWaranty.isChecked()?"WARRANTY":"";
            String denting = checkDenting.isChecked()?"DENTING AND PAINTING":"";
                // Checks run in this order and only the first failing field is flagged; later
                // fields are not checked until it is fixed.
                if (selct_car_reg.isEmpty())
                {
                    Toast.makeText(ReqAppointment.this, "Add Car", Toast.LENGTH_SHORT).show();
                }
                else if (milage2.isEmpty())
                {
                    milage.setError("Fill this Field");
                    milage.requestFocus();
                }else if (time.isEmpty())
                {
                    textViewTime.setError("Fill this Field");
                    textViewTime.requestFocus();
                }
                else if (date.isEmpty())
                {
                    editTextDate.setError("Fill this Field");
                    editTextDate.requestFocus();
                }
                else
                {
                    progressDialogAppoint.setMessage("Please wait . . .");
                    progressDialogAppoint.show();
                    BackReaAppointClass backReaAppointClass =new BackReaAppointClass(ReqAppointment.this);
                    // Fourteen positional strings; their order, including the two blanks and the
                    // fixed "N", must match what BackReaAppointClass reads.
                    backReaAppointClass.execute(selct_car_reg,milage2,routine,repairwork,waranty,denting,editothers,date,time,"","","N",companycode,usernum);
                }

            }
        });
        // Only attaches the click listener to the time field; the picker appears when that field
        // is tapped.
        showwTimeDialog();

        // The date picker opens each time the field gains focus, and the focused view is handed to
        // DateDialogClass.
        editTextDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                {
                    DateDialogClass dateDialogClass =new DateDialogClass(v);
                    dateDialogClass.show(getFragmentManager().beginTransaction(),"DatePicker");

                }
            }
        });

        checkBoxother=findViewById(R.id.check_others);

        // Keeps the free-text field visible only while "others" is checked; its text is still read
        // on booking even when hidden.
        checkBoxother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBoxother.isChecked())
                {
                    editTextothers.setVisibility(View.VISIBLE);
                }else
                    {
                        editTextothers.setVisibility(View.GONE);
                    }
            }
        });

        final Spinner spinner = findViewById(R.id.spin);
        // the user's vehicles are fetched in the background and shown when they arrive
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                initList();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Same test as on the promotions screen: "null" means initList threw before vehnam
                // was assigned, while an empty list reaches the adapter.
                if (Arrays.toString(vehnam).equals("null"))
                {
                    Toast.makeText(ReqAppointment.this, "Add car", Toast.LENGTH_SHORT).show();
                }else {
                    VehiclesAdapter vehiclesAdapter = new VehiclesAdapter(ReqAppointment.this, vehnam,registrationNo);
                    spinner.setAdapter(vehiclesAdapter);
                }
            }
        }.execute();

    }
    /**
     * Runs on the AsyncTask's background thread: posts usernum and companycode, cuts the JSON
     * object out of the reply and fills vehnam and registrationNo from its "Issues" array.
     * Failures are printed and swallowed, leaving the arrays null if the error comes before they
     * are allocated.
     */
    private void initList()
    {
        try {

            URL url = new URL("http://app.dealer-service.example/Api/Issues.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter =new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
            // Pairs are joined by "&&", as in the promotions request.
            String data = URLEncoder.encode("usernum","UTF-8")+"="+URLEncoder.encode(usernum,"UTF-8")+"&&"
                    +URLEncoder.encode("companycode","UTF-8")+"="+URLEncoder.encode(companycode,"UTF-8");

            bufferedWriter.write(data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            //Reading
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader =new BufferedReader(new InputStreamReader(inputStream,"ISO-8859-1"));
            String line;
            while((line=bufferedReader.readLine())!=null)
            {
                result.append(line);
            }
            bufferedReader.close();
            httpURLConnection.disconnect();
            Log.i("EEE","result   "+result);

            String jsonString = result.toString().trim();
            // Keeps the text from the first '{' to the last '}'; if either brace is missing,
            // substring throws StringIndexOutOfBoundsException, which the catch below absorbs.
            JSONObject jsonObject =new JSONObject(jsonString.substring(jsonString.indexOf("{"),jsonString.lastIndexOf("}")+1));
            JSONArray jsonArray = jsonObject.getJSONArray("Issues");


            vehnam=new String[jsonArray.length()];
            registrationNo =new String[jsonArray.length()];


            for (int i = 0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                vehnam[i]=jsonObject1.getString("ProdTitle");
                registrationNo[i]=jsonObject1.getString("RegNo");

            }
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

     /**
      * Called by the activity's managed-dialog mechanism the first time showDialog(Dialog_ID)
      * runs; the false argument asks for a 12-hour picker.
      */
     @Override
    protected Dialog onCreateDialog(int id) {

        switch (id)
        {
            case Dialog_ID:
                return new TimePickerDialog(this,timePickerListner,hour,minute,false);
        }
        // Any id other than Dialog_ID yields no dialog.
        return null;
    }


    private void showwTimeDialog()
    {
        textViewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(Dialog_ID);
            }
        });
    }

}
