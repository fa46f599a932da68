/*
 * Shows the dealer's active promotions in a grid and opens the details screen for the one tapped.
 * On creation it starts OneSignal and sets up the action bar. An AsyncTask then calls
 * getPromotions off the main thread, which posts the company code and active flag, parses the
 * reply and fills five parallel arrays. onPostExecute hands the titles and image URLs to
 * PromotionAdapterClass. A grid tap sends the entries at that index of all five arrays to
 * PromotionDetails. The arrays are shared by the background thread, onPostExecute and the click
 * listener, and they stay null if the request or parse fails before they are allocated.
 */
package com.selrilor.suzukiapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.onesignal.OneSignal;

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

public class Promotion extends AppCompatActivity {

    /**
     * Sent as the two form values in the POST body built in getPromotions.
     */
    private String compcode = "00297" ;
    private String active = "Y";
    /**
     * Collects the response lines joined with no separators, because readLine strips line breaks;
     * it is created once per activity instance.
     */
    private StringBuilder result = new StringBuilder();

    /**
     * Parallel arrays, one slot per promotion, all allocated together with the JSON array's length
     * so one index selects one promotion across all five.
     */
    private String[] promoTitle;
    private String[] promoimg;
    private String[] promoDesc;
    private String[] promoTerm;
    private String[] validDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        setContentView(R.layout.activity_promotion);
        //back Button Arrow
        final Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        final ActionBar supportActionBar = getSupportActionBar();
        // The title and up arrow are applied only on API 19 and above; on older versions the
        // action bar keeps its defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            supportActionBar.setTitle("Promotions");
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeAsUpIndicator(upArrow);
        }
        //initialization

        final GridView gridView = findViewById(R.id.grid_promo_list);
        // The network call runs in doInBackground, and the adapter is built in onPostExecute
        // because views may only be touched on the main thread.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                getPromotions();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Arrays.toString(null) returns "null", so this detects that promoTitle was never
                // assigned, i.e. the request or parse threw first; an empty reply array gives "[]"
                // and reaches the adapter as an empty grid.
                if (Arrays.toString(promoTitle).equals("null"))
                {
                    Toast.makeText(Promotion.this, "No Promotion", Toast.LENGTH_SHORT).show();
                }else {

                    PromotionAdapterClass objectPromoadapteclass = new PromotionAdapterClass(Promotion.this, promoTitle, promoimg);
                    gridView.setAdapter(objectPromoadapteclass);
                }
            }
        }.execute();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Extra keys must match the ones PromotionDetails reads; position indexes every
                // parallel array, so they must all be at least as long as the title array that
                // sized the grid.
                startActivity(new Intent(Promotion.this,PromotionDetails.class).putExtra("promoimg",promoimg[position]).putExtra("promotitle",promoTitle[position])
                        .putExtra("offerdetai",promoDesc[position])
                        .putExtra("promoTerms",promoTerm[position])
                        .putExtra("promoValidity",validDate[position])
                );
            }
        });

    }
    /**
     * Runs on the AsyncTask's background thread: writes a form-encoded POST, reads the whole
     * reply, cuts out the JSON object and fills the arrays. Every listed exception is printed and
     * swallowed, so callers learn of failure only through the arrays being null, or holding nulls
     * if a JSON error hits mid-loop.
     */
    private void getPromotions()
    {
        try {

            URL url = new URL("http://app.dealer-service.example/Api/Promotions.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter =new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
            // With compcode "00297" and active "Y" this produces companycode=00297&&active=Y, the
            // pairs joined by a double ampersand.
            String data = URLEncoder.encode("companycode","UTF-8")+"="+URLEncoder.encode(compcode,"UTF-8")+"&&"+
                          URLEncoder.encode("active","UTF-8")+"="+URLEncoder.encode(active,"UTF-8");
            bufferedWriter.write(data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            //Reading
            InputStream inputStream = httpURLConnection.getInputStream();
            // The reply bytes are decoded as ISO-8859-1, not UTF-8 like the request.
            BufferedReader bufferedReader =new BufferedReader(new InputStreamReader(inputStream,"ISO-8859-1"));
            String line;
            while((line=bufferedReader.readLine())!=null)
            {
                result.append(line);
            }
            bufferedReader.close();
            httpURLConnection.disconnect();

            String jsonString = result.toString().trim();
            // Keeps the text from the first '{' to the last '}' inclusive, so "ok{...}\n" becomes
            // "{...}"; with no '{' the begin index is -1, and with no '}' the end is 0, and either
            // way substring throws StringIndexOutOfBoundsException, caught below.
            JSONObject jsonObject =new JSONObject(jsonString.substring(jsonString.indexOf("{"),jsonString.lastIndexOf("}")+1));
            JSONArray jsonArray = jsonObject.getJSONArray("Promotions");

            promoTitle = new String[jsonArray.length()];
            promoDesc = new String[jsonArray.length()];
            promoTerm = new String[jsonArray.length()];
            validDate = new String[jsonArray.length()];
            promoimg=new String[jsonArray.length()];

            for (int i = 0;i<jsonArray.length();i++)
            {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                promoTitle[i]=jsonObject1.getString("PromotionTitle");
                promoDesc[i] = jsonObject1.getString("PromotionDesc");
                promoTerm[i] = jsonObject1.getString("TermAndCondition");
                validDate[i] = jsonObject1.getString("ValidTill");
                // ImageUrl is joined onto the host with no separator, so the reply must supply a
                // path that starts with "/".
                promoimg[i]="http://app.dealer-service.example"+jsonObject1.getString("ImageUrl");
                // Logs the whole image array on each pass, so later slots still show null until
                // filled.
                Log.i("EEE","imges"+Arrays.toString(promoimg));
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
