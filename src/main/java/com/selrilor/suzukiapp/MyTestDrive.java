/*
 * Shows the user's test drive bookings. The user number and company code from the "MyData"
 * preferences are posted to the server in an AsyncTask, and getTestDrives fills four parallel
 * arrays from the JSON reply. The progress bar stays up until onPostExecute either sets the list
 * adapter or shows "No Test Drives". Tapping a row opens a dialog with that booking's vehicle and
 * status, plus its date and time when it is not pending.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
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

public class MyTestDrive extends AppCompatActivity {
    private String usernum;
    private String companycode;
    private String[] vehname;
    private String[] status;
    private String[] time;
    private String[] date;

    /**
     * Response buffer that getTestDrives appends to without clearing; it is created once per
     * activity instance.
     */
    private StringBuilder result =new StringBuilder();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test_drive);

         final ProgressBar progressBar =findViewById(R.id.progres_mytest);
        progressBar.setVisibility(View.VISIBLE);

        SharedPreferences sharedPreferences=getSharedPreferences("MyData", Context.MODE_PRIVATE);
        // Missing keys give empty strings, and nothing checks them here, so empty values are
        // posted as they are.
        usernum=sharedPreferences.getString("usernum","");
        companycode=sharedPreferences.getString("fcompanycode","");
        final ListView listView=findViewById(R.id.list_mytest);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                getTestDrives();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Arrays.toString(null) is "null", so this branch means vehname was never
                // allocated because the request or parse failed. An empty result array goes to the
                // else branch and shows an empty list.
                if (Arrays.toString(vehname).equals("null")){
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(MyTestDrive.this,"No Test Drives",Toast.LENGTH_SHORT).show();
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    // Names and statuses share indexes; the row count follows vehname.
                    listView.setAdapter(new MyAppointAdapterClass(MyTestDrive.this,vehname,status));
                }
            }
        }.execute();

        // The row position indexes all four parallel arrays, which are filled by the background
        // task.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AlertDialog.Builder dialog =new AlertDialog.Builder(MyTestDrive.this);
                dialog.setTitle("Test Drive Detail ");
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                View dialogView = LayoutInflater.from(MyTestDrive.this).inflate(R.layout.testdrivedetail,null);
                TextView tv_vehnam =dialogView.findViewById(R.id.tv_vehicle_testdrivedetail);
                TextView tv_status =dialogView.findViewById(R.id.tv_status_testdrivedetail);
                TextView tv_Date0 =dialogView.findViewById(R.id.tv_Date0_testdrivedetail);
                TextView tv_Date =dialogView.findViewById(R.id.tv_Date_testdrivedetail);
                TextView tv_Time0 =dialogView.findViewById(R.id.tv_Time0_testdrivedetail);
                TextView tv_Time =dialogView.findViewById(R.id.tv_Time_testdrivedetail);

                dialog.setView(dialogView);
                tv_vehnam.setText(vehname[position]);

                // A status containing "N" is shown as pending; any other value, such as "Y", is
                // shown as approved. This test is the reverse of the complaint adapter's "Y"
                // check.
                if (status[position].contains("N")){
                    tv_status.setText("Pending");
                    // INVISIBLE hides the date and time labels but keeps their space in the dialog
                    // layout.
                    tv_Date0.setVisibility(View.INVISIBLE);
                    tv_Time0.setVisibility(View.INVISIBLE);
                    tv_Date.setVisibility(View.INVISIBLE);
                    tv_Time.setVisibility(View.INVISIBLE);
                }
                else {
                    tv_status.setText("Approved");
                    tv_Date0.setVisibility(View.VISIBLE);
                    tv_Date.setVisibility(View.VISIBLE);
                    tv_Time.setVisibility(View.VISIBLE);
                    tv_Time0.setVisibility(View.VISIBLE);
                    // Date and time are shown only for approved bookings, taken from the same
                    // index.
                    tv_Date.setText(date[position]);
                    tv_Time.setText(time[position]);
                }

                dialog.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.create().show();
            }
        });



        Drawable arrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);

        ActionBar actionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            assert actionBar != null;
            actionBar.setTitle("My Test Drives");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(arrow);
        }
    }





    /**
     * Posts user_Number and company_code as a form and reads the whole reply. It cuts out the JSON
     * object and copies each "mytestDrives" entry into date, time, status and vehname. All errors
     * are printed and swallowed, so failure shows up only as arrays that were never allocated.
     */
    private void getTestDrives() {
        try {
            URL url =new URL("http://backend.example/Api/MyTestDrive.php");

            HttpURLConnection con =(HttpURLConnection) url.openConnection();

            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);

            OutputStream outputStream =con.getOutputStream();
            BufferedWriter bufferedWriter =new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
            // For example, usernum 123 and company code 7 encode to
            // "user_Number=123&&company_code=7".
            String data= URLEncoder.encode("user_Number", "UTF-8")+"="+URLEncoder.encode(usernum, "UTF-8")+"&&"
                    +URLEncoder.encode("company_code", "UTF-8")+"="+URLEncoder.encode(companycode, "UTF-8");

            bufferedWriter.write(data);

            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            // Reading the input stream sends the request, so the writer must be flushed and closed
            // before this point.
            InputStream inputStream =con.getInputStream();
            BufferedReader bufferedReader =new BufferedReader(new InputStreamReader(inputStream,"ISO-8859-1"));
            String line;
            while ((line =bufferedReader.readLine())!=null){
                result.append(line);
            }
            bufferedReader.close();
            con.disconnect();
            Log.i("EEE","result mytest   "+result);
            String JsonR=result.toString().trim();
            // Keeps the text from the first '{' through the last '}'. With no '{' at all, indexOf
            // returns -1 and substring throws StringIndexOutOfBoundsException, which the last
            // catch handles.
            JSONObject jsonObject = new JSONObject(JsonR.substring(JsonR.indexOf("{"),JsonR.lastIndexOf("}") + 1));
            JSONArray array =jsonObject.getJSONArray("mytestDrives");
            // The arrays are sized from the JSON array. If a getString below throws, later entries
            // stay null while the arrays remain allocated.
            date =new String[array.length()];
            time =new String[array.length()];
            status =new String[array.length()];
            vehname =new String[array.length()];

            for (int i=0;i<array.length();i++){
                JSONObject jobj =array.getJSONObject(i);

                date[i]=jobj.getString("TDDate");
                time[i]=jobj.getString("TDTime");
                status[i]=jobj.getString("Status");
                vehname[i]=jobj.getString("ProdTitle");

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
