// Stand-in for the com.abhay.materialdropdown library, which no registry here serves:
// told the position the user picked.
package com.abhay.materialdropdown;

import android.view.View;

public interface OnDropDownItemSelectedListener {
    void onItemSelected(View view, int position);
}
