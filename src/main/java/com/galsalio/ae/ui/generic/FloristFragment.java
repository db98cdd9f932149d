/*
 * A base fragment that meets IView by forwarding each call to its host activity, which must be a
 * FloristActivity.
 */
package com.galsalio.ae.ui.generic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FloristFragment extends Fragment implements IView{



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public FloristActivity getViewActivity() {
        // Throws if the host is not a FloristActivity, or if the fragment is detached and
        // getActivity returns null.
        return ((FloristActivity)getActivity()).getViewActivity();
    }

    @Override
    public void showErrorMessage() {
        // Any exception, such as one from a detached fragment, is swallowed here, unlike in the
        // other two methods.
        try {
            ((FloristActivity) getActivity()).showErrorMessage();
        }
        catch (Exception e){
        }
    }

    @Override
    public void openHomeActivity(){
        ((FloristActivity) getActivity()).openHomeActivity();
    }
}
