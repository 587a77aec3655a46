/*
 * Shows menu entries as icon tiles in a RecyclerView and reports taps by adapter position. The
 * adapter holds no list until notifyDataSetChanged(List) supplies one. When a row is bound, the
 * current click listener is handed to its holder. The holder then picks the icon from the entry's
 * menuId: ids with one marker map their last three characters to a bundled image, ids with another
 * marker get an add button, and all other entries load their icon path from a fixed image-service
 * URL through Glide.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseAdapter;
import com.solriza.sdey.entity.MyWorkBean;

import java.util.List;

public class MenuAdapter extends BaseAdapter<MenuAdapter.DefaultViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Stays null until notifyDataSetChanged(List) is called, so getItemCount reports 0 before
     * then.
     */
    private List<MyWorkBean> titles;
    private Context mContext;

    public MenuAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public DefaultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DefaultViewHolder(getInflater().inflate(R.layout.item_common_function_list, parent, false));
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, int position) {
        holder.setData(titles.get(position));
        // Set again on every bind, so a recycled holder always gets the listener the adapter holds
        // at that moment.
        holder.setOnItemClickListener(mOnItemClickListener);
    }

    public void notifyDataSetChanged(List<MyWorkBean> data) {
        // Stores the given list reference and then refreshes every row.
        this.titles = data;
        super.notifyDataSetChanged();
    }

    class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener mOnItemClickListener;
        ImageView iv_icon;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            mOnItemClickListener = onItemClickListener;
        }

        /**
         * Clears any Glide request still attached to a recycled ImageView first, so a late network
         * load can't replace the bundled icon set below.
         */
        public void setData(MyWorkBean data) {
            // Containing the 8-character marker guarantees at least three characters for the
            // substring; an ending other than 103, 107 or 114 shows no icon.
            Glide.with(mContext).clear(iv_icon);
            if (data.getMenuId().contains("11111111")) {
                // For example, a menuId ending in "11111111107" gives "107" and the second bundled
                // icon.
                String menu = data.getMenuId().substring(data.getMenuId().length() - 3, data.getMenuId().length());
                switch (menu) {
                    case "103":
                        iv_icon.setImageResource(R.mipmap.icon_mine_pho_three);
                        break;
                    case "107":
                        iv_icon.setImageResource(R.mipmap.icon_mine_pho_seven);
                        break;
                    case "114":
                        iv_icon.setImageResource(R.mipmap.icon_pho_four);
                        break;
                    default:
                        iv_icon.setImageDrawable(null);
                        break;
                }

            } else if (data.getMenuId().contains("22222222")) {
                iv_icon.setImageResource(R.mipmap.home_button_add_normal);
            } else {
                String url = "";
                // A null icon path leaves the URL empty, so Glide is asked to load an empty
                // string.
                if (data.getIcon() != null) {
                    url = "https://test.clinic.example/doc/toservice.ashx?from=oa&api=FileLibrary/GetImg&path=" + data.getIcon();
                }
                Glide.with(mContext).load(url).dontAnimate().placeholder(R.mipmap.icon_function_load_error).into(iv_icon);
            }
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is passed as is; for a holder no longer in the adapter it is
                // RecyclerView.NO_POSITION (-1).
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }


}
