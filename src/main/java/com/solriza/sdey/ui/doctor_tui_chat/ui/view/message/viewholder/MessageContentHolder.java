package com.solriza.sdey.ui.doctor_tui_chat.ui.view.message.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.ui.doctor_tui_chat.bean.message.TUIMessageBean;

/**
 * A message row of the TUI message list. A subclass names the layout of its message's content
 * (0 when its views are already in the row) and binds that content.
 */
public abstract class MessageContentHolder extends RecyclerView.ViewHolder {

    public MessageContentHolder(View itemView) {
        super(itemView);
        int layout = getVariableLayout();
        if (layout != 0 && itemView instanceof ViewGroup) {
            LayoutInflater.from(itemView.getContext()).inflate(layout, (ViewGroup) itemView, true);
        }
    }

    /**
     * The content's layout, or 0 when the row already holds the content views.
     */
    public abstract int getVariableLayout();

    /**
     * Binds msg, at position in the list, to the content views.
     */
    public abstract void layoutVariableViews(TUIMessageBean msg, int position);
}
