/*
 * Robolectric tests of the home menu, the product catalogue, the sale inquiry and the promotions.
 * They click through the screens and compare each product list with the seeded products table.
 * They wait for Glide to replace placeholders with the API's pictures and check what an inquiry
 * stores in the inquiries table. Two tests make the API answer an error page to check the toasts
 * for empty lists.
 */
package com.selrilor.suzukiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest extends Screens {

    @Test
    public void homeOpensEverySection() {
        logIn();
        MainActivity home = open(MainActivity.class);
        // entries and screens are parallel arrays. The first eight entries reach their screen
        // through MainActivity's router keys and the last opens About Us directly, but each must
        // end on its own class.
        int[] entries = {R.id.tv_products_main, R.id.tv_promotions_main, R.id.tv_appointments_main,
                R.id.tv_testdrive_main, R.id.tv_contactus_main, R.id.tv_complaints_main, R.id.tv_mycars_main,
                R.id.tv_history_main, R.id.tv_aboutus_main};
        Class<?>[] screens = {Products.class, Promotion.class, MyAppointments.class, TestDrive.class,
                ContactUs.class, FileComplaintA.class, MyCarA.class, History.class, AboutUs.class};
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            assertEquals(screens[i], next(home).getClass());
        }
        // The website entry starts no app screen, so its intent is compared by data with the one
        // WebClassView builds.
        click(home, R.id.tv_website_main);
        Intent website = shadowOf(home).getNextStartedActivity();
        assertEquals(WebClassView.WebsiteIntent(home).getData(), website.getData());
    }

    @Test
    public void eachCategoryListsItsProducts() {
        Products products = open(Products.class);
        int[] categories = {R.id.tv_auto, R.id.tv_bike, R.id.tv_moto};
        int[] lists = {R.id.pcarslist, R.id.pheaveybikelist, R.id.pmotorlist};
        for (int i = 0; i < categories.length; i++) {
            click(products, categories[i]);
            Activity list = next(products);
            AdapterView<?> rows = list.findViewById(lists[i]);
            // seeded counts the products rows whose CategoryId is i + 1, so categories[0] must
            // list category 1. Rows must match the table's order, and the counts must agree.
            int seeded = 0;
            for (Map<String, String> product : rows("products")) {
                if (product.get("CategoryId").equals(String.valueOf(i + 1))) {
                    assertEquals(product.get("ProductTitle"), rows.getItemAtPosition(seeded++));
                }
            }
            assertEquals(seeded, rows.getCount());
        }
    }

    @Test
    public void listsShowNothingWhenTheApiAnswersAnErrorPage() throws java.io.IOException {
        // While the API answers plain text, each product list must toast "No Products Added" and
        // Promotion must toast "No Promotion".
        withApiReplying("Service Unavailable", () -> {
            for (Class<? extends Activity> screen : new Class[]{CarsList.class, HeaveyBikeList.class,
                    Motor_cycle_list.class}) {
                open(screen);
                assertEquals(screen.getSimpleName(), "No Products Added", toast());
            }
            open(Promotion.class);
            assertEquals("No Promotion", toast());
        });
    }

    @Test
    public void aProductOpensWithItsImagesAndSlideshow() throws Exception {
        CarsList cars = open(CarsList.class);
        AdapterView<?> list = cars.findViewById(R.id.pcarslist);
        View row = list.getChildAt(0);
        assertEquals("SWIFT HATCH", text(row, R.id.tv_prod_name));
        // The row shows the price with thousands separators, here 2,150,000.
        assertEquals("2,150,000", text(row, R.id.tv_prod_price));
        assertTrue(loaded((ImageView) row.findViewById(R.id.img_prod_icon)));

        list.performItemClick(row, 0, 0);
        ProductDetails details = (ProductDetails) next(cars);
        assertEquals("SWIFT HATCH", text(details.getWindow().getDecorView(), R.id.tv_detai_name));
        ViewFlipper slides = details.findViewById(R.id.fliper_pdetails);
        // This product's detail flipper holds eight slides, and the first must have loaded its
        // picture.
        assertEquals(8, slides.getChildCount());
        assertTrue(loaded((ImageView) slides.getChildAt(0)));

        // Clicking the flipper opens the full-screen viewer. Right then left returns to picture 0,
        // and close finishes the viewer.
        slides.performClick();
        OpenImageFull full = (OpenImageFull) next(details);
        ViewFlipper pictures = full.findViewById(R.id.flip_open);
        click(full, R.id.imgbtn_right);
        assertEquals(1, pictures.getDisplayedChild());
        click(full, R.id.imgbtn_left);
        assertEquals(0, pictures.getDisplayedChild());
        click(full, R.id.imgbtn_close);
        assertTrue(full.isFinishing());
    }

    @Test
    public void saleInquiryIsSentForALoggedInUser() {
        logIn();
        // product() supplies City Van as the intent extras, and openInquiry picks subject item 1,
        // which is stored as "Send a Quotation".
        ProductDetails details = open(ProductDetails.class, product());
        Dialog inquiry = openInquiry(details);
        type(inquiry, R.id.ed_contact_sale, "Price for the automatic?");
        click(inquiry, R.id.btn_submit_sale);

        assertEquals("Your inquiry has been sent", toast());
        // The dialog closes only on success, matching BackSaleInquiryClass, which dismisses it
        // when the API answers "Y".
        assertFalse(inquiry.isShowing());
        // The last inquiries row carries the logged-in number 1001 and the upper-cased title,
        // while the detail keeps the case it was typed in.
        Map<String, String> sent = rows("inquiries").get(rows("inquiries").size() - 1);
        assertEquals("1001", sent.get("user_Number"));
        assertEquals("Send a Quotation", sent.get("Subject"));
        assertEquals("CITY VAN", sent.get("ProdTitle"));
        assertEquals("Price for the automatic?", sent.get("Detail"));
    }

    @Test
    public void saleInquiryWantsDetailSubjectAndUser() {
        // Without logIn, the checks run in order: detail by field error, subject by toast, then
        // the user by a dialog whose OK opens Login.
        ProductDetails details = open(ProductDetails.class, product());
        details.findViewById(R.id.fab_sale_productDetail).performClick();
        Dialog inquiry = dialog();
        click(inquiry, R.id.btn_submit_sale);
        assertEquals("enter detail", ((EditText) inquiry.findViewById(R.id.ed_contact_sale)).getError());

        type(inquiry, R.id.ed_contact_sale, "Colours?");
        click(inquiry, R.id.btn_submit_sale);
        assertEquals("select subject", toast());

        inquiry.findViewById(R.id.btn_subject_sale).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(0);
        click(inquiry, R.id.btn_submit_sale);
        Dialog notAuthorised = dialog();
        assertEquals("You are not Authorised Please Login first", text(notAuthorised, R.id.tv_msg_chekdialog));
        click(notAuthorised, R.id.tv_ok_chekdialog);
        assertEquals(Login.class, next(details).getClass());
    }

    @Test
    public void promotionsStartPushAndOpenTheirDetails() throws Exception {
        // settings is cleared first, so the check below proves that opening Promotion set up push
        // with in-focus notifications.
        OneSignal.settings = null;
        Promotion promotions = open(Promotion.class);
        assertEquals(OneSignal.OSInFocusDisplayOption.Notification, OneSignal.settings.displayOption);

        AdapterView<?> grid = promotions.findViewById(R.id.grid_promo_list);
        assertEquals(2, grid.getCount());
        // The second tile is WINTER CHECK-UP. Its details show the offer and terms in upper case
        // and the validity date as stored.
        View tile = grid.getChildAt(1);
        assertEquals("WINTER CHECK-UP", text(tile, R.id.tv_promo_list));
        assertTrue(loaded((ImageView) tile.findViewById(R.id.img_promo_list)));

        grid.performItemClick(tile, 1, 1);
        PromotionDetails details = (PromotionDetails) next(promotions);
        View shown = details.getWindow().getDecorView();
        assertEquals("WINTER CHECK-UP", text(shown, R.id.tv_title_promodetai));
        assertEquals("FREE 20 POINT WINTER CHECK-UP AT ANY DEALER.", text(shown, R.id.tv_offer_promo_detail));
        assertEquals("ONE CHECK-UP PER CAR.", text(shown, R.id.tv_ters_promo_detail));
        assertEquals("2030-01-31", text(shown, R.id.tv_validity_promo_detail));
        assertTrue(loaded((ImageView) details.findViewById(R.id.img_promo_detail)));
    }

    private static Intent product() {
        // Extras for a City Van product with two copies of the same image, enough for the detail
        // screen and the inquiry.
        String image = "http://api.dealer.example/Images/Products/car1.png";
        return new Intent().putExtra("vehname", "City Van").putExtra("vehprice", "1,650,000")
                .putExtra("vehDesc", "Compact van").putExtra("images", new String[]{image, image});
    }

    private static Dialog openInquiry(ProductDetails details) {
        // Opens the inquiry dialog from the fab and picks the second subject, leaving only the
        // detail to type.
        details.findViewById(R.id.fab_sale_productDetail).performClick();
        Dialog inquiry = dialog();
        inquiry.findViewById(R.id.btn_subject_sale).performClick();
        shadowOf((AlertDialog) dialog()).clickOnItem(1);
        return inquiry;
    }

    /** Whether Glide put the API's picture (not the noimg placeholder) into the view. */
    private static boolean loaded(final ImageView view) throws InterruptedException {
        // Glide loads asynchronously, so the check is handed to waitFor instead of being read
        // once; until the load finishes, the view holds the placeholder.
        return waitFor(() -> view.getDrawable() instanceof GlideBitmapDrawable);
    }
}
