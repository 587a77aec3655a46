/*
 * Loads an existing post by the id passed in the Intent, fills the title, content, keyword,
 * visibility, department and image grid from the server reply, and lets the user edit and resubmit
 * it. Images already on the server are tracked by the name after "/Upload/", while newly picked
 * local images are compressed on a pool thread and uploaded one by one. Only when every upload has
 * returned its name is the semicolon-joined list sent with the edited fields. The isSubmit flag,
 * shared by the submit click, uploadFile and update, is set when submitting starts and cleared
 * when the waiting dialog closes, so callbacks that arrive after a dismissal send nothing.
 */
package com.solriza.sdey.ui.doctor_work.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.flyco.animation.SlideEnter.SlideTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.PublishDeptList;
import com.solriza.sdey.entity.ShareDetailBean;
import com.solriza.sdey.entity.StringDataBean;
import com.solriza.sdey.entity.StringResultDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.listener.DialogDismissListener;
import com.solriza.sdey.tools.Base64;
import com.solriza.sdey.tools.DensityUtils;
import com.solriza.sdey.tools.FileSizeUtil;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.ThreadPoolManager;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImageGridActivity;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布信息更改Activity
 */
@ContentView(R.layout.activity_share)
public class EditShareActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;

    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mEtTitle)
    private EditText mEtTitle;
    @ViewInject(R.id.mEtKeyWord)
    private EditText mEtKeyWord;
    @ViewInject(R.id.mEtContent)
    private EditText mEtContent;

    @ViewInject(R.id.mTvSelectPermission)
    private TextView mTvSelectPermission;
    @ViewInject(R.id.mTvSelectDept)
    private TextView mTvSelectDept;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    private Context mContext = this;
    /**
     * Count of selected images whose path lacks "/Upload/", reset and recounted on each submit;
     * uploadFile compares the number of returned names with it to know when every upload has come
     * back.
     */
    private int newImgNum;
    /**
     * 最大图片选择次数，int类型，默认9
     */
    private int maxImgCount = 9;
    /**
     * Position value that onItemClick treats as the add tile rather than an existing image.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Request codes that onActivityResult matches to tell picker results from preview results.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;

    /**
     * Single list shared by the adapter, the preview screen and submit; it mixes remote URLs built
     * from the server's photo names with local paths from the picker.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private ImagePickerAdapter adapter;

    /**
     * Used directly as an index into stringItems, so its value must stay within 0 to 2 or the
     * lookup throws.
     */
    private int power = 0;//权限 0公开 1关注我的 2仅自己

    private String[] stringItems = {"公开", "关注我的", "仅自己"};
    /**
     * Guards against a second submit while one is running; it is cleared by the waiting dialog's
     * dismiss listener.
     */
    private boolean isSubmit;//正在提交信息
    protected LoginUser user;
    private PublishDeptList publishDeptList;
    /**
     * Rebuilt on every getDept call; each map has the keys "deptName" and "deptId", kept in the
     * order the server returned them.
     */
    private List<Map<String, String>> realList;
    /**
     * Starts as the post's own department from the detail reply and is replaced when the user
     * picks another; update sends it as DeptId.
     */
    private String defaultSelectDeptID;


    private ShareDetailBean shareDetailBean;

    /**
     * Taken from the launching Intent and sent both when loading the post and when saving it, so
     * the save targets the same post.
     */
    private String circleofFriendsID;
    /**
     * Semicolon-separated photo names as stored on the server for this post.
     */
    private String imgString;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        circleofFriendsID = getIntent().getStringExtra("circleofFriendsID");

        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.check_box_select);
        mTvContent.setText("信息发布");
        recyclerView.setNestedScrollingEnabled(false);
        // Must run before the request below, because its success callback adds to selImageList and
        // calls the adapter that initWidget creates.
        initWidget();

        try {
            // The error and cancel callbacks dismiss this dialog, and the success callback
            // dismisses it first thing.
            showDialog(mContext, "等待中...");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action", "GETMSGALL");
            jsonObject.put("source", "1");
            jsonObject.put("CircleofFriendsID", circleofFriendsID);
            XUtil.Post_NoSignature("https://test.server.example/app/service/ToServiceNoPower.ashx?api=CircleFriends_Service.ashx", Utils.getRequestMap(mContext, jsonObject), new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    dismissDialog();
                    LogUtils.json(result);
                    Gson gson = new Gson();
                    shareDetailBean = gson.fromJson(result, ShareDetailBean.class);
                    // Only the first element of data is read. When the result field does not equal
                    // the compared code, the dialog is already gone and the form stays empty with
                    // no message.
                    if (shareDetailBean.getResult().equals("00000000")) {
                        List<ShareDetailBean.DataBean> data = shareDetailBean.getData();

                        // Content containing "</" is treated as markup that cannot be edited on
                        // this screen; closing the notice in any way ends the activity through the
                        // dismiss listener.
                        if (data.get(0).getMsg().contains("</")) {
                            MaterialDialog dialog = new MaterialDialog(mContext);
                            dialog
                                    .isTitleShow(false)
                                    .btnNum(1)
                                    .content("请到PC端编辑文章")
                                    .btnText("确定")
                                    .showAnim(new SlideTopEnter())
                                    .dismissAnim(new SlideBottomExit())
                                    .show();
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() {//btn click listener
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    }
                            );
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                        } else {

                            mEtTitle.setText(shareDetailBean.getData().get(0).getTitle());
                            mEtContent.setText(shareDetailBean.getData().get(0).getMsg());

                            // The server's power value selects the label, so a value outside 0 to
                            // 2 would throw here.
                            power = shareDetailBean.getData().get(0).getPower();
                            mTvSelectPermission.setText(stringItems[power]);


                            imgString = shareDetailBean.getData().get(0).getPhoto();

                            mTvSelectDept.setText(shareDetailBean.getData().get(0).getDeptName());
                            defaultSelectDeptID = shareDetailBean.getData().get(0).getDeptID();

                            mEtKeyWord.setText(shareDetailBean.getData().get(0).getCkey());
                            // An empty photo string adds nothing. For "a.jpg;b.jpg" two items are
                            // added whose paths end in "/Upload/a.jpg" and "/Upload/b.jpg"; that
                            // "/Upload/" segment is what submit later uses to tell server images
                            // from local ones.
                            if (!"".equals(imgString)) {
                                String[] split = imgString.split(";");
                                for (int i = 0; i < split.length; i++) {
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.path = "https://test.server.example/doc/Upload/" + split[i];
                                    selImageList.add(imageItem);
                                }
                            }
                            adapter.setImages(selImageList, true);
                        }
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showLongSnackBar(EditShareActivity.this, "获取失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showLongSnackBar(EditShareActivity.this, "获取失败");
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils binds this method as the click listener of the four listed views.
     */
    @Event(value = {R.id.mIvBack, R.id.mIvRight, R.id.mTvSelectDept, R.id.mTvSelectPermission}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack://返回键
                finish();
                break;
            case R.id.mIvRight:
                // A tap while a submit is in progress does nothing.
                if (!isSubmit) {
                    // Per-submit state is reset so a retry after a failed attempt starts from
                    // empty totals.
                    newImgNum = 0;
                    imgResultString = "";
                    imgList.clear();
                    isSubmit = true;
                    // Any dismissDialog call, on success or failure, runs this listener and
                    // re-enables submitting.
                    showDialog(mContext, "等待中...", new DialogDismissListener() {
                        @Override
                        public void dismissFinish() {
                            isSubmit = false;
                        }
                    });
                    // Example: paths ".../Upload/a.jpg", "/sdcard/x.jpg", ".../Upload/b.jpg" give
                    // imgResultString "a.jpg;b.jpg" and newImgNum 1; the offset 8 is the length of
                    // "/Upload/", so only the stored name is kept.
                    if (selImageList != null && selImageList.size() > 0) {
                        for (ImageItem i : selImageList) {
                            if (!i.path.contains("/Upload/")) { //判断该图片是否有Upload  无则为本地
                                newImgNum++;
                            } else if ("".equals(imgResultString)) {
                                imgResultString += i.path.substring(i.path.indexOf("/Upload/") + 8, i.path.length());
                            } else {
                                imgResultString += (";" + i.path.substring(i.path.indexOf("/Upload/") + 8, i.path.length()));
                            }
                        }
                    }
                    // With local images present, compression and upload run off the UI thread, and
                    // update is not called here but from uploadFile once the last name has come
                    // back.
                    if (newImgNum > 0) {
                        ThreadPoolManager.getInstance().getEaseThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                for (ImageItem i : selImageList) {
                                    // Selects the same local images that were counted above, so
                                    // the number of uploads started equals newImgNum.
                                    if (!i.path.contains("/Upload/")) { //判断该图片是否有Upload  无则为本地
                                        File src = new File(i.path);//图片
                                        LogUtils.i(FileSizeUtil.getFileOrFilesSize(i.path, 2) + "KB原=======");

                                        BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(i.path);//待处理图片的大小
                                        // Example: screen 1080x2340 gives length 2340. An image of
                                        // 6000x4000 gives scale 6000/2340 = 2 with integer
                                        // division, so it is compressed to 3000x2000. A 4000x3000
                                        // image gives scale 1, and any image smaller than the
                                        // screen also keeps scale 1.
                                        int length = Math.max(DensityUtils.getWindowWidth(EditShareActivity.this), DensityUtils.getWindowHeight(EditShareActivity.this));//屏幕大小
                                        int bitmapMaxLength = Math.max(options.outWidth, options.outHeight);//待处理图片大小
                                        int scale = 1;
                                        if (length > bitmapMaxLength) {
                                            scale = 1;
                                        } else {
                                            scale = Math.max(length, bitmapMaxLength) / Math.min(length, bitmapMaxLength);
                                        }
                                        File compressFile = new File(FileSizeUtil.compressBitmap(mContext, i.path, Bitmap.CompressFormat.JPEG, options.outWidth / scale, options.outHeight / scale, false));
                                        LogUtils.i(FileSizeUtil.getFileOrFilesSize(compressFile.getAbsolutePath(), 2) + "KB现=======");
                                        // Called one image at a time on this thread, but each call
                                        // posts asynchronously, so several upload requests can be
                                        // in flight at once.
                                        uploadFile(compressFile);
                                    }
                                }
                            }
                        });
                    } else {
                        // When no image needs uploading, the post is sent only if the content has
                        // non-blank text; otherwise dismissing the dialog also clears isSubmit.
                        if (!mEtContent.getText().toString().trim().equals("")) {
                            update(imgResultString);
                        } else {
                            dismissDialog();
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, "请添加文字和图片内容");
                        }
                    }
                }
                break;
            case R.id.mTvSelectDept:
                getDept();
                break;
            case R.id.mTvSelectPermission:
                actionSheetDialog();
                break;
        }
    }


    /**
     * Creates selImageList and imgList, which the load callback and every submit expect to exist;
     * the grid shows three images per row.
     */
    private void initWidget() {
        selImageList = new ArrayList<>();
        imgList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, true);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping an existing image opens a preview that can delete images, passing the adapter's
        // current list and the tapped position.
        if (position != IMAGE_ITEM_ADD) {
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra("selected_image_position", position);
            intentPreview.putExtra("from", "del");
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        } else {
            // The picker may only choose as many images as there are free slots.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the current list, while preview results replace it whole,
        // because images may have been deleted there. Each branch needs both the matching request
        // code and non-null data.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                selImageList.addAll(images);
                adapter.setImages(selImageList, true);
            }
        } else if (resultCode == ImagePreviewDelActivity.RESULT_CODE_BACK) {            //预览界面返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {//预览界面返回
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList, true);
            }
        }
    }

    /**
     * Names returned by the upload server for the current submit, in the order their callbacks
     * arrive; cleared at the start of each submit.
     */
    private List<String> imgList;
    /**
     * Starts with the kept server names from the submit loop, and uploadFile appends the uploaded
     * names before passing it to update.
     */
    private String imgResultString;

    private void uploadFile(File file) {
        // Checked on the pool thread, so uploads that have not started yet are skipped once the
        // waiting dialog has been dismissed.
        if (isSubmit) {
            try {
                LogUtils.i("uploadFile==" + file.getAbsolutePath());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UploadType", "4");
                // The whole file is read into memory and sent Base64-encoded inside the JSON body.
                jsonObject.put("Files", Base64.encode(Utils.getBytesFromFile(file)));
                jsonObject.put("Cid", Utils.getUserInfoBean().getCID());
                XUtil.Post_NoSignature("https://test.server.example/doc/uploadimg.ashx", Utils.getRequestMap(mContext, jsonObject), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.json(result);
                        Gson gson = new Gson();
                        StringDataBean bean = gson.fromJson(result, StringDataBean.class);
                        if (bean.getErrorcode().equals("00000000")) {
                            // When the count reaches newImgNum, each uploaded name is appended.
                            // Example: kept "a.jpg" and uploaded "c.jpg", "d.jpg" give
                            // "a.jpg;c.jpg;d.jpg"; with nothing kept, the first name goes in
                            // without a leading semicolon.
                            imgList.add(bean.getData());
                            if (imgList.size() == newImgNum) {
                                for (int i = 0; i < imgList.size(); i++) {
                                    if ("".equals(imgResultString)) {
                                        imgResultString += imgList.get(i);
                                    } else {
                                        imgResultString += (";" + imgList.get(i));
                                    }
                                }
                                update(imgResultString);
                            }
                        } else {
                            // A failed upload adds no name, so the count never reaches newImgNum
                            // for this submit. Dismissing the dialog also clears isSubmit, so
                            // update would send nothing anyway.
                            dismissDialog();
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, "上传失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(EditShareActivity.this, "上传失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(EditShareActivity.this, "上传失败");
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } catch (Exception e) {
                // The exception is reported through Bugly's crash reporting and then swallowed.
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the ADDMSG action with the same CircleofFriendsID, reading title, keyword and content
     * from the widgets at call time, along with the current power and department id.
     */
    private void update(String imgResultString) {
        // If the waiting dialog was dismissed before all uploads finished, isSubmit is false and
        // nothing is sent.
        if (isSubmit) {
            LogUtils.i("update=====" + imgResultString);
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appsource", "ANDROID");
                jsonObject.put("action", "ADDMSG");
                jsonObject.put("DocID", "");
                jsonObject.put("IsCom", "0");
                jsonObject.put("Rdid", user.getRdid());
                jsonObject.put("DeptId", defaultSelectDeptID);
                jsonObject.put("Ckey", mEtKeyWord.getText().toString().trim());
                jsonObject.put("CircleofFriendsID", circleofFriendsID);
                jsonObject.put("Power", power);
                jsonObject.put("source", "1");
                jsonObject.put("Msg", mEtContent.getText().toString());
                jsonObject.put("Photo", imgResultString);
                jsonObject.put("Title", mEtTitle.getText().toString().trim());

                XUtil.Post_NoSignature("https://test.server.example/app/service/ToServiceNoPower.ashx?api=CircleFriends_Service.ashx", Utils.getRequestMap(mContext, jsonObject), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.json(result);
                        dismissDialog();
                        if (result != null) {
                            Gson gson = new Gson();
                            StringResultDataBean resultDataBean = gson.fromJson(result, StringResultDataBean.class);
                            // On the success code the activity closes; on any other code a failure
                            // message shows and, since the dialog is already dismissed, the user
                            // can submit again.
                            if (resultDataBean.getResult().equals("00000000")) {
                                SnackBarUtils.getInstance().showShortSnackBar(mContext, "发布成功");
                                finish();
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(EditShareActivity.this, "发布失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(EditShareActivity.this, "发布失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(EditShareActivity.this, "发布失败");
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Each call starts a fresh realList. The reply is filtered to departments whose id is found in
     * the user's OABindingDepts, and the result is shown as a choice sheet.
     */
    private void getDept() {
        showDialog(mContext);
        realList = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("ACTION", "GETDEPT");
        params.put("RDID", user.getRdid());
        params.put("SOURCE", "1");
        XUtil.Post("https://test.server.example/app/service/ToServiceNoPower.ashx?api=CircleFriends_Service.ashx", mContext, params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String json) {
                // Returning false means a cached reply is not taken as the result.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                // An empty reply leaves the sheet unshown; onFinished still closes the loading
                // dialog.
                if (result == null || TextUtils.isEmpty(result)) return;
                LogUtils.json(result);
                Gson gson = new Gson();
                publishDeptList = gson.fromJson(result, PublishDeptList.class);
                for (PublishDeptList.DataBean s : publishDeptList.getData()) {
                    if (user.getOABindingDepts().contains(s.getDeptID())) {
                        Map<String, String> realMap = new HashMap<>();
                        realMap.put("deptName", s.getDeptName());
                        realMap.put("deptId", s.getDeptID());
                        realList.add(realMap);
                    }
                }
                selectDeptDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取科室信息失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the loading dialog is closed in every
                // outcome.
                dismissDialog();
            }
        });
    }


    /**
     * Sheet positions line up with stringItems, so the tapped position becomes power directly;
     * e.g. the third item sets power to 2.
     */
    private void actionSheetDialog() {
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, stringItems, null);
        dialog.title("谁可以看到").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                power = position;
                mTvSelectPermission.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }

    /**
     * The names array is built in realList order, so a tapped position maps back to the same map
     * and its department id. An empty realList gives an empty sheet.
     */
    private void selectDeptDialog() {
        String[] selectDept = new String[realList.size()];
        for (int i = 0; i < selectDept.length; i++) {
            selectDept[i] = realList.get(i).get("deptName");
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, selectDept, null);
        dialog.title("发布科室").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvSelectDept.setText(realList.get(position).get("deptName"));
                defaultSelectDeptID = realList.get(position).get("deptId");
                dialog.dismiss();
            }
        });
    }


    /**
     * Requests an authorization reply; on errcode "0" it opens a web page whose path carries
     * qcode, the user's mobile and Rdid. Every outcome, including a JSON parse failure or a thrown
     * exception, finishes this activity.
     */
    private void toUserCenter() {
        try {
            XUtil.Get_NoSignature("https://test.server.example/auth/AuthService/DocAuthorization.ashx", Utils.getRequestMap(mContext, new JSONObject()), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("errcode").equals("0")) {
                            String qcode = jsonObject.optString("qcode");
                            Intent intent = new Intent(mContext, NoTitleWebActivity.class);
                            intent.putExtra("web_url", "https://test.server.example/doc/mp/qyiapp4.0/#/cfu/" + qcode + "/" + user.getMobile() + "/" + user.getRdid() + "/1");
                            LogUtils.i("https://test.server.example/doc/mp/qyiapp4.0/#/cfu/" + qcode + "/" + user.getMobile() + "/" + user.getRdid() + "/1");
                            startActivity(intent);
                            finish();
                        } else {
                            SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                    finish();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                    finish();
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            finish();
        }
    }
}
