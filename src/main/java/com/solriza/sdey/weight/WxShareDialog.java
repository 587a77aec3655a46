/*
 * Shows a full-width bottom sheet with two share targets, and an outside touch closes it. Tapping
 * a target passes a type code to the IShareType callback given at construction.
 */
package com.solriza.sdey.weight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.solriza.sdey.R;

public class WxShareDialog extends BottomBaseDialog<WxShareDialog> {


    TextView mTvSceneTimeline;
    TextView mTvSceneSession;
    IShareType iShareType;

    public WxShareDialog(Context context, View animateView, IShareType iShareType) {
        // The extra view is handed to the bottom base dialog, while the other constructor omits
        // it.
        super(context, animateView);
        this.iShareType = iShareType;
    }

    public WxShareDialog(Context context, IShareType iShareType) {
        super(context);
        this.iShareType = iShareType;
    }

    @Override
    public View onCreateView() {
        widthScale(1.0f);
        setCanceledOnTouchOutside(true);
        // mContext is the base dialog's field, not one declared here.
        View inflate = View.inflate(mContext, R.layout.dialog_wx_share, null);
        mTvSceneTimeline = (TextView) inflate.findViewById(R.id.mTvSceneTimeline);
        mTvSceneSession = (TextView) inflate.findViewById(R.id.mTvSceneSession);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        mTvSceneSession.setOnClickListener(view -> {
            // Session sends "0" and timeline sends "1", so the callback must tell the targets
            // apart by these strings. The sheet stays open after a tap.
            iShareType.shareTypeClick("0");
        });

        mTvSceneTimeline.setOnClickListener(view -> {
            iShareType.shareTypeClick("1");
        });
    }

    /**
     * 分享朋友圈和好友的点击
     */
    public interface IShareType{

        void shareTypeClick(String type);
    }
}
