package com.solriza.sdey.weight;

/**
 * Cancel and submit callbacks receive the dialog, so the handler can dismiss it.
 */
public interface PrescribeForNoticeChatListener {

    void btnCancel(PrescribeForNoticeDialog prescribeForNoticeDialog);

    void btnNo();

    void btnSubmit(PrescribeForNoticeDialog prescribeForNoticeDialog);
}
