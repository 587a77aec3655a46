/*
 * Holds location messages but adds nothing: the variable layout is 0 and binding does nothing, so
 * only what MessageContentHolder sets up is shown.
 */
package com.solriza.sdey.ui.doctor_tui_chat.ui.view.message.viewholder;

import android.view.View;

import com.solriza.sdey.ui.doctor_tui_chat.bean.message.TUIMessageBean;

public class LocationMessageHolder extends MessageContentHolder {

    public LocationMessageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return 0;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {

    }
}
