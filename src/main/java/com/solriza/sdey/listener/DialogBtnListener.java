/*
 * Like CommonBtnListener without the type parameter: all five hooks are empty defaults, so
 * subclasses override only what they use.
 */
package com.solriza.sdey.listener;

public abstract class DialogBtnListener {

    public void btnCancel() {

    }

    public void btnSubmit() {

    }

    public void btnSubmit(String position) {

    }

    public void btnSecrecy() {

    }

    public void btnRegisterSecrecy() {
    }
}
