/*
 * Lets the logged-in user write a post with a title, keywords, optional body text and up to nine
 * images, choose a department and a visibility level, and submit it. On creation it fetches the
 * department list and keeps only the departments found in the user's bound departments; if none
 * remain, it shows a notice and closes the screen. Submitting first checks the fields, then sets
 * isSubmit and shows a waiting dialog whose dismiss listener clears that flag again. Images are
 * compressed on a worker thread and uploaded one at a time, and the response that completes the
 * set of returned paths calls update with them joined. Without images, update is called directly
 * with an empty path string.
 */
package com.solriza.sdey.ui.doctor_work.share;

import android.app.AlertDialog;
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
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.PublishDeptList;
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
import com.solriza.sdey.weight.CommonDialogOneBtn;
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
 * 广场文章发布
 */
@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener{
    /**
     * Holds the activity itself and serves as the Context for dialogs, requests and snack bars,
     * including inside the network callbacks.
     */
    private Context mContext = this;
    /**
     * Passed to startActivityForResult and checked again in onActivityResult, so picker results
     * can be told apart from preview results.
     */
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    /**
     * Position the adapter reports for the add-image cell; onItemClick opens the picker for it and
     * the preview for any other position.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Loaded from GreenDao in onCreate; getDept uses it at once, so it must not be null. Its RDID
     * goes with the department query and the post.
     */
    protected LoginUser user; //用户
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private CommonDialogOneBtn dialogUpdateMust;
    private ImagePickerAdapter adapter;
    /**
     * The adapter is built over this list, picker and preview results change it in place, and the
     * upload worker iterates it. Its size is also the number of upload paths that must arrive
     * before update runs.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    /**
     * The picker limit is this minus the current selection, e.g. 4 images already chosen lets the
     * picker add at most 5.
     */
    private int maxImgCount = 9; //允许选择图片最大数
    private PublishDeptList publishDeptList;//科室列表数据
    /**
     * Cleared at the start of each submit; each successful upload adds one server path, and once
     * its size equals selImageList's the entries are joined with semicolons.
     */
    private List<String> imgList;//图片上传回调返回路径地址
    @ViewInject(R.id.mEtContent)
    private EditText mEtContent;//文章内容
    @ViewInject(R.id.mEtTitle)
    private EditText mEtTitle;//文章标题
    @ViewInject(R.id.mEtKeyWord)
    private EditText mEtKeyWord;//关键字
    /**
     * First set to the department the server marks with a non-null isSelect, then replaced by the
     * user's pick in selectDeptDialog; submitting is refused while it is null or empty.
     */
    private String defaultSelectDeptID;//当前选中科室ID
    @ViewInject(R.id.mTvSelectDept)
    private TextView mTvSelectDept;//选择科室
    @ViewInject(R.id.mTvSelectPermission)
    private TextView mTvSelectPermission;//谁可以看到
    /**
     * Holds the index of the chosen entry in stringItems as a string, so "0" (the default) is the
     * first entry, "1" the second and "2" the third.
     */
    private String power = "0";//可见范围参数
    private String[] stringItems = {"公开","关注我的","仅自己"};//谁可以看到数据
    /**
     * Each map holds "deptName" and "deptId"; selectDeptDialog uses a sheet position to index both
     * the items and this list, so their order must match. It stays null until getDept receives a
     * non-empty response.
     */
    private List<Map<String,String>> realList;//科室数据列表
    /**
     * Set when a submit starts and cleared only by the waiting dialog's dismiss listener;
     * uploadFile and update do nothing while it is false.
     */
    private boolean isSubmit;//标记是否正在提交 false：可以提交，true：不可以
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; removing either one breaks that pairing.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.check_box_select);
        mTvContent.setText("信息发布");
        recyclerView.setNestedScrollingEnabled(false);
        // Runs before the department request so selImageList and imgList exist before any click
        // handler or callback can use them.
        initWidget();
        getDept();
    }
    /**
     * Posts the GETDEPT action with the user's RDID and source "1"; the loading dialog shown here
     * is hidden in onFinished, or earlier when no department is left.
     */
    private void getDept(){
        showDialog(mContext);
        Map<String,Object> paramsMap = new HashMap();
        paramsMap.put("ACTION","GETDEPT");
        paramsMap.put("RDID",user.getRdid());
        paramsMap.put("SOURCE","1");
        XUtil.Post("https://test.hospital.example/app/service/ToServiceNoPower.ashx?api=CircleFriends_Service.ashx", mContext, paramsMap, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null or empty body changes nothing, so realList remains as it was, null on
                // first load.
                if (null != result && !TextUtils.isEmpty(result)) {
                    Gson gson = new Gson();
                    // Rebuilt from scratch on every response, so departments from an earlier
                    // response are not kept.
                    realList = new ArrayList<>();
                    publishDeptList = gson.fromJson(result,PublishDeptList.class);
                    for (PublishDeptList.DataBean dataBean : publishDeptList.getData()){
                        // The default is taken from the isSelect marker before the binding filter
                        // below, so it need not be one of the listed departments; if several are
                        // marked, the last one wins.
                        if (dataBean.getIsSelect() != null){//设置当前默认选中科室
                            mTvSelectDept.setText(dataBean.getDeptName());
                            defaultSelectDeptID = dataBean.getDeptID();
                        }
                        //筛选已绑定科室并添加进list
                        user.getOABindingDepts();
                        // Only departments whose IDs are contained in the user's bound departments
                        // go into realList and thus into the picker.
                        if (user.getOABindingDepts().contains(dataBean.getDeptID())){
                            Map<String,String> realMap = new HashMap<>();
                            realMap.put("deptName",dataBean.getDeptName());
                            realMap.put("deptId",dataBean.getDeptID());
                            realList.add(realMap);
                        }
                    }
                    // With no department left there is nothing to publish to, so any way of
                    // dismissing the alert ends in finish() via the dismiss listener.
                    if (realList.isEmpty()){//无已绑定科室时提示无权限并关闭页面
                        dismissDialog();
                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).setMessage("您的账号暂无广场文章发布权限").create();
                        alertDialog.show();
                        // The listener is attached after show(), but it still runs for the OK
                        // button, because that button's handler dismisses the dialog.
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The failure is reported to Bugly and the screen closes, since no department can
                // be picked without the list.
                CrashReport.postCatchedException(ex);
                SnackBarUtils.getInstance().showLongSnackBar(mContext,"获取科室信息失败");
                finish();
            }
            @Override
            public void onFinished() {
                dismissDialog();
            }
            @Override
            public boolean onCache(String result) {
                return false;
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) { }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Event(value = {R.id.mIvBack, R.id.mIvRight,R.id.mTvSelectPermission,R.id.mTvSelectDept}, type = View.OnClickListener.class)
    private void btnClick(View v){
        switch (v.getId()){
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvSelectDept:
                selectDeptDialog();//选择科室
                break;
            case R.id.mTvSelectPermission:
                actionSheetDialog();//谁可以看到
                break;
            case R.id.mIvRight:
                // Title, keywords and department are checked in that order and only the first
                // missing one is reported; body text is checked later, and only when no image is
                // selected.
                if ("".equals(mEtTitle.getText().toString().trim())){
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,"请输入标题");
                    return;
                }
                if ("".equals(mEtKeyWord.getText().toString().trim())){
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,"请填写关键字");
                    return;
                }
                if (defaultSelectDeptID == null || "".equals(defaultSelectDeptID)){
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,"请选择科室");
                    return;
                }
                // Keeps a second tap from starting a parallel submission while the waiting dialog
                // is still up.
                if (!isSubmit){//标记是否正在提交 false：可以提交，true：不可以
                    isSubmit = true;
                    showDialog(mContext, "等待中...",new DialogDismissListener() {
                        @Override
                        public void dismissFinish() {
                            isSubmit = false;
                        }
                    });
                    //--------------------以上为显示dialog-------------------------------------------------------
                    if (selImageList != null && selImageList.size() > 0) {//有图片
                        // Clearing first means the size check in uploadFile counts only paths
                        // returned for this attempt.
                        imgList.clear();
                        // Reading and compressing the files runs on a ThreadPoolManager worker;
                        // uploadFile is called from there once per image, in selection order,
                        // while each request's result arrives on its callback.
                        ThreadPoolManager.getInstance().getEaseThread().execute(new Runnable() {//子线程
                            @Override
                            public void run() {
                                for (ImageItem imageItem : selImageList) {
                                    File file = new File ( imageItem.path );
                                    LogUtils.i(FileSizeUtil.getFileOrFilesSize(imageItem.path, 2)+"KB原=======");
                                    BitmapFactory.Options options = FileSizeUtil.getBitmapOptions(imageItem.path);
                                    // Compares the longest window side with the longest image
                                    // side, e.g. a 1080×2340 window gives 2340 and a 6000×4000
                                    // photo gives 6000.
                                    int WindowW = Math.max(DensityUtils.getWindowWidth(ShareActivity.this), DensityUtils.getWindowHeight(ShareActivity.this));
                                    int bitmapW = Math.max(options.outWidth, options.outHeight);
                                    int inSampleSize;//计算再次压缩比例
                                    if (WindowW > bitmapW){
                                        inSampleSize = 1;
                                    } else {
                                        // Integer division: 6000 / 2340 gives 2, so that photo is
                                        // compressed to 3000×2000; a 4000-pixel side gives 4000 /
                                        // 2340 = 1 and keeps its size. An image side equal to the
                                        // window side also gives 1.
                                        inSampleSize = Math.max(WindowW, bitmapW) / Math.min(WindowW, bitmapW);
                                    }
                                    // Returns the path of the compressed JPEG copy; that copy, not
                                    // the original file, is what gets uploaded.
                                    String smallFileUri = FileSizeUtil.compressBitmap(mContext, imageItem.path,Bitmap.CompressFormat.JPEG, options.outWidth / inSampleSize,options.outHeight / inSampleSize, false);
                                    File file1 = new File (smallFileUri);
                                    LogUtils.i(FileSizeUtil.getFileOrFilesSize(file1.getAbsolutePath(), 2)+"KB现=======");
                                    uploadFile(file1);
                                }
                            }
                        });
                    } else {//无图片
                        if (!mEtContent.getText().toString().trim().equals("")) {
                            update("");
                        } else {
                            dismissDialog();
                            SnackBarUtils.getInstance().showShortSnackBar(mContext,"请添加文字和图片内容");
                        }
                    }
                }
                break;
        }
    }
    /**
     * Creates both lists before the adapter so later code can treat them as non-null; the grid
     * shows three columns and the adapter is told the nine-image limit.
     */
    private void initWidget() {
        selImageList = new ArrayList<>();
        imgList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount,true);
        adapter.setOnItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void onItemClick(View view, int position) {
        // The preview gets the adapter's current images and the tapped position; "del" mode lets
        // it send back a list with images removed.
        if (position != IMAGE_ITEM_ADD) {//打开预览
            Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra("selected_image_position", position);
            intentPreview.putExtra("from", "del");
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        } else {
            // Only the remaining slots are offered, e.g. 7 selected leaves 2, so the total cannot
            // exceed maxImgCount through the picker.
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());//剩余可选择图片数量
            Intent intent = new Intent(ShareActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are appended to the selection, while preview results replace it
        // completely, because images may have been deleted in the preview.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {//添加图片返回
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                selImageList.addAll(images);
                adapter.setImages(selImageList,true);
            }
        } else if (resultCode == ImagePreviewDelActivity.RESULT_CODE_BACK) {//预览图片返回
            if (data != null && requestCode == REQUEST_CODE_PREVIEW) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                selImageList.clear();
                selImageList.addAll(images);
                adapter.setImages(selImageList,true);
            }
        }
    }
    /** 上传文件 */
    private void uploadFile(File file){
        if (isSubmit){//是否可以提交操作
            try {
                LogUtils.i("uploadFile=="+file.getAbsolutePath());
                JSONObject params = new JSONObject();
                params.put("UploadType","4");
                // The whole file is read into memory and encoded before the request is built.
                params.put("Files", Base64.encode(Utils.getBytesFromFile(file)));//文件内容
                params.put("Cid", Utils.getUserInfoBean().getCID());
                XUtil.Post_NoSignature("https://test.hospital.example/doc/uploadimg.ashx",Utils.getRequestMap(mContext,params), new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.json(result);
                        StringDataBean bean = new Gson().fromJson(result, StringDataBean.class);
                        // On any other error code the image adds no path, so the count never
                        // matches and update is not reached for this attempt; dismissing the
                        // dialog also clears isSubmit so the user can retry.
                        if (bean.getErrorcode().equals("00000000")) {//回调处理
                            imgList.add(bean.getData());//接收地址
                            // Example: three images whose uploads return a, b and c are joined as
                            // "a;b;c" with no trailing semicolon; the order is that in which the
                            // responses arrive.
                            if (imgList.size() == selImageList.size()){//传回数据与已上传图片数据相同，发布信息
                                String urlPath = "";
                                for (int i = 0; i < imgList.size(); i++){
                                    if (i == imgList.size() - 1){
                                        urlPath += imgList.get(i);
                                    } else {
                                        urlPath += imgList.get(i) + ";";//地址拼接，用;号隔开
                                    }
                                }
                                update(urlPath);
                            }
                        } else {
                            dismissDialog();
                            SnackBarUtils.getInstance().showShortSnackBar(mContext,"上传失败");
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        CrashReport.postCatchedException(ex);
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(ShareActivity.this,"上传失败");
                    }
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(ShareActivity.this,"上传失败");
                    }
                    @Override
                    public void onFinished() {
                    }
                });
            } catch (Exception e) {
                // A failure while building the request, such as reading the file, is reported to
                // Bugly and that image adds no path, so update is not reached.
                CrashReport.postCatchedException(e);
                e.printStackTrace();
            }
        }
    }
    /** 发布 */
    private void update(String imageListPath){
        if (isSubmit){
            LogUtils.i("update====="+imageListPath);
            try {
                JSONObject params = new JSONObject();
                params.put("action","ADDMSG");
                // DocID is always sent empty and IsCom always "0" for a new post.
                params.put("DocID","");
                params.put("IsCom","0");
                params.put("Rdid", user.getRdid());
                params.put("DeptId",defaultSelectDeptID);
                params.put("Ckey",mEtKeyWord.getText().toString().trim());
                params.put("Power",power);
                params.put("source","1");
                // Unlike the title and keywords, the body is sent without trimming.
                params.put("Msg",mEtContent.getText().toString());
                params.put("Photo",imageListPath);
                params.put("Title",mEtTitle.getText().toString().trim());
                XUtil.Post_NoSignature("https://test.hospital.example/app/service/ToServiceNoPower.ashx?api=CircleFriends_Service.ashx", Utils.getRequestMap(mContext,params),new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.json(result);
                        // Dismissing here clears isSubmit, so after a failed publish the user can
                        // tap submit again; on success the screen closes.
                        dismissDialog();
                        if (null != result) {
                            Gson gson = new Gson();
                            StringResultDataBean bean = gson.fromJson(result, StringResultDataBean.class);
                            // Only this exact result string counts as success; any other value
                            // shows the failure message and keeps the form open.
                            if (bean.getResult().equals("00000000")){//回调处理
                                SnackBarUtils.getInstance().showShortSnackBar(mContext,"发布成功");
                                finish();
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(ShareActivity.this,"发布失败");
                            }
                        }
                    }
                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        CrashReport.postCatchedException(ex);
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(ShareActivity.this,"发布失败");
                    }
                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                        dismissDialog();
                        SnackBarUtils.getInstance().showLongSnackBar(ShareActivity.this,"发布失败");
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
     * The chosen position becomes power directly, e.g. picking "关注我的" (index 1) sets power to "1"
     * and shows that label.
     */
    private void actionSheetDialog(){
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext,stringItems,null);
        dialog.title("谁可以看到").titleTextSize_SP(14.5f).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                power = "" + position;
                mTvSelectPermission.setText(stringItems[position]);
                dialog.dismiss();
            }
        });
    }
    /**
     * Builds the sheet items from realList in order, so a position maps to the same entry in both;
     * it relies on getDept having filled realList. The local stringItems shadows the field used by
     * the visibility sheet, which is unaffected.
     */
    private void selectDeptDialog(){
        int size = realList.size();
        final String[] stringItems = new String[size];
        for (int i = 0; i < size; i ++){
            stringItems[i] = realList.get(i).get("deptName");
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext,stringItems,null);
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
    /** 获取授权码后打开网页 */
    private void toUserCenter() {
        try {
            XUtil.Get_NoSignature("https://test.hospital.example/auth/AuthService/DocAuthorization.ashx",Utils.getRequestMap(mContext,new JSONObject()), new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    dismissDialog();
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result);
                        // optString returns an empty string for a missing key, so a response
                        // without errcode falls into the failure branch.
                        if (obj.optString("errcode").equals("0")){//回调处理
                            String qr_code = obj.optString("qcode");
                            Intent intent = new Intent(mContext,NoTitleWebActivity.class);
                            // The page path carries the qcode, the user's mobile number, the RDID
                            // and a fixed trailing "1", separated by slashes.
                            intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/cfu/" + qr_code + "/" + user.getMobile() + "/" + user.getRdid() + "/1");
                            LogUtils.i("https://test.hospital.example/doc/mp/qyiapp4.0/#/cfu/" + qr_code + "/" + user.getMobile() + "/" + user.getRdid() + "/1");
                            startActivity(intent);
                            finish();
                        } else {
                            SnackBarUtils.getInstance().showLongSnackBar(mContext,"获取信息失败，请稍后重试");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finish();
                    }
                }
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    CrashReport.postCatchedException(ex);
                    dismissDialog();
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,"获取信息失败，请稍后重试");
                    finish();
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    dismissDialog();
                    SnackBarUtils.getInstance().showLongSnackBar(mContext,"获取信息失败，请稍后重试");
                    finish();
                }
                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            // Failures while building or sending the request are reported to Bugly and also close
            // the screen.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
            finish();
        }
    }
}
