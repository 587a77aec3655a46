/*
 * Shows a grid of picked images in a RecyclerView that can end with an add cell. setImages copies
 * the caller's list into mData and, when room remains, appends a blank ImageItem to serve as that
 * add cell. At bind time each view holder checks whether its position is the add cell. It reports
 * either IMAGE_ITEM_ADD or the image index through the single registered listener. getImages hands
 * back a copy without the add cell.
 */
package com.solriza.sdey.ui.doctor_work.share;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片列表。isAddBtn 为 true 且未满 maxImgCount 张时，最后一格为添加按钮，点击时回调的
 * position 为 -1（调用方的 IMAGE_ITEM_ADD）；其余格子回调图片下标。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {

    /**
     * 添加按钮格子回调的位置
     */
    public static final int IMAGE_ITEM_ADD = -1;

    private final int maxImgCount;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * The shown items are the caller's images in order, plus one blank ImageItem at the end when
     * isAdded is true.
     */
    private List<ImageItem> mData;
    private OnRecyclerViewItemClickListener listener;
    /**
     * 最后一格是否为添加按钮
     */
    private boolean isAdded;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context mContext, List<ImageItem> data, int maxImgCount, boolean isAddBtn) {
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        this.mInflater = LayoutInflater.from(mContext);
        setImages(data, isAddBtn);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置图片；列表被复制，调用方之后改动自己的列表不影响显示，需再次调用本方法
     */
    public void setImages(List<ImageItem> data, boolean isAddBtn) {
        // Example: with maxImgCount 9, three images and isAddBtn true give four items, the last
        // being the add cell. Nine images give nine items and no add cell.
        mData = new ArrayList<>(data);
        if (isAddBtn && mData.size() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 已选图片，不含添加按钮
     */
    public List<ImageItem> getImages() {
        if (isAdded) {
            // Drops the trailing blank add cell, so four shown items return the three real images.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        }
        return new ArrayList<>(mData);
    }

    @NonNull
    @Override
    public SelectedPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedPicViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView iv_img;
        /**
         * Set again on every bind because recycled holders move between positions. onClick reports
         * this value rather than asking the adapter for a position.
         */
        private int clickPosition;

        SelectedPicViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
        }

        void bind(int position) {
            itemView.setOnClickListener(this);
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.drawable.selector_image_add);
                clickPosition = IMAGE_ITEM_ADD;
            } else {
                ImageItem item = mData.get(position);
                // Casts the constructor's context, so this adapter needs an Activity as its
                // context.
                ImagePicker.getInstance().displayImage((Activity) mContext, item.path, iv_img, 0, 0);
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
