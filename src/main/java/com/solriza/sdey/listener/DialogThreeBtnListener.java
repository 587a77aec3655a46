/*
 * Unlike DialogBtnListener this is an interface, so implementers must supply all three button
 * callbacks.
 */
package com.solriza.sdey.listener;

public interface DialogThreeBtnListener {

    void btnCancel();

    void btnSubmit();

    void btnNo();

}
