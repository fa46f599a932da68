/*
 * Shows one vehicle passed in by the starting intent (name, price and description in upper case,
 * plus image URLs in an auto-flipping ViewFlipper) and lets the user send a sale inquiry about it.
 * Tapping the flipper opens OpenImageFull with the same URL array. The floating button builds a
 * dialog where a subject is picked from a list and a detail typed. Submit checks the input and the
 * user number and company code read from the "MyData" preferences in onCreate, then hands
 * everything, with the date taken at creation, to BackSaleInquiryClass. When either stored value
 * is empty, checkLoginUser sends the user to Login or MainActivity instead.
 */
package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ProductDetails extends AppCompatActivity {


    /**
     * These views and the fields below them are reassigned each time the sale dialog is built, so
     * the handlers always act on the views of the latest dialog.
     */
    private Button buttonSubjects,buttonSubmit,buttonProductSale;
    /**
     * userSubject is written by the subject picker and read by the submit handler; usernum,
     * companycode and currDate are filled once in onCreate.
     */
    private String userSubject,usernum,currDate,companycode;
    private EditText editTextDetail;
    /**
     * Public and static, so code outside this activity can reach the spinner and dialog of the
     * most recent sale dialog.
     */
    public static android.widget.ProgressBar progressBarSale;
    private android.widget.ProgressBar progressBar;
    public static AlertDialog alertDialogObjectMain;
    private View SaleLayout;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);
        progressBar=findViewById(R.id.progres_prodDetail);

        Intent intent = getIntent();
        // The intent must carry these three extras; upper-casing here means the title, the labels
        // and the vehicle name sent with the inquiry all use the upper-case form.
        final String vehname = intent.getStringExtra("vehname").toUpperCase();
        final String price = intent.getStringExtra("vehprice").toUpperCase();
        final String description = intent.getStringExtra("vehDesc").toUpperCase();
        // The array itself is required because the loop reads its length, but single entries may
        // be null.
        final String [] images = intent.getStringArrayExtra("images");
        final ActionBar actionBar=getSupportActionBar();


        // Below KitKat the action bar keeps its default title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            actionBar.setTitle(vehname);
        }

        ViewFlipper flipper;
        TextView TV_NAME,TV_DESCR,TV_PRICE;
        FloatingActionButton FAB_SEll;


        flipper=findViewById(R.id.fliper_pdetails);
        TV_NAME=findViewById(R.id.tv_detai_name);
        TV_DESCR=findViewById(R.id.tv_detai_desc);
        TV_PRICE=findViewById(R.id.tv_detail_price);
        FAB_SEll=findViewById(R.id.fab_sale_productDetail);



        // Assign Values
        flipper.setAutoStart(true);
        // With auto start on, the flipper moves to the next image every 3000 ms, that is every 3
        // seconds.
        flipper.setFlipInterval(3000);

        SharedPreferences preferences = getSharedPreferences("MyData", MODE_PRIVATE);
        // An empty default stands for "not logged in"; the submit handler checks for it before
        // sending anything.
        usernum = preferences.getString("usernum", "");

        // The date is taken once here, so an inquiry sent later still carries the day the screen
        // was opened.
        getCurrentDateUsingCalendar();
        companycode = preferences.getString("fcompanycode","");

        // Assign Values

        TV_NAME.setText(vehname);
        TV_DESCR.setText(description);
        TV_PRICE.setText(price);

        // Each non-null URL gets its own ImageView, added in array order; a null entry adds no
        // view and advances the flipper instead.
        for (int i=0;i<images.length;i++)
        {
            ImageView  imageView = new ImageView(this);
            if (images[i]==null)
            {
                flipper.showNext();
            }else {
               // The listener only hides the single shared spinner, so the first image to finish,
               // whether it loaded or failed, ends the wait for the whole screen.
               Glide.with(getApplicationContext()).load(images[i]).listener(new RequestListener<String, GlideDrawable>() {
                   @Override
                   public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                       progressBar.setVisibility(View.GONE);
                       // Returning false lets Glide go on and put the image into the view itself.
                       return false;
                   }

                   @Override
                   public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                       // A failed image ends the wait as well.
                       progressBar.setVisibility(View.GONE);
                       // Returning false here lets Glide show the noimg error drawable in place of
                       // the picture.
                       return false;
                   }
               }).error(R.drawable.noimg)
                    .into(imageView);
               // The view is added at once, before its image arrives, so the flipper's order is
               // fixed by the array and not by load speed.
               flipper.addView(imageView);
            }
        }

        flipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProductDetails.this,OpenImageFull.class);
                // The whole array, null entries included, goes to the full-screen viewer.
                i.putExtra("imagelinks",images);
                startActivity(i);
            }
        });


        FAB_SEll.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {


                AlertDialog.Builder builder = new AlertDialog.Builder(ProductDetails.this);

                LayoutInflater inflater = LayoutInflater.from(ProductDetails.this);

                // Each tap inflates a fresh layout, so every dialog starts with an empty detail
                // field.
                SaleLayout = inflater.inflate(R.layout.saleproduct,null);

                editTextDetail = SaleLayout.findViewById(R.id.ed_contact_sale);
                buttonSubjects=SaleLayout.findViewById(R.id.btn_subject_sale);
                buttonSubmit=SaleLayout.findViewById(R.id.btn_submit_sale);
                buttonProductSale=SaleLayout.findViewById(R.id.btn_product_sale);
                progressBarSale = SaleLayout.findViewById(R.id.proges_sale);

                builder.setView(SaleLayout);

                buttonSubjects.setText("Subject");
                // The product button only shows which vehicle the inquiry is about.
                buttonProductSale.setText(vehname);

                buttonSubjects.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                                // The chosen item's text becomes the subject that is sent, for
                                // example index 1 gives "Send a Quotation".
                                final CharSequence[] items = { "Call Back", "Send a Quotation" };

                                AlertDialog.Builder builder = new AlertDialog.Builder(SaleLayout.getContext());
                                builder.setTitle("Subject");
                                builder.setItems(items, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int item) {
                                        // Stored in the field so the submit handler, a separate
                                        // listener, can read it.
                                        userSubject = items[item].toString();
                                        buttonSubjects.setText(userSubject);
                                    }
                                });
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // The builder has only Cancel; Submit is a button inside the layout, so its
                // listener can be attached after the dialog is shown.
                alertDialogObjectMain = builder.create();
                alertDialogObjectMain.show();

                buttonSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Trimming makes a detail of only spaces count as empty.
                        String detail = editTextDetail.getText().toString().trim();

                        // The checks run in order (detail, subject, user number, company code) and
                        // the first one that fails stops the submit; nothing is sent unless all
                        // four pass.
                        if (detail.isEmpty()) {
                            editTextDetail.requestFocus();
                            editTextDetail.setError("enter detail");
                        } else if (userSubject == null) {
                            Toast.makeText(SaleLayout.getContext(), "select subject", Toast.LENGTH_SHORT).show();
                            buttonSubjects.requestFocus();
                            return;
                        }else if (usernum.isEmpty())
                        {
                            // A missing user number or company code both lead to the same login
                            // prompt.
                            checkLoginUser();
                        }else if (companycode.isEmpty())
                        {
                            checkLoginUser();

                        }
                        else {

                            progressBarSale.setVisibility(View.VISIBLE);
                            Log.i("EEE  ","veh  "+vehname);
                            // Argument order is user number, company code, subject, detail,
                            // upper-case vehicle name, date, for example a "Call Back" inquiry for
                            // the shown vehicle with today's yyyy-MM-dd date.
                            new BackSaleInquiryClass(SaleLayout.getContext()).execute(usernum, companycode, userSubject,detail, vehname, currDate);
                        }
                    }
                });

          }

        });



    }
    /**
     * Shows a dialog that can't be cancelled and leaves only two ways out: OK opens Login, the
     * other view opens MainActivity.
     */
    private void  checkLoginUser ()
    {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final LayoutInflater inflater = LayoutInflater.from(this);
        final View chekdialog = inflater.inflate(R.layout.chekuserdialog,null);

        TextView tv_Msg = chekdialog.findViewById(R.id.tv_msg_chekdialog);
        TextView tv_Ok = chekdialog.findViewById(R.id.tv_ok_chekdialog);
        TextView tv_No = chekdialog.findViewById(R.id.tv_cancel_chekdialog);


        builder.setView(chekdialog);
        tv_Msg.setText("You are not Authorised Please Login first");
        tv_Ok.setText("OK");


        final AlertDialog alertDialogObject = builder.create();
        alertDialogObject.show();

        // Set after show() but still in force: back presses and taps outside are ignored, so the
        // user must pick one of the two views.
        alertDialogObject.setCancelable(false);
        alertDialogObject.setCanceledOnTouchOutside(false);

        tv_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogObject.dismiss();
                // The dialog is dismissed before navigating; this activity isn't finished, so it
                // stays on the back stack.
                startActivity(new Intent(ProductDetails.this, Login.class));
            }
        });

        tv_No.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogObject.dismiss();
                startActivity(new Intent(ProductDetails.this, MainActivity.class));
            }
        });
    }

    public void getCurrentDateUsingCalendar() {
        // Calendar.getInstance and SimpleDateFormat use the device's default time zone and locale,
        // so the date is the local day.
        Date date = Calendar.getInstance().getTime();
        // The pattern gives a four-digit year, two-digit month and two-digit day joined by dashes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currDate = dateFormat.format(date);

    }
}
