/*
 * Stand-in for the borax12 MaterialDateRangePicker's DatePickerDialog
 * (com.borax12.materialdaterangepicker.date.DatePickerDialog), which no registry here serves.
 * A dialog with a start date and an end date; OK reports both to its listener.
 */
package com.borax12.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds a plain alert dialog that holds two platform DatePickers in a scroll view. Both pickers
 * open on the newInstance date. OK gives the start date, then the end date, to the listener, and
 * Cancel does nothing. setAccentColor here only tints the two buttons once the dialog starts,
 * while the library's picker also colours its own calendar with it.
 */
public class DatePickerDialog extends DialogFragment {

    private OnDateSetListener callback;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private Integer accentColor;

    /**
     * Both pickers open on the given date; months count from 0.
     */
    public static DatePickerDialog newInstance(OnDateSetListener callback, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.callback = callback;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setAccentColor(int color) {
        this.accentColor = color;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView startLabel = new TextView(getActivity());
        startLabel.setText("From");
        layout.addView(startLabel);
        final DatePicker startPicker = new DatePicker(getActivity());
        startPicker.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(startPicker);

        TextView endLabel = new TextView(getActivity());
        endLabel.setText("To");
        layout.addView(endLabel);
        final DatePicker endPicker = new DatePicker(getActivity());
        endPicker.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(endPicker);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(layout);

        return new AlertDialog.Builder(getActivity())
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (callback != null) {
                            callback.onDateSet(DatePickerDialog.this,
                                    startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                                    endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (accentColor != null) {
            AlertDialog dialog = (AlertDialog) getDialog();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
        }
    }

    /**
     * Hears OK with the start date, then the end date; months count from 0.
     */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }
}
