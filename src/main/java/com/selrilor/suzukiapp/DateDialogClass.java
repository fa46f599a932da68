package com.selrilor.suzukiapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

@SuppressLint("ValidFragment")
public
class DateDialogClass extends DialogFragment
        implements DatePickerDialog.OnDateSetListener{

    private EditText editTextdate;
    @SuppressLint("ValidFragment")
    public DateDialogClass(View view) {
        editTextdate= (EditText)view;
        Bundle arguments = new Bundle();
        arguments.putInt("field", view.getId());
        setArguments(arguments);
    }

    // Used when the system recreates the picker, e.g. after a rotation
    public DateDialogClass() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (editTextdate == null) {
            // recreated: find the field again in the new activity
            editTextdate = getActivity().findViewById(getArguments().getInt("field"));
        }

        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Show the chosen date as day-month-year
        String date="" +day +"-"+(month+1)+"-"+ year;
        if (editTextdate != null) {
            editTextdate.setText(date);
        }
    }
}
