/*
 * Shows care-team members in a dialog and reports one of three outcomes to the listener. The
 * answered flag is set on a member tap or on 取消. It keeps the cancel listener from also reporting
 * btnNo, so btnNo comes only from a cancel with no prior answer. The adapter and the click handler
 * read the same members list, so a tapped position always maps to the member shown in that row.
 */
package com.solriza.sdey.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;
import com.solriza.sdey.listener.DialoGroupChatListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists care-team members (name, department, duty) to add to a group chat. Tapping a member calls
 * btnSubmit with it, and the caller closes the dialog. "取消" closes it and calls btnCancel; closing
 * it otherwise (back, a tap outside) without a choice calls btnNo.
 */
public class GroupChatDialog extends Dialog {

    private final List<GetEaseCareTeamInfoBean> members;
    private final DialoGroupChatListener listener;
    /**
     * This becomes true once a member is picked or 取消 is tapped, and nothing resets it. A later
     * cancel of the same dialog therefore reports nothing more.
     */
    private boolean answered;

    public GroupChatDialog(List<GetEaseCareTeamInfoBean> members, Context context, DialoGroupChatListener listener) {
        super(context);
        // A null list becomes an empty one, so the adapter's count is 0 and the empty view shows
        // instead of a crash.
        this.members = members != null ? members : new ArrayList<>();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_group_chat);
        ListView mListView = findViewById(R.id.group_chat_list);
        TextView mTvEmpty = findViewById(R.id.group_chat_empty);
        TextView mTvCancel = findViewById(R.id.group_chat_cancel);
        // ListView shows this text in place of the rows while the adapter's count is 0.
        mListView.setEmptyView(mTvEmpty);
        mListView.setAdapter(new MemberAdapter());
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            answered = true;
            listener.btnSubmit(members.get(position));
        });
        mTvCancel.setOnClickListener(v -> {
            // The flag is set before dismissing, so a cancel arriving later cannot add btnNo to
            // the btnCancel reported here.
            answered = true;
            dismiss();
            listener.btnCancel();
        });
        setOnCancelListener(dialog -> {
            if (!answered) {
                listener.btnNo();
            }
        });
    }

    private class MemberAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public GetEaseCareTeamInfoBean getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its previous texts until both are set again below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_chat_member, parent, false);
            }
            GetEaseCareTeamInfoBean member = getItem(position);
            TextView mTvName = convertView.findViewById(R.id.group_chat_member_name);
            TextView mTvInfo = convertView.findViewById(R.id.group_chat_member_info);
            mTvName.setText(member.getDoctorName());
            // Department and duty are joined with a dot only when both are present. "Cardiology"
            // and "Leader" give "Cardiology · Leader", one alone shows by itself, and neither
            // leaves the line empty.
            StringBuilder info = new StringBuilder();
            if (!TextUtils.isEmpty(member.getDeptName())) {
                info.append(member.getDeptName());
            }
            if (!TextUtils.isEmpty(member.getTeamDuty())) {
                if (info.length() > 0) {
                    info.append(" · ");
                }
                info.append(member.getTeamDuty());
            }
            mTvInfo.setText(info);
            return convertView;
        }
    }
}
