// Stand-in for the com.crystal.crystalrangeseekbar library, which no registry here serves:
// told the picked minimum and maximum.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
