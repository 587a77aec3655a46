/*
 * Binds stored last-message records of group chats into list rows: a fixed avatar, an unread
 * badge, the message text with emoji rendered, a friendly time and the group name. Row clicks go
 * to the single listener registered through setOnClickListener, which receives the record bound to
 * that row.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriza.sdey.R;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.hyphenate.easeui.utils.EaseSmileUtils;
import com.solriza.sdey.tools.DateUtils;

import java.util.HashMap;
import java.util.List;

public class SDGroupChatListAdapter extends BaseQuickAdapter<LastMessageInfo, BaseViewHolder> {
    private Context context;

    public SDGroupChatListAdapter(Context context, int layoutResId, @Nullable List<LastMessageInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, LastMessageInfo item) {
        // Reads the record by the holder's adapter position from the backing list instead of using
        // the item argument, so the position and the list must stay in step when data changes.
        LastMessageInfo info = getData().get(helper.getAdapterPosition());
        String conversationid = info.getConversationid();

        java.util.Map<String, Object> msgExt = info.getMessageExt() == null ? new HashMap<String, Object>() : info.getMessageExt();

        ImageView avatar = helper.getView(R.id.avatar);
        TextView unreadLabel = helper.getView(R.id.unread_msg_number);
        TextView message = helper.getView(R.id.message);
        TextView time = helper.getView(R.id.time);
        TextView groupName = helper.getView(R.id.name);
        RelativeLayout listItemLayout = helper.getView(R.id.list_itease_layout);
        avatar.setImageResource(R.mipmap.major_illness_managerial);

        // A zero or negative count hides the badge with INVISIBLE, which keeps its layout space so
        // the row's other views do not shift.
        if (info.getUnReadCount() > 0) {
            unreadLabel.setText(String.valueOf(info.getUnReadCount()));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
        message.setText(EaseSmileUtils.getSmiledText(context, info.getMsgContent()), TextView.BufferType.SPANNABLE);
        time.setText(DateUtils.friendlyDatebyNotification(info.getMsgTime()));
        groupName.setText(info.getGroupName());

        // The record is stored as the view's tag, so the click handler below gets whichever record
        // was bound last to this recycled row.
        listItemLayout.setTag(info);

        listItemLayout.setOnClickListener((v) -> {
            // Clicks are dropped until a listener is set. The listener is read at click time, so
            // setting it after binding still works.
            if (null != onClickListener) {
                LastMessageInfo tag = (LastMessageInfo) v.getTag();
                onClickListener.onClick(tag);
            }
        });
    }

    private onClickListener onClickListener;

    public void setOnClickListener(SDGroupChatListAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(LastMessageInfo messageInfo);
    }
}
