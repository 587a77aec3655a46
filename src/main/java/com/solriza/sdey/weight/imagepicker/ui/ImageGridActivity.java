/*
 * Lets the user tick device pictures and hand them back to the caller. onCreate reads the limit
 * once and wires the buttons and grid. Pictures then load either at once or after the read
 * permission is granted. loadImages queries MediaStore on a new thread and swaps the result into
 * mImages on the UI thread. Taps go through toggle, which edits mSelected and refreshes the Done
 * label and the grid. The order of mSelected is the pick order: the grid shows it as each badge
 * number, and the returned list keeps it.
 */
package com.solriza.sdey.weight.imagepicker.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solriza.sdey.R;
import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures on the device, newest first. The user ticks up to
 * ImagePicker.getSelectLimit() of them; "完成" returns them with result code 1004 and the extra
 * "extra_result_items" (ArrayList of ImageItem). Back returns nothing.
 */
public class ImageGridActivity extends AppCompatActivity {

    public static final int RESULT_CODE_ITEMS = 1004;
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final int REQUEST_PERMISSION_STORAGE = 1;

    private final List<ImageItem> mImages = new ArrayList<>();
    private final ArrayList<ImageItem> mSelected = new ArrayList<>();
    private int mLimit;
    private TextView mTvDone;
    private GridAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        // Read once, so changing ImagePicker while this screen is open has no effect; e.g. a
        // caller that set 9 minus 3 already chosen gets a limit of 6 here.
        mLimit = ImagePicker.getInstance().getSelectLimit();
        mTvDone = findViewById(R.id.image_grid_done);
        findViewById(R.id.image_grid_back).setOnClickListener(v -> finish());
        mTvDone.setOnClickListener(v -> {
            // A second guard, since updateDone already disables the button while nothing is
            // ticked.
            if (mSelected.isEmpty()) {
                return;
            }
            Intent data = new Intent();
            // ImageItem is Serializable, so the whole ArrayList travels as one serializable extra,
            // in pick order.
            data.putExtra(EXTRA_RESULT_ITEMS, mSelected);
            setResult(RESULT_CODE_ITEMS, data);
            finish();
        });
        GridView mGridView = findViewById(R.id.image_grid);
        mAdapter = new GridAdapter();
        mGridView.setAdapter(mAdapter);
        // The position indexes mImages directly; mImages changes only on the UI thread, so it
        // matches what the adapter shows.
        mGridView.setOnItemClickListener((parent, view, position, id) -> toggle(mImages.get(position)));
        // Until a picture is ticked, the label reads "完成(0/limit)" and the button is disabled.
        updateDone();

        String permission = readPermission();
        // With the permission already held, pictures load right away; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION_STORAGE);
        }
    }

    private static String readPermission() {
        // On Android 13 (TIRAMISU) and newer, pictures need READ_MEDIA_IMAGES; older releases use
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial: the
            // screen closes with a toast and sets no result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /** Reads the device's pictures on a worker thread and shows them when done. */
    private void loadImages() {
        new Thread(() -> {
            final List<ImageItem> items = new ArrayList<>();
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
            // Sorting by DATE_ADDED descending puts the newest first, and try-with-resources
            // closes the cursor even when reading fails.
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
                if (cursor != null) {
                    int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                    while (cursor.moveToNext()) {
                        ImageItem item = new ImageItem();
                        item.path = cursor.getString(pathIndex);
                        item.name = cursor.getString(nameIndex);
                        // Rows without a file path are skipped, so every shown item has a path to
                        // load and to compare by.
                        if (item.path != null) {
                            items.add(item);
                        }
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            runOnUiThread(() -> {
                // If the activity is closing by the time the query returns, the results are
                // dropped.
                if (isFinishing()) {
                    return;
                }
                mImages.clear();
                mImages.addAll(items);
                mAdapter.notifyDataSetChanged();
            });
        }).start();
    }

    private void toggle(ImageItem item) {
        // remove relies on ImageItem.equals, which compares paths, so tapping a ticked picture
        // unticks it and the badges of later picks shift down by one.
        if (mSelected.remove(item)) {
            // unticked
        } else if (mSelected.size() >= mLimit) {
            Toast.makeText(this, "最多选择" + mLimit + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item);
        }
        updateDone();
        mAdapter.notifyDataSetChanged();
    }

    private void updateDone() {
        mTvDone.setText("完成(" + mSelected.size() + "/" + mLimit + ")");
        mTvDone.setEnabled(!mSelected.isEmpty());
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return mImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_grid, parent, false);
            }
            ImageItem item = getItem(position);
            ImageView mIvThumb = convertView.findViewById(R.id.image_grid_thumb);
            TextView mTvCheck = convertView.findViewById(R.id.image_grid_check);
            // The loader gets a third of the grid's width as its target size, or 0 before the grid
            // has been laid out.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 0;
            ImagePicker.getInstance().displayImage(ImageGridActivity.this, item.path, mIvThumb, size, size);
            // indexOf gives the pick order, shown 1-based: the second picture ticked shows "2",
            // and an unticked one shows an empty, unselected badge.
            int index = mSelected.indexOf(item);
            mTvCheck.setText(index >= 0 ? String.valueOf(index + 1) : "");
            mTvCheck.setSelected(index >= 0);
            return convertView;
        }
    }
}
