// Stand-in for the QuickPickerView library, which no registry serves here: only the members this app calls.
package com.minzou.quickpickerview.listener;

import android.view.View;

import java.util.Date;

/** Called with the chosen time when the picker's submit button is pressed. */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
