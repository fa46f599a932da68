/*
 * Shows the logged-in user's complaints as a list of vehicle titles with their statuses. onCreate
 * reads the user number and company code from "MyData". An empty user number shows the login
 * prompt and returns; an empty company code shows the prompt and starts no fetch. Otherwise a
 * background task runs getComplaints, which posts both values and fills the parallel vehname and
 * status arrays from "mycomplaits". onPostExecute hands the arrays to MyComplainAdapterClass, or
 * shows "No complaint" when they were never created. The floating button opens the ProgressBar
 * class with "addcmpl" under the key "login".
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.view.LayoutInflater;
import android.view.View;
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

public class FileComplaintA extends AppCompatActivity {

        /**
         * Collects the response lines; getComplaints appends to it and never clears it.
         */
        private StringBuilder result = new StringBuilder();
        /**
         * The two arrays are index-aligned per complaint and stay null until parsing allocates
         * them.
         */
        private String[] status, vehname;
        private String usernum,companycode;


    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_file_complaint2);
            Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
            ActionBar actionBar = getSupportActionBar();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                actionBar.setTitle("My Complaints");
                actionBar.setHomeButtonEnabled(true); //enable up btn
                actionBar.setDisplayShowHomeEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
            final ListView list = findViewById(R.id.list_mycmplait);
            FloatingActionButton fabButton = findViewById(R.id.fab_addcommplain);

            SharedPreferences prefs = getSharedPreferences("MyData", MODE_PRIVATE);

            usernum=prefs.getString("usernum", "");
            companycode=prefs.getString("fcompanycode","");

            // Empty strings are the preference defaults, so a key that was never saved counts as
            // not logged in.
            if (usernum.isEmpty()){
                checkLoginUser();
                return;
            }else {
                if (companycode.isEmpty()){
                    // There is no return here, so when only the company code is missing the add
                    // button below still gets its listener, but no fetch starts.
                    checkLoginUser();
                }else {
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // getComplaints does blocking network I/O, so it runs in
                            // doInBackground, off the main thread.
                            getComplaints();
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            // Arrays.toString gives "null" only when the array was never created.
                            // An empty "mycomplaits" array gives "[]", so it produces an empty
                            // list rather than this toast.
                            if (Arrays.toString(vehname).equals("null")){
                                Toast.makeText(FileComplaintA.this, "No complaint", Toast.LENGTH_SHORT).show();
                            }else {
                                // The adapter takes the vehicle names first and the statuses
                                // second.
                                MyComplainAdapterClass myadapter=new MyComplainAdapterClass(FileComplaintA.this,vehname,status);
                                list.setAdapter(myadapter);
                            }
                        }
                    }.execute();
                }
            }


            fabButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // ProgressBar here is the class of that name in this package, because
                    // android.widget.ProgressBar is not imported in this file. The extra "login" =
                    // "addcmpl" is left for that class to read.
                    Intent i = new Intent(FileComplaintA.this,ProgressBar.class);
                    i.putExtra("login","addcmpl");
                    startActivity(i);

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
        // Back and outside touches are disabled, so the user has to press OK or the cancel text.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Neither button calls finish, so this activity stays underneath the screen it
                // opens.
                startActivity(new Intent(FileComplaintA.this,Login.class));

            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivity(new Intent(FileComplaintA.this,MainActivity.class));

            }
        });
    }

    private void getComplaints(){
        URL url = null;
        try {
            url = new URL("http://api.backend.example/Api/MyComplaints.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // The keys user_Number and company_code are form-encoded, and the values are
            // URL-encoded so spaces or '&' inside the stored strings arrive intact.
            String data = URLEncoder.encode("user_Number", "UTF-8") + "=" + URLEncoder.encode(usernum, "UTF-8");
            data += "&&" + URLEncoder.encode("company_code", "UTF-8") + "=" + URLEncoder.encode(companycode, "UTF-8");
            bufferedWriter.write(data);


            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            //response
            InputStream inputStream = httpURLConnection.getInputStream();
            // The request is written as UTF-8, but the reply is decoded as ISO-8859-1.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            httpURLConnection.disconnect();
            // The substring that follows keeps the text from the first '{' to the last '}', so
            // output printed around the JSON is dropped. With no '{', indexOf gives -1 and
            // substring throws StringIndexOutOfBoundsException, which is caught below.
            String json=result.toString().trim();
            //remove unwanted
            json=json.substring(json.indexOf("{"),json.lastIndexOf("}") + 1);


            JSONObject obj=new JSONObject(json);

            // A missing "mycomplaits" key throws before the arrays are allocated, so they stay
            // null and the "No complaint" toast appears.
            JSONArray m_jArry =obj.getJSONArray("mycomplaits");

            status=new String[m_jArry.length()];
            vehname=new String[m_jArry.length()];


            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);
                // The keys "Status" and "Prodtitle" must match the server's JSON exactly, case
                // included; a missing key throws and leaves the rest of the arrays null.
                status[i]= jo_inside.getString("Status");
                vehname[i]= jo_inside.getString("Prodtitle");

            }

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            // Failures are only printed, and the UI sees them only as arrays that are still null.
            e.printStackTrace();
        }
    }
    }
