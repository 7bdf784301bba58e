/*
 * Extends the platform date dialog by setting the picker's bounds from the given parts; months are
 * zero-based as in Calendar.
 */
package oi.agricultural.utils;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * A date dialog that allows only the days from the min date to the max date.
 */
public class DatePickerDialogWithMaxMinRange extends DatePickerDialog {

    public DatePickerDialogWithMaxMinRange(Context context, OnDateSetListener listener, int year, int month, int day,
                                           int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        super(context, listener, year, month, day);
        Calendar calendar = Calendar.getInstance();
        // The max is set to 23:59:59 so the last day stays selectable, and the min to midnight
        // with milliseconds cleared so the first day does too; one Calendar is reused for both.
        calendar.set(maxYear, maxMonth, maxDay, 23, 59, 59);
        getDatePicker().setMaxDate(calendar.getTimeInMillis());
        calendar.set(minYear, minMonth, minDay, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        getDatePicker().setMinDate(calendar.getTimeInMillis());
    }
}
