package com.solriza.sdey.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.utils.EaseCommonUtils;
import com.solriza.sdey.tools.DateUtils;

public class ServiceHeaderView extends LinearLayout {

    private Context mContext;

    private TextView unread_msg_number;
    private TextView mTvMessageContent;
    private TextView mTvTime;

    public ServiceHeaderView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ServiceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext  = context;
    }

    public ServiceHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ServiceHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    private void init() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        setLayoutParams(params);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_service_header, this, false);
        unread_msg_number = inflate.findViewById(R.id.unread_msg_number);
        mTvMessageContent = inflate.findViewById(R.id.message);
        mTvTime = inflate.findViewById(R.id.time);
        addView(inflate);
    }

    /**
     *
     * @param unReadNum  未读消息数
     * @param lastMessage  会话
     */
    public void setUnReadMessageNum(int unReadNum, EMConversation lastMessage) {
        if (unReadNum == 0) {
            unread_msg_number.setVisibility(GONE);
        } else {
            unread_msg_number.setVisibility(VISIBLE);
            unread_msg_number.setText(String.valueOf(unReadNum));
        }
        if (lastMessage == null) {
            return;
        }
        if (lastMessage.getLastMessage() != null) {
            mTvMessageContent.setText(EaseCommonUtils.getMessageDigest(lastMessage.getLastMessage(), mContext));
            mTvTime.setText(DateUtils.friendlyDate(lastMessage.getLastMessage().getMsgTime()));
        }
    }

    public int getUnReadMessageNum() {
        String text = unread_msg_number.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return  Integer.parseInt(text);
    }
}
