/*
 * Shows pictures in a ViewPager, one ImageView page per entry of mImages, starting at the position
 * taken from the intent. The "n/total" title is refreshed by the page-change listener and after
 * each deletion. Deleting goes confirmDelete, then the dialog, then deleteCurrent, which removes
 * the current entry and rebuilds all pages. onBackPressed is reached from the back button, from a
 * tap on a picture, or when the list empties. It sets a result only in delete mode.
 */
package com.solriza.sdey.weight.imagepicker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.R;

import java.util.ArrayList;

/**
 * Full-screen pictures, swiped one by one. Extras: "extra_image_items" (ArrayList of ImageItem),
 * "selected_image_position" (the one shown first) and "from": "del" adds a delete button, and on
 * leaving returns result code 1005 with the pictures left in "extra_image_items"; "no_del" only
 * shows them.
 */
public class ImagePreviewDelActivity extends AppCompatActivity {

    public static final int RESULT_CODE_BACK = 1005;
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    public static final String EXTRA_FROM = "from";
    public static final String FROM_DEL = "del";

    private ArrayList<ImageItem> mImages;
    private boolean mCanDelete;
    private ViewPager mViewPager;
    private TextView mTvTitle;
    private PreviewAdapter mAdapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_del);
        Intent intent = getIntent();
        // A missing extra becomes an empty list, so the pager has no pages and the title reads
        // "0/0".
        mImages = (ArrayList<ImageItem>) intent.getSerializableExtra(EXTRA_IMAGE_ITEMS);
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        // Any other "from" value, or none, means view only: no delete button and no result.
        mCanDelete = FROM_DEL.equals(intent.getStringExtra(EXTRA_FROM));
        int position = intent.getIntExtra(EXTRA_SELECTED_IMAGE_POSITION, 0);

        mTvTitle = findViewById(R.id.preview_title);
        findViewById(R.id.preview_back).setOnClickListener(v -> onBackPressed());
        View mTvDelete = findViewById(R.id.preview_delete);
        mTvDelete.setVisibility(mCanDelete ? View.VISIBLE : View.GONE);
        mTvDelete.setOnClickListener(v -> confirmDelete());

        mViewPager = findViewById(R.id.preview_pager);
        mAdapter = new PreviewAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // An out-of-range position is ignored and the pager stays on the first page; e.g. position
        // 5 with 3 pictures shows "1/3".
        if (position >= 0 && position < mImages.size()) {
            mViewPager.setCurrentItem(position, false);
        }
        // Sets the title for the first page shown, even when the pager stays on page 0 and reports
        // no page change.
        updateTitle();
    }

    private void updateTitle() {
        int total = mImages.size();
        // E.g. the second of three pictures shows "2/3".
        mTvTitle.setText(total == 0 ? "0/0" : (mViewPager.getCurrentItem() + 1) + "/" + total);
    }

    private void confirmDelete() {
        // With nothing left there is nothing to delete, so no dialog opens.
        if (mImages.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("要删除这张照片吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> deleteCurrent())
                .show();
    }

    private void deleteCurrent() {
        // Removes by index the picture on screen; e.g. deleting page 3 of 3 leaves 2, and the
        // title is then recomputed from the pager's current item.
        mImages.remove(mViewPager.getCurrentItem());
        if (mImages.isEmpty()) {
            // Nothing left to show: hand back the empty list.
            onBackPressed();
            return;
        }
        // Together with POSITION_NONE in getItemPosition, this rebuilds every page from the
        // shortened list.
        mAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        // In view-only mode no result is set, so the caller gets the default cancelled result.
        if (mCanDelete) {
            Intent data = new Intent();
            // The list as it stands after any deletions, possibly empty.
            data.putExtra(EXTRA_IMAGE_ITEMS, mImages);
            setResult(RESULT_CODE_BACK, data);
        }
        finish();
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap on the picture leaves the screen like the back button, with the same result in
            // delete mode.
            imageView.setOnClickListener(v -> onBackPressed());
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The container's size is only a hint to the loader and can be 0 before the pager has
            // been laid out.
            ImagePicker.getInstance().displayImage(ImagePreviewDelActivity.this, mImages.get(position).path,
                    imageView, container.getWidth(), container.getHeight());
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // After a deletion every page is built again, so no page keeps a removed picture.
            return POSITION_NONE;
        }
    }
}
