package com.solriza.sdey.weight;

/**
 * Cancel and submit callbacks receive the dialog, so the handler can dismiss it.
 */
public interface PrescribeForNoticeChatListener {

    void btnCancel(PrescribeForNoticeDialog publicShowDialog);

    void btnNo();

    void btnSubmit(PrescribeForNoticeDialog publicShowDialog);
}
