package com.solriza.sdey.listener;

/**
 * 拒绝弹窗事件
 */
public interface RefuseDialogBtnListener {

    /**
     * Cancel carries no reason; only btnSubmit passes the reason text.
     */
    void btnCancel();

    /**
     * 提交拒绝理由
     *
     * @param reason 拒绝理由
     */
    void btnSubmit(String reason);
}
