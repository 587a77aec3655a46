/*
 * Adapts a list of EaseUser members to a RecyclerView with one row per member, up to size rows,
 * and may add two action rows after them that show add-member and select-member images.
 * getItemCount works out the cap into lastSize and uses type and listPosition to decide whether to
 * add the action rows. onBindViewHolder then uses that lastSize to tell member rows from action
 * rows, so it relies on a count having been taken first.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solriza.sdey.R;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.ListBaseAdapter;

public class MemberDataAdapter extends ListBaseAdapter<EaseUser> {

    private LayoutInflater mLayoutInflater;

    private int lastSize; //实际显示的成员数，不超过 size

    private int listPosition;//位置 0：最前面 1：最后面

    private Context mContext;

    private int type;//0代表与聊天只有成员列表 1代表单聊+成员 2代表群聊+成员

    private int size;

    public MemberDataAdapter(Context context, int listPosition, int type, int size) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.listPosition = listPosition;
        this.type = type;
        this.size = size;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_member, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Positions below lastSize are members, while lastSize and lastSize + 1 are the two action
        // rows, which exist only when getItemCount added them. With 7 members, size 5 and type 2,
        // lastSize is 5 and the count is 7, so positions 5 and 6 show the action images.
        if (position == lastSize) {
            Glide.with(mContext).load("").placeholder(R.mipmap.image_add_member).error(R.mipmap.image_add_member).into(viewHolder.mImgHeader);
            viewHolder.mTvName.setText("");
        } else if (position == lastSize + 1) {
            Glide.with(mContext).load("").placeholder(R.mipmap.image_sel_member).error(R.mipmap.image_sel_member).into(viewHolder.mImgHeader);
            viewHolder.mTvName.setText("");
        } else {
            EaseUser easeUser = mDataList.get(position);
            // The member's photo path is appended to the image endpoint, and the default image for
            // the user's person type and sex is shown while loading and when loading fails.
            Glide.with(mContext).load("https://api.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + mDataList.get(position).getPhotoUrl()).
                    placeholder(Utils.getUserDefalutPhotoUrl(easeUser.getPersonType(), easeUser.getSex())).error(Utils.getUserDefalutPhotoUrl(easeUser.getPersonType(), easeUser.getSex())).into(viewHolder.mImgHeader);
            viewHolder.mTvName.setText(easeUser.getNickname());
        }
        //只有成员列表
        if (type == 0) {
            return;
        }

        //单聊
        if (type == 1 && listPosition == 1) {
            return;
        }
        // 成员不多于一个时隐藏最后一个按钮
        if (position == getItemCount() - 1 && mDataList.size() <= 1) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets lastSize to the smaller of the list size and size: 3 members with size 5 gives 3, and 8
     * members gives 5.
     */
    private void reLoadLastSize() {
        if (mDataList.size() <= size) {
            lastSize = mDataList.size();
        } else {
            lastSize = size;
        }
    }

    @Override
    public int getItemCount() {
        // lastSize is refreshed only here, so a change to mDataList shows up once the RecyclerView
        // asks for the count again.
        reLoadLastSize();
        // Type 0, and type 1 with listPosition 1, show members only. Type 1 with any other
        // position and type 2 add the two action rows. Any other type falls back to members only.
        switch (type) {
            case 0:
                return lastSize;
            case 1:
                if (listPosition == 1) {
                    return lastSize;
                } else {
                    return lastSize + 2;
                }
            case 2:
                return lastSize + 2;
        }
        return lastSize;
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView mImgHeader;

        private TextView mTvName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.mTvName);
            mImgHeader = (ImageView) itemView.findViewById(R.id.mImgHeader);
        }
    }

}
