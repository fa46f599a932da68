/*
 * Robolectric tests of test-drive booking, service appointments and complaints. Each test logs in
 * and works the pickers, spinners and dialogs as a user would. It then checks the toasts from
 * BackBooktestClass, BackReaAppointClass and BackComplClass, the list a success leads to, and the
 * last row stored for that table. The date helper always picks 15 January 2027 and the time helper
 * always picks 10:30, so shown and stored values can be compared with fixed strings.
 */
package com.selrilor.suzukiapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends Screens {

    @Test
    public void bookedTestDriveShowsAsPending() {
        logIn();
        TestDrive drives = open(TestDrive.class);
        AdapterView<?> grid = drives.findViewById(R.id.grid_test_list);
        // Two seeded test drives are listed, and the first one opened is SWIFT HATCH.
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestDriveDetail detail = (TestDriveDetail) next(drives);
        assertEquals("SWIFT HATCH", text(detail.getWindow().getDecorView(), R.id.tv_title_test_detail));

        // After date, time and detail are filled, submitting must show the booking toast and leave
        // the progress bar hidden, as BackBooktestClass's onPostExecute does with a "Y" answer.
        click(detail, R.id.btn_book_test);
        Dialog booking = dialog();
        pickDate(booking.findViewById(R.id.ed_yourdate_testbook));
        // updateDate takes a zero-based month, so (2027, 0, 15) shows here as 15-1-2027.
        assertEquals("15-1-2027", text(booking, R.id.ed_yourdate_testbook));
        pickTime(booking.findViewById(R.id.ed_yourtime_testbook));
        assertEquals("10:30", text(booking, R.id.ed_yourtime_testbook));
        type(booking, R.id.ed_detail_testbook, "Saturday morning");
        click(booking, R.id.btn_submit_testbook);
        assertEquals("Your test drive is booked", toast());
        assertEquals(View.GONE, booking.findViewById(R.id.progres_testbook).getVisibility());

        // The new booking is the last row of My Test Drives. It is still Pending, and its date
        // stays invisible until the dealer sets one.
        click(drives, R.id.btn_mytestDrive_testDdrive);
        AdapterView<?> mine = next(drives).findViewById(R.id.list_mytest);
        Dialog shown = openRow(mine, mine.getCount() - 1);
        assertEquals("SWIFT HATCH", text(shown, R.id.tv_vehicle_testdrivedetail));
        assertEquals("Pending", text(shown, R.id.tv_status_testdrivedetail));
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.tv_Date_testdrivedetail).getVisibility());

        // The first row is a seeded approved drive, so both its date and its time are shown.
        shown = openRow(mine, 0);
        assertEquals("Approved", text(shown, R.id.tv_status_testdrivedetail));
        assertEquals("2024-03-03", text(shown, R.id.tv_Date_testdrivedetail));
        assertEquals("11:30 AM", text(shown, R.id.tv_Time_testdrivedetail));
    }

    @Test
    public void bookingWantsDateAndTime() {
        logIn();
        // This screen is opened straight from intent extras. Only a date is picked, so submitting
        // must be refused with a toast because the time is empty.
        TestDriveDetail detail = open(TestDriveDetail.class, new android.content.Intent()
                .putExtra("testname", "Road King 1000").putExtra("testdetail", "Ride").putExtra("testValid", "2030-06-30"));
        click(detail, R.id.btn_book_test);
        Dialog booking = dialog();
        pickDate(booking.findViewById(R.id.ed_yourdate_testbook));
        click(booking, R.id.btn_submit_testbook);
        assertEquals("Enter date and time", toast());
    }

    @Test
    public void requestedAppointmentShowsInTheList() {
        logIn();
        MyAppointments appointments = open(MyAppointments.class);
        AdapterView<?> list = appointments.findViewById(R.id.list_myAppoint);
        // before holds the seeded count, so the new request must land at index before.
        int before = list.getCount();
        Dialog shown = openRow(list, 0);
        assertEquals("Approved", text(shown, R.id.tv_status_myappoointdialog));
        assertEquals("2024-01-09", text(shown, R.id.tv_Date_myappoointdialog));
        assertEquals("10:00 AM", text(shown, R.id.tv_Time_myappoointdialog));

        click(appointments, R.id.fab_addAppoint);
        ReqAppointment request = (ReqAppointment) next(appointments);
        Spinner cars = request.findViewById(R.id.spin);
        // The spinner lists the user's two cars. Index 1 is City Van, whose RegNo LEB-5678 must be
        // stored.
        assertEquals(2, cars.getCount());
        pick(cars, 1);
        // The mileage is typed and Repair is checked; the stored Repair column then reads "REPAIR
        // WORK".
        type(request, R.id.edmilag, "3500");
        ((CheckBox) request.findViewById(R.id.check_repair)).setChecked(true);
        pickDate(request.findViewById(R.id.eddate));
        pickTime(request.findViewById(R.id.edtime));
        click(request, R.id.btn_appoint_book);
        assertEquals("Your appointment request has been sent", toast());

        // On a "Y" answer, BackReaAppointClass routes with "appoin" to the appointment list, which
        // is read here from the activity started next.
        list = next(request).findViewById(R.id.list_myAppoint);
        assertEquals(before + 1, list.getCount());
        assertEquals("City Van", list.getItemAtPosition(before));
        assertEquals("Pending", text(openRow(list, before), R.id.tv_status_myappoointdialog));
        // The Pending row is drawn into the first row's view, so getView must set btn_approve to
        // GONE even on a view that another row filled.
        assertEquals(View.GONE, reused(list, before).findViewById(R.id.btn_approve).getVisibility());
        Map<String, String> stored = last("appointments");
        assertEquals("LEB-5678", stored.get("RegNo"));
        assertEquals("REPAIR WORK", stored.get("Repair"));
        assertEquals("15-1-2027", stored.get("ReqDate"));
    }

    @Test
    public void appointmentRequestWantsMileageTimeAndDate() {
        logIn();
        ReqAppointment request = open(ReqAppointment.class);
        // Fields are checked in the order mileage, time, date, and each click marks the first of
        // them that is still empty.
        click(request, R.id.btn_appoint_book);
        assertEquals("Fill this Field", error(request, R.id.edmilag));
        type(request, R.id.edmilag, "3500");
        click(request, R.id.btn_appoint_book);
        assertEquals("Fill this Field", error(request, R.id.edtime));
        pickTime(request.findViewById(R.id.edtime));
        click(request, R.id.btn_appoint_book);
        assertEquals("Fill this Field", error(request, R.id.eddate));
    }

    @Test
    public void filedComplaintShowsInTheList() {
        logIn();
        FileComplaintA complaints = open(FileComplaintA.class);
        AdapterView<?> list = complaints.findViewById(R.id.list_mycmplait);
        int before = list.getCount();
        // The seeded complaints are an Approved row followed by a Pending one, and the Pending row
        // drawn into the recycled view keeps btn_approve hidden.
        assertEquals("Approved", text(list.getChildAt(0), R.id.tv_status_mycomplaints));
        assertEquals("Pending", text(list.getChildAt(1), R.id.tv_status_mycomplaints));
        assertEquals(View.GONE, reused(list, 1).findViewById(R.id.btn_approve).getVisibility());

        click(complaints, R.id.fab_addcommplain);
        FileComplaint complaint = (FileComplaint) next(complaints);
        // The car spinner is opened and closed without a change, so the car already selected is
        // kept; it proves to be Swift Hatch.
        openAndClose(complaint.findViewById(R.id.spinComp));
        // With no detail typed, submit must put an error on the detail field instead of posting.
        click(complaint, R.id.btn_addcomp);
        assertEquals("Enter details", error(complaint, R.id.ed_detail_compl));

        ((CheckBox) complaint.findViewById(R.id.chek_electissue)).setChecked(true);
        // With the electrical issue checked and a detail typed, the complaint goes out, and
        // BackComplClass routes with "cmpl" to the complaint list.
        type(complaint, R.id.ed_detail_compl, "Battery drains overnight");
        click(complaint, R.id.btn_addcomp);
        assertEquals("Your complaint has been filed", toast());

        list = next(complaint).findViewById(R.id.list_mycmplait);
        assertEquals(before + 1, list.getCount());
        assertEquals("Swift Hatch", list.getItemAtPosition(before));
        Map<String, String> stored = last("complaints");
        // The stored row holds the checked issue's label and the detail in upper case, and Status
        // "N" for a new complaint.
        assertEquals("ELECTRICAL ISSUE", stored.get("ElectIssue"));
        assertEquals("BATTERY DRAINS OVERNIGHT", stored.get("Detail"));
        assertEquals("N", stored.get("Status"));
    }

    @Test
    public void datePickerOutlivesARotation() {
        logIn();
        // Focusing the date field opens its picker. recreate() then rebuilds the activity as a
        // rotation would.
        ActivityController<ReqAppointment> request = Robolectric.buildActivity(ReqAppointment.class).setup();
        request.get().findViewById(R.id.eddate).requestFocus();
        idle();
        request.recreate();
        idle();
        // the restored picker lies under the one that the field's restored focus opens
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // A choice made in the restored picker must still reach the date field of the recreated
        // activity.
        choose((DatePickerDialog) shown.get(shown.size() - 2));
        assertEquals("15-1-2027", text(request.get().getWindow().getDecorView(), R.id.eddate));
    }

    @Test
    public void bookingScreensShowNothingWhenTheApiAnswersAnErrorPage() throws java.io.IOException {
        logIn();
        withApiReplying("Service Unavailable", () -> {
            // screens and told are parallel arrays. Each screen opened while the API answers an
            // error page must toast its own empty message, and the screen's name labels any
            // failure.
            Class<? extends Activity>[] screens = new Class[]{TestDrive.class, MyTestDrive.class, MyAppointments.class, ReqAppointment.class,
                    FileComplaintA.class, FileComplaint.class};
            String[] told = {"No Test Drives", "No Test Drives", "No Appointment", "Add car", "No complaint", "Add car"};
            for (int i = 0; i < screens.length; i++) {
                open(screens[i]);
                assertEquals(screens[i].getSimpleName(), told[i], toast());
            }
        });
    }

    /** The row at this position, drawn into the recycled view of the first row. */
    private static View reused(AdapterView<?> list, int position) {
        // Passing the first child as convertView makes the adapter reuse it, so a row that doesn't
        // reset every view it changes would show the state of another row.
        return list.getAdapter().getView(position, list.getChildAt(0), list);
    }

    private static Dialog openRow(AdapterView<?> list, int position) {
        // Clicks the row at position, waits for idle, and returns the dialog that is showing
        // afterwards.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return dialog();
    }

    /** Focus opens the date picker, where the user picks a date. */
    private static void pickDate(View field) {
        // The date field opens its picker on focus, whereas the time field below opens on a click.
        field.requestFocus();
        idle();
        choose((DatePickerDialog) dialog());
    }

    /** The user picks 15 January 2027 in this date picker. */
    private static void choose(DatePickerDialog picker) {
        // Month 0 is January, because DatePickerDialog counts months from zero.
        picker.updateDate(2027, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** A click opens the time picker; the user picks 10:30. */
    private static void pickTime(View field) {
        // After the click, 10:30 is set in the time picker and confirmed.
        field.performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) dialog();
        picker.updateTime(10, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Map<String, String> last(String table) {
        // Returns the most recently stored row of the table, which holds what the last request
        // sent.
        List<Map<String, String>> rows = rows(table);
        return rows.get(rows.size() - 1);
    }
}
