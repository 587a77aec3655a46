package com.solriza.sdey.weight;

/**
 * Same callbacks as the prescribe listener, typed for PublicShowDialog.
 */
public interface PublicDialogListener {

    void btnCancel(PublicShowDialog publicShowDialog);

    void btnNo();

    void btnSubmit(PublicShowDialog publicShowDialog);
}
