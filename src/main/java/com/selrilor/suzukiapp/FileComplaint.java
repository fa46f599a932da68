/*
 * Lets a logged-in user file a complaint about one of their vehicles. onCreate reads the user
 * number and company code from "MyData" and stamps the current date and time. It then starts a
 * background task that posts both values to the issues endpoint and fills the parallel vehnam and
 * registrationNo arrays for the spinner's VehiclesAdapter. The add button reads the selected
 * registration number from the static VehiclesAdapter.selctcar and checks it and the detail text.
 * It turns the two issue checkboxes into labels, shows progressDialogCompl and passes twelve
 * positional strings to BackComplClass. The date and time are the moment the screen opened, not
 * the moment of submission.
 */
package com.selrilor.suzukiapp;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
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
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileComplaint extends AppCompatActivity {
    private EditText details;
    private CheckBox chek_elet;
    private CheckBox chek_mec;
    private CheckBox chek_costomissue;
    /**
     * The two arrays are index-aligned: vehnam[i] and registrationNo[i] come from the same JSON
     * object. Both stay null if initList fails before it allocates them.
     */
    private String[] vehnam,registrationNo;
    private String usernum;
    /**
     * Public and static, so code outside this activity can dismiss it; each onCreate replaces it
     * with a new dialog.
     */
    public static ProgressDialog progressDialogCompl;
    private String currTime,currDate,companycode;

    /**
     * Collects the response lines; initList appends to it and never clears it.
     */
    private StringBuilder result=new StringBuilder();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_complaint);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar = getSupportActionBar();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle("Add Complaint");
            actionBar.setHomeButtonEnabled(true); //enable up btn
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(upArrow);
        }
        SharedPreferences prefs = getSharedPreferences("MyData", MODE_PRIVATE);

        usernum= (prefs.getString("usernum", ""));
        getCurrentTimeUsingCalendar();
        getCurrentDateUsingCalendar();
        companycode=prefs.getString("fcompanycode","");

        Button btnAdd = findViewById(R.id.btn_addcomp);
        chek_elet = findViewById(R.id.chek_electissue);
        chek_mec = findViewById(R.id.chek_mechissue);
         chek_costomissue = findViewById(R.id.chek_custoissue);
        details = findViewById(R.id.ed_detail_compl);

        progressDialogCompl=new ProgressDialog(this );
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Get the text field inputs
                String detail=details.getText().toString().trim().toUpperCase();
                // The selected car is shared with the adapter through a static field rather than
                // read from the spinner.
                String regNo=VehiclesAdapter.selctcar;
                // An issue whose box is unchecked is sent as an empty string, not left out.
                String electIssue="", mechIssue="";

                // Validate the inputs
                if (regNo.isEmpty()) {
                    Toast.makeText(FileComplaint.this, "Add Car", Toast.LENGTH_SHORT).show();
                } else if (detail.isEmpty()) {
                    details.setError("Enter details");
                    details.requestFocus();
                } else {
                    if (chek_elet.isChecked()) {
                        electIssue = "ELECTRICAL ISSUE";
                    }
                    if (chek_mec.isChecked()) {
                        mechIssue = "MECHANICAL ISSUE";
                    }
                    // When the customer-issue box is checked, this listener sends nothing and
                    // shows no message.
                    if (!chek_costomissue.isChecked()) {
                        progressDialogCompl.setMessage("Please wait . . .");
                        progressDialogCompl.show();
                        // The order is: registration, electrical label, mechanical label, an empty
                        // string, detail, "N", two empty strings, company code, user number, date,
                        // time. BackComplClass reads them by position.
                        new BackComplClass(FileComplaint.this).execute(regNo, electIssue, mechIssue,"", detail,"N","" ,"",companycode,usernum, currDate,currTime);
                    }
                }
            }
        });


        //creat spinner to showing vehicles
            final Spinner spin = findViewById(R.id.spinComp);

            // the user's vehicles are fetched in the background and shown when they arrive
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // initList does blocking network I/O, so it runs here off the main thread. It
                    // only fills fields, and onPostExecute reads them afterwards on the main
                    // thread.
                    initList();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Arrays.toString returns "null" only for a null array, which means initList
                    // threw before allocating. An empty "Issues" array gives "[]" and produces an
                    // adapter with no rows.
                    if (Arrays.toString(vehnam).equals("null")){
                        Toast.makeText(FileComplaint.this, "Add car", Toast.LENGTH_SHORT).show();
                    }else {
                        VehiclesAdapter adapter = new VehiclesAdapter(FileComplaint.this, vehnam, registrationNo);
                        spin.setAdapter(adapter);
                    }
                }
            }.execute();

    }
    private void initList() {

        URL url = null;
        try {
            url = new URL("http://api.backend.example/Api/Issues.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            String data = URLEncoder.encode("usernum", "UTF-8") + "=" + URLEncoder.encode(usernum, "UTF-8");
            data += "&&" + URLEncoder.encode("companycode", "UTF-8") + "=" + URLEncoder.encode(companycode, "UTF-8");
            bufferedWriter.write(data);


            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            //response
            InputStream inputStream = httpURLConnection.getInputStream();
            // The request body is written as UTF-8, but the response is decoded as ISO-8859-1.
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            httpURLConnection.disconnect();

            // The substring that follows keeps everything from the first '{' to the last '}',
            // dropping text around the JSON; for example, abc{"Issues":[]}xyz becomes
            // {"Issues":[]}. With no '{', indexOf gives -1 and substring throws
            // StringIndexOutOfBoundsException, which is caught below and leaves the arrays null.
            String json=result.toString().trim();
            //remove unwanted
            json=json.substring(json.indexOf("{"),json.lastIndexOf("}") + 1);


            JSONObject obj=new JSONObject(json);

            JSONArray m_jArry =obj.getJSONArray("Issues");

            vehnam=new String[m_jArry.length()];
            registrationNo=new String[m_jArry.length()];

            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);


                // getString throws if a key is missing. The arrays are already allocated by then,
                // so a failure partway through leaves the later entries null.
                vehnam[i]= jo_inside.getString("ProdTitle");
                registrationNo[i]= jo_inside.getString("RegNo");

            }

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            // Every failure only prints a stack trace; the screen learns about it only through
            // arrays that are still null.
            e.printStackTrace();
        }

    }

    //get current date of device
    public void getCurrentDateUsingCalendar() {
        Date currentTime = Calendar.getInstance().getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        currDate = dateFormat.format(currentTime);
    }
    //get current Time
    public  void getCurrentTimeUsingCalendar() {
        Date cDate = Calendar.getInstance().getTime();

        // HH gives the hour on a 24-hour clock, with minutes and seconds after it, separated by
        // colons.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

        currTime = dateFormat.format(cDate);
    }
}
