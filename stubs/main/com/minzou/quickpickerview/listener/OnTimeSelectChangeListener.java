// Stand-in for the QuickPickerView library, which no registry serves here: only the members this app calls.
package com.minzou.quickpickerview.listener;

import java.util.Date;

/** Called with the time shown each time the user turns a wheel. */
public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
