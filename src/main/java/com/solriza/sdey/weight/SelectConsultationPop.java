/*
 * Shows a popup with four tappable text items and reports which one was tapped to the PopListener
 * passed in. onCreatePopupView inflates the layout and keeps the four items; setUiBeforShow then
 * wires their clicks. Each click calls listener.setPosition with a fixed index from 1 to 4.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.popup.base.BasePopup;
import com.solriza.sdey.R;
import com.solriza.sdey.listener.PopListener;

/**
 * @Description: 选择请求类型的弹框
 */

public class SelectConsultationPop extends BasePopup<SelectConsultationPop> {

    /**
     * Assigned only in onCreatePopupView, so setUiBeforShow must run after it or the click wiring
     * throws NullPointerException.
     */
    private TextView mTvItem1, mTvItem2, mTvItem3, mTvItem4;

    /**
     * Must be non-null: every click calls it directly, with no check.
     */
    private PopListener listener;

    public SelectConsultationPop(Context context, PopListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View onCreatePopupView() {
        View inflate = View.inflate(mContext, R.layout.popup_request_type, null);
        mTvItem1 = (TextView) inflate.findViewById(R.id.mTvUrgent);
        mTvItem2 = (TextView) inflate.findViewById(R.id.mTvCommon);
        mTvItem3 = (TextView) inflate.findViewById(R.id.mTvExpert);
        mTvItem4 = (TextView) inflate.findViewById(R.id.mTvOtherHospital);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        mTvItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indices are 1-based and follow the layout order of the four items, so the first
                // item maps to 1 and the fourth to 4.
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
        mTvItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setPosition(4);
            }
        });
    }
}
