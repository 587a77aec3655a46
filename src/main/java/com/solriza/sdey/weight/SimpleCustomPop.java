/*
 * Shows a popup with three tappable text items and passes the tapped item's 1-based index to the
 * given PopListener. onCreatePopupView must assign the items before setUiBeforShow attaches their
 * click handlers.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.PopListener;

/**
 * @Description: 三项选择弹框
 */

public class SimpleCustomPop extends BasePopup<SimpleCustomPop> {

    private TextView mTvItem1,mTvItem2,mTvItem3;

    /**
     * Must be non-null, since each click calls it without a check.
     */
    private PopListener listener;

    public SimpleCustomPop(Context context,PopListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreatePopupView() {
        View inflate = View.inflate(mContext, R.layout.popup_custom, null);
        mTvItem1 = (TextView) inflate.findViewById(R.id.tv_item_1);
        mTvItem2 = (TextView) inflate.findViewById(R.id.tv_item_2);
        mTvItem3 = (TextView) inflate.findViewById(R.id.tv_item_3);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        mTvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click reports the index only; this handler does not dismiss the popup.
                listener.setPosition(1);
            }
        });
        mTvItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setPosition(2);
            }
        });
        mTvItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setPosition(3);
            }
        });
    }
}
