/*
 * A dialog that lists label and value rows under an optional title, with a confirm button and an
 * optional cancel button. Each createAndShowDialog variant builds the instance through
 * newInstance, which packs the texts and rows into the arguments Bundle. It then shows the dialog
 * through FloristDialogFragment.show and attaches the listeners and the cancelable flag.
 * onCreateView later rebuilds the rows from the arguments, inflates one row view per entry and
 * wires both buttons, each of which dismisses the dialog after its callback.
 */
package com.galsalio.ae.ui.custom.views.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.facebook.FacebookSdk;
import com.galsalio.ae.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class KeyValueDialog extends FloristDialogFragment {

    /**
     * dialogListener is read when the confirm button is clicked; dialogCancelListener is read
     * once, when the view is created.
     */
    DialogListener dialogListener, dialogCancelListener;

    /**
     * Title and rows travel in the arguments Bundle so the fragment can be recreated from them.
     * The rows go as two arrays in the LinkedHashMap's order, since a map comes back from a Parcel
     * as a plain HashMap. Listeners are plain fields and are not part of the arguments.
     */
    private static KeyValueDialog newInstance(String title, LinkedHashMap<String, String> values) {
        KeyValueDialog dialog = new KeyValueDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("keys", values.keySet().toArray(new String[0]));
        args.putStringArray("values", values.values().toArray(new String[0]));
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Keys left out here, such as cancelText, come back as null in onCreateView and leave that
     * button as the layout defines it.
     */
    private static KeyValueDialog newInstance(String title, LinkedHashMap<String, String> values, String sendText) {
        KeyValueDialog dialog = new KeyValueDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("keys", values.keySet().toArray(new String[0]));
        args.putStringArray("values", values.values().toArray(new String[0]));
        args.putString("sendText", sendText);
        dialog.setArguments(args);
        return dialog;
    }

    private static KeyValueDialog newInstance(String title, LinkedHashMap<String, String> values, String sendText, String cancelText) {
        KeyValueDialog dialog = new KeyValueDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("keys", values.keySet().toArray(new String[0]));
        args.putStringArray("values", values.values().toArray(new String[0]));
        args.putString("sendText", sendText);
        args.putString("cancelText", cancelText);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // A transparent window background leaves only the inflated layout's own background
        // visible.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View v = inflater.inflate(R.layout.dialog_key_values, container, false);

        TextView titleText = v.findViewById(R.id.title_text);
        LinearLayout layoutKeyValues = v.findViewById(R.id.layout_key_value);
        AppCompatButton sendButton = v.findViewById(R.id.confirm_button);
        AppCompatButton cancelButton = v.findViewById(R.id.cancel_button);

        String titleString = getArguments().getString("title");
        // Both null and empty titles hide the title view rather than showing a blank line.
        if (TextUtils.isEmpty(titleString)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(titleString);
        }
        // The rows appear in insertion order.
        String[] keys = getArguments().getStringArray("keys"), values = getArguments().getStringArray("values");
        LinkedHashMap<String, String> rows = new LinkedHashMap<>();
        // Both arrays come from the same LinkedHashMap in its iteration order, so they have equal
        // length and pair by index: Total to 10 and Tax to 1 give keys [Total, Tax] and values
        // [10, 1], rebuilt here in that order.
        for (int i = 0; i < keys.length; i++) rows.put(keys[i], values[i]);
        populateKeyValuesInLayout(layoutKeyValues, rows);

        String sendText = getArguments().getString("sendText");
        String cancelText = getArguments().getString("cancelText");

        // An empty or missing sendText keeps the confirm button's layout text.
        if (sendText != null && !sendText.equalsIgnoreCase("")) {
            sendButton.setText(sendText);
        }

        // The cancel button is made visible only here, when cancelText is non-empty; otherwise it
        // keeps the layout's visibility.
        if (cancelText != null && !cancelText.equalsIgnoreCase("")) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }

        // The cancel handler is chosen at view creation: a cancel listener set after this point is
        // not called, and the button then only dismisses.
        if (dialogCancelListener == null) {
            cancelButton.setOnClickListener(v1 -> dismiss());
        } else {
            cancelButton.setOnClickListener(v1 -> {
                dialogCancelListener.onConfirmation();
                dismiss();
            });
        }

        // Confirmation runs before dismiss, and with a null listener the button still closes the
        // dialog.
        sendButton.setOnClickListener(v1 -> {
            if (dialogListener != null) {
                dialogListener.onConfirmation();
            }
            dismiss();
        });
        return v;
    }


    void populateKeyValuesInLayout(LinearLayout layoutKeyValues, LinkedHashMap<String, String> values) {
        // Rows use an inflater from the application context held by FacebookSdk, not the dialog's
        // own inflater.
        LayoutInflater inflater = (LayoutInflater) FacebookSdk.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (Map.Entry<String, String> entry : values.entrySet()) {
            // With a null parent the row root's layout attributes are not applied; addView gives
            // it the LinearLayout's default parameters, and the rows stack in the map's order.
            View v = inflater.inflate(R.layout.item_key_value, null);
            TextView keyText = v.findViewById(R.id.tv_key);
            TextView valueText = v.findViewById(R.id.tv_value);

            keyText.setText(entry.getKey());
            valueText.setText(entry.getValue());

            layoutKeyValues.addView(v);
        }
    }

    void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    void setDialogCancelListener(DialogListener listener) {
        this.dialogCancelListener = listener;
    }

    public static KeyValueDialog createAndShowDialog(AppCompatActivity activity, String title, LinkedHashMap<String, String> values, DialogListener listener) {
        KeyValueDialog dialog = newInstance(title, values);
        dialog.show(activity);
        // Listeners are attached after show, which only commits the fragment transaction; the
        // confirm listener is read at click time.
        dialog.setDialogListener(listener);
        return dialog;
    }

    public static KeyValueDialog createAndShowDialogNonCancelable(AppCompatActivity activity, String title, LinkedHashMap<String, String> values, DialogListener listener) {
        KeyValueDialog dialog = newInstance(title, values);
        dialog.show(activity);
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // buttons are the only way to close it.
        dialog.setCancelable(false);
        dialog.setDialogListener(listener);
        return dialog;
    }

    public static KeyValueDialog createAndShowDialog(AppCompatActivity activity, String title, LinkedHashMap<String, String> values, String sendText, DialogListener listener) {
        KeyValueDialog dialog = newInstance(title, values, sendText);
        dialog.show(activity);
        dialog.setDialogListener(listener);
        return dialog;
    }

    /**
     * The only variant that takes a cancel listener and a cancelable flag; cancelListener may be
     * null, and cancel then just dismisses.
     */
    public static KeyValueDialog createAndShowDialog(AppCompatActivity activity, String title, LinkedHashMap<String, String> values, String sendText, String cancelText, boolean isCancelable, DialogListener listener, DialogListener cancelListener) {
        KeyValueDialog dialog = newInstance(title, values, sendText, cancelText);
        dialog.show(activity);
        dialog.setCancelable(isCancelable);
        dialog.setDialogListener(listener);
        dialog.setDialogCancelListener(cancelListener);
        return dialog;
    }

    /**
     * One callback shape serves both buttons; which button fired is known only by which listener
     * was passed.
     */
    public interface DialogListener {
        void onConfirmation();
    }
}
