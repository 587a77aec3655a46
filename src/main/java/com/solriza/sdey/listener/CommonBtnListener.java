/*
 * Every hook is an empty default, so subclasses override just the buttons they handle, with T
 * typing btnSubmit's payload.
 */
package com.solriza.sdey.listener;

public abstract class CommonBtnListener<T> {

    public void btnCancel() {

    }

    public void btnSubmit(T data) {

    }

    public void btnSubmit(String position) {

    }

    public void btnSecrecy() {

    }

    public void btnRegisterSecrecy() {
    }
}
