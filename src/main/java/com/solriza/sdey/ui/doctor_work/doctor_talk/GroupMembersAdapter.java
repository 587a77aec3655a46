/*
 * Binds care-team members to rows that show a name, a round avatar and a delete button, on top of
 * BaseQuickAdapter. Each delete button carries its row's adapter position as a tag. Taps pass that
 * position to the listener given through setOnItemDeleteListener. Avatars load through Glide from
 * an image endpoint with the member's photo path appended.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GroupMembersAdapter extends BaseQuickAdapter<GetEaseCareTeamInfoBean, BaseViewHolder> {

    /**
     * Receives delete taps; assigned through setOnItemDeleteListener.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Glide and the resources lookup for the fallback drawable both use this context.
     */
    private Context context;

    public GroupMembersAdapter(Context context, int layoutResId, List<GetEaseCareTeamInfoBean> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GetEaseCareTeamInfoBean item) {
        holder.setText(R.id.group_member_tv, item.getDoctorName());
        Button btnDelete = holder.getView(R.id.btnDelete);
        CircleImageView circleImageView = holder.getView(R.id.iv_avatar);
        setImg(circleImageView, item);
        // The position is captured at bind time. -1 (RecyclerView.NO_POSITION) means the holder
        // had no adapter position when it was bound, and taps on such a row are ignored.
        btnDelete.setTag(holder.getAdapterPosition());
        btnDelete.setOnClickListener(v -> {
            if ((int)v.getTag() != -1){
                onItemClickListener.onItemDeleteClick((int)v.getTag());
            }
        });
    }

    /**
     * Loads with no transition animation. On failure it sets the default doctor drawable as the
     * view's background. Both callbacks return false, which leaves Glide's normal handling of the
     * target in place.
     */
    private void setImg(CircleImageView circleImageView, GetEaseCareTeamInfoBean item) {
        String url = "https://media.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/"+item.getPhotoUrl();
        Glide.with(context).load(url)
                .dontAnimate()
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        circleImageView.setBackground(context.getResources().getDrawable(R.mipmap.icon_doctor_man));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(circleImageView);
    }


    //定义OnItemClickListener接口
    public interface OnItemClickListener {
        /**
         * Called with the adapter position of the row whose delete button was tapped.
         */
        void onItemDeleteClick(int position);
    }

    //设置OnItemClickListener的set方法
    public void setOnItemDeleteListener(OnItemClickListener onItemDeleteListener) {
        this.onItemClickListener = onItemDeleteListener;
    }
}
