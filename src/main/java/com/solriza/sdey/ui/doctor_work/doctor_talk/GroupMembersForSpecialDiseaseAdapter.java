/*
 * Binds each group member to a row with the doctor's name, a round avatar and a delete button, and
 * passes delete taps to a single listener as an adapter position. The owning screen registers that
 * listener and maps the position back to a member. Avatars are loaded with Glide from a server
 * image path ending in the member's photo path. When loading fails, a default doctor icon is set
 * as the view's background.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.annotation.Nullable;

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

/**
 * 群成员 RecyclerView 列表 适配器
 */

public class GroupMembersForSpecialDiseaseAdapter extends BaseQuickAdapter<GetEaseCareTeamInfoBean, BaseViewHolder> {

    /**
     * Needed by Glide and to fetch the fallback drawable.
     */
    private Context context;
    private OnItemClickListener onItemClickListener;

    public GroupMembersForSpecialDiseaseAdapter(Context context, int layoutId, @Nullable List<GetEaseCareTeamInfoBean> data) {
        super(layoutId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, GetEaseCareTeamInfoBean item) {
        helper.setText(R.id.group_member_tv, item.getDoctorName());

        Button btnDelete = helper.getView(R.id.btnDelete);
        CircleImageView iv_avatar = helper.getView(R.id.iv_avatar);
        setImg(iv_avatar, item);
        // The position is stored on the button when the row is bound and read back on click; -1
        // (RecyclerView.NO_POSITION) means the row had no valid position, so that tap is ignored.
        btnDelete.setTag(helper.getAdapterPosition());
        btnDelete.setOnClickListener(v -> {
            if ((Integer) v.getTag() != -1) {
                // Called without a null check, so setOnItemDeleteListener must be called before
                // any delete button can be tapped.
                onItemClickListener.onItemDeleteClick((Integer) v.getTag());
            }
        });
    }

    private void setImg(CircleImageView iv_avatar, GetEaseCareTeamInfoBean item) {

        Glide.with(context).load("https://test.clinic.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + item.getPhotoUrl())

                .dontAnimate().addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                iv_avatar.setBackground(context.getResources().getDrawable(R.mipmap.icon_doctor_man));
                // Returning false lets Glide continue its normal failure handling after the
                // fallback background has been set.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded image into the view itself.
                return false;
            }
        }).into(iv_avatar);
    }

    public void setOnItemDeleteListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemDeleteClick(int position);
    }
}
