// Stand-in for the com.abhay.materialdropdown library, which no registry here serves:
// a read-only AutoCompleteTextView that lists its items on a tap and reports the one picked.
package com.abhay.materialdropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.util.List;

public class MaterialDropDown extends AppCompatAutoCompleteTextView {
    private List<String> items;

    public MaterialDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
        setKeyListener(null);
        setOnClickListener(v -> showDropDown());
    }

    public void setOnItemSelectedListener(OnDropDownItemSelectedListener listener) {
        setOnItemClickListener((parent, view, position, id) -> listener.onItemSelected(view, position));
    }

    public void setDropdownList(List<String> items) {
        this.items = items;
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
    }

    public void setPositionSelection(int position) {
        setText(items.get(position), false);
    }
}
