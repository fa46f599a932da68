/*
 * Drives the service screens against the DealerApi stub, as a logged-in user or as nobody, and
 * checks both what the screens show and, through rows(), what the stub stored. Each test stores
 * login state with logIn, opens a screen, acts with click, pick or type, and follows started
 * activities with next. Toasts and dialogs are read from Robolectric shadows. Replies to the app's
 * requests only reach the screens once idle() runs, and the helpers call it after each action.
 */
package com.selrilor.suzukiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest extends Screens {

    @Test
    public void myCarsOpenTheirDetails() {
        logIn();
        MyCarA cars = open(MyCarA.class);
        AdapterView<?> list = cars.findViewById(R.id.mycarslist);
        // The seed data gives user 1001 two cars. The second row is checked because it is the one
        // tapped below.
        assertEquals(2, list.getCount());
        assertEquals("City Van", text(list.getChildAt(1), R.id.tv_vehicle2_mycar2));

        // Tapping position 1 selects the second car, so the detail screen opened next must show
        // "City Van" and its numbers.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // next() follows the started intent and passes through the ProgressBar router if that is
        // what starts first.
        View car = next(cars).getWindow().getDecorView();
        assertEquals("City Van", text(car, R.id.tv_vehicle_mycar));
        assertEquals("LEB-5678", text(car, R.id.tv_reg_mycar));
        assertEquals("CH-CV-330917", text(car, R.id.tv_chasis_mycar));
        assertEquals("EN-G15-90377", text(car, R.id.tv_engin_mycar));
        assertEquals("Silver", text(car, R.id.tv_color_mycar));
    }

    @Test
    public void aUserWithoutCarsIsAskedToAddOne() {
        // User 2001 has no cars, so each of these screens is expected to toast "Add car" as soon
        // as it opens. The screen's name is the assertion message, so a failure names the screen.
        logIn("2001");
        for (Class<? extends Activity> screen : new Class[]{MyCarA.class, History.class, ReqAppointment.class,
                FileComplaint.class}) {
            open(screen);
            assertEquals(screen.getSimpleName(), "Add car", toast());
        }
    }

    @Test
    public void historyShowsTheChosenCarsService() {
        logIn();
        History history = open(History.class);
        Spinner cars = history.findViewById(R.id.spinHist);
        assertEquals(2, cars.getCount());
        // Opening and dismissing the list without a pick leaves the first car selected, and the
        // three history rows below belong to that car.
        openAndClose(cars);
        click(history, R.id.btn_go_history);
        AdapterView<?> list = history.findViewById(R.id.listHist);
        assertEquals(3, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("2023-02-14", text(first, R.id.tv_Recdate_histlayout));
        assertEquals("1000", text(first, R.id.tv_Milage_histlayout));
        assertEquals("JC-1101", text(first, R.id.tv_jbcode_histlayout));
        assertEquals("First free service", text(first, R.id.tv_jbdsc_histlayout));
        // Row 2 is built through the adapter because getChildAt only reaches rows that have been
        // laid out. Its job description shows as "Empty".
        assertEquals("Empty", text(list.getAdapter().getView(2, null, list), R.id.tv_jbdsc_histlayout));

        // The second car has no history, so going again must toast and also empty the list instead
        // of leaving the first car's three rows.
        pick(cars, 1);
        click(history, R.id.btn_go_history);
        assertEquals("no history found", toast());
        assertEquals(0, list.getCount());
    }

    @Test
    public void serviceScreensShowNothingWhenTheApiAnswersAnErrorPage() throws java.io.IOException {
        logIn();
        History history = open(History.class);
        click(history, R.id.btn_go_history);
        AdapterView<?> list = history.findViewById(R.id.listHist);
        // Three rows first show that the stub answers normally before the error page takes over.
        assertEquals(3, list.getCount());
        // Inside, every request gets this plain text instead of JSON. History, MyCarA and History
        // opened afresh must all behave as if nothing was found. The proxy port is restored
        // afterwards even if an assertion fails.
        withApiReplying("Service Unavailable", () -> {
            click(history, R.id.btn_go_history);
            assertEquals("no history found", toast());
            assertEquals(0, list.getCount());
            for (Class<? extends Activity> screen : new Class[]{MyCarA.class, History.class}) {
                open(screen);
                assertEquals(screen.getSimpleName(), "Add car", toast());
            }
        });
    }

    @Test
    public void contactUsMessageIsStored() {
        logIn();
        ContactUs contact = open(ContactUs.class);
        click(contact, R.id.btn_submit_contact);
        // Submitting before a subject is chosen only toasts.
        assertEquals("select subject", toast());

        click(contact, R.id.btn_subjects);
        // Item 2 of the subject list sets the button's text to "Spare Parts".
        shadowOf((AlertDialog) dialog()).clickOnItem(2);
        assertEquals("Spare Parts", ((Button) contact.findViewById(R.id.btn_subjects)).getText().toString());
        click(contact, R.id.btn_submit_contact);
        // With a subject but no detail, the error is set on the field instead of a toast.
        assertEquals("Enter Detail", error(contact, R.id.ed_contact));

        type(contact, R.id.ed_contact, "Need a side mirror");
        click(contact, R.id.btn_submit_contact);
        assertEquals("Your message has been sent", toast());
        assertEquals(View.GONE, contact.findViewById(R.id.proges_contact).getVisibility());
        List<Map<String, String>> messages = rows("messages");
        // The stub appends in order, so the last row is the message just sent.
        Map<String, String> sent = messages.get(messages.size() - 1);
        assertEquals("1001", sent.get("user_Number"));
        assertEquals("Spare Parts", sent.get("Subject"));
        // The stub only trims what it receives, so the upper case comes from the app.
        assertEquals("NEED A SIDE MIRROR", sent.get("Detail"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), sent.get("Date"));
    }

    @Test
    public void contactUsTellsWhenTheApiRefusesTheMessage() {
        logIn("2001");
        ContactUs contact = open(ContactUs.class);
        click(contact, R.id.btn_subjects);
        shadowOf((AlertDialog) dialog()).clickOnItem(4);
        type(contact, R.id.ed_contact, "Hello");
        // The count is taken before submitting, so the check below proves that the refused message
        // added no row.
        int stored = rows("messages").size();
        click(contact, R.id.btn_submit_contact);
        assertEquals("Error...", toast());
        assertEquals(stored, rows("messages").size());
    }

    @Test
    public void screensThatNeedAUserAskForLogin() {
        // No logIn here, so each screen opens with no stored user.
        for (Class<? extends Activity> screen : new Class[]{ContactUs.class, FileComplaintA.class,
                MyAppointments.class, MyCarA.class, History.class, TestDrive.class}) {
            Activity shown = open(screen);
            assertFalse(screen.getSimpleName(), spinning());
            Dialog ask = dialog();
            assertEquals(screen.getSimpleName(), "You are not Authorised Please Login first", text(ask, R.id.tv_msg_chekdialog));
            click(ask, R.id.tv_ok_chekdialog);
            assertEquals(Login.class, next(shown).getClass());

            // Clearing the preferences undoes anything the OK path left, so the Cancel path starts
            // from the same logged-out state.
            RuntimeEnvironment.getApplication().getSharedPreferences("MyData", Context.MODE_PRIVATE).edit().clear().commit();
            shown = open(screen);
            ask = dialog();
            assertEquals(screen.getSimpleName(), "You are not Authorised Please Login first", text(ask, R.id.tv_msg_chekdialog));
            click(ask, R.id.tv_cancel_chekdialog);
            assertEquals(MainActivity.class, next(shown).getClass());
        }
    }

    /** Whether a progress dialog still shows. */
    private static boolean spinning() {
        // ShadowDialog keeps every dialog shown during the test, including dismissed ones, hence
        // the isShowing check.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog && shown.isShowing()) {
                return true;
            }
        }
        return false;
    }
}
