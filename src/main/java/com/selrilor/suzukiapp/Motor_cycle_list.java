/*
 * Shows the motorcycle catalogue. An AsyncTask runs getProducts off the main thread; it POSTs the
 * fixed category, company code and status to the products endpoint and fills eleven parallel
 * arrays, one slot per product. Back on the main thread the arrays feed a ProductsAdapterClass for
 * the list. A tap on row i copies slot i of the name, price and description arrays and all eight
 * image URL arrays into the intent for ProductDetails. These arrays are the only state the worker
 * and the UI callbacks share, and the UI reads them only after the task has finished.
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

public class Motor_cycle_list extends AppCompatActivity {

    /**
     * Response lines are appended here and then parsed as a single string.
     */
    private StringBuilder result = new StringBuilder();
    private String companycode = "00297";
    private String categoryid = "3";
    private String status = "Y";
    /**
     * Parallel arrays indexed by product position. Only imgpath1 goes to the list adapter;
     * imgpath1 to imgpath8 together form the image set sent to the detail screen.
     */
    private String vehiclenam[], vehicleprice[], vehicledesc[], imgpath1[], imgpath2[], imgpath3[], imgpath4[], imgpath5[], imgpath6[], imgpath7[], imgpath8[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_cycle_list);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);
        ActionBar actionBar = getSupportActionBar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle("Motorcycle");
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(drawable);
        }

        final ListView listView = findViewById(R.id.pmotorlist);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                getProducts();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Arrays.toString(null) yields "null", so this detects that getProducts failed
                // before allocating the arrays. An empty product list gives "[]" and still builds
                // an empty adapter.
                if (Arrays.toString(vehiclenam).equals("null")) {

                    Toast.makeText(Motor_cycle_list.this, "No Products Added", Toast.LENGTH_SHORT).show();

                } else {

                    ProductsAdapterClass productsAdapterClass = new ProductsAdapterClass(Motor_cycle_list.this, vehiclenam, vehicledesc, vehicleprice, imgpath1);
                    listView.setAdapter(productsAdapterClass);
                }
            }
        }.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                Intent intent = new Intent(Motor_cycle_list.this, ProductDetails.class);
                // Position i indexes the same arrays the adapter was built from, so row order and
                // array order match.
                intent.putExtra("vehname", vehiclenam[i]);
                intent.putExtra("vehprice", vehicleprice[i]);
                intent.putExtra("vehDesc", vehicledesc[i]);
                intent.putExtra("images", new String[]{imgpath1[i], imgpath2[i], imgpath3[i], imgpath4[i], imgpath5[i], imgpath6[i], imgpath7[i], imgpath8[i]});
                startActivity(intent);

            }
        });

    }


    /**
     * Runs only on the worker thread. Network, JSON and substring failures are caught and printed;
     * a failure before allocation leaves the arrays null, and onPostExecute then shows the
     * no-products toast.
     */
    private void getProducts() {
        try {
            URL url = new URL("http://catalog.example/Api/ProductsList.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // Each name and value is URL-encoded in UTF-8 before being joined into the request
            // body.
            String data = URLEncoder.encode("categoryid", "UTF-8") + "=" +
                    URLEncoder.encode(categoryid, "UTF-8") + "&&" +
                    URLEncoder.encode("companycode", "UTF-8") + "=" +
                    URLEncoder.encode(companycode, "UTF-8") + "&&" +
                    URLEncoder.encode("status", "UTF-8") + "=" +
                    URLEncoder.encode(status, "UTF-8");
            // The writer and output stream are closed before getInputStream, which finishes
            // sending the request and returns the reply.
            bufferedWriter.write(data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            InputStream inputStream = httpURLConnection.getInputStream();
            String line;
            // The reply is decoded as ISO-8859-1, and readLine drops line breaks, so the lines are
            // joined without separators.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);

            }
            bufferedReader.close();
            httpURLConnection.disconnect();

            Log.i("EEE", "result   " + result);
            String response = result.toString().trim();
            // Keeps only the text from the first '{' to the last '}' and drops anything around the
            // JSON; for example 'ok{"myProducts":[]}' becomes '{"myProducts":[]}'. With no '{',
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException, which the
            // catch below handles.
            String json = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);


            JSONObject MainJo = new JSONObject(json);

            JSONArray jArray = MainJo.getJSONArray("myProducts");

            // Every array is sized from the same JSON array length, so one index refers to the
            // same product in each.
            vehiclenam = new String[jArray.length()];
            vehicleprice = new String[jArray.length()];
            vehicledesc = new String[jArray.length()];
            imgpath1 = new String[jArray.length()];
            imgpath2 = new String[jArray.length()];
            imgpath3 = new String[jArray.length()];
            imgpath4 = new String[jArray.length()];
            imgpath5 = new String[jArray.length()];
            imgpath6 = new String[jArray.length()];
            imgpath7 = new String[jArray.length()];
            imgpath8 = new String[jArray.length()];
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo_inside = jArray.getJSONObject(i);
                vehiclenam[i] = jo_inside.getString("ProductTitle");
                vehicleprice[i] = jo_inside.getString("ProductPrice");
                vehicledesc[i] = jo_inside.getString("ProductDetail");
                // Each image path from the server gets the host prepended to form a full URL; a
                // missing key throws JSONException and ends the loop.
                imgpath1[i] = "http://catalog.example" + jo_inside.getString("ProductImageUrl");
                imgpath2[i] = "http://catalog.example" + jo_inside.getString("ProductImageUrl1");
                imgpath3[i] = "http://catalog.example" + jo_inside.getString("ProductImageUrl2");
                imgpath4[i] = "http://catalog.example" + jo_inside.getString("ProductImageUrl3");
                imgpath5[i] = "http://catalog.example" + jo_inside.getString("ProductImageUrl4");
                imgpath6[i] = "http://catalog.example" + jo_inside.getString("ProductImageUrl5");
                imgpath7[i] = "http://catalog.example" + jo_inside.getString("ProductImageUrl6");
                imgpath8[i] = "http://catalog.example" + jo_inside.getString("ProductImageUrl7");
            }
            Log.i("CCC", "imgurl  " + Arrays.toString(imgpath1));
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException | StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
