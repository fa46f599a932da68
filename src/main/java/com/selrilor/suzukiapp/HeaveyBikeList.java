/*
 * Lists heavy bikes fetched from a server. onCreate starts an AsyncTask whose background step,
 * getProducts, POSTs the category, company code and status, then fills eleven parallel arrays from
 * the JSON reply, one slot per product. onPostExecute on the UI thread either shows a toast that
 * nothing is there or hands the name, description, price and first-image arrays to
 * ProductsAdapterClass. A row click reads the same index from every array and opens
 * ProductDetails. A request or parse failure before the arrays are allocated leaves them null,
 * which the toast path detects.
 */
package com.selrilor.suzukiapp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

public class HeaveyBikeList extends AppCompatActivity {
    /**
     * Parallel arrays indexed by list position: entry i of each describes the same product, and
     * getProducts allocates all of them with the same length.
     */
    private String[] vehiclenam, vehicleprice, vehicledesc, imgpath1, imgpath2, imgpath3, imgpath4, imgpath5, imgpath6,
            imgpath7, imgpath8;
    /**
     * Collects the raw response body by appending. getProducts runs once per onCreate, so each
     * activity instance reads one response into it.
     */
    private StringBuilder result = new StringBuilder();
    private String companycode = "00297", categoryid = "2", status = "Y";

    /**
     * Values are in milliseconds: connecting may take up to 10 s and each read up to 15 s before
     * an IOException ends getProducts.
     */
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;

    URL url = null;
    HttpURLConnection conn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavey_bike_list);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle("Heavy Bike");
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(upArrow);
        final ListView listView = findViewById(R.id.pheaveybikelist);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                getProducts();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Arrays.toString returns "null" only for a null array, which means getProducts
                // never reached its allocation. An empty product list gives "[]" instead, so it
                // gets an empty adapter rather than the toast.
                if (Arrays.toString(vehiclenam).equals("null")) {
                    Toast.makeText(HeaveyBikeList.this, "No Products Added", Toast.LENGTH_SHORT).show();
                } else {
                    ProductsAdapterClass productsAdapterClass = new ProductsAdapterClass(HeaveyBikeList.this, vehiclenam,
                            vehicledesc, vehicleprice, imgpath1);
                    listView.setAdapter(productsAdapterClass);
                }
            }
        }.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // pos indexes every array at once. Clicks only come from rows of the adapter, and
                // the adapter is set only after the arrays are filled.
                Intent intent = new Intent(HeaveyBikeList.this, ProductDetails.class);
                intent.putExtra("vehname", vehiclenam[pos]);
                intent.putExtra("vehprice", vehicleprice[pos]);
                intent.putExtra("vehDesc", vehicledesc[pos]);
                // All eight image URLs for the product go to the details screen as one String
                // array under "images", in slot order 1 to 8.
                String[] images = {imgpath1[pos], imgpath2[pos], imgpath3[pos], imgpath4[pos], imgpath5[pos],
                        imgpath6[pos], imgpath7[pos], imgpath8[pos]};

                intent.putExtra("images", images);
                startActivity(intent);
            }
        });
    }


    private void getProducts() {
        try {

            // Setup HttpURLConnection class to send and receive data from php
            HttpURLConnection conn = (HttpURLConnection) new URL("http://api.backend.example/Api/ProductsList.php")
                    .openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            // setDoInput and setDoOutput to true are required when using URL connection for sending data
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Build the POST body
            String query = URLEncoder.encode("categoryid", "UTF-8") + "=" + URLEncoder.encode(categoryid, "UTF-8") + "&&"
                    + URLEncoder.encode("companycode", "UTF-8") + "=" + URLEncoder.encode(companycode, "UTF-8") + "&&"
                    + URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(status, "UTF-8");

            // Open connection for sending data
            OutputStream os = conn.getOutputStream();
            // The body holds the three URL-encoded pairs joined with "&&". It must be fully
            // written and closed before getInputStream, because reading the response is what
            // completes the request.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            writer.flush();
            writer.close();
            os.close();

            InputStream in = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "ISO-8859-1"));

            //Read the server response and attach it to our StringBuilder variable
            String line;
            // readLine drops line breaks, so the body is joined into one line. JSON parsing does
            // not need them.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            conn.disconnect();
            Log.i("EEE", "result   " + result);

            // Text before the first "{" and after the last "}" is cut away before parsing. For "ok
            // {"a":1} x" the indexes are 3 and 9, giving substring(3, 10) = {"a":1}. With no "{",
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException, which the
            // last catch handles.
            String response = result.toString().trim();
            //Cut the JSON object out of the response and read the product list
            final JSONObject jsonObject = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
            JSONArray jsonArray = jsonObject.getJSONArray("myProducts");


            // Every array gets the reply array's length, which keeps the parallel-index rule that
            // the adapter and click handler rely on.
            vehiclenam = new String[jsonArray.length()];
            vehicleprice = new String[jsonArray.length()];
            vehicledesc = new String[jsonArray.length()];

            imgpath1 = new String[jsonArray.length()];
            imgpath2 = new String[jsonArray.length()];
            imgpath3 = new String[jsonArray.length()];
            imgpath4 = new String[jsonArray.length()];
            imgpath5 = new String[jsonArray.length()];
            imgpath6 = new String[jsonArray.length()];
            imgpath7 = new String[jsonArray.length()];
            imgpath8 = new String[jsonArray.length()];

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jo = jsonArray.getJSONObject(i);

                vehiclenam[i] = jo.getString("ProductTitle");
                vehicleprice[i] = jo.getString("ProductPrice");
                vehicledesc[i] = jo.getString("ProductDetail");

                // The server sends image paths. Prefixing the host turns each one into an absolute
                // URL on the same host as the API.
                imgpath1[i] = "http://api.backend.example" + jo.getString("ProductImageUrl");
                imgpath2[i] = "http://api.backend.example" + jo.getString("ProductImageUrl1");
                imgpath3[i] = "http://api.backend.example" + jo.getString("ProductImageUrl2");
                imgpath4[i] = "http://api.backend.example" + jo.getString("ProductImageUrl3");
                imgpath5[i] = "http://api.backend.example" + jo.getString("ProductImageUrl4");
                imgpath6[i] = "http://api.backend.example" + jo.getString("ProductImageUrl5");
                imgpath7[i] = "http://api.backend.example" + jo.getString("ProductImageUrl6");
                imgpath8[i] = "http://api.backend.example" + jo.getString("ProductImageUrl7");

            }
            Log.i("CCC", "imgurl  " + Arrays.toString(imgpath1));

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            // Each failure is only printed and the method returns normally. Whatever arrays were
            // assigned so far are left for onPostExecute to test.
            e.printStackTrace();
        }

    }

}
