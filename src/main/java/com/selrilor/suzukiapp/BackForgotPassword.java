/*
 * Checks an email against the dealer API and, if the server answers Y, lets the user choose a new
 * password. doInBackground receives the email and company code, stores both in fields, posts them
 * and returns the response body. onPostExecute then runs on the UI thread, closes
 * ForgotPassword.loadbar and shows either a set-password dialog or an Invalid email dialog. The
 * submit button of the set-password dialog reads the fields saved in doInBackground and hands
 * them, with the new password, to BackUpdatePassword.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class BackForgotPassword extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
     Context context;
    /**
     * Body lines are appended here without line breaks, so a reply of Y followed by a newline
     * arrives as Y.
     */
    private StringBuilder result = new StringBuilder();
    /**
     * Set in doInBackground and read later by the dialog's click handler, so they hold the values
     * from this task's own execute call.
     */
    private String login_mail, comp_code;
    private AlertDialog.Builder alertDialog;
    private AlertDialog alertDialogObject;
    /**
     * Public and static, so the progress bar of the most recently shown set-password dialog can be
     * reached from outside this class.
     */
    @SuppressLint("StaticFieldLeak")
    public static android.widget.ProgressBar progressBarCl;

    BackForgotPassword(Context context) {
        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onPostExecute(String response) {
        ForgotPassword.loadbar.dismiss();

        // Exact, case-sensitive match: an empty body (for example after an IOException) or any
        // other text falls to the Invalid email branch.
        if (response.equals("Y")) {
            alertDialog = new AlertDialog.Builder(context);
            final LayoutInflater inflater = LayoutInflater.from(context);
            final View alertView = inflater.inflate(R.layout.forgotdialog, null);
            final EditText edittextpas = alertView.findViewById(R.id.edit_pas_forgotdialog);
            final EditText edittextcnfrmpas = alertView.findViewById(R.id.edit_cnfrmpas_forgotdialog);
            Button btntxt = alertView.findViewById(R.id.btn_submit_forgotdialog);
            progressBarCl = alertView.findViewById(R.id.progres_forgotdialog);

            alertDialog.setView(alertView);
            alertDialog.setTitle("Set new Password");
            alertDialogObject = alertDialog.create();
            alertDialogObject.show();

            btntxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getPas = edittextpas.getText().toString().trim();
                String getCnfrmPas = edittextcnfrmpas.getText().toString().trim();

                // The checks run in this order: empty or mismatched input gives the mismatch
                // toast, then length is checked. For example, abc12 entered twice is rejected as
                // too short, and abc123 entered twice is sent.
                if (!getPas.isEmpty() && getPas.equals(getCnfrmPas)) {
                    if (getPas.length() < 6) {
                        Toast.makeText(context, "Password should not be less than 6", Toast.LENGTH_SHORT).show();
                    } else {
                        progressBarCl.setVisibility(View.VISIBLE);
                        new BackUpdatePassword(context).execute(login_mail, comp_code, getPas);
                        // The dialog closes as soon as the update task starts, without waiting for
                        // its result.
                        alertDialogObject.dismiss();
                    }
                } else
                    Toast.makeText(context, "Password does not match", Toast.LENGTH_SHORT).show();
            }
        });
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View alertView = inflater.inflate(R.layout.signupdialog, null);
            TextView tvmsg = alertView.findViewById(R.id.tv_msg_signupdialog);
            TextView tvok = alertView.findViewById(R.id.tv_ok_signupdialog);

            builder.setView(alertView);
            tvmsg.setText("Invalid email");
            tvok.setText("OK");
            final AlertDialog dialog = builder.create();
            dialog.show();

            tvok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // Callers must pass at least two strings, the email first and then the company code.
        login_mail = strings[0];
        comp_code = strings[1];

        try {
            URL url = new URL("http://api.dealer.example/Api/ChekEmail.php");

            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // Each key and value is URL-encoded separately, so characters such as @ in the email
            // arrive percent-encoded.
            String newdata = URLEncoder.encode("user_Email", "UTF-8") + "=" + URLEncoder.encode(login_mail, "UTF-8") + "&&" +
                    URLEncoder.encode("comp_code", "UTF-8") + "=" + URLEncoder.encode(comp_code, "UTF-8");
            bufferedWriter.write(newdata);

            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            InputStream inputStream = httpURLConnection.getInputStream();
            // Decoded as ISO-8859-1, which maps every response byte to one char.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));

            String line = "";
            while ((line = bufferedReader.readLine()) != null){
                result.append(line);
            }
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
