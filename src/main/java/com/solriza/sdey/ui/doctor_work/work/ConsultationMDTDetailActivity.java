/*
 * Shows one multidisciplinary consultation and lets the user either evaluate it, when they started
 * it, or edit its doctor list and finish it. onCreate reads the ids from the Intent and calls
 * getData, whose reply comes back through the EventBus subscriber getDetail; getDetail fills the
 * header views, rebuilds mList (the respondents plus one trailing supervision row) and the image
 * grid, and picks which buttons show from isForMe and the item status. Edits are posted by
 * editMdtDoctor; finishing also picks images, compresses and uploads each one, and once every
 * upload has succeeded calls editStatus with the joined paths. mList and docIDList are shared by
 * the adapter, the button handlers and onActivityResult, which all read and change them.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.entity.RequestDetailGsonBean20170420;
import com.solriza.sdey.entity.RequestDoctorListGsonBean;
import com.solriza.sdey.entity.RequestDoctorMDTListGsonBean;
import com.solriza.sdey.entity.StringDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.Base64;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;
import com.solriza.sdey.ui.doctor_work.share.ImagePickerAdapter;
import com.solriza.sdey.weight.CommonDialogOneBtn;
import com.solriza.sdey.weight.CommonDialogRequestConsultation;
import com.solriza.sdey.weight.MListView;
import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImageGridActivity;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 多学科联合会诊详情页
 */
@ContentView(R.layout.activity_consultation_mdt_detail)
public class ConsultationMDTDetailActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mIvSelectDept)
    private ImageView mIvSelectDept;
    @ViewInject(R.id.mTvName)
    private TextView mTvName;
    @ViewInject(R.id.mTvSex)
    private TextView mTvSex;
    @ViewInject(R.id.mTvAge)
    private TextView mTvAge;
    @ViewInject(R.id.mTvPatientDept)
    private TextView mTvPatientDept;
    @ViewInject(R.id.mTvPatientHospital)
    private TextView mTvPatientHospital;
    @ViewInject(R.id.mLLHospital)
    private LinearLayout mLLHospital;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mTvArea)
    private TextView mTvArea;
    @ViewInject(R.id.mTvNum)
    private TextView mTvNum;
    @ViewInject(R.id.mTvIllness)
    private TextView mTvIllness;
    @ViewInject(R.id.mTvTarget)
    private TextView mTvTarget;
    @ViewInject(R.id.mTvTime)
    private TextView mTvTime;
    @ViewInject(R.id.mTvMDT)
    private TextView mTvMDT;
    @ViewInject(R.id.mTvApplyHospital)
    private TextView mTvApplyHospital;
    @ViewInject(R.id.mTvDeptName)
    private TextView mTvDeptName;
    @ViewInject(R.id.mTvDoctorName)
    private TextView mTvDoctorName;
    @ViewInject(R.id.mTvAgree)
    private TextView mTvAgree;
    @ViewInject(R.id.mTvRefuse)
    private TextView mTvRefuse;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.failed_reaseon)
    private TextView failedReaseon;
    @ViewInject(R.id.finish_time)
    private TextView finish_time;
    @ViewInject(R.id.finish_time_ll)
    private LinearLayout finish_time_ll;
    @ViewInject(R.id.billing_status)
    private TextView billing_status;
    @ViewInject(R.id.billing_status_ll)
    private LinearLayout billing_status_ll;
    @ViewInject(R.id.billing_failed_reaseon)
    private TextView billing_failed_reaseon;
    @ViewInject(R.id.billing_failed_reaseon_ll)
    private LinearLayout billing_failed_reaseon_ll;

    /**
     * Bottom bar that holds the agree and refuse buttons; evaluationSuccess hides the whole bar at
     * once.
     */
    @ViewInject(R.id.mLLBtn)
    private LinearLayout mLLBtn;

    /**
     * Doctor list under the header; MListAdapter reads mList directly, so any change to mList
     * needs notifyDataSetChanged to show.
     */
    @ViewInject(R.id.mDeptListView)
    private MListView mListView;
    private MListAdapter mListAdapter;

    /**
     * Captured at construction time; every dialog, snackbar and Intent in this class uses it as
     * the Activity context.
     */
    private Context mContext = this;
    private ImagePickerAdapter adapter;
    /**
     * Position value the image adapter passes to onItemClick for the add cell, which onItemClick
     * tells apart from a real image index.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * Read by onItemClick to choose the preview mode; initWidget sets it to false and nothing
     * shown here changes it.
     */
    private boolean isAddBtn;//是否在最后一项插入添加按钮
    /**
     * Request codes for startActivityForResult; FINISH_SELECT_PICTURE is the one onActivityResult
     * checks, for the images picked during finishing.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int FINISH_SELECT_PICTURE = 102;

    private CommonDialogRequestConsultation dialog;
    //最大图片限制数量
    private int maxImgCount = 9;
    /**
     * The same list object is handed to the image adapter in initWidget, so getDetail clears and
     * refills it in place and then calls setImages.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    /**
     * Images picked for finishing; resultJSONUpload compares its size with imgList to tell when
     * every upload has answered.
     */
    private ArrayList<ImageItem> finishImgList;

    /**
     * consultationId comes from the Intent; consultationType and consultationGroupId stay null
     * until the first detail reply arrives.
     */
    private String consultationId;
    private String consultationType;
    private String consultationGroupId;

    //用户信息
    private LoginUser user;

    //数据相关
    private List<RequestDoctorListGsonBean> mList = new ArrayList<>();
    /**
     * Server paths returned by each successful upload, in the order the replies arrive; it is
     * created and cleared before each finishing batch.
     */
    private List<String> imgList;
    /**
     * Last parsed detail reply; btnClick and resultJSONUpload read it later, so it is only usable
     * after getDetail has run once.
     */
    private RequestDetailGsonBean20170420 requestDetailGsonBean;
    /**
     * Index in mList of the respondent whose ItemID equals the Intent's itemId; it stays -1 when
     * no respondent matches.
     */
    private int editPosition = -1;
    private String editStatusString = "";

    //是否我发起的
    private String isForMe;
    /**
     * Item id from the Intent; getDetail matches respondents against it and goToEvaluation sends
     * it when the initiator evaluates.
     */
    private String itemId;

    private CommonDialogOneBtn dialogOneBtn;

    //是否已完成会诊
    private boolean isFinishConsultation;
    /**
     * Selected item status as a string; getDetail builds it with +"" so a null from the server
     * becomes "null" and falls into no case.
     */
    private String itemStatus;

    /**
     * Filled by getDetail; applyDeptName falls back to the applying hospital's name when the
     * department name is empty.
     */
    private String applyDeptName = "";
    private String applyDocName = "";
    /**
     * Doctor ids already in the consultation; it is sent to the department picker and kept in step
     * when rows are added or removed.
     */
    private ArrayList<String> docIDList = new ArrayList<>();

    /**
     * Request code for the evaluation screen; any return with it makes onActivityResult reload the
     * detail.
     */
    private static final int EVALUATION_CALLBACK = 103;

    /**
     * Registration must come before getData, because the detail reply reaches this Activity only
     * as a tagged EventBus event, and initWidget must run first because getDetail uses both
     * adapters it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        consultationId = getIntent().getStringExtra("consultationId");
        itemId = getIntent().getStringExtra("itemId");
        //是否我发起的
        isForMe = getIntent().getStringExtra("isForMe");
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_consultation_talk);
        initWidget();
        getData();
    }


    /**
     * 网络请求
     */
    private void getData() {
        // The waiting dialog shown here is dismissed first thing in getDetail, on both the success
        // and the failure path.
        showDialog(mContext, "等待中...");
        // The query sends the consultation id, the item id and the logged-in user's rdid; the
        // reply is posted under the tag given as the last argument.
        Map<String, Object> map = new HashMap<>();
        map.put("ConsultationID",consultationId);
        map.put("itemid",itemId);
        map.put("rdid", user.getRdid());
        DataUtils.requestData(mContext, "get", "https://consult.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/GetConsultationsDetail", map, "TAG_GET_CONSULTATION_DETAIL_NEW");
    }


    /**
     * Handles the detail reply: parses it with Gson, and on the success error code fills the
     * patient and applicant fields, rebuilds the doctor list and the image grid, and then sets the
     * buttons. A null body or any other error code only shows a snackbar and leaves the previous
     * state on screen. It is called again after each edit, evaluation or finish, so every list it
     * fills is cleared first.
     */
    @Subscriber(tag = "TAG_GET_CONSULTATION_DETAIL_NEW")
    private void getDetail(String jsonStr) {
        dismissDialog();
        if (jsonStr != null) {
            LogUtils.json(jsonStr);
            Gson gson = new Gson();
            requestDetailGsonBean = gson.fromJson(jsonStr, RequestDetailGsonBean20170420.class);
            // Only this code counts as success; any other code shows the server's message.
            if (requestDetailGsonBean.getErrorcode().equals("00000000")) {
                consultationGroupId = requestDetailGsonBean.getData().getConsultationGroupID();
                mTvName.setText(requestDetailGsonBean.getData().getPatientName());
                // Sex "1" shows the male label; any other value, including null, shows the female
                // label.
                if ("1".equals(requestDetailGsonBean.getData().getPatientSex())) {
                    mTvSex.setText("男");
                } else {
                    mTvSex.setText("女");
                }
                // Refuse is hidden for consultation types "0" and "1", and for type "2" when
                // IsSelectNotNamed is "2"; the status branches further down may show it again.
                if("0".equals(requestDetailGsonBean.getData().getConsultationType()) || "1".equals(requestDetailGsonBean.getData().getConsultationType()) || ("2".equals(requestDetailGsonBean.getData().getIsSelectNotNamed()) && "2".equals(requestDetailGsonBean.getData().getConsultationType()))){
                    mTvRefuse.setVisibility(View.GONE);
                }
                // An empty department name means the applicant is a hospital, so the hospital name
                // stands in for the department both here and in mTvDeptName.
                if(!"".equals(requestDetailGsonBean.getData().getApplyDeptName()))
                {
                    applyDeptName = requestDetailGsonBean.getData().getApplyDeptName();
                }else{
                    applyDeptName = requestDetailGsonBean.getData().getApplyHosName();
                }
                applyDocName = requestDetailGsonBean.getData().getApplyDocName();
                consultationType = requestDetailGsonBean.getData().getConsultationType();
                mTvAge.setText(String.valueOf(requestDetailGsonBean.getData().getPatientAge()));
                mTvPatientDept.setText(requestDetailGsonBean.getData().getPatientDeptName());
                mTvPatientHospital.setText(requestDetailGsonBean.getData().getApplyHosName());
                mLLHospital.setVisibility(View.GONE);
                mTvContent.setText("会诊申请");
                mTvArea.setText(requestDetailGsonBean.getData().getWard());
                mTvNum.setText(requestDetailGsonBean.getData().getBedNo());
                mTvIllness.setText(requestDetailGsonBean.getData().getDiagnosis());
                mTvTarget.setText(requestDetailGsonBean.getData().getPurpose());
                // ComeTime is expected as date, "T", then hh:mm:ss; replacing T with a space and
                // cutting the last three characters drops ":ss", so "…T09:30:00" shows as "…
                // 09:30". A string shorter than three characters would make substring throw.
                String replaceTime = requestDetailGsonBean.getData().getComeTime().replace("T", " ");
                mTvTime.setText(replaceTime.substring(0, replaceTime.length()-3));
                mTvMDT.setText(requestDetailGsonBean.getData().getMdtSchemeName());
                mTvApplyHospital.setVisibility(View.GONE);//只显示申请科室就行了
                if("".equals(requestDetailGsonBean.getData().getApplyDeptName())){
                    mTvDeptName.setText(requestDetailGsonBean.getData().getApplyHosName());
                }else{
                    mTvDeptName.setText(requestDetailGsonBean.getData().getApplyDeptName());
                }
                mTvDoctorName.setText(requestDetailGsonBean.getData().getApplyDocName());

                //完成时间
                if (!TextUtils.isEmpty(requestDetailGsonBean.getData().getFinishTime())){
                    finish_time.setText(requestDetailGsonBean.getData().getFinishTime());
                }else {
                    finish_time_ll.setVisibility(View.GONE);
                }

                //计费状态
                if (!TextUtils.isEmpty(requestDetailGsonBean.getData().getChargeStatus())){
                    billing_status.setText(requestDetailGsonBean.getData().getChargeStatus());
                }else {
                    billing_status_ll.setVisibility(View.GONE);
                }

                //计费失败原因
                if (!TextUtils.isEmpty(requestDetailGsonBean.getData().getChargeFailReason())){
                    billing_failed_reaseon.setText(requestDetailGsonBean.getData().getChargeFailReason());
                }else {
                    billing_failed_reaseon_ll.setVisibility(View.GONE);
                }
                //底部列表加载
                mList.clear();
                docIDList.clear();//保存医生的列表，选择医生的时候过滤掉已申请的
                // Copies each respondent into the list bean the adapter uses, storing the numeric
                // status as a string because the adapter switches on strings.
                for (int i = 0; i < requestDetailGsonBean.getData().getRespondentList().size(); i++) {
                    RequestDoctorListGsonBean item = new RequestDoctorListGsonBean();
                    RequestDetailGsonBean20170420.DataBean.RespondentListBean bean = requestDetailGsonBean.getData().getRespondentList().get(i);
                    item.setIsAppraise(bean.getIsAppraise());
                    item.setIsNotNamed(bean.getIsNotNamed());
                    item.setSpecialName(bean.getDocName());
                    item.setSpecialRDID(bean.getDoctorID());
                    item.setDeptName(bean.getDeptName());
                    item.setDeptId(bean.getDeptID());
                    item.setDeptTel(bean.getDutyPhone());
                    item.setHospitalName(bean.getHosName());
                    item.setItemID(bean.getItemID());
                    item.setStatus(bean.getStatus() + "");
                    // Records which row is this screen's own item by comparing ItemIDs.
                    if(itemId.equals(item.getItemID()))
                    {
                        editPosition = i;
                    }
                    mList.add(item);

                    // Collects every respondent's doctor id so the department picker can leave out
                    // doctors who are already included.
                    docIDList.add(bean.getDoctorID());
                }
                //添加一条"医务处"数据
                RequestDoctorListGsonBean item = new RequestDoctorListGsonBean();
                item.setIsAppraise("");
                item.setIsNotNamed("");
                item.setSpecialName("医务处");
                item.setSpecialRDID("");
                item.setDeptName("医务处");
                item.setDeptId("");
                item.setDeptTel("");
                item.setHospitalName("");
                item.setItemID("");
                item.setStatus("114");
                mList.add(item);
                mListAdapter.notifyDataSetChanged();

                //图片显示
                selImageList.clear();
                for (int i = 0; i < requestDetailGsonBean.getData().getPicList().size(); i++) {
                    RequestDetailGsonBean20170420.DataBean.PicListBean picBean = requestDetailGsonBean.getData().getPicList().get(i);
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = picBean.getPicName();//图片的名字
                    imageItem.path = "https://consult.clinic.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=" + picBean.getPicUrl();//图片的网络路径
                    selImageList.add(imageItem);
                }

                // The false argument is passed through to the image adapter together with the
                // refreshed list.
                adapter.setImages(selImageList, false);
                itemStatus = requestDetailGsonBean.getData().getSelectItemStatu()+"";
                //如果是我发起的，显示评价按钮
                if(isForMe.equalsIgnoreCase("1"))
                {
                    mIvSelectDept.setVisibility(View.GONE);
                    switch (itemStatus){
                        case "5"://待评价
                        case "7"://待评价
                        case "9"://待评价
                            mLLBtn.setVisibility(View.VISIBLE);
                            mTvAgree.setText("评  价");
                            mTvAgree.setVisibility(View.VISIBLE);
                            mTvRefuse.setVisibility(View.GONE);
                            mTvAgree.setBackgroundResource(R.drawable.bg_corner_main_color);
                            break;
                        case "11"://已作废
                            mTvAgree.setVisibility(View.GONE);
                            mTvRefuse.setVisibility(View.GONE);
                            mIvSelectDept.setVisibility(View.GONE);
                            break;
                    }
                }else{
                    // editResult sets this flag before it reloads, so after finishing, this reload
                    // hides both buttons and returns before the status checks.
                    if(isFinishConsultation){//完成会诊，全部操作都隐藏
                        mTvAgree.setVisibility(View.GONE);
                        mTvRefuse.setVisibility(View.GONE);
                        return;
                    }
                    // Only statuses 0, 1 and 2 let the invited side edit the doctor list or
                    // finish; in that state the agree button reads as confirm edit and refuse
                    // reads as finish.
                    if(itemStatus.equalsIgnoreCase("1") || itemStatus.equalsIgnoreCase("0") || itemStatus.equalsIgnoreCase("2")){//0、1、2 可以编辑或者完成会诊
                        mTvAgree.setText("确认修改");
                        mTvAgree.setVisibility(View.VISIBLE);
                        mTvRefuse.setText("完成会诊");
                        mTvRefuse.setVisibility(View.VISIBLE);
                        mIvSelectDept.setVisibility(View.VISIBLE);
                    }else{
                        mTvAgree.setVisibility(View.GONE);
                        mTvRefuse.setVisibility(View.GONE);
                        mIvSelectDept.setVisibility(View.GONE);
                    }

                }

            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, requestDetailGsonBean.getMessage());
            }
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取信息失败");
        }
    }

    /**
     * Any other screen posting this tag hides the entire bottom bar, not only the evaluate button.
     */
    @Subscriber(tag = "tag_evaluation_finish")
    private void evaluationSuccess(String none) {
        mLLBtn.setVisibility(View.GONE);
    }

    /**
     * Undoes the registration from onCreate so a closed screen no longer receives tagged replies.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Formats to minute precision, the same pattern getDetail produces for the come time, such as
     * "… 09:30".
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * The add cell limits the picker to the free slots: with 4 images and maxImgCount 9, at most 5
     * more can be chosen. Any other position opens the preview at that index with the adapter's
     * current images.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {//添加图片
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(ConsultationMDTDetailActivity.this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else { //否则就是浏览大图
            Intent intentPreview = new Intent(ConsultationMDTDetailActivity.this, ImagePreviewDelActivity.class);
            intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
            intentPreview.putExtra("selected_image_position", position);
            // isAddBtn is false after initWidget, so the preview is opened with "no_del".
            if (isAddBtn) {
                intentPreview.putExtra("from", "del");
            } else {
                intentPreview.putExtra("from", "no_del");
            }
            startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
        }
    }


    /**
     * Posts the current doctor list as JSON {"RespondentList":[…]}, one object per row with the
     * consultation id, the user's HID, the doctor id, the department id and the department name.
     * type "0" means finish, and success goes on to the image picker for the opinion document. Any
     * other type is a plain edit, and success reloads the detail.
     */
    private void editMdtDoctor(final String type) {
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            JSONObject myObject;
            for (RequestDoctorListGsonBean bean : mList) {
                // The supervision row is added only on the client, so it is left out of the list
                // sent to the server.
                if ("医务处".equals(bean.getDeptName())) {//医务处不需要提交
                    continue;
                }
                myObject = new JSONObject();
                myObject.put("ConsultationID", consultationId);
                myObject.put("HID", user.getHid());
                myObject.put("SpecialRDID", bean.getSpecialRDID());
                myObject.put("DeptID", bean.getDeptId());
                myObject.put("DeptName", bean.getDeptName());
                array.put(myObject);
            }
            object.put("RespondentList", array);
        } catch (JSONException e) {
        }
        // The body is sent as application/json; the observer's callbacks decide what happens next,
        // and onError only shows a failure snackbar.
        final Observable<BaseEntity<Boolean>> observable = RequestManager.instance().getServiceHZ()
                .editMdtDoctor(RequestBody.create(MediaType.parse("application/json"), object.toString()));
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<Boolean> booleanBaseEntity) {
                // After success, the finish flow does not end here: the picked images return
                // through onActivityResult with FINISH_SELECT_PICTURE, and the status change waits
                // until every upload has finished.
                if (booleanBaseEntity.success()) {
                    if (type.equals("0")) {// 完成会诊
                        //选择图片,用于上传会诊意见图片
                        ImagePicker.getInstance().setSelectLimit(9 - 0);//最多9张
                        Intent intent = new Intent(mContext, ImageGridActivity.class);
                        startActivityForResult(intent, FINISH_SELECT_PICTURE);
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, "请上传《多学科联合诊疗病例讨论意见书》");
                    } else {//修改
                        getData();//刷新页面
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "修改成功");
                    }
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, booleanBaseEntity.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "修改信息失败");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Builds the three-column image grid on the shared selImageList and the doctor list adapter,
     * and attaches both click handlers. getDetail needs both adapters, so this must run before the
     * first reply.
     */
    private void initWidget() {
        isAddBtn = false;
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, isAddBtn);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


        mListAdapter = new MListAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens its evaluation only for the invited side and only for
                // statuses 5, 7 and 10, passing that row's own item, department and doctor name.
                if (!isForMe.equalsIgnoreCase("1")&&
                        (mList.get(position).getStatus().equalsIgnoreCase("5")
                                || mList.get(position).getStatus().equalsIgnoreCase("7")
                                || mList.get(position).getStatus().equalsIgnoreCase("10")
                        )) {
                    //去评价
                    goToEvaluation(mList.get(position).getItemID(), mList.get(position).getDeptName(), mList.get(position).getSpecialName(), isForMe);

                }
            }
        });
    }

    /**
     * One handler serves the back, chat, department-picker, agree and refuse buttons; xUtils binds
     * it by the listed ids.
     */
    @Event(value = {R.id.mIvSelectDept, R.id.mIvRight, R.id.mIvBack, R.id.mTvAgree, R.id.mTvRefuse}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack://返回
                onBackPressed();
                break;
            case R.id.mIvRight://发消息，跳转到聊天界面
                // Until the detail reply supplies a group id, or when the server sends none, chat
                // cannot open, and a message is shown instead.
                if (consultationGroupId == null || "".equals(consultationGroupId)) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "没有会诊交流");
                    return;
                } else {
                    // The group is looked up in the local GreenDao table by its id; when it is
                    // missing or has no stored member JSON, the members are fetched first, and
                    // chat opens only if that fetch reports true.
                    IMGroup group = GreenDaoManager.getInstance().getNewSession().getIMGroupDao()
                            .queryBuilder().where(IMGroupDao.Properties.GroupID.eq(consultationGroupId)).build().unique();
                    if (group == null || group.getGroupMemberJson() == null) {
                        ParseManager.getInstance(mContext).getGroupMembers(consultationGroupId, new EMValueCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean value) {
                                if (value) {
                                    Intent intent = new Intent(mContext, ChatActivity.class);
                                    intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                                    intent.putExtra("userId", consultationGroupId);
                                    startActivityForResult(intent, 0);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                        intent.putExtra("userId", consultationGroupId);
                        // Only the path with a cached group adds inputType "1", and only for
                        // consultation type "3".
                        if ("3".equals(consultationType)) {
                            intent.putExtra("inputType", "1");
                        }
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            case R.id.mIvSelectDept:
                //选择科室的医生
                if(requestDetailGsonBean!=null){
                    Intent intent = new Intent(mContext,SelectMDTDeptActivity.class);
                    intent.putExtra("mid",requestDetailGsonBean.getData().getMId());
                    intent.putExtra("docIDList",docIDList);
                    startActivityForResult(intent,ConsultationMDTRequestActivity.MDT_DEPT_REQUEST_CODE);
                }
                break;
            // For the initiator, statuses 9, 7 and 5 open the evaluation of this screen's own
            // item, named after the applicant. For the invited side, statuses 10, 7 and 5 do
            // nothing, and any other status goes to the edit confirmation.
            case R.id.mTvAgree://我发起的是评价，否则是确认修改
                if(isForMe.equalsIgnoreCase("1")){
                    switch (itemStatus){
                        case "9":
                        case "7":
                        case "5":
                            goToEvaluation(itemId, applyDeptName, applyDocName, isForMe);
                            break;
                    }
                }else{
                    switch (itemStatus){
                        case "10":
                            return;
                        case "7":
                            return;
                        case "5":
                            return;
                        default:
                            // The count includes the supervision row, so three doctors plus that
                            // row (4 rows) pass, and two doctors (3 rows) are rejected.
                            if (mList.size() < 4) {//少于4人
                                SnackBarUtils.getInstance().showLongSnackBar(mContext, "参加会诊的医生不能少于4人");
                                return;
                            }
                            // Joins every row name with commas and no trailing comma, such as
                            // "A,B,C,…" ending with the supervision row's name, for the
                            // confirmation text.
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < mList.size(); i++) {
                                sb.append(mList.get(i).getSpecialName());
                                if (i != mList.size() - 1) {
                                    sb.append(",");
                                }
                            }
                            dialog = new CommonDialogRequestConsultation(mContext,
                                    "确认修改为以下医生参加会诊吗?",
                                    sb.toString(),
                                    "确认", "取消", new DialogBtnListener() {

                                @Override
                                public void btnCancel() {
                                    super.btnCancel();
                                    dialog.dismiss();
                                }

                                @Override
                                public void btnSubmit() {
                                    super.btnSubmit();
                                    dialog.dismiss();
                                    // "1" makes editMdtDoctor treat the post as an edit and reload
                                    // the page on success.
                                    editMdtDoctor("1");
                                }
                            });
                            dialog.show();
                            break;
                    }
                }
                break;
            // The same four-row check and name list as the edit path apply here, but confirming
            // passes "0", which starts the finish flow with the image picker.
            case R.id.mTvRefuse:
                if (mList.size() < 4) {//少于4人
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "参加会诊的医生不能少于4人");
                    return;
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mList.size(); i++) {
                    sb.append(mList.get(i).getSpecialName());
                    if (i != mList.size() - 1) {
                        sb.append(",");
                    }
                }
                dialog = new CommonDialogRequestConsultation(mContext,
                        "确认完成会诊时包含以下医生吗?",
                        sb.toString(),
                        "确认", "取消", new DialogBtnListener() {

                    @Override
                    public void btnCancel() {
                        super.btnCancel();
                        dialog.dismiss();
                    }

                    @Override
                    public void btnSubmit() {
                        super.btnSubmit();
                        dialog.dismiss();
                        editMdtDoctor("0");
                    }
                });
                dialog.show();

                break;

        }
    }

    /**
     * Reports a status change for one item, along with the operator's cid and the semicolon-joined
     * uploaded image paths; the reply is posted under TAG_GET_EDIT_STATUS.
     */
    private void editStatus(String itemID, String status, String imgUrl) {
        showDialog(mContext, "等待中...");
        Map<String, Object> map = new HashMap<>();
        map.put("ItemID", itemID);
        map.put("OperateCID", user.getCid());
        map.put("Status", status);
        map.put("opinionBooks", imgUrl);
        DataUtils.requestData(mContext, "get", "https://consult.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/UpdateStatus", map, "TAG_GET_EDIT_STATUS");
    }

    /**
     * On success a one-button dialog asks the user to evaluate. Confirming hides both buttons,
     * sets isFinishConsultation, and only then reloads, so getDetail sees the flag. A null body
     * only dismisses the waiting dialog.
     */
    @Subscriber(tag = "TAG_GET_EDIT_STATUS")
    private void editResult(String jsonStr) {
        dismissDialog();
        if (jsonStr != null) {
            Gson gson = new Gson();
            NoDataGsonBean resultGsonBean = gson.fromJson(jsonStr, NoDataGsonBean.class);
            if (resultGsonBean.getErrorcode().equals("00000000")) {//成功
                dialogOneBtn = Utils.getOneBtnToastDialog("《多学科联合诊疗病例讨论意见书》上传成功，请对邀请医生进行评价",mContext, new DialogBtnListener() {
                    @Override
                    public void btnSubmit() {
                        super.btnSubmit();
                        mTvAgree.setVisibility(View.GONE);
                        mTvRefuse.setVisibility(View.GONE);
                        isFinishConsultation = true;
                        getData();
                        dialogOneBtn.dismiss();
                    }
                }, false, "");
                dialogOneBtn.show();
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, resultGsonBean.getMessage());
            }

        }
    }


    /**
     * Opens the evaluation screen with type "3", the given item and names, and the current
     * itemStatus; returning with EVALUATION_CALLBACK reloads the detail.
     */
    private void goToEvaluation(String itemId, String deptName, String docName, String isForMe) {
        Intent intent = new Intent(mContext, EvaluationActivity20170420.class);
        intent.putExtra("type", "3");
        intent.putExtra("itemid", itemId);
        intent.putExtra("deptName", deptName);
        intent.putExtra("docName", docName);//专家名字
        intent.putExtra("isForMe", isForMe);//是否是我发起的
        intent.putExtra("currentStatus", itemStatus);//当前状态
        startActivityForResult(intent,EVALUATION_CALLBACK);
    }

    /**
     * The evaluation return reloads whatever the result code and data are. The other two branches
     * need data, so cancelling the picker or the image selection does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EVALUATION_CALLBACK) {
            getData();
        }
        else if (data != null && requestCode == ConsultationMDTRequestActivity.MDT_DEPT_REQUEST_CODE){//选择医生的回调
            // A picked doctor is added only on the client with status "1", which the adapter shows
            // as pending and removable. It goes after the supervision row and reaches the server
            // only when the edit is confirmed.
            RequestDoctorMDTListGsonBean doc = (RequestDoctorMDTListGsonBean) data.getSerializableExtra("mdt_dept_doc");
            RequestDoctorListGsonBean requestDoctorListGsonBean = new RequestDoctorListGsonBean();
            requestDoctorListGsonBean.setStatus("1");
            requestDoctorListGsonBean.setDeptId(doc.getDeptID());
            requestDoctorListGsonBean.setDeptName(doc.getDeptName());
            requestDoctorListGsonBean.setSpecialRDID(doc.getDocID());
            requestDoctorListGsonBean.setSpecialName(doc.getDocName());
            // Keeping docIDList in step means reopening the picker leaves out this doctor too.
            docIDList.add(doc.getDocID());
            mList.add(requestDoctorListGsonBean);
            mListAdapter.notifyDataSetChanged();
        }
        else if (data != null && requestCode == FINISH_SELECT_PICTURE) {
            ArrayList<ImageItem> imageSelectItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");

            if (imageSelectItems != null && imageSelectItems.size() > 0) {
                if (finishImgList == null) {
                    finishImgList = new ArrayList<>();
                }
                finishImgList.clear();
                if (imgList == null) {
                    imgList = new ArrayList<>();
                }
                imgList.clear();
                finishImgList.addAll(imageSelectItems);
                // Each image is compressed on its own into the private mdt_image folder, and each
                // compressed file is uploaded as soon as it is ready. The uploads can therefore
                // finish in any order, and imgList follows the reply order.
                for (ImageItem item : finishImgList) {
                    Luban.with(mContext)
                            .load(item.path)//需要压缩的图片
                            .ignoreBy(100)//100k忽略压缩
                            .setTargetDir(getPath())//设置压缩后的路径
                            .setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(int index, File file) {
                                    LogUtils.i("File_Size===" + file.getName());
                                    uploadFile(file);
                                }

                                @Override
                                public void onError(int index, Throwable e) {
                                    // A failed compression shows a snackbar and uploads nothing,
                                    // so imgList cannot reach finishImgList's size for this batch
                                    // and editStatus is never sent.
                                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "上传失败");
                                }
                            }).launch();
                }

            } else {
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "请选择图片");
            }

        }

    }

    /**
     * Returns the app-private folder ending in a slash, creating it if needed; mkdirs does nothing
     * when the folder already exists.
     */
    private String getPath() {
        String path = mContext.getFilesDir() + "/" + "mdt_image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    /**
     * Sends the whole file as a Base64 string with UploadType 3 and the user's cid; each reply
     * comes back separately under tag_UPLOAD_IMG.
     */
    private void uploadFile(File file) {
        Map<String, Object> map = new HashMap<>();
        map.put("UploadType", 3);
        map.put("Files", Base64.encode(Utils.getBytesFromFile(file)));
        map.put("Cid", user.getCid());
        DataUtils.requestData(mContext, "post", "https://consult.clinic.example/doc/toservice.ashx?from=doc&api=User/UploadImg", map, "tag_UPLOAD_IMG");
    }

    /**
     * Each successful reply adds the returned path to imgList. When the count equals the number of
     * images picked, the paths are joined with ";", for example three paths give "p1;p2;p3", and
     * status "5" is sent for the first respondent's item.
     */
    @Subscriber(tag = "tag_UPLOAD_IMG")
    private void resultJSONUpload(String json) {
        if (json != null) {
            LogUtils.json(json);
            Gson gson = new Gson();
            StringDataBean resultGsonBean = gson.fromJson(json, StringDataBean.class);

            if (resultGsonBean.getErrorcode().equals("00000000")) {//成功
                imgList.add(resultGsonBean.getData());
                if (imgList.size() == finishImgList.size()) {//全部上传
                    String imgUrlStr = "";
                    // The separator is added after every path but the last, so there is never a
                    // leading or trailing semicolon.
                    for (int i = 0; i < imgList.size(); i++) {
                        if (i == (imgList.size() - 1)) {
                            imgUrlStr += imgList.get(i);
                        } else {
                            imgUrlStr += imgList.get(i) + ";";
                        }

                    }
                    // The item id is taken from the first respondent in the last detail reply, not
                    // from the Intent's itemId.
                    String chooseConsultationItemId = requestDetailGsonBean.getData().getRespondentList().get(0).getItemID();
                    editStatus(chooseConsultationItemId, "5", imgUrlStr);//5表示完成会诊
                }
            } else {
                // A failed upload dismisses the waiting dialog and stops the batch's count,
                // because nothing is added to imgList.
                dismissDialog();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "上传失败");
            }
        }
    }

    /**
     * Handles replies posted under TAG_GET_TO_NAMED: success reloads the detail, and any other
     * code shows a failure snackbar.
     */
    @Subscriber(tag = "TAG_GET_TO_NAMED")
    private void getResult(String jsonStr) {
        dismissDialog();
        Gson gson = new Gson();
        NoDataGsonBean resultGsonBean = gson.fromJson(jsonStr, NoDataGsonBean.class);
        if (resultGsonBean.getErrorcode().equals("00000000")){//成功
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "处理成功");
            getData();
        }else{
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "处理失败");
        }
    }


    /**
     * Adapter for the doctor list that reads mList directly; the item id is just the position,
     * since rows have no stable id on the client.
     */
    class MListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through a ViewHolder injected once per inflated view, then fills names
         * and a colored status label. Only on the invited side does it set the remove icon and its
         * click handler.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consultation_mdt_dept_listview, null);
                holder = new ViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The phone icon and hospital row are hidden for every row, so the hospital name set
            // below is not visible.
            holder.mIvTel.setVisibility(View.INVISIBLE);
            holder.mLLHospital.setVisibility(View.GONE);
            holder.mTvHospitalName.setText(mList.get(position).getHospitalName());//医院名字
            holder.mTvDeptName.setText(mList.get(position).getDeptName());//科室名字
            // Department names that contain "%u" escapes are converted with Utils.unicodeToCn
            // before they are shown.
            if (mList.get(position).getDeptName().contains("%u")) {
                String dept_name = Utils.unicodeToCn(mList.get(position).getDeptName());
                holder.mTvDeptName.setText(dept_name);
            } else {
                holder.mTvDeptName.setText(mList.get(position).getDeptName());
            }
            // A row with an empty doctor name shows the on-duty name instead; the supervision row
            // and server rows always have a name set.
            if (mList.get(position).getSpecialName().equals("")) {
                holder.mTvDoctorName.setText(mList.get(position).getOnDutyName());
            } else {
                holder.mTvDoctorName.setText(mList.get(position).getSpecialName());//会诊医生名
            }

            // The initiator only views the list: the remove icon is hidden, and each status code
            // maps to a label and color, with any unlisted status shown as pending.
            if(isForMe.equalsIgnoreCase("1")){
                //查看界面，不显示删除按钮
                holder.mIvRemove.setVisibility(View.INVISIBLE);
                switch (mList.get(position).getStatus())
                {
                    case "12":
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"计费中"+"</font>"));
                        break;
                    case "13":
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"计费失败"+"</font>"));
                        break;
                    case "114"://医务处，监管中
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>"+"监管中"+"</font>"));
                        break;
                    case "2"://待会诊
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>"+"待会诊"+"</font>"));
                        break;
                    case "9"://待评价
                    case "5"://待评价
                    case "7"://待评价
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>"+"待评价"+"</font>"));
                        break;
                    case "14"://已指派
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>"+"已指派"+"</font>"));
                        break;
                    case "6"://已完成
                    case "10"://已完成
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"已完成"+"</font>"));
                        break;
                    case "11"://已作废
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"已作废"+"</font>"));
                        break;
                    default://待处理

                        holder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>"+"待处理"+"</font>"));
                        break;
                }
            }else{
                // The invited side sees the same labels, except that 10 reads as awaiting
                // evaluation and 9 as done. It also decides per status whether the remove icon
                // shows.
                switch (mList.get(position).getStatus())
                {
                    case "12":
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"计费中"+"</font>"));
                        holder.mIvRemove.setVisibility(View.INVISIBLE);
                        break;
                    case "13":
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"计费失败"+"</font>"));
                        break;
                    case "114"://医务处，监管中
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>"+"监管中"+"</font>"));
                        holder.mIvRemove.setVisibility(View.INVISIBLE);
                        break;
                    case "2"://待会诊
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>"+"待会诊"+"</font>"));
                        holder.mIvRemove.setVisibility(View.VISIBLE);
                        break;
                    case "5"://待评价
                    case "7"://待评价
                    case "10"://待评价
                        // These rows get the arrow icon because tapping them opens evaluation
                        // through the list's click listener instead of removing them.
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>"+"待评价"+"</font>"));
                        holder.mIvRemove.setVisibility(View.VISIBLE);
                        holder.mIvRemove.setImageResource(R.mipmap.icon_arrow_right);
                        break;
                    case "9"://已完成
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"已完成"+"</font>"));
                        holder.mIvRemove.setVisibility(View.INVISIBLE);
                        break;
                    case "11"://已作废
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"已作废"+"</font>"));
                        holder.mIvRemove.setVisibility(View.INVISIBLE);
                        break;
                    case "14"://已指派
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>"+"已指派"+"</font>"));
                        break;
                    case "6"://已完成
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>"+"已完成"+"</font>"));
                        holder.mIvRemove.setVisibility(View.INVISIBLE);
                        break;
                    default://待处理

                        // The remove icon image is set again here because a recycled view may
                        // still hold the arrow from an awaiting-evaluation row.
                        holder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>"+"待处理"+"</font>"));
                        holder.mIvRemove.setVisibility(View.VISIBLE);
                        holder.mIvRemove.setImageResource(R.mipmap.icon_remove_dept);
                        break;
                }
                // A new listener is attached on every bind, so it always captures the row's
                // current position.
                holder.mIvRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //待评价的不能删除。
                        if(!mList.get(position).getStatus().equalsIgnoreCase("5")&&!mList.get(position).getStatus().equalsIgnoreCase("7")&&!mList.get(position).getStatus().equalsIgnoreCase("10"))
                        {
                            //按医生ID删除，列表中含有"医务处"一项，下标与docIDList不一一对应
                            docIDList.remove(mList.get(position).getSpecialRDID());
                            // Removing by position and then notifying rebinds every row, so each
                            // listener captures its new position.
                            mList.remove(position);
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            return convertView;
        }

        /**
         * Filled by x.view().inject from the row layout; the tel and hospital views are kept here
         * so getView can hide them.
         */
        class ViewHolder {
            @ViewInject(R.id.mTvHospitalName)
            public TextView mTvHospitalName;
            @ViewInject(R.id.mTvDeptName)
            public TextView mTvDeptName;
            @ViewInject(R.id.mLLHospital)
            public RelativeLayout mLLHospital;
            @ViewInject(R.id.mIvTel)
            public ImageView mIvTel;
            @ViewInject(R.id.mLLTel)
            public RelativeLayout mLLTel;
            @ViewInject(R.id.mTvStatus)
            public TextView mTvStatus;
            @ViewInject(R.id.mIvRemove)
            public ImageView mIvRemove;
            @ViewInject(R.id.mTvDoctorName)
            public TextView mTvDoctorName;
        }
    }
}
