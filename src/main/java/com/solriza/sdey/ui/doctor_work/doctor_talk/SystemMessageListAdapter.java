/*
 * Feeds a RecyclerView with system message rows; each row shows a message's title, content and
 * time, plus an icon picked from its type. Callers hand in a list through
 * notifyDataSetChanged(List), which stores that list reference and redraws. Until then the list is
 * null and the adapter reports no rows.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseAdapter;
import com.solriza.sdey.entity.SystemMessageListBean;

import java.util.List;

public class SystemMessageListAdapter extends BaseAdapter<SystemMessageListAdapter.SystemMessageViewHolder> {

    private List<SystemMessageListBean> mDataList;

    public SystemMessageListAdapter(Context context) {
        super(context);
    }

    /**
     * This overload swaps the data and then triggers the framework refresh; calling the
     * no-argument version alone would redraw the old list.
     */
    public void notifyDataSetChanged(List<SystemMessageListBean> dataList) {
        this.mDataList = dataList;
        super.notifyDataSetChanged();
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SystemMessageViewHolder(
                getInflater().inflate(R.layout.item_system_message_list, parent, false));
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, int position) {
        holder.name.setText(mDataList.get(position).getTital());
        holder.message.setText(mDataList.get(position).getContent());
        holder.time.setText(mDataList.get(position).getTime());
        String type = mDataList.get(position).getType();
        // Types "0", "1" and "2" each get their own icon; any other type gets the generic talk
        // header icon.
        switch (type) {
            case "0"://会诊
                holder.avatar.setImageResource(R.drawable.icon_hz);
                break;
            case "1"://医生工作助手
                holder.avatar.setImageResource(R.drawable.icon_oa);
                break;
            case "2"://继续教育
                holder.avatar.setImageResource(R.drawable.icon_edu);
                break;
            default:
                holder.avatar.setImageResource(R.drawable.icon_talk_header);
                break;
        }
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no row is bound before the first list arrives.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding only has to set their
     * contents.
     */
    class SystemMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView time;
        TextView name;
        TextView message;
        ImageView avatar;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.message);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
