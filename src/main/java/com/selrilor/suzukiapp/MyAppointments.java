/*
 * Lists the signed-in user's appointments. onCreate reads the user number and company code from
 * the "MyData" preferences. When both are present, an AsyncTask runs getAppointments, which POSTs
 * them to the appointments endpoint and fills four parallel arrays of date, time, status and
 * vehicle name. When the task ends, the names and statuses go to MyAppointAdapterClass, a row tap
 * opens a detail dialog built from the same index, and the floating button starts ProgressBar with
 * the "login" extra set to "addAppoint". Missing values instead bring up a blocking prompt that
 * leads to Login or MainActivity.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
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

public class MyAppointments extends AppCompatActivity {

    private StringBuilder result = new StringBuilder();
    /**
     * Parallel arrays filled by getAppointments and indexed by list position; they stay null if
     * the request or parsing fails before they are allocated.
     */
    private String upDate[], upTime[], vehname[], status[];
    private String usernum, companycode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_appointments);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar = getSupportActionBar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            actionBar.setTitle("My Appointments");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(drawable);
        }

        SharedPreferences preferences = getSharedPreferences("MyData", MODE_PRIVATE);

        usernum = preferences.getString("usernum", "");
        // "fcompanycode" is the key Login writes each time it is created.
        companycode = preferences.getString("fcompanycode", "");

        final ListView listView = findViewById(R.id.list_myAppoint);

        FloatingActionButton floatingActionButton = findViewById(R.id.fab_addAppoint);


        // With no user number, the prompt is shown and onCreate returns before any listener is
        // attached. With a number but no company code, the prompt is shown and execution goes on,
        // so the listeners are attached but no appointments are loaded.
        if (usernum.isEmpty()) {

            checkLoginUser();
            return;

        } else if (companycode.isEmpty()) {

            checkLoginUser();

        } else {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    getAppointments();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Arrays.toString(null) returns "null", so the toast appears only when
                    // getAppointments failed before allocating the arrays; zero appointments give
                    // "[]" and an empty adapter.
                    if (Arrays.toString(vehname).equals("null")) {

                        Toast.makeText(MyAppointments.this, "No Appointment", Toast.LENGTH_SHORT).show();

                    } else {

                        MyAppointAdapterClass myAppointAdapterClass = new MyAppointAdapterClass(MyAppointments.this, vehname, status);
                        listView.setAdapter(myAppointAdapterClass);
                    }
                }
            }.execute();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(MyAppointments.this);

                mBuilder.setTitle("My Appointment Detail ");
                MyAppointments.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

                View mView = LayoutInflater.from(MyAppointments.this).inflate(R.layout.myappointdialog, null);
                TextView text_Vemname = mView.findViewById(R.id.tv_vehicle_myappoointdialog);
                TextView text_status = mView.findViewById(R.id.tv_status_myappoointdialog);

                TextView tvdate0 = mView.findViewById(R.id.tv_Date0_myappoointdialog);
                TextView tvdate = mView.findViewById(R.id.tv_Date_myappoointdialog);
                TextView tvtime0 = mView.findViewById(R.id.tv_Time0_myappoointdialog);
                TextView tvtime = mView.findViewById(R.id.tv_Time_myappoointdialog);

                mBuilder.setView(mView);

                // Index i is valid here because the adapter was built from vehname and all four
                // arrays share one length.
                text_Vemname.setText(vehname[i]);

                // A status containing "N" counts as pending and hides both date and time rows and
                // their labels. Any other status is shown as approved with that entry's date and
                // time.
                if (status[i].contains("N")) {

                    text_status.setText("Pending");
                    tvdate0.setVisibility(View.INVISIBLE);
                    tvtime0.setVisibility(View.INVISIBLE);
                    tvdate.setVisibility(View.INVISIBLE);
                    tvtime.setVisibility(View.INVISIBLE);

                } else {

                    text_status.setText("Approved");

                    tvdate0.setText("Appointment Date");
                    tvdate0.setVisibility(View.VISIBLE);
                    tvdate.setVisibility(View.VISIBLE);
                    tvtime.setVisibility(View.VISIBLE);
                    tvtime0.setText("Appointment Time");
                    tvtime0.setVisibility(View.VISIBLE);
                    tvdate.setText(upDate[i]);
                    tvtime.setText(upTime[i]);
                }

                mBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialogOb = mBuilder.create();
                alertDialogOb.show();
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyAppointments.this, ProgressBar.class);
                intent.putExtra("login", "addAppoint");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows a modal prompt that neither back nor an outside tap can dismiss, so the user must pick
     * one of the two text buttons. OK opens Login and the other opens MainActivity; in both cases
     * this activity is left unfinished.
     */
    @SuppressLint("SetTextI18n")
    private void checkLoginUser() {
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(this);
        View myview = LayoutInflater.from(this).inflate(R.layout.chekuserdialog, null);

        TextView tvmsg = myview.findViewById(R.id.tv_msg_chekdialog);
        TextView tvYes = myview.findViewById(R.id.tv_ok_chekdialog);
        TextView tvNo = myview.findViewById(R.id.tv_cancel_chekdialog);


        alertbuilder.setView(myview);
        tvmsg.setText("You are not Authorised Please Login first");
        tvYes.setText("OK");

        final AlertDialog alertDialogObject = alertbuilder.create();
        alertDialogObject.show();
        alertDialogObject.setCancelable(false);
        alertDialogObject.setCanceledOnTouchOutside(false);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogObject.dismiss();
                Intent intent = new Intent(MyAppointments.this, Login.class);
                startActivity(intent);
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialogObject.dismiss();
                startActivity(new Intent(MyAppointments.this, MainActivity.class));
            }
        });

    }


    /**
     * Runs on the worker thread. Sends user_Number and company_code as a URL-encoded POST body,
     * reads the reply as ISO-8859-1, and expects the text between the first '{' and the last '}'
     * to be an object holding a "myappoints" array.
     */
    private void getAppointments() {
        try {
            URL url = new URL("http://catalog.example/Api/MyAppointments.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            String data = URLEncoder.encode("user_Number", "UTF-8") + "=" +
                    URLEncoder.encode(usernum, "UTF-8") + "&&" +
                    URLEncoder.encode("company_code", "UTF-8") + "=" +
                    URLEncoder.encode(companycode, "UTF-8");
            bufferedWriter.write(data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            InputStream inputStream = httpURLConnection.getInputStream();
            String line;
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);

            }
            bufferedReader.close();
            httpURLConnection.disconnect();

            Log.i("EEE", "result appoint   " + result);
            String response = result.toString().trim();
            // Strips any text around the JSON; for example '<br>{"myappoints":[]}' yields
            // '{"myappoints":[]}' and zero appointments. With no '{' at all, indexOf gives -1 and
            // substring throws StringIndexOutOfBoundsException, which the catch below handles.
            String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);


            JSONObject MainJo = new JSONObject(json);

            JSONArray jArray = MainJo.getJSONArray("myappoints");

            upDate = new String[jArray.length()];
            upTime = new String[jArray.length()];
            status = new String[jArray.length()];
            vehname = new String[jArray.length()];

            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo_inside = jArray.getJSONObject(i);
                // Each entry must carry all four keys; a missing one throws JSONException, which
                // the catch below handles.
                upDate[i] = jo_inside.getString("AppDate");
                upTime[i] = jo_inside.getString("AppTime");
                status[i] = jo_inside.getString("Status");
                vehname[i] = jo_inside.getString("Prodtitle");
            }

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
