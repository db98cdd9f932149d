/*
 * Lets the user choose a delivery date and a time slot, then saves both through
 * DeliveryDateTimeManager. createAndShowDialog builds the instance through newInstance, shows it
 * and attaches the listener. onCreateView reads any preselected date and time from the arguments,
 * falls back to the manager's starting date, and fills the time spinner for that date. The date
 * button opens a library DatePickerDialog whose onDateSet callback updates the date and reloads
 * the slots. Save writes the date and the chosen slot, notifies the optional listener and closes
 * the dialog.
 */
package com.galsalio.ae.ui.cart.deliverytime;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatButton;

import com.galsalio.ae.R;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.DeliveryDateTimeManager;
import com.galsalio.ae.ui.custom.views.dialog.FloristDialogFragment;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DeliveryDateTimePickerDialog extends FloristDialogFragment implements AdapterView.OnItemSelectedListener, DatePickerDialog.OnDateSetListener {
    /**
     * selectedDate is the day whose time slots the spinner lists; startDate is the earliest day
     * the picker allows.
     */
    Date selectedDate = null, startDate = null;
    String selectedTime = null;

    AppCompatButton btDate, btSave, btCancel;
    Spinner spTime;

    DialogListener dialogListener;
    DeliveryDateTimeManager deliveryDateTimeManager;

    public interface DialogListener {
        void onConfirmation();
    }

    /**
     * The date and time are stored only when both are given. Otherwise the bundle stays empty, and
     * onCreateView then starts from the manager's starting date.
     */
    private static DeliveryDateTimePickerDialog newInstance(Date selectedDate, String time) {
        DeliveryDateTimePickerDialog dialogFragment = new DeliveryDateTimePickerDialog();
        Bundle args = new Bundle();
        if (selectedDate != null && time != null) {
            args.putString("selectedDate", DeliveryDateTimeManager.deliveryDateFormat.format(selectedDate));
            args.putString("selectedTime", time);
        }
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        deliveryDateTimeManager=new DeliveryDateTimeManager(getContext());

        String strSelectedDate = getArguments().getString("selectedDate");
        selectedTime=getArguments().getString("selectedTime");

        try {
            // When no date was passed, the string is null, parsing fails silently, and the
            // fallback below applies.
            selectedDate = DeliveryDateTimeManager.deliveryDateFormat.parse(strSelectedDate);
        } catch (Exception ex) {
        }

        startDate = deliveryDateTimeManager.getStartingDate();
        if (selectedDate == null) {
            //If selected date is null, start date will be the selected date
            selectedDate = startDate;
        }

        View view = inflater.inflate(R.layout.dialog_delivery_date_time_picker, container, false);
        btDate = view.findViewById(R.id.bt_date);
        spTime = view.findViewById(R.id.sp_time);
        btSave = view.findViewById(R.id.bt_save);
        btCancel = view.findViewById(R.id.bt_cancel);

        // The button text doubles as the stored date, because Save reads it back. It must
        // therefore stay in deliveryDateFormat.
        btDate.setText(DeliveryDateTimeManager.deliveryDateFormat.format(selectedDate));

        loadTimesSpinner();


        btDate.setOnClickListener((v) -> showDatePicker());

        btCancel.setOnClickListener((v) -> dismiss());

        btSave.setOnClickListener((v) -> {
            // The date is taken from the button text, not from selectedDate. The time is the
            // spinner's current item, which is null if the slot list is empty.
            deliveryDateTimeManager.updateDeliveryDateTimeInDB(btDate.getText().toString(),(String) spTime.getSelectedItem());

            if (dialogListener != null)
                dialogListener.onConfirmation();

            dismiss();
        });

        return view;
    }

    /**
     * Time slots depend on the selected date, so this runs again after every date change. The
     * previous time stays selected only if the new list still offers it; otherwise the spinner
     * shows its first slot.
     */
    void loadTimesSpinner(){
        ArrayList<String> timesList=deliveryDateTimeManager.getTimesList(selectedDate);

        initializeTimeDropdownSpinner(timesList);

        if(timesList.contains(selectedTime))
        spTime.setSelection(timesList.indexOf(selectedTime));
    }

    void showDatePicker() {
        PrefManager prefManager=new PrefManager(getContext());
        String strOffDates=prefManager.getStopDates();
        String[] dates=null;
        Calendar[] disabledDays=null;

        // Stop dates are stored as one comma-separated string, and each entry is parsed with the
        // pattern dd-MM-yyyy in the US locale.
        if(!Utils.isEmpty(strOffDates)){
            dates= strOffDates.split(",");
            disabledDays=new Calendar[dates.length];
        }

        SimpleDateFormat dateFormat=new SimpleDateFormat("dd-MM-yyyy",Locale.US);

        for(int i=0;dates!=null&&i<dates.length;i++){
            try{
                Date date=dateFormat.parse(dates[i]);
                Calendar day=Calendar.getInstance();
                day.setTime(date);
                // An entry that fails to parse is skipped, which leaves its slot in disabledDays
                // null.
                disabledDays[i]=day;
            }catch (Exception ex){}
        }


        Calendar minCal = Calendar.getInstance();
        minCal.setTime(startDate);

        Calendar selectedCal=Calendar.getInstance();
        selectedCal.setTime(selectedDate);


        // This fragment is the callback, so the chosen date arrives in onDateSet. The library
        // month is also zero-based.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, selectedCal.get(Calendar.YEAR), selectedCal.get(Calendar.MONTH), selectedCal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2);
        datePickerDialog.setMinDate(minCal);
        // Days are disabled only when at least one stop date was stored.
        if(disabledDays!=null)
        datePickerDialog.setDisabledDays(disabledDays);
        // The child fragment manager ties the picker's lifetime to this dialog.
        datePickerDialog.show(getChildFragmentManager(), "DatePickerDialog");
    }

    /**
     * Selection changes need no handling, because Save reads spinner.getSelectedItem directly.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The spinner adapter is replaced on each call, so no old slots remain after a date change.
     */
    void initializeTimeDropdownSpinner(ArrayList<String> items) {
        spTime.setOnItemSelectedListener(this);
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, items.toArray(new String[items.size()]));

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spTime.setAdapter(dataAdapter);
    }

    /**
     * The listener lives only in this field and is not part of the arguments.
     */
    void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    public static DeliveryDateTimePickerDialog createAndShowDialog(FloristActivity activity, boolean cancellableOnTouchOutside, Date selectedDate, String selectedTime,   DialogListener listener) {
        DeliveryDateTimePickerDialog dialog = DeliveryDateTimePickerDialog.newInstance(selectedDate,selectedTime);
        dialog.show(activity);
        // setCancelable governs both outside touches and the back button.
        dialog.setCancelable(cancellableOnTouchOutside);
        dialog.setDialogListener(listener);

        return dialog;
    }

    /**
     * Passing nulls leaves the arguments empty, so the dialog opens on the manager's starting date
     * with no preselected slot.
     */
    public static DeliveryDateTimePickerDialog createAndShowDialog(FloristActivity activity, boolean cancellableOnTouchOutside, DialogListener listener) {

        return  createAndShowDialog(activity,cancellableOnTouchOutside,null,null,listener);
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        //Change Date Button Text
        Calendar calendar=Calendar.getInstance();
        calendar.set(Calendar.YEAR,year);
        calendar.set(Calendar.MONTH,monthOfYear);
        calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);

        btDate.setText(DeliveryDateTimeManager.deliveryDateFormat.format(calendar.getTime()));
        selectedDate=calendar.getTime();

        loadTimesSpinner();
    }
}
