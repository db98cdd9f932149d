/*
 * A message dialog with an optional title, a confirm button and an optional cancel button, built
 * the same way as KeyValueDialog. Each createAndShowDialog variant packs its texts into the
 * arguments Bundle through newInstance and shows the fragment through FloristDialogFragment.show.
 * It then sets the listeners and the cancelable flag. onCreateView reads the texts back and wires
 * the buttons, and each button dismisses the dialog after its callback.
 */
package com.galsalio.ae.ui.custom.views.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import com.galsalio.ae.R;

public class SimpleDialog extends FloristDialogFragment {

    /**
     * dialogListener is read when confirm is clicked; dialogCancelListener is read once, when the
     * view is created.
     */
    DialogListener dialogListener, dialogCancelListener;

    /**
     * The texts go in the arguments Bundle so a recreated fragment can rebuild its view; the
     * listeners are plain fields and are not part of the arguments.
     */
    private static SimpleDialog newInstance(String title, String message) {
        SimpleDialog dialog = new SimpleDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Keys left out here, such as cancelText, read back as null and leave that button as the
     * layout defines it.
     */
    private static SimpleDialog newInstance(String title, String message, String sendText) {
        SimpleDialog dialog = new SimpleDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("sendText", sendText);
        dialog.setArguments(args);
        return dialog;
    }

    private static SimpleDialog newInstance(String title, String message, String sendText, String cancelText) {
        SimpleDialog dialog = new SimpleDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putString("sendText", sendText);
        args.putString("cancelText", cancelText);
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View v = inflater.inflate(R.layout.dialog_florist, container, false);

        TextView titleText = v.findViewById(R.id.title_text);
        TextView messageText = v.findViewById(R.id.message_text);
        AppCompatButton sendButton = v.findViewById(R.id.confirm_button);
        AppCompatButton cancelButton = v.findViewById(R.id.cancel_button);

        String titleString = getArguments().getString("title");
        // A null or empty title hides the title view.
        if (TextUtils.isEmpty(titleString)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(titleString);
        }
        messageText.setText(getArguments().getString("message"));

        String sendText = getArguments().getString("sendText");
        String cancelText = getArguments().getString("cancelText");

        // An empty or missing sendText keeps the confirm button's layout text.
        if (sendText != null && !sendText.equalsIgnoreCase("")) {
            sendButton.setText(sendText);
        }

        // Only a non-empty cancelText makes the cancel button visible here.
        if (cancelText != null && !cancelText.equalsIgnoreCase("")) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }

        // The cancel handler is fixed here at view creation; with no cancel listener by then, the
        // button only dismisses.
        if (dialogCancelListener == null) {
            cancelButton.setOnClickListener(v1 -> dismiss());
        } else {
            cancelButton.setOnClickListener(v1 -> {
                dialogCancelListener.onConfirmation();
                dismiss();
            });
        }

        // The confirm listener is looked up on click, so it may be set after show; it runs before
        // dismiss.
        sendButton.setOnClickListener(v1 -> {
            if (dialogListener != null) {
                dialogListener.onConfirmation();
            }
            dismiss();
        });
        return v;
    }

    void setDialogListener(DialogListener listener) {
        this.dialogListener = listener;
    }

    void setDialogCancelListener(DialogListener listener) {
        this.dialogCancelListener = listener;
    }

    /**
     * Resolves both string resources with the activity and delegates to the String overload, so an
     * unknown resource id throws before any dialog is built.
     */
    public static SimpleDialog createAndShowDialog(AppCompatActivity activity, int title, int message, DialogListener listener) {
        return createAndShowDialog(activity, activity.getString(title), activity.getString(message), listener);
    }

    public static SimpleDialog createAndShowDialog(AppCompatActivity activity, String title, String message, DialogListener listener) {
        SimpleDialog dialog = newInstance(title, message);
        dialog.show(activity);
        dialog.setDialogListener(listener);
        return dialog;
    }

    public static SimpleDialog createAndShowDialogNonCancelable(AppCompatActivity activity, String title, String message, DialogListener listener) {
        SimpleDialog dialog = newInstance(title, message);
        dialog.show(activity);
        // setCancelable(false) keeps back presses and outside taps from closing the dialog; only
        // the buttons do.
        dialog.setCancelable(false);
        dialog.setDialogListener(listener);
        return dialog;
    }

    public static SimpleDialog createAndShowDialog(AppCompatActivity activity, String title, String message, String sendText, DialogListener listener) {
        SimpleDialog dialog = newInstance(title, message, sendText);
        dialog.show(activity);
        dialog.setDialogListener(listener);
        return dialog;
    }

    /**
     * The only variant with cancel text, a cancelable flag and a cancel listener; a null
     * cancelListener leaves cancel as a plain dismiss.
     */
    public static SimpleDialog createAndShowDialog(AppCompatActivity activity, String title, String message, String sendText, String cancelText, boolean isCancelable, DialogListener listener, DialogListener cancelListener) {
        SimpleDialog dialog = newInstance(title, message, sendText, cancelText);
        dialog.show(activity);
        dialog.setCancelable(isCancelable);
        dialog.setDialogListener(listener);
        dialog.setDialogCancelListener(cancelListener);
        return dialog;
    }

    /**
     * It has the same shape as KeyValueDialog.DialogListener but is a separate type, so a listener
     * of one type cannot be passed to the other dialog.
     */
    public interface DialogListener {
        void onConfirmation();
    }
}
