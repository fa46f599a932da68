/*
 * Shows the service history of the signed-in user's vehicles. onCreate reads usernum and
 * fcompanycode from the "MyData" preferences; if either is empty, a dialog sends the user to Login
 * or MainActivity. Otherwise initList fetches the user's vehicles in the background and fills the
 * spinner through HistoryVehiclesAdapter, whose static selctHistcar then holds the selected row's
 * registration number. The Go button passes that number and the company code to getHistory on a
 * background thread, and rsultHistory shows the entries. One progress dialog is shown before each
 * request and dismissed when its result is handled.
 */
package com.selrilor.suzukiapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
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

public class History extends AppCompatActivity {
    private String usernum, companycode;
    /**
     * These are two groups of parallel arrays. initList fills vehnam and registrationNo with one
     * slot per vehicle. getHistory fills recdate, milage, jbcardcode and jobdesc with one slot per
     * history entry.
     */
    private String[] vehnam, registrationNo, recdate, milage, jbcardcode, jobdesc;
    private ProgressDialog progressDialogHistory;
    public ListView listViewHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialogHistory = new ProgressDialog(this);
        progressDialogHistory.setMessage("Please wait . . .");
        progressDialogHistory.setCancelable(false);
        // The dialog is shown before the layout is set. It is dismissed in onPostExecute or in
        // checkLoginUser, depending on which path runs.
        progressDialogHistory.show();
        setContentView(R.layout.activity_history);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle("My History");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(upArrow);
        }
        // Missing keys fall back to "", which the checks below treat the same as not logged in.
        SharedPreferences sharedPreferences = getSharedPreferences("MyData", Context.MODE_PRIVATE);
        usernum = sharedPreferences.getString("usernum", "");
        companycode = sharedPreferences.getString("fcompanycode", "");

        // Returning here leaves the Go button without a listener. When only the company code is
        // empty, the dialog appears but the setup below still runs.
        if (usernum.isEmpty()) {

            //check login alert dialog start
            checkLoginUser();
            //check login alert dialog end
            return;
        } else {
            if (companycode.isEmpty()) {
                //check login alert dialog start
                checkLoginUser();
                //check login alert dialog end
            } else {
                //load the user's vehicles in the background and show them when they arrive
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Runs on a worker thread and reads usernum and companycode, which were
                        // assigned before execute and are not reassigned afterwards.
                        initList();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        if (isDestroyed()) {
                            return; // closed or rotated meanwhile: its progress dialog is gone
                        }
                        Spinner spinnerHistory = findViewById(R.id.spinHist);


                        // A null vehnam means initList failed before allocating it, so the spinner
                        // gets no adapter. An empty array still gets an adapter, which shows no
                        // rows.
                        if (Arrays.toString(vehnam).equals("null")) {
                            progressDialogHistory.dismiss();
                            Toast.makeText(History.this, "Add car", Toast.LENGTH_SHORT).show();
                        } else {

                            progressDialogHistory.dismiss();
                            // registrationNo is passed as the code array. The value the adapter
                            // stores in selctHistcar is therefore a registration number, which is
                            // later sent to the server as RegNo.
                            HistoryVehiclesAdapter adapter = new HistoryVehiclesAdapter(History.this, vehnam, registrationNo);
                            spinnerHistory.setAdapter(adapter);
                        }
                    }
                }.execute();
            }
        }

        Button buttonGo = findViewById(R.id.btn_go_history);

        listViewHistory = findViewById(R.id.listHist);

        buttonGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // HistoryVehiclesAdapter writes this static value whenever it draws a row inside
                // the spinner, so it follows the current selection. It is read here on the UI
                // thread, before the task starts.
                String carCodeSelected = HistoryVehiclesAdapter.selctHistcar;
                if (carCodeSelected != null) {
                    History.this.progressDialogHistory.setMessage("Please wait . . .");
                    History.this.progressDialogHistory.setCancelable(false);
                    History.this.progressDialogHistory.show();
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // carCodeSelected is captured by the anonymous task, so it keeps its
                            // click-time value even if the selection changes while the request
                            // runs.
                            getHistory(carCodeSelected, companycode);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void aVoid) {
                            if (isDestroyed()) {
                                return; // closed or rotated meanwhile: its progress dialog is gone
                            }
                            rsultHistory();
                        }
                    }.execute();
                } else {
                    Toast.makeText(History.this, "No car added", Toast.LENGTH_SHORT).show();
                }

            }//on click
        });

    }//on create

    private void checkLoginUser() {
        // Closes the loading dialog opened in onCreate, since no request will follow to dismiss
        // it.
        progressDialogHistory.dismiss();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(this);
        //inflate the alert dialog view
        View dialogView = inflater.inflate(R.layout.chekuserdialog, null);
        //checkuserdialog info start
        TextView textViewMessage = dialogView.findViewById(R.id.tv_msg_chekdialog);
        TextView textViewYes = dialogView.findViewById(R.id.tv_ok_chekdialog);
        TextView textViewNo = dialogView.findViewById(R.id.tv_cancel_chekdialog);
        //checkuserdialog info end
        alertDialogBuilder.setView(dialogView);
        textViewMessage.setText("You are not Authorised Please Login first");
        textViewYes.setText("OK");
        //instentiate the alertDialogObject after setting all the views of alertDialog
        final AlertDialog alertDialogObject = alertDialogBuilder.create();

        // The dialog is not cancelable, so the user can leave only through one of its two buttons.
        alertDialogObject.show();
        alertDialogObject.setCancelable(false);
        alertDialogObject.setCanceledOnTouchOutside(false);
        //ok to login
        textViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alertDialogObject.dismiss();
                // This activity is not finished, so it stays on the back stack beneath Login.
                startActivity(new Intent(History.this, Login.class));
            }
        });
        //cancel to dismiss
        textViewNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogObject.dismiss();
                startActivity(new Intent(History.this, MainActivity.class));
            }
        });

    }

    private void rsultHistory() {
        progressDialogHistory.dismiss();

        // getHistory resets milage to null before each request. A null value here therefore means
        // this request failed, and the previous list is cleared instead of staying on screen.
        if (Arrays.toString(milage).equals("null")) {
            listViewHistory.setAdapter(null);
            Toast.makeText(History.this, "no history found", Toast.LENGTH_SHORT).show();
        } else {
            // Row i of HistoryAdapter shows recdate[i], milage[i], jbcardcode[i] and jobdesc[i],
            // all from the same reply.
            HistoryAdapter historyAdapter = new HistoryAdapter(History.this, recdate, milage, jbcardcode, jobdesc);
            listViewHistory.setAdapter(historyAdapter);
        }
    }

    private void getHistory(String regno, String compaycod) {
        StringBuilder result = new StringBuilder();
        // Cleared first so a failed request is not mistaken for the previous car's history. For
        // example, if a car with 3 entries is followed by a request that throws, milage ends up
        // null rather than keeping the old 3-element array.
        milage = null;


        //connection
        URL url = null;
        try {
            url = new URL("http://api.backend.example/Api/UserHistory.php");

            // Setup HttpURLConnection class to send and receive data from php
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            // setDoInput and setDoOutput to true as we send and recieve data
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // build the POST body
            String query = URLEncoder.encode("RegNo", "UTF-8") + "=" + URLEncoder.encode(regno, "UTF-8") + "&&"
                    + URLEncoder.encode("Comp_Code", "UTF-8") + "=" + URLEncoder.encode(compaycod, "UTF-8");

            // The body has the form RegNo=<number>&&Comp_Code=<code>, with each part URL-encoded
            // as UTF-8. It must be fully written and closed before getInputStream sends the
            // request.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            InputStream in = conn.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            conn.disconnect();

            //Cut the JSON object out of the response and read the history entries
            String response = result.toString().trim();

            // Only the span from the first "{" to the last "}" is parsed, so extra text around the
            // object is ignored. A reply with no "{" makes substring throw
            // StringIndexOutOfBoundsException, which is caught below.
            final JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
            JSONArray jsonArray = jsonObject.getJSONArray("history");


            //initilize all the fields of array
            recdate = new String[jsonArray.length()];
            // milage is assigned only after the "history" array was read, so a non-null milage
            // means parsing got this far. An empty array gives length 0, and rsultHistory then
            // shows an empty list without the toast.
            milage = new String[jsonArray.length()];
            jbcardcode = new String[jsonArray.length()];
            jobdesc = new String[jsonArray.length()];


            //fill the arrays from each history entry
            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jo = jsonArray.getJSONObject(i);

                // If an entry lacks one of these keys, getString throws JSONException, which ends
                // the loop and is caught below.
                recdate[i] = jo.getString("RecDate");
                milage[i] = jo.getString("KM");
                jbcardcode[i] = jo.getString("JobCardCode");
                jobdesc[i] = jo.getString("DefJobDesc");
            }


        } catch (ProtocolException e) {
            // Every failure is only printed. The caller's onPostExecute still runs and reads
            // whatever fields were assigned.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }//method get history end


    private void initList() {
        StringBuilder result = new StringBuilder();
        URL url = null;
        try {
            // Fetches the vehicle list for usernum and companycode. The reply's "Issues" array
            // holds one object per vehicle.
            url = new URL("http://api.backend.example/Api/Issues.php");

            // Setup HttpURLConnection class to send and receive data from php
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");

            // setDoInput and setDoOutput to true as we send and recieve data
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // build the POST body
            String query = URLEncoder.encode("usernum", "UTF-8") + "=" + URLEncoder.encode(usernum, "UTF-8") + "&&"
                    + URLEncoder.encode("companycode", "UTF-8") + "=" + URLEncoder.encode(companycode, "UTF-8");

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();


            InputStream in = conn.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            conn.disconnect();

            //Cut the JSON object out of the response and read the user's vehicles
            String response = result.toString().trim();
            // Same trimming as in getHistory: only the span between the outermost braces is
            // parsed.
            final JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
            JSONArray jsonArray = jsonObject.getJSONArray("Issues");
            // Both arrays share the reply's length, so the spinner adapter can index the name and
            // registration number with one position.
            vehnam = new String[jsonArray.length()];
            registrationNo = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jo = jsonArray.getJSONObject(i);
                // ProdTitle becomes the spinner label, and RegNo becomes the code later sent as
                // the history key.
                vehnam[i] = jo.getString("ProdTitle");
                registrationNo[i] = jo.getString("RegNo");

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
