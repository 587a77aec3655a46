/*
 * Shows a custom card chat message. Each bind parses the message's cloud custom data JSON into a
 * TUIMessageAttributeBean. It fills the title, summary, detail text and icon only for messages not
 * sent by the current user. For every message it sets a bubble tap handler that saves a hash route
 * and opens H5Activity on a bundled asset page with that route appended.
 */
package com.solriza.sdey.ui.doctor_tui_chat.ui.view.message.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.solriza.sdey.R;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.doctor_tui_chat.TUIChatService;
import com.solriza.sdey.ui.doctor_tui_chat.bean.TUIMessageAttributeBean;
import com.solriza.sdey.ui.doctor_tui_chat.bean.message.TUIMessageBean;
import com.solriza.sdey.ui.doctor_tui_chat.util.GlideUtils;

public class CustomCardMessageHolder extends MessageContentHolder {
    public static final String TAG = "CustomCardMessageHolder";

    private TextView textView;
    private TextView linkView;
    private ImageView ivCaseIcon;
    private TextView tvCaseTitle;
    private TextView mTvDetail;
    private TextView tvCaseContentTop;
    private TextView tvCaseContentBottom;
    private RelativeLayout bubble;
    private String launchUrl;

    /**
     * Views are looked up once per holder, and layoutVariableViews reuses them on every bind.
     */
    public CustomCardMessageHolder(View itemView) {
        super(itemView);
        tvCaseTitle = itemView.findViewById(R.id.tv_case_title);
        ivCaseIcon = itemView.findViewById(R.id.iv_case_icon);
        tvCaseContentTop = itemView.findViewById(R.id.tv_case_content_top);
        tvCaseContentBottom = itemView.findViewById(R.id.tv_case_content_bottom);
        mTvDetail = itemView.findViewById(R.id.mTvDetail);
        bubble = itemView.findViewById(R.id.bubble);
    }

    @Override
    public int getVariableLayout() {
        // Returns 0 for the variable layout.
        return 0;
    }

    @Override
    public void layoutVariableViews(final TUIMessageBean msg, final int position) {

        // A new Gson instance is built on each bind. The parsed bean is captured by the click
        // lambda below.
        final TUIMessageAttributeBean tuiMessageAttributeBean = new GsonBuilder().disableHtmlEscaping().create()
                .fromJson(msg.getV2TIMMessage().getCloudCustomData(), TUIMessageAttributeBean.class);
        // Card content is written only for messages from the other party. The click handler is set
        // in both cases.
        if(!msg.isSelf()){
            tvCaseTitle.setText(tuiMessageAttributeBean.getCard_title());
            tvCaseContentTop.setText(tuiMessageAttributeBean.getCard_summary());
            mTvDetail.setText(tuiMessageAttributeBean.getCard_skip_remark());
            GlideUtils.loadImg(ivCaseIcon,tuiMessageAttributeBean.getCard_img_url(),R.mipmap.icon_default_image);
        }

        /**
         * 点击事件
         */
        bubble.setOnClickListener(view -> {

            // If skip_url_doc is "a/b", cuePage is "#/a/b" and startUrl ends in "index.html#/a/b".
            String cuePage = "#/"+ tuiMessageAttributeBean.getSkip_url_doc();
            // The route is stored under CURRENT_PAGE before the activity starts.
            SPUtils.setSP("CURRENT_PAGE",cuePage);
            Intent intent = new Intent(TUIChatService.getInstance().getContext(), H5Activity.class);
            intent.putExtra("startUrl","file:///android_asset/www_ihospital/index.html"+cuePage);
            // Android requires NEW_TASK when starting an activity from a context that is not an
            // Activity, which the service's context may be.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TUIChatService.getInstance().getContext().startActivity(intent);

        });
    }

}
