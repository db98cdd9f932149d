/*
 * Shows a platform date picker that allows no day before a start date, preselects a given date,
 * and reports the chosen year, month and day to a listener when OK is pressed. The three-argument
 * constructor formats both dates with the shared delivery date format into the argument bundle.
 * onCreateView parses them back, applies them to the picker and wires both buttons. The listener
 * is held only in a field, so it exists only on an instance built with that constructor.
 */
package com.galsalio.ae.ui.cart.deliverytime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.galsalio.ae.R;
import com.galsalio.ae.manager.DeliveryDateTimeManager;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment {
    private DatePicker datePicker;
    private DateListener listener;
    AppCompatButton btOk,btCancel;

    public interface DateListener {
        void onDateSelected(int year, int month, int day);
    }

    /**
     * Used when the system recreates the dialog; its listener is gone then, so it closes at once.
     */
    public DatePickerDialogFragment() {
    }

    public DatePickerDialogFragment(Date startDate,Date selectedDate, DateListener listener) {
        Bundle args=new Bundle();
        args.putString("startDate",DeliveryDateTimeManager.deliveryDateFormat.format(startDate));
        args.putString("selectedDate",DeliveryDateTimeManager.deliveryDateFormat.format(selectedDate));
        this.listener = listener;
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       if (listener == null) dismissAllowingStateLoss();
       View view= inflater.inflate(R.layout.dialog_date_picker, container);
        datePicker=view.findViewById(R.id.datePicker);
        btOk=view.findViewById(R.id.bt_ok);
        btCancel=view.findViewById(R.id.bt_cancel);
        Date startDate=null;
        Date selectedDate=null;

        Bundle args=getArguments();
        try {
            // A missing or unparsable argument throws here and the exception is swallowed, leaving
            // the date null.
            startDate= DeliveryDateTimeManager.deliveryDateFormat.parse(args.getString("startDate"));
            selectedDate= DeliveryDateTimeManager.deliveryDateFormat.parse(args.getString("selectedDate"));
        }catch (Exception ex){}

        // With no selected date the picker keeps its own initial date.
        if(selectedDate!=null){
            Calendar calselected = Calendar.getInstance();
            calselected.setTime(selectedDate);
            // Calendar.MONTH is zero-based (0 is January), which is what updateDate expects, so no
            // conversion is needed.
            datePicker.updateDate(calselected.get(Calendar.YEAR), calselected.get(Calendar.MONTH), calselected.get(Calendar.DAY_OF_MONTH));
        }

        // setMinDate takes epoch milliseconds, so days earlier than the start date are greyed out
        // and cannot be chosen.
        datePicker.setMinDate(startDate.getTime());

        btOk.setOnClickListener((v) -> selectDate());

        btCancel.setOnClickListener((v)->dismiss());

        return view;
    }
    /**
     * Reads the picker's current day, month and year, passes them to the listener and then closes
     * the dialog.
     */
    void selectDate(){
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        // The month is passed on zero-based, as DatePicker returns it, so a callback that builds a
        // Calendar can use it directly.
        listener.onDateSelected(year, month, day);
        dismiss();
    }

}
