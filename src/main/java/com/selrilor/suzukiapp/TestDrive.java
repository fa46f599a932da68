/*
 * Lists the test drives offered for the company code saved in the "MyData" preferences and opens
 * one when it is tapped. With no saved code, a dialog that cannot be dismissed sends the user to
 * Login or MainActivity. Otherwise a background task posts the code and status to the server and
 * parses the "testDrive" array into four parallel arrays. The main thread then binds the names and
 * images to the grid. A click passes the four values at the clicked position to TestDriveDetail,
 * so the arrays must share one index order and be filled before any item exists.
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
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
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

public class TestDrive extends AppCompatActivity {
    /**
     * Parallel arrays: index i of each comes from element i of the same JSON array, and all four
     * are allocated together with one length. They stay null until getTestDrive parses a response
     * successfully.
     */
    private String[] TDdetail,TDname,TDimage,TDvalidity;
    /**
     * Collects the raw response lines read in getTestDrive before they are parsed.
     */
    private StringBuilder result=new StringBuilder();
    private String compcode;
    /**
     * Status value posted alongside the company code in the request body.
     */
    private String active="Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_drive);
        Drawable drawable= ResourcesCompat.getDrawable(getResources(),R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar=getSupportActionBar();
        // The action bar title and back arrow are only set up on KITKAT or later; older versions
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle("Test Drive");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(drawable);
        }
        Button buttonMytestdrive=findViewById(R.id.btn_mytestDrive_testDdrive);
        buttonMytestdrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(TestDrive.this,MyTestDrive.class);
                startActivity(intent);
            }
        });

        final GridView gridView= findViewById(R.id.grid_test_list);
        SharedPreferences sharedPreferences=getSharedPreferences("MyData",MODE_PRIVATE);
        // Defaults to an empty string when the key is missing, which counts as not logged in.
        compcode=sharedPreferences.getString("fcompanycode","");
        if (compcode.isEmpty()){
            checkLoginUser();
        }else {
            // the test drives are fetched in the background and shown when they arrive
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    getTestDrive();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // Arrays.toString gives "null" for a null array, so this branch runs when
                    // getTestDrive failed before allocating. An empty but parsed list gives "[]",
                    // so it takes the else branch and shows an empty grid.
                    if (Arrays.toString(TDdetail).equals("null")){
                        Toast.makeText(TestDrive.this, "No Test Drives", Toast.LENGTH_SHORT).show();
                    }else {
                        // Only names and image URLs go to the adapter; detail and validity stay in
                        // the fields for the click handler below.
                        gridView.setAdapter(new PromotionAdapterClass(TestDrive.this,TDname,TDimage));
                    }
                }
            }.execute();
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(TestDrive.this,TestDriveDetail.class);
                // The grid position indexes all four arrays. Items only exist once the adapter is
                // set, and it is only set after the arrays were filled.
                intent.putExtra("testimg",TDimage[position]);
                intent.putExtra("testdetail",TDdetail[position]);
                intent.putExtra("testname",TDname[position]);
                intent.putExtra("testValid",TDvalidity[position]);
                startActivity(intent);
            }
        });

    }
    /**
     * Neither button finishes this activity, so it remains on the back stack under Login or
     * MainActivity.
     */
    @SuppressLint("SetTextI18n")
    private void checkLoginUser() {
        AlertDialog.Builder builder=new AlertDialog.Builder(TestDrive.this);
        LayoutInflater inflater=LayoutInflater.from(TestDrive.this);
        View view=inflater.inflate(R.layout.chekuserdialog,null);
        TextView textViewmsg=view.findViewById(R.id.tv_msg_chekdialog);
        TextView textViewYes=view.findViewById(R.id.tv_ok_chekdialog);
        TextView textViewNo=view.findViewById(R.id.tv_cancel_chekdialog);
        builder.setView(view);
        textViewmsg.setText("You are not Authorised Please Login first");
        textViewYes.setText("OK");
        final AlertDialog dialogobj=builder.create();
        dialogobj.show();
        // Making the dialog non-cancelable forces a choice between the two text buttons.
        dialogobj.setCancelable(false);
        dialogobj.setCanceledOnTouchOutside(false);
        textViewYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogobj.dismiss();
                Intent intent=new Intent(TestDrive.this,Login.class);
                startActivity(intent);
            }
        });
        textViewNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogobj.dismiss();
                Intent intent=new Intent(TestDrive.this,MainActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Runs on the AsyncTask worker thread because it does network I/O. It POSTs a form body, reads
     * the whole reply, then fills the four arrays. Every listed exception is only printed, which
     * leaves the arrays as they were (null on the first run), so onPostExecute shows "No Test
     * Drives".
     */
    private void getTestDrive() {
        try {
            URL url=new URL("http://api.example/Api/TestDrive.php");
            HttpURLConnection httpURLConnection= (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream=httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
            // Each key and value is URL-encoded separately, and the pairs are joined with "&&".
            String datapost= URLEncoder.encode("company_code","UTF-8")+"="+URLEncoder.encode(compcode,"UTF-8")+"&&"
                    +URLEncoder.encode("status","UTF-8")+"="+URLEncoder.encode(active,"UTF-8");
            bufferedWriter.write(datapost);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream=httpURLConnection.getInputStream();
            // The reply is decoded as ISO-8859-1.
            BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"ISO-8859-1"));
            String line;
            // readLine drops line terminators, so the lines are joined with no separator between
            // them.
            while ((line=bufferedReader.readLine())!=null){
                result.append(line);

            }
            bufferedReader.close();
            httpURLConnection.disconnect();
            // cut the response down to the outermost JSON object
            String response=result.toString().trim();
            // Keeps text from the first "{" through the last "}", so the input
            // "x{\"testDrive\":[]}y" becomes "{\"testDrive\":[]}". With no brace at all, both
            // indexes are -1, substring(-1, 0) throws StringIndexOutOfBoundsException, and the
            // catch below handles it.
            String json=response.substring(response.indexOf("{"),response.lastIndexOf("}")+1);
            JSONObject jsonobj=new JSONObject(json);
            JSONArray jsonarry=jsonobj.getJSONArray("testDrive");

            TDdetail =new String[jsonarry.length()];
            TDname =new String[jsonarry.length()];
            TDvalidity =new String[jsonarry.length()];
            TDimage=new String[jsonarry.length()];
            for (int i=0; i<jsonarry.length();i++)
            {
                // getJSONObject and getString throw JSONException when a key is missing. The
                // arrays are then left partly filled, with nulls after that index.
                JSONObject jsonobj1=jsonarry.getJSONObject(i);
                TDdetail[i] =jsonobj1.getString("TDDesc");
                TDname[i]=jsonobj1.getString("TDProductTitle");
                TDvalidity[i]=jsonobj1.getString("Validity");
                // The server's image path is appended straight to the host string, with no
                // separator added.
                TDimage[i]="http://api.example"+jsonobj1.getString("TDImageUrl");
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
