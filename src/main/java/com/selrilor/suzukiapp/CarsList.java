/*
 * Lists the dealer's automobiles and opens a detail screen for the tapped one. onCreate sets up
 * the action bar and starts a background task that calls getProducts. getProducts posts fixed
 * query values, parses the myProducts array and fills eleven parallel arrays, one slot per
 * product. Back on the UI thread, the task either shows a No Products Added toast or builds the
 * list adapter from the names, descriptions, prices and first image URLs. The item click handler
 * reads the same arrays at the tapped position and passes the details and all eight image URLs to
 * ProductDetails.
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

public class CarsList extends AppCompatActivity {

    /**
     * These are parallel arrays: index i in each of them describes the same product, and all are
     * allocated with the same length in getProducts.
     */
    private String vehiclenam[], vehicleprice[], vehicledesc[];
    /**
     * Full image URLs, formed by prefixing the API host to each path the server returns.
     */
    private String imgpath1[], imgpath2[], imgpath3[], imgpath4[], imgpath5[], imgpath6[], imgpath7[], imgpath8[];
    /**
     * Collects the raw response body; lines are joined without line breaks.
     */
    private StringBuilder result = new StringBuilder();
    /**
     * Fixed request values sent with every product query.
     */
    private String companycode = "00297", categoryid="1", status = "Y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cars_list);
        Drawable upArrow = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_back_black_24dp, null);

        ActionBar ab = getSupportActionBar();

        // As on the about screen, the title and up arrow are only set on KitKat or newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ab.setTitle("Automobiles");
            ab.setHomeButtonEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(upArrow);
        }

        final ListView listView = findViewById(R.id.pcarslist);

        // the product list is fetched in the background and shown when it arrives
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                getProducts();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Arrays.toString returns the text null only for a null array, which happens when
                // getProducts failed before allocating; an empty product list gives [] and sets an
                // adapter with no rows.
                if(Arrays.toString(vehiclenam).equals("null")){
                    Toast.makeText(CarsList.this, "No Products Added", Toast.LENGTH_SHORT).show();
                }else{
                    // Only the first image URL goes to the list; the rest are used on the detail
                    // screen.
                    listView.setAdapter(new ProductsAdapterClass(CarsList.this, vehiclenam, vehicledesc, vehicleprice,imgpath1));
                }
            }
        }.execute();

        // Rows exist only after the adapter is set, so the arrays are filled before this can run.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(CarsList.this, ProductDetails.class);
                intent.putExtra("vehname", vehiclenam[position]);
                intent.putExtra("vehprice", vehicleprice[position]);
                intent.putExtra("vehDesc", vehicledesc[position]);
                // The eight image URLs go in order, from ProductImageUrl through ProductImageUrl7.
                String passimg[] = new String[]{imgpath1[position], imgpath2[position], imgpath3[position], imgpath4[position], imgpath5[position], imgpath6[position], imgpath7[position], imgpath8[position]};
                intent.putExtra("images", passimg);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on the worker thread and reports failure only by leaving fields as they were;
     * exceptions are printed, not thrown.
     */
    private void getProducts() {
        try {
            URL url = new URL("http://api.dealer.example/Api/ProductsList.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            OutputStream outputStream = httpURLConnection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            // Each key and value is URL-encoded separately, and the pairs are joined with &&.
            String data = URLEncoder.encode("categoryid", "UTF-8") + "=" + URLEncoder.encode(categoryid, "UTF-8") + "&&" +
                    URLEncoder.encode("companycode", "UTF-8") + "=" + URLEncoder.encode(companycode, "UTF-8") + "&&" +
                    URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(status, "UTF-8");
            bufferedWriter.write(data);
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();

            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));

            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                result.append(line);
            }
            bufferedReader.close();
            httpURLConnection.disconnect();
            Log.i("eee", "eee"+result);

            // the JSON object is cut out of the surrounding response text
            String getre = result.toString().trim();
            int startindx = getre.indexOf("{");
            int endind = getre.lastIndexOf("}");
            // A reply with no opening brace makes indexOf -1, so substring throws
            // StringIndexOutOfBoundsException and every array stays null.
            String ress = getre.substring(startindx, endind + 1);
            JSONObject jsonObject = new JSONObject(ress);
            JSONArray jsonArray = jsonObject.getJSONArray("myProducts");
            // Allocation happens before the loop, so if a product lacks a key, the JSONException
            // leaves that slot and all later ones null while earlier ones stay filled.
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
                JSONObject object = jsonArray.getJSONObject(i);

                vehiclenam[i] = object.getString("ProductTitle");
                vehicleprice[i] = object.getString("ProductPrice");
                vehicledesc[i] = object.getString("ProductDetail");
                // The path from the server is appended directly to the host string, with no
                // separator added.
                imgpath1[i] = "http://api.dealer.example" + object.getString("ProductImageUrl");
                imgpath2[i] = "http://api.dealer.example" + object.getString("ProductImageUrl1");
                imgpath3[i] = "http://api.dealer.example" + object.getString("ProductImageUrl2");
                imgpath4[i] = "http://api.dealer.example" + object.getString("ProductImageUrl3");
                imgpath5[i] = "http://api.dealer.example" + object.getString("ProductImageUrl4");
                imgpath6[i] = "http://api.dealer.example" + object.getString("ProductImageUrl5");
                imgpath7[i] = "http://api.dealer.example" + object.getString("ProductImageUrl6");
                imgpath8[i] = "http://api.dealer.example" + object.getString("ProductImageUrl7");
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
