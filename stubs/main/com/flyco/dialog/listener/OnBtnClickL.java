// Stand-in for the FlycoDialog library, which no registry serves here: only the members this app calls.
package com.flyco.dialog.listener;

/** Called when a dialog button is pressed. */
public interface OnBtnClickL {
    void onBtnClick();
}
