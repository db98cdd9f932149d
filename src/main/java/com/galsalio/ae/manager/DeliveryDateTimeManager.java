/*
 * Works out which delivery days and hourly slots can be offered and checks the selection stored in
 * PrefManager against them. getStartingDate gives the earliest allowed day, and getTimesList lists
 * slots from 10 AM to a midnight option, starting four hours ahead when the day is today.
 * isSelectedDateTimeStillValid joins the two, and getSelectedDateAndTime uses it to return the
 * stored choice or clear it once it can no longer be offered.
 */
package com.galsalio.ae.manager;

import android.content.Context;

import com.galsalio.ae.db.PrefManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeliveryDateTimeManager {

    /**
     * Locale.US keeps month names and AM/PM in English on any device. deliveryDateFormat is also
     * used to compare calendar days and to parse incoming date strings.
     */
    static public DateFormat deliveryDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
    static public DateFormat deliveryTimeFormat = new SimpleDateFormat("hh:mm a", Locale.US);
    static public DateFormat deliveryDateInFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    static public DateFormat deliveryTimeInFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    /**
     * Used only to build PrefManager instances.
     */
    Context context;

    public DeliveryDateTimeManager(Context context) {
        this.context = context;
    }

    /**
     * From 20:00 onward the earliest delivery date moves to tomorrow. The returned Date is the start
     * of that day, so any slot on it counts as on or after it.
     */
    public Date getStartingDate() {
        // if current time is before 8PM, date is today
        // if current time is after 8PM, date is tomorrow
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour >= 20) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Clearing the time of day is what lets every slot on the starting day compare as on or
        // after it.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * Called at 14:30 for today, the first slot is hour 18, so it returns 6:00 PM to 11:00 PM plus
     * the midnight entry. From 20:00 only the midnight entry is left, and from 21:00 the list is
     * empty. Any other day gets all 15 entries, hours 10 to 24.
     */
    public ArrayList<String> getTimesList(Date selectedDate) {
        ArrayList<String> times = new ArrayList<>();

        Date today = new Date();
        int selectedHour = 10;// 10:00 AM
        // Comparing formatted strings tests for the same calendar day, whatever the time of either
        // Date.
        if (deliveryDateFormat.format(today).equals(deliveryDateFormat.format(selectedDate))) {
            // means user is selecting today's date, so add constraint of 4 hours from current time
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            selectedHour = hour + 4;
        }

        for (int i = 10; i <= 24; i++) {
            String time;

            if (i >= selectedHour) {
                if (i == 24) {
                    time = "11:59 PM (Midnight Surprise)";
                } else if (i == 12) {
                    time = "12:00 PM";
                } else if (i > 12) {
                    // Hours after noon are shown as 12-hour values without a leading zero: 13
                    // becomes "1:00 PM".
                    time = (i % 12) + ":00 PM";
                } else {
                    time = i + ":00 AM";
                }
                times.add(time);
            }
        }
        return times;
    }

    /**
     * Null input or a day before getStartingDate is invalid. Otherwise the time must exactly equal
     * one of the labels getTimesList builds for that day now.
     */
    public boolean isSelectedDateTimeStillValid(Date selectedDate, String selectedTime) {
        Date startingDate = getStartingDate();
        if (selectedDate != null && selectedTime != null) {
            if (selectedDate.compareTo(startingDate) >= 0) {
                ArrayList<String> times = getTimesList(selectedDate);
                return times.contains(selectedTime);
            }
        }
        return false;
    }

    /**
     * With checkValidity set, an outdated selection is deleted from prefs and both fields come
     * back null. Without it, the stored values are returned as they are, even if null.
     */
    public DeliveryDateTime getSelectedDateAndTime(boolean checkValidity) {
        DeliveryDateTime deliveryDateTime = new DeliveryDateTime();

        PrefManager pref = new PrefManager(context);
        Date date = pref.getDeliveryDate();
        String time = pref.getDeliveryTime();
        Date dateWithTime = setTimeInDateObject(date, time);
        if (checkValidity && !isSelectedDateTimeStillValid(dateWithTime, time)) {
            pref.updateDeliveryDateTime(null, null);
        } else {
            deliveryDateTime.date = dateWithTime;
            deliveryDateTime.time = time;
        }
        return deliveryDateTime;
    }

    /**
     * Turns a slot label such as "6:00 PM" into hour 18 and minute 0 on the given day.
     * DateFormat.parse(String) ignores trailing text, so the midnight label reads as 23:59. A null
     * or unparsable time, or a null date, leaves the date unchanged.
     */
    Date setTimeInDateObject(Date date, String time) {

        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.US);
        try {
            Date parsedTime = timeFormatter.parse(time);

            Calendar singhTime = Calendar.getInstance();
            singhTime.setTime(parsedTime);

            Calendar singhDate = Calendar.getInstance();
            singhDate.setTime(date);
            singhDate.set(Calendar.HOUR_OF_DAY, singhTime.get(Calendar.HOUR_OF_DAY));
            singhDate.set(Calendar.MINUTE, singhTime.get(Calendar.MINUTE));

            date = singhDate.getTime();
        } catch (Exception e) {
        }

        return date;
    }

    /**
     * date must match deliveryDateFormat; if it fails to parse, the stack trace is printed and
     * nothing is stored.
     */
    public void updateDeliveryDateTimeInDB(String date, String time) {
        PrefManager pref = new PrefManager(context);
        try {
            pref.updateDeliveryDateTime(deliveryDateFormat.parse(date), time);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearDeliveryDateTime() {
        PrefManager pref = new PrefManager(context);
        pref.updateDeliveryDateTime(null, null);
    }

    /**
     * Inner class so it is created from a manager instance; both fields stay null when there is no
     * valid selection.
     */
    public class DeliveryDateTime {
        public Date date = null;
        public String time = null;
    }
}
