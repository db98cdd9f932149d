/*
 * Shows and hides one app-wide modal loading indicator: a titleless dialog with a transparent
 * window that plays an animated image through Glide. The only state is a static field, so a new
 * display dismisses the earlier dialog rather than stacking another on top.
 */
package com.galsalio.ae.ui.custom.views.loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galsalio.ae.R;

public class LoadingDialog {

    /**
     * One shared dialog. Each displayLoading call first dismisses the one it replaces, so
     * hideLoading leaves none showing.
     */
    static Dialog dialog;

    /**
     * cancelable controls whether the user can dismiss the dialog. Any exception from show is
     * swallowed, so a context that can no longer show a window leaves a dialog that was built but
     * not shown.
     */
    public static void displayLoading(Context context, boolean cancelable)
    {
        hideLoading();
        dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_loading);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);

        ImageView ivLoading = dialog.findViewById(R.id.iv_loading);
        ivLoading.setClipToOutline(true);
        Glide.with(context).load(R.raw.flower_gif_150_speed).into(ivLoading);
        try {
            dialog.show();
        }
        catch (Exception e){}
    }

    /**
     * Does nothing if no dialog was ever created. Dismiss errors are ignored, and the field keeps
     * the dismissed dialog.
     */
    public static void hideLoading()
    {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        catch (Exception e){
        }
    }
}
