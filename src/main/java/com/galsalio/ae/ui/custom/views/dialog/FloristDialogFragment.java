/*
 * Base for the app's dialogs that shows a fragment under one tag. It first removes any fragment
 * already held under that tag, and it skips showing when the activity is finishing or destroyed.
 */
package com.galsalio.ae.ui.custom.views.dialog;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FloristDialogFragment extends DialogFragment {

    /**
     * KeyValueDialog and SimpleDialog keep this value, so showing either one removes any dialog of
     * the other class still registered under it.
     */
    public String dialogTag = "dialog";

    public void show(@NonNull AppCompatActivity activity) {

        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment prev = fragmentManager.findFragmentByTag(dialogTag);
        if (prev != null) {
            fragmentManager.beginTransaction().remove(prev).commit();
        }

        try {
            if (!(activity.isDestroyed() || activity.isFinishing())) {
                this.show(fragmentManager, dialogTag);
            }
        } catch (Exception ex) {
            Log.e("FloristDialogFragment", ex.getMessage(), ex);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
