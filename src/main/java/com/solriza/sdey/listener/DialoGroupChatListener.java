/*
 * Three-callback contract: cancel, submit with the chosen GetEaseCareTeamInfoBean, and a separate
 * no action.
 */
package com.solriza.sdey.listener;

import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;

public interface DialoGroupChatListener {

    void btnCancel();

    void btnSubmit(GetEaseCareTeamInfoBean item);

    void btnNo();

}
