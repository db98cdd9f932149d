/*
 * A base activity that implements IView for view models. It offers a toolbar with an up button,
 * keyboard helpers, a loading toggle backed by LoadingDialog, and an optional once-per-second
 * tick. instantiateTimer starts the tick loop, onPause stops it, and subclasses override
 * onTimerTick.
 */
package com.galsalio.ae.ui.generic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.loading.LoadingDialog;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;

public class FloristActivity extends AppCompatActivity implements IView {

    protected Toolbar toolbar;
    private Handler timerHandler;
    /**
     * Calls onTimerTick, then reposts itself one second later, so ticks continue until its
     * callbacks are removed.
     */
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            onTimerTick();
            timerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up a view with the toolbar id; a screen without one keeps its default action bar. The
     * up arrow is handled by onSupportNavigateUp, which finishes the activity.
     */
    protected void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    /**
     * Needs a focused view for the window token; with nothing focused it does nothing.
     */
    protected void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    protected void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }


    /**
     * onPause ends the loop, so a screen that wants ticks after resuming must call this again. A
     * call while a loop runs is ignored because the handler is already set.
     */
    protected void instantiateTimer() {

        startLoopingForTimer();
    }

    void startLoopingForTimer(){

        if (timerHandler == null) {
            timerHandler = new Handler();
            timerHandler.postDelayed(runnable, 1000);
        }
    }

    protected void onTimerTick(){

    }

    public void showErrorInEditText(EditText editText, String error){

        editText.setError(error);
        editText.requestFocus();
    }

    /**
     * The dialog is shown non-cancelable, so only a call with false removes it.
     */
    public void toggleLoading(boolean show){

        if(show)
            LoadingDialog.displayLoading(this,false);
        else
            LoadingDialog.hideLoading();
    }




    @Override
    protected void onPause() {
        super.onPause();

        if (timerHandler != null) {
            timerHandler.removeCallbacks(runnable);
            // Clearing the handler lets startLoopingForTimer start a fresh loop later.
            timerHandler = null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the task
     * instead of adding another one on top.
     */
    @Override
    public void openHomeActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void showErrorMessage() {
        Toast.makeText(this, R.string.problem_occurred_try_again_later, Toast.LENGTH_SHORT).show();
    }

    /**
     * An activity returns itself; fragments forward to their host.
     */
    @Override
    public FloristActivity getViewActivity() {
        return this;
    }
}
