/*
 * Sends a login request and acts on the server's resultMessage. doInBackground takes email,
 * password, company code and status in that order, posts them, cuts the JSON object out of the
 * reply and returns its resultMessage. It returns null when the request, the cut or the parse
 * fails. onPostExecute closes Login.loadbarLogin and then shows a toast for null or an error
 * dialog for Invalid; otherwise it saves the value and opens the ProgressBar activity.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BackLoginClass extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    private Context context;
    private StringBuilder result = new StringBuilder();
    /**
     * Stays null unless the JSON step succeeds, which is what onPostExecute uses to detect
     * failure.
     */
    String resultMessage;

    BackLoginClass(Context context) {
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String results) {
        // The loading dialog is closed first so it disappears on every outcome.
        Login.loadbarLogin.dismiss();
        if (results == null) {
            Toast.makeText(context, "Error...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Trimmed before comparing, so Invalid, invalid or INVALID with surrounding spaces all
        // take the dialog branch.
        String result = results.trim();
        if (result.equalsIgnoreCase("Invalid")) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View alertView = inflater.inflate(R.layout.logindialog, null);
            TextView tvmsg = alertView.findViewById(R.id.tv_msg_logindialog);
            TextView tvok = alertView.findViewById(R.id.tv_ok_logindialog);
            alertDialog.setView(alertView);

            tvmsg.setText("Invalid username or password");
            tvok.setText("OK");
            final AlertDialog alertDialogObject = alertDialog.create();
            alertDialogObject.show();
            tvok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogObject.dismiss();
                }
            });
        } else {
            // Any other value is treated as a successful login and used as the stored user value.
            UserCheckClass name = new UserCheckClass(context);
            name.setName(result);
            // Stored under key usernum in the private MyData preferences; apply writes
            // asynchronously, so the next activity starts without waiting for the disk write.
            SharedPreferences.Editor editor = context.getSharedPreferences("MyData", Context.MODE_PRIVATE).edit();
            editor.putString("usernum", result);
            editor.apply();

            Intent intent = new Intent(context, ProgressBar.class);
            intent.putExtra("login", "login");
            context.startActivity(intent);
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // Reads four arguments by position; fewer than four throws ArrayIndexOutOfBoundsException,
        // which is not caught here.
        String use_email = strings[0];
        String use_pass = strings[1];
        String use_code = strings[2];
        String use_stat = strings[3];
        try {
            URL url = new URL("http://api.dealer.example/Api/Login.php");

            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            String newdata = URLEncoder.encode("user_Email", "UTF-8") + "=" + URLEncoder.encode(use_email, "UTF-8") + "&&" +
                    URLEncoder.encode("user_Pass", "UTF-8") + "=" + URLEncoder.encode(use_pass, "UTF-8") + "&&" +
                    URLEncoder.encode("comp_code", "UTF-8") + "=" + URLEncoder.encode(use_code, "UTF-8") + "&&" +
                    URLEncoder.encode("Status", "UTF-8") + "=" + URLEncoder.encode(use_stat, "UTF-8");
            bufferedWriter.write(newdata);

            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            try {
                String line = "";
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));

                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line);
                }
                bufferedReader.close();
                httpURLConnection.disconnect();
                Log.i("EEE", "result   " + result);
                // the JSON object is cut out of the surrounding response text
                String getre = result.toString().trim();
                // Example: a body of ok{"resultMessage":"7"} gives start 2 and end 22, so
                // substring(2, 23) is exactly the object.
                int startindx = getre.indexOf("{");
                int endind = getre.lastIndexOf("}");
                // With no opening brace, indexOf is -1 and substring throws
                // StringIndexOutOfBoundsException; like a missing resultMessage key, this is
                // caught below and null is returned.
                String ress = getre.substring(startindx, endind + 1);
                JSONObject jsonObject = new JSONObject(ress);
                resultMessage = jsonObject.getString("resultMessage");
            } catch (JSONException | StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return resultMessage;
    }
}
