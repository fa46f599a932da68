/*
 * Lists the logged-in user's cars. The user number and company code are read from the "MyData"
 * preferences; if either is empty, a login dialog is shown instead of fetching. Otherwise an
 * AsyncTask runs collectdata off the main thread, which posts both values to the server and fills
 * five parallel arrays from the JSON reply. onPostExecute then gives the list the vehicle names,
 * or shows "Add car" if no arrays were built. Tapping a row passes that index's values from all
 * five arrays to MyCar.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class MyCarA extends AppCompatActivity {
    private String usernum;
    private String companycode;
    /**
     * Buffer for the response body, filled line by line in collectdata. It is created once per
     * activity instance and collectdata appends to it without clearing it.
     */
    private StringBuilder result =new StringBuilder();

    /**
     * Five parallel arrays, where index i in each describes the same car. They stay null until
     * collectdata gets far enough in a parse to allocate them.
     */
    private String[] vehnam;
    private String[] chasis;
    private String[] engin;
    private String[] vehcolor;
    private String[] reg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car2);

        Drawable arrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);

        ActionBar actionBar = getSupportActionBar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            assert actionBar != null;
            actionBar.setTitle("Cars List");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(arrow);
        }

        final ListView lst_mycars=findViewById(R.id.mycarslist);

        SharedPreferences sharedPreferences=getSharedPreferences("MyData", Context.MODE_PRIVATE);
        usernum=sharedPreferences.getString("usernum","");
        Log.i("EEE ","usernnum  "+usernum);
        companycode=sharedPreferences.getString("fcompanycode","");
        // With no user number, the method returns early, so no fetch starts and no click listener
        // is set.
        if (usernum.isEmpty()){
            checkLoginUser();
            return;
        }
        else {
            // An empty company code also shows the dialog, and no fetch is started.
            if (companycode.isEmpty()){
                checkLoginUser();
            }
            else {
                // doInBackground does the network work on a worker thread; onPostExecute runs on
                // the UI thread afterwards and reads the arrays it filled.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        collectdata();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // Arrays.toString(null) returns "null", so this branch runs only when reg
                        // was never allocated, because the request or JSON parse failed first. An
                        // empty "Mycars" array gives "[]" and goes to the else branch with an
                        // empty list.
                        if (Arrays.toString(reg).equals("null")){
                            Toast.makeText(MyCarA.this,"Add car",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            lst_mycars.setAdapter(new AllCarsAdapterClass(MyCarA.this,vehnam));
                        }
                    }
                }.execute();
            }
        }

        lst_mycars.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes all five parallel arrays, so they must have equal
                // lengths and be filled.
                Intent intent =new Intent(MyCarA.this,MyCar.class);
                intent.putExtra("regno",reg[position]);
                intent.putExtra("chasis",chasis[position]);
                intent.putExtra("engine",engin[position]);
                intent.putExtra("vehnam",vehnam[position]);
                intent.putExtra("color",vehcolor[position]);
                startActivity(intent);
            }
        });
    }
    @SuppressLint("SetTextI18n")
    private void checkLoginUser(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this).inflate(R.layout.chekuserdialog,null);
        TextView message=dialogView.findViewById(R.id.tv_msg_chekdialog);
        final TextView ok=dialogView.findViewById(R.id.tv_ok_chekdialog);
        final TextView cancel=dialogView.findViewById(R.id.tv_cancel_chekdialog);
        builder.setView(dialogView);
        message.setText("You are not Authorised Please Login first");
        ok.setText("OK");
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // With cancelling and outside touches turned off, the user can leave only through one of
        // the two buttons.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent=new Intent(MyCarA.this,MainActivity.class);
                startActivity(intent);
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                Intent intent=new Intent(MyCarA.this, Login.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends usernum and companycode as a POST form and reads the whole reply. It cuts out the JSON
     * object and copies each "Mycars" entry into the parallel arrays. Errors are printed and
     * swallowed, so callers learn of failure only from the arrays still being null.
     */
    private void collectdata() {
        try {
            URL url =new URL("http://backend.example/Api/ShowMyCar.php");
            HttpURLConnection con =(HttpURLConnection)url.openConnection();
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            OutputStream outputStream =con.getOutputStream();
            BufferedWriter bufferedWriter =new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
            // Pairs are URL-encoded and joined with "&&"; for example, usernum 123 and companycode
            // 7 give "usernum=123&&companycode=7".
            String data= URLEncoder.encode("usernum", "UTF-8")+"="+URLEncoder.encode(usernum, "UTF-8")
                    +"&&"+URLEncoder.encode("companycode", "UTF-8")+"="+URLEncoder.encode(companycode, "UTF-8");


            bufferedWriter.write(data);

            bufferedWriter.flush();
            // The request body must be written and closed before getInputStream, which sends the
            // request and waits for the reply.
            bufferedWriter.close();
            outputStream.close();
            InputStream inputStream =con.getInputStream();
            BufferedReader bufferedReader =new BufferedReader(new InputStreamReader(inputStream,"ISO-8859-1"));
            String line;
            // readLine strips line breaks, so the lines are joined with nothing between them.
            while ((line =bufferedReader.readLine())!=null){
                result.append(line);
            }
            bufferedReader.close();
            con.disconnect();
            Log.i("EEE","car  "+result);
            String JsonR=result.toString().trim();
            // Keeps only the text from the first '{' to the last '}', so output around the JSON is
            // dropped; for example, "ok{"Mycars":[]}\n" gives {"Mycars":[]}. With no '{', indexOf
            // returns -1 and substring throws StringIndexOutOfBoundsException, which is caught
            // below.
            JSONObject jsonObject = new JSONObject(JsonR.substring(JsonR.indexOf("{"),JsonR.lastIndexOf("}") + 1));
            JSONArray array =jsonObject.getJSONArray("Mycars");
            // The arrays are sized from the JSON array once its length is known. If a getString
            // below throws partway, the arrays stay allocated and the entries after the failing
            // one stay null.
            reg =new String[array.length()];
            chasis =new String[array.length()];
            engin =new String[array.length()];
            vehnam =new String[array.length()];
            vehcolor =new String[array.length()];

            for (int i=0;i<array.length();i++){
                JSONObject jobj =array.getJSONObject(i);
                reg[i]=jobj.getString("RegNo");
                chasis[i]=jobj.getString("ChassisNo");
                engin[i]=jobj.getString("EngineNo");
                vehnam[i]=jobj.getString("ProdTitle");
                vehcolor[i]=jobj.getString("ColorDesc");

            }
        }
        catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
