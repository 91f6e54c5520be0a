/*
 * Date picker for scheduling a service. onCreateDialog opens a picker on today, or on tomorrow
 * when the service has no time slots, with the activity's minDateMillis as the lower bound.
 * onDateSet writes the picked date into the activity in several formats, flags whether it is today
 * or tomorrow, and rebuilds the time slots. All state lives on ServiceDetailActivity, which must
 * be the host activity because getActivity() is cast to it.
 */
package in.zalbelia.near.controller;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import in.zalbelia.near.R;
import in.zalbelia.near.common.view.FlowLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ServiceDateDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    ServiceDetailActivity activity;

    /** Used by the system when it recreates the dialog; onCreateDialog then takes its activity. */
    public ServiceDateDialogFragment() {
    }

    public ServiceDateDialogFragment(ServiceDetailActivity act) {
        activity = act;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = (ServiceDetailActivity) getActivity();
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (!activity.hasTimeSlots) {
            // Start date picker with tomorrow.
            day++;
            c.set(Calendar.DAY_OF_MONTH, day);
        }

        // If no minimum date is set yet, use the picker's start date.
        if (activity.minDateMillis == null) {
            // Once set, the value is kept on later openings, so the minimum does not move while
            // the activity lives.
            activity.minDateMillis = c.getTimeInMillis();
        }

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // Days before this epoch-millis bound cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(activity.minDateMillis);
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        // Today and tomorrow come from the clock at selection time; months are zero-based in both
        // Calendar and the picker, so they compare directly.
        Calendar date = Calendar.getInstance();
        int currYear = date.get(Calendar.YEAR);
        int currMonth = date.get(Calendar.MONTH);
        int currDay = date.get(Calendar.DAY_OF_MONTH);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        // Is today selected?
        if (currYear == year && currMonth == month && currDay == day) {
            activity.todaySelected = true;
        } else {
            activity.todaySelected = false;
            // Is tomorrow selected?
            if (tomorrow.get(Calendar.YEAR) == year && tomorrow.get(Calendar.MONTH) == month
                    && tomorrow.get(Calendar.DAY_OF_MONTH) == day) {
                activity.tomorrowSelected = true;
            } else {
                activity.tomorrowSelected = false;
            }
        }

        // Only year, month and day are replaced; the time of day stays at now.
        date.set(year, month, day);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Example: picking day 5 in March gives scheduleDate "05-03-" plus the year, scheduleDay
        // "05-March-" plus the year, and selectedDate "05-Mar-" plus the year; month names follow
        // the default locale.
        activity.scheduleDate = sdf.format(date.getTime());

        activity.scheduleDay = String.format("%02d", day) + "-" + date.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + "-" + year;
        activity.selectedDate = String.format("%02d", day) + "-" + date.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault()) + "-" + year;
        activity.dateTextView.setText(activity.scheduleDay);
        activity.dateTextView.setFocusable(false);

        // Only when the picker is on screen are the chosen slot and time cleared and the slots
        // rebuilt for the new date; the FlowLayout check is cleared only while slots are shown.
        if (picker.isShown()) {
            if (activity.timeSlotsVisible) {
                FlowLayout timeFlowLayout = (FlowLayout) activity.findViewById(R.id.serviceTimeFlowLayout);
                timeFlowLayout.clearCheck();
            }

            activity.scheduleTimeSlotUid = null;
            activity.scheduleTime = null;
            activity.buildTimeSlots();
        }
    }
}
