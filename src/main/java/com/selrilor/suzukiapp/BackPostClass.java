package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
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

/**
 * Posts the values given to execute() to an API page under the field names given here, in the same order,
 * and hands its resultMessage ("" when there is no answer) to onPostExecute.
 */
abstract class BackPostClass extends AsyncTask<String, Void, String> {

    @SuppressLint("StaticFieldLeak")
    Context context;
    private String page;
    private String[] fields;

    BackPostClass(Context context, String page, String... fields) {
        this.context = context;
        this.page = page;
        this.fields = fields;
    }

    @Override
    protected String doInBackground(String... strings) {
        StringBuilder result = new StringBuilder();
        String resultMessage = "";
        try {
            URL url = new URL("http://api.dealer.example/Api/" + page);

            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            StringBuilder newdata = new StringBuilder();
            for (int i = 0; i < fields.length; i++) {
                if (i > 0) {
                    newdata.append("&&");
                }
                newdata.append(URLEncoder.encode(fields[i], "UTF-8")).append("=")
                        .append(URLEncoder.encode(strings[i], "UTF-8"));
            }
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(newdata.toString());
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            httpURLConnection.disconnect();
            Log.i("EEE", page + "   " + result);

            // the JSON object is cut out of the surrounding response text
            String getre = result.toString().trim();
            JSONObject jsonObject = new JSONObject(getre.substring(getre.indexOf("{"), getre.lastIndexOf("}") + 1));
            resultMessage = jsonObject.getString("resultMessage");
        } catch (IOException | JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return resultMessage;
    }

    /** Tells the user the outcome: the message when the API has stored the request ("Y"), else an error. */
    boolean told(String result, String message) {
        boolean stored = result.equals("Y");
        Toast.makeText(context, stored ? message : "Error...", Toast.LENGTH_SHORT).show();
        return stored;
    }

    /** Opens a screen through the ProgressBar router, by its key. */
    void route(String key) {
        Intent intent = new Intent(context, ProgressBar.class);
        intent.putExtra("login", key);
        context.startActivity(intent);
    }
}
