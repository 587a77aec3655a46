/*
 * Shows the read-only detail of one consultation for supervision, loaded from the server using the
 * consultation ID and item ID passed in the Intent. onCreate registers with EventBus, builds the
 * picture grid and the respondent list, then getData sends an asynchronous request whose reply
 * arrives in getDetail through a matching tag. getDetail fills the patient text views, rebuilds
 * mList and docIDList for the respondent list, and rebuilds selImageList for the picture grid. The
 * supervision button opens SupervisionRecordActivity with patient fields taken from the parsed
 * reply kept in requestDetailGsonBean, so a load must have succeeded before it is pressed. An OK
 * result from that screen switches the page to "ByMe" mode and reloads the data.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.RequestDetailGsonBean20170420;
import com.solriza.sdey.entity.RequestDoctorListGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.share.ImagePickerAdapter;
import com.solriza.sdey.weight.MListView;
import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImageGridActivity;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_supervision_mdt_detail)
public class SupervisionMDTDetailActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {

    private Context mContext = this;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mTvName)
    private TextView mTvName;
    @ViewInject(R.id.mTvSex)
    private TextView mTvSex;
    @ViewInject(R.id.mTvAge)
    private TextView mTvAge;
    @ViewInject(R.id.mTvPatientDept)
    private TextView mTvPatientDept;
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
    @ViewInject(R.id.mTvDeptName)
    private TextView mTvDeptName;
    @ViewInject(R.id.mTvDoctorName)
    private TextView mTvDoctorName;
    @ViewInject(R.id.mTvApplyHospital)
    private TextView mTvApplyHospital;
    @ViewInject(R.id.mLLHospital)
    private LinearLayout mLLHospital;
    @ViewInject(R.id.mTvPatientHospital)
    private TextView mTvPatientHospital;
    @ViewInject(R.id.mIvSelectDept)
    private ImageView mIvSelectDept;
    @ViewInject(R.id.mLLBtn)
    private LinearLayout mLLBtn;
    @ViewInject(R.id.failed_reaseon)
    private TextView failedReaseon;

    @ViewInject(R.id.mDeptListView)
    private MListView mListView;
    /**
     * Draws mList; it only shows new rows after notifyDataSetChanged, which getDetail calls once
     * it has rebuilt the list.
     */
    private MListAdapter mListAdapter;

    private LoginUser user;//登录实体

    /**
     * One entry per respondent in the latest reply, copied into RequestDoctorListGsonBean objects;
     * it is cleared and refilled on every successful load, so a reload does not append duplicates.
     */
    private List<RequestDoctorListGsonBean> mList = new ArrayList<>();

//图片布局开始------------------------------------------------------

    public static final int IMAGE_ITEM_ADD = -1;

    /**
     * Request code used when onItemClick opens the picture chooser.
     */
    public static final int REQUEST_CODE_SELECT = 100;

    /**
     * Request code used when onItemClick opens the picture preview.
     */
    public static final int REQUEST_CODE_PREVIEW = 101;

    public static final int FINISH_SELECT_PICTURE = 102;

    /**
     * Picture list shared with ImagePickerAdapter: it is created in initWidget, cleared and
     * refilled from each reply's picture list, then passed back to the adapter.
     */
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView; //图片

    private ImagePickerAdapter adapter;

    /**
     * Upper bound on pictures; the chooser limit is this minus the current count, for example 9
     * minus 4 shown pictures leaves 5 more.
     */
    private int maxImgCount = 9; //允许选择图片最大数

    private ArrayList<ImageItem> finishImgList;
    /**
     * Set false in initWidget and passed to the adapter; onItemClick also reads it to choose the
     * "del" or "no_del" preview mode.
     */
    private boolean isAddBtn;
    /**
     * The consultation and item IDs come from the Intent and are sent as request parameters on
     * every load.
     */
    private String consultationId;// 咨询id
    private String itemId;// 咨询itemid
    private boolean isFinishConsultation;// 是否完成会诊
    private List<String> imgList;
    /**
     * Last parsed detail reply; the supervision button reads patient fields from it, so it stays
     * null until the first reply has been parsed.
     */
    private RequestDetailGsonBean20170420 requestDetailGsonBean;
    private static final int EVALUATION_CALLBACK = 103;
    @ViewInject(R.id.mTvSupervision)
    private TextView mTvSupervision;
    @ViewInject(R.id.finish_time)
    private TextView finish_time;
    @ViewInject(R.id.billing_status)
    private TextView billing_status;
    @ViewInject(R.id.billing_failed_reaseon)
    private TextView billing_failed_reaseon;
    @ViewInject(R.id.finish_time_ll)
    private LinearLayout finish_time_ll;
    @ViewInject(R.id.billing_status_ll)
    private LinearLayout billing_status_ll;
    @ViewInject(R.id.billing_failed_reaseon_ll)
    private LinearLayout billing_failed_reaseon_ll;
    /**
     * Mode string from the Intent: "ByMe" selects the edit label, it is forwarded to the record
     * screen, and it is forced to "ByMe" after that screen returns OK.
     */
    private String isSupervision="";
    /**
     * Doctor IDs of the respondents, in the same order as mList and rebuilt together with it.
     */
    private ArrayList<String> docIDList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before getData so that the tagged reply can reach getDetail;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        consultationId = getIntent().getStringExtra("consultationId");
        itemId = getIntent().getStringExtra("itemId");
        isSupervision = getIntent().getStringExtra("isSupervision");
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.GONE);
        // initWidget must run before getData, because getDetail clears selImageList and notifies
        // mListAdapter, and both are created there.
        initWidget();
        getData();
        // Only the exact value "ByMe" gets the label for editing existing results; any other value
        // gets the label for filling them in.
        if (isSupervision.equals("ByMe")){
            mTvSupervision.setText("修改调研结果");
        }else {
            mTvSupervision.setText("填写调研结果");
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        // The wait dialog stays up until getDetail dismisses it, which it does first on both the
        // success and the failure path.
        showDialog(mContext, "等待中...");
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("ConsultationID", consultationId);
        mapParam.put("itemid", itemId);
        mapParam.put("rdid", user.getRdid());
        // The reply is published under this tag string, which must match the @Subscriber tag on
        // getDetail exactly or the reply is never handled.
        DataUtils.requestData(mContext, "get", "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetConsultationsDetail", mapParam, "TAG_GET_CONSULTATION_DETAIL_NEW");
    }

    /**
     * Handles each detail reply, including reloads started from onActivityResult, and rewrites
     * every shown field from the new data.
     */
    @Subscriber(tag = "TAG_GET_CONSULTATION_DETAIL_NEW")
    private void getDetail(String msg) {
        dismissDialog();
        // A null message is treated as a failed load and only a short snackbar is shown.
        if (msg != null) {
            LogUtils.json(msg);
            Gson gson = new Gson();
            requestDetailGsonBean = gson.fromJson(msg, RequestDetailGsonBean20170420.class);
            // Only this error code fills the screen; any other code shows the server's message and
            // leaves the views as they were.
            if (requestDetailGsonBean.getErrorcode().equals("00000000")) {
                //更新数据
                mTvName.setText(requestDetailGsonBean.getData().getPatientName());
                // Sex "1" shows the male label; any other value, including null, shows the female
                // label.
                if ("1".equals(requestDetailGsonBean.getData().getPatientSex()))
                    mTvSex.setText("男");
                else
                    mTvSex.setText("女");

                mTvAge.setText(String.valueOf(requestDetailGsonBean.getData().getPatientAge()));
                mTvPatientDept.setText(requestDetailGsonBean.getData().getPatientDeptName());
                mTvPatientHospital.setText(requestDetailGsonBean.getData().getApplyHosName());
                mLLHospital.setVisibility(View.GONE);
                mTvContent.setText("会诊申请");

                mTvArea.setText(requestDetailGsonBean.getData().getWard());
                mTvNum.setText(requestDetailGsonBean.getData().getBedNo());
                mTvIllness.setText(requestDetailGsonBean.getData().getDiagnosis());
                mTvTarget.setText(requestDetailGsonBean.getData().getPurpose());
                // Cuts the time to minute precision: a value shaped like "yyyy-MM-ddTHH:mm:ss"
                // becomes "yyyy-MM-dd HH:mm:ss", then its last three characters (":ss") are
                // dropped, giving "yyyy-MM-dd HH:mm"; the value must be at least three characters
                // long.
                String temp = requestDetailGsonBean.getData().getComeTime().replace("T", " ");
                mTvTime.setText(temp.substring(0, temp.length() - 3));
                mTvMDT.setText(requestDetailGsonBean.getData().getMdtSchemeName());
                mTvApplyHospital.setVisibility(View.GONE);
                // An empty applying-department name falls back to the applying hospital name; a
                // null name is not treated as empty by this check.
                if ("".equals(requestDetailGsonBean.getData().getApplyDeptName())) {
                    mTvDeptName.setText(requestDetailGsonBean.getData().getApplyHosName());
                } else {
                    mTvDeptName.setText(requestDetailGsonBean.getData().getApplyDeptName());
                }
                mTvDoctorName.setText(requestDetailGsonBean.getData().getApplyDocName());
                // Optional rows for finish time, charge status and charge failure reason are
                // hidden when the reply has no value for them.
                if (!TextUtils.isEmpty(requestDetailGsonBean.getData().getFinishTime())){
                    finish_time.setText(requestDetailGsonBean.getData().getFinishTime());
                }else {
                    finish_time_ll.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(requestDetailGsonBean.getData().getChargeStatus())){
                    billing_status.setText(requestDetailGsonBean.getData().getChargeStatus());
                }else {
                    billing_status_ll.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(requestDetailGsonBean.getData().getChargeFailReason())){
                    billing_failed_reaseon.setText(requestDetailGsonBean.getData().getChargeFailReason());
                }else {
                    billing_failed_reaseon_ll.setVisibility(View.GONE);
                }
                // Both lists are cleared together so that they stay the same length and in the
                // same order as the respondent list.
                mList.clear();
                docIDList.clear();
                for (int i = 0; i < requestDetailGsonBean.getData().getRespondentList().size(); i++) {
                    RequestDoctorListGsonBean requestDoctorListGsonBean = new RequestDoctorListGsonBean();
                    RequestDetailGsonBean20170420.DataBean.RespondentListBean dataItemBean = requestDetailGsonBean.getData().getRespondentList().get(i);
                    requestDoctorListGsonBean.setIsAppraise(dataItemBean.getIsAppraise());
                    requestDoctorListGsonBean.setIsNotNamed(dataItemBean.getIsNotNamed());
                    requestDoctorListGsonBean.setSpecialName(dataItemBean.getDocName());
                    requestDoctorListGsonBean.setSpecialRDID(dataItemBean.getDoctorID());
                    requestDoctorListGsonBean.setDeptName(dataItemBean.getDeptName());
                    requestDoctorListGsonBean.setDeptId(dataItemBean.getDeptID());
                    requestDoctorListGsonBean.setDeptTel(dataItemBean.getDutyPhone());
                    requestDoctorListGsonBean.setHospitalName(dataItemBean.getHosName());
                    requestDoctorListGsonBean.setItemID(dataItemBean.getItemID());
                    // Status is stored as a string so that getView can switch on text; an int 5,
                    // for example, becomes "5".
                    requestDoctorListGsonBean.setStatus(dataItemBean.getStatus() + "");
                    mList.add(requestDoctorListGsonBean);
                    docIDList.add(dataItemBean.getDoctorID());
                }
                mListAdapter.notifyDataSetChanged();
                //更新图片
                selImageList.clear();
                for (int i = 0; i < requestDetailGsonBean.getData().getPicList().size(); i++) {
                    RequestDetailGsonBean20170420.DataBean.PicListBean picBean = requestDetailGsonBean.getData().getPicList().get(i);
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = picBean.getPicName();
                    // Each picture path points at a server image endpoint with the picture URL
                    // appended, so the image loader fetches through the service rather than from a
                    // local file.
                    imageItem.path = "https://test.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=" + picBean.getPicUrl();
                    selImageList.add(imageItem);
                }
                // With isAddBtn false, the grid is given only the server pictures and no add tile.
                adapter.setImages(selImageList, isAddBtn);
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, requestDetailGsonBean.getMessage());
            }
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取信息失败");
        }
    }

    /**
     * 填写评价完成后
     *
     * @param msg
     */
    @Subscriber(tag = "tag_evaluation_finish")
    private void evaluationSuccess(String msg) {
        // Hides the button row when another screen posts this tag after an evaluation; the message
        // text itself is ignored.
        mLLBtn.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2020 is the code btnClick uses to open SupervisionRecordActivity; only an OK result
        // switches to edit mode and reloads, and a cancel leaves the state unchanged.
        if (requestCode==2020&&resultCode==RESULT_OK){
            mTvSupervision.setText("修改调研结果");
            isSupervision = "ByMe";
            getData();
        }
    }

    public static String getTime(Date date) {
        // A new formatter is built on every call, so the method keeps no shared state; it uses the
        // default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter reports IMAGE_ITEM_ADD for the add tile and the picture index for any other
        // cell.
        switch (position) {
            case IMAGE_ITEM_ADD:
                //打开选择
                ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT);
                break;
            default:
                //打开预览
                Intent intentPreview = new Intent(this, ImagePreviewDelActivity.class);
                // The preview receives the adapter's whole list together with the tapped index, so
                // it can page through all the pictures.
                intentPreview.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intentPreview.putExtra("selected_image_position", position);
                // The preview mode follows isAddBtn, so deleting is offered only when adding is
                // enabled.
                if (isAddBtn) {
                    intentPreview.putExtra("from", "del");
                } else {
                    intentPreview.putExtra("from", "no_del");
                }
                startActivityForResult(intentPreview, REQUEST_CODE_PREVIEW);
                break;
        }
    }

    /**
     * 初始化小部件
     */
    private void initWidget() {
        isAddBtn = false;
        selImageList = new ArrayList<>();
        adapter = new ImagePickerAdapter(this, selImageList, maxImgCount, isAddBtn);
        adapter.setOnItemClickListener(this);
        // Three columns, so nine pictures fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The respondent list adapter is created here, once, and is then only notified on each
        // reload.
        mListAdapter = new MListAdapter();
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Reads mList directly, so positions index mList and the count changes only after getDetail
     * rebuilds it.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycles rows: a new row is inflated and injected only when there is none to reuse,
            // and otherwise the holder is read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_consultation_mdt_dept_listview, null);
                viewHolder = new ViewHolder();
                x.view().inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every row hides its hospital and phone parts and, further down, its remove icon, so
            // the list is read-only on this screen.
            viewHolder.mLLHospital.setVisibility(View.GONE);
            viewHolder.mIvTel.setVisibility(View.INVISIBLE);
            viewHolder.mTvHospitalName.setText(mList.get(position).getHospitalName());
            viewHolder.mTvDeptName.setText(mList.get(position).getDeptName());
            // Department names that contain "%u" escapes go through Utils.unicodeToCn before
            // display; all other names are shown as they are.
            if (mList.get(position).getDeptName().contains("%u")) {
                String deptName = Utils.unicodeToCn(mList.get(position).getDeptName());
                viewHolder.mTvDeptName.setText(deptName);
            } else {
                viewHolder.mTvDeptName.setText(mList.get(position).getDeptName());
            }
            // When the specialist name is empty, the on-duty name is shown in its place; a null
            // specialist name would not pass this check.
            if (mList.get(position).getSpecialName().equals("")) {//专家名为空时显示值班医生
                viewHolder.mTvDoctorName.setText(mList.get(position).getOnDutyName());
            } else {
                viewHolder.mTvDoctorName.setText(mList.get(position).getSpecialName());
            }

            viewHolder.mIvRemove.setVisibility(View.INVISIBLE);
            // Maps the status string to a coloured label: red for "2" and "114", green for "5",
            // "7", "9", "14" and any unknown code, and black for "6", "10", "11", "12" and "13".
            switch (mList.get(position).getStatus()) {
                case "2":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>待会诊</font>"));
                    break;
                case "5":
                case "7":
                case "9":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>待评价</font>"));
                    break;
                case "6":
                case "10":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>已完成</font>"));
                    break;
                case "11":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>已作废</font>"));
                    break;
                case "12":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>计费中</font>"));
                    break;
                case "13":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#000000'>计费失败</font>"));
                    break;
                case "14":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>已指派</font>"));
                    break;
                case "114":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>监管中</font>"));
                    break;
                default:
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>待处理</font>"));
                    break;
            }
            return convertView;
        }

        /**
         * The fields are filled by x.view().inject in getView and kept on the row as its tag for
         * reuse.
         */
        class ViewHolder {
            @ViewInject(R.id.mTvDeptName)
            public TextView mTvDeptName;
            @ViewInject(R.id.mTvDoctorName)
            public TextView mTvDoctorName;
            @ViewInject(R.id.mTvStatus)
            public TextView mTvStatus;
            @ViewInject(R.id.mTvHospitalName)
            public TextView mTvHospitalName;
            @ViewInject(R.id.mIvRemove)
            public ImageView mIvRemove;
            @ViewInject(R.id.mLLHospital)
            public RelativeLayout mLLHospital;
            @ViewInject(R.id.mLLTel)
            public RelativeLayout mLLTel;
            @ViewInject(R.id.mIvTel)
            public ImageView mIvTel;
        }
    }

    @Event(value = {R.id.mIvBack, R.id.mTvSupervision})
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;
            case R.id.mTvSupervision:
                // Patient fields are read from requestDetailGsonBean, so this branch needs a
                // detail reply to have been parsed first.
                Intent intent = new Intent(mContext, SupervisionRecordActivity.class);
                intent.putExtra("consultationId", consultationId);
                intent.putExtra("isSupervision", isSupervision);
                intent.putExtra("patientName", requestDetailGsonBean.getData().getPatientName());
                // Uses the same rule as getDetail: "1" maps to male and anything else maps to
                // female.
                intent.putExtra("patientSex", String.valueOf(requestDetailGsonBean.getData().getPatientSex()).equals("1") ? "男" : "女");
                intent.putExtra("patientAge", requestDetailGsonBean.getData().getPatientAge() +"");
                intent.putExtra("patientDept", requestDetailGsonBean.getData().getPatientDeptName());
                // The result comes back in onActivityResult under the same code 2020.
                startActivityForResult(intent,2020);
                break;
        }
    }
}
