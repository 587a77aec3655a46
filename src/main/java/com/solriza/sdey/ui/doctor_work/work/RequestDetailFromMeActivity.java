/*
 * Shows a consultation request the signed-in doctor sent and lets them act on each respondent row.
 * onCreate reads the consultation and item ids from the intent, builds the image grid and the
 * respondent list, then getData sends a request. Its JSON reply comes back over EventBus under a
 * string tag to getDetail, which fills the header views, mList and selImageList. Tapping a row's
 * status opens dialogs that call editStatus or toNoName, and the tagged replies to those patch the
 * row at editPosition. Evaluation and reapply screens report back through onActivityResult, which
 * also relies on editPosition being set by the earlier tap.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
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
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.listener.DialogThreeBtnListener;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;
import com.solriza.sdey.ui.doctor_work.share.ImagePickerAdapter;
import com.solriza.sdey.weight.CommonDialogThreeBtn;
import com.solriza.sdey.weight.CommonDialogTwoBtn;
import com.solriza.sdey.weight.MListView;
import com.solriza.sdey.weight.imagepicker.ImagePicker;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImageGridActivity;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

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

/**
 * The annotated views are used in onCreate right after super.onCreate, so they must already be
 * bound to this layout by then.
 */
@ContentView(R.layout.activity_request_detail_from_me)
public class RequestDetailFromMeActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
    /**
     * Holds the activity itself so that anonymous listeners and dialogs inside the adapter can
     * reach it without qualifying the outer instance.
     */
    private Context mContext = this;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;

    @ViewInject(R.id.mTvName)
    private TextView mTvName;
    @ViewInject(R.id.mTvSex)
    private TextView mTvSex;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mTvAge)
    private TextView mTvAge;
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

    @ViewInject(R.id.mTvDeptName)
    private TextView mTvDeptName;
    @ViewInject(R.id.mTvPatientDeptName)
    private TextView mTvPatientDeptName;
    @ViewInject(R.id.mTvDoctorName)
    private TextView mTvDoctorName;
    @ViewInject(R.id.mTvHospitalName)
    private TextView mTvHospitalName;
    /**
     * Read once in onCreate and dereferenced directly, so a signed-in user must exist. Its rdid
     * goes into the detail request and its cid into every status update.
     */
    private LoginUser user;
    private String itemId;
    /**
     * Taken from the launching intent and sent with both the detail request and the not-named
     * conversion.
     */
    private String consultationId;
    /**
     * Stays null until a successful detail reply arrives, so the chat button reports that there is
     * no chat until then.
     */
    private String consultationGroupId;
    /**
     * onItemClick treats this position as the add cell rather than as an index into the images.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    public static final int REQUEST_CODE_SELECT = 100;
    public static final int REQUEST_CODE_PREVIEW = 101;
    private ImagePickerAdapter adapter;
    /**
     * Set to false in initWidget and never changed here, so previews always open with the
     * no-delete flag.
     */
    private boolean isAddBtn;
    private ArrayList<ImageItem> selImageList; //当前选择的所有图片
    private int maxImgCount = 9; //允许选择图片最大数


    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    @ViewInject(R.id.mDeptListView)
    private MListView mListView;

    private MListAdapter mListAdapter;
    /**
     * Rebuilt from the respondent list on every successful detail reply, so row positions match
     * RespondentList indices; the refusal-reason lookup depends on that.
     */
    private List<RequestDoctorListGsonBean> mList = new ArrayList<>();

    /**
     * Status value of the update in flight. editResult writes it into the row at editPosition on
     * success, so only one update should be pending at a time.
     */
    private String editStatusString;
    /**
     * Shared by every two-button dialog. Each listener dismisses whatever this field holds when
     * its button is pressed.
     */
    private CommonDialogTwoBtn dialog;
    private CommonDialogThreeBtn dialogThree;
    /**
     * Last parsed detail reply. The status dialogs read the patient name and the refusal reasons
     * from it after the screen has loaded.
     */
    private RequestDetailGsonBean20170420 requestDetailGsonBean;
    /**
     * Type "2" (expert consultation, per the header switch) hides phone buttons, enables the
     * not-named label and picks the special name for evaluation. mList stays empty until this is
     * assigned, so getView never runs before it is set.
     */
    private String consultationType;
    /**
     * Index of the row whose status label was last tapped. Every status reply and activity result
     * below writes to this row.
     */
    private int editPosition = -1;
    /**
     * Evaluation request codes. Which one is used depends on the tapped status, and
     * onActivityResult uses it to choose which field of the row to update.
     */
    private static final int EVALUATION_5 = 10005;
    private static final int EVALUATION_7 = 10007;

    /**
     * Status of the tapped row, captured at click time and passed to the evaluation screen.
     */
    private String currentItemtStatus;
    @ViewInject(R.id.mLLHospital)
    private LinearLayout mLLHospital;
    @ViewInject(R.id.mTvRemark)
    private TextView mTvRemark;
    @ViewInject(R.id.mTvApplyHospital)
    private TextView mTvApplyHospital;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before getData so the tagged reply cannot arrive before the subscribers exist.
        // It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        itemId = getIntent().getStringExtra("itemId");
        consultationId = getIntent().getStringExtra("consultationId");
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_consultation_talk);

        // Must run before getData, because getDetail writes into selImageList and into the
        // adapters created here.
        initWidget();
        getData();

    }

    /**
     * Shows a progress dialog and sends a GET with the consultation id, item id and the user's
     * rdid. The reply is routed by its tag to getDetail. It is called again after a successful
     * reapply to reload the whole screen.
     */
    private void getData() {
        showDialog(mContext, "等待中...");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ConsultationID", consultationId);
        parameters.put("itemid", itemId);
        parameters.put("rdid", user.getRdid());
        DataUtils.requestData(mContext, "get",
                "https://test.consult.example/doc/toservice.ashx?from=doc&api=Consultation/GetConsultationsDetail", parameters,
                "TAG_GET_CONSULTATION_DETAIL_NEW");
    }

    /**
     * A null payload means the request failed and only a failure snackbar is shown. A reply whose
     * error code is not the success code shows the server's message, and the views keep their
     * earlier contents.
     */
    @Subscriber(tag = "TAG_GET_CONSULTATION_DETAIL_NEW")
    private void getDetail(String jsonStr) {
        dismissDialog();
        if (jsonStr != null) {
            LogUtils.json(jsonStr);
            Gson gson = new Gson();
            requestDetailGsonBean = gson.fromJson(jsonStr, RequestDetailGsonBean20170420.class);
            if (requestDetailGsonBean.getErrorcode().equals("00000000")) {
                consultationGroupId = requestDetailGsonBean.getData().getConsultationGroupID();
                mTvName.setText(requestDetailGsonBean.getData().getPatientName());
                // Only "1" selects the male label. Any other value, including an empty one, shows
                // the female label.
                if (requestDetailGsonBean.getData().getPatientSex().equals("1")) {
                    mTvSex.setText("男");
                } else {
                    mTvSex.setText("女");
                }
                // Memo is written only when non-empty, so otherwise the layout's own text for that
                // view remains.
                if (!TextUtils.isEmpty(requestDetailGsonBean.getData().getMemo())) {
                    mTvRemark.setText(requestDetailGsonBean.getData().getMemo());
                }
                consultationType = requestDetailGsonBean.getData().getConsultationType();

                // Appending an empty string makes the age into text whatever its declared type, so
                // setText cannot be handed an int that it would treat as a resource id.
                mTvAge.setText(requestDetailGsonBean.getData().getPatientAge() + "");
                mTvArea.setText(requestDetailGsonBean.getData().getWard());
                mTvNum.setText(requestDetailGsonBean.getData().getBedNo());
                mTvIllness.setText(requestDetailGsonBean.getData().getDiagnosis());
                mTvTarget.setText(requestDetailGsonBean.getData().getPurpose());
                String timeRaw = requestDetailGsonBean.getData().getComeTime();
                // Replacing the 'T' separator gives "date time". Type 3 keeps only the first 10
                // characters. Other types cut the last 3, so a 19-character value ending in ":ss"
                // becomes 16 characters with minutes last. A value shorter than 10 characters
                // would make substring throw.
                timeRaw = timeRaw.replace("T", " ");
                // Both hospital views get the applying hospital, but they are visible only for
                // type 3.
                mTvHospitalName.setText(requestDetailGsonBean.getData().getApplyHosName());
                mTvApplyHospital.setText(requestDetailGsonBean.getData().getApplyHosName());
                if (requestDetailGsonBean.getData().getConsultationType().equals("3")) {
                    mLLHospital.setVisibility(View.VISIBLE);
                    mTvApplyHospital.setVisibility(View.VISIBLE);
                    mTvTime.setText(timeRaw.substring(0, 10));
                } else {
                    mLLHospital.setVisibility(View.GONE);
                    mTvApplyHospital.setVisibility(View.GONE);
                    mTvTime.setText(timeRaw.substring(0, timeRaw.length() - 3));
                }
                // Header label chosen from the consultation type. An unknown type leaves
                // mTvContent with its previous text.
                switch (requestDetailGsonBean.getData().getConsultationType()) {
                    case "0":   //急会诊
                        mTvContent.setText("急会诊");
                        break;
                    case "1":   //普通会诊
                        mTvContent.setText("普通会诊");
                        break;
                    case "2":   //专家会诊
                        mTvContent.setText("专家会诊");
                        break;
                    case "3":   //院际专家会诊
                        mTvContent.setText("院际专家会诊");
                        break;
                    case "4":   //MDT
                        mTvContent.setText("MDT会诊");
                        break;
                    default:
                        break;

                }
                // Only an empty string falls back to the hospital name. A null department name is
                // not treated as empty and is passed to setText as it is.
                if ("".equals(requestDetailGsonBean.getData().getApplyDeptName())) {
                    mTvDeptName.setText(requestDetailGsonBean.getData().getApplyHosName());
                } else {
                    mTvDeptName.setText(requestDetailGsonBean.getData().getApplyDeptName());
                }
                mTvPatientDeptName.setText(requestDetailGsonBean.getData().getPatientDeptName());
                mTvDoctorName.setText(requestDetailGsonBean.getData().getApplyDocName());

                // Cleared first so that a reload after a reapply replaces the rows instead of
                // appending duplicates.
                mList.clear();
                for (int i = 0; i < requestDetailGsonBean.getData().getRespondentList().size(); i++) {
                    RequestDoctorListGsonBean requestDoctorListGsonBean = new RequestDoctorListGsonBean();
                    RequestDetailGsonBean20170420.DataBean.RespondentListBean respondentListBean = requestDetailGsonBean.getData().getRespondentList().get(i);
                    requestDoctorListGsonBean.setIsAppraise(respondentListBean.getIsAppraise());
                    requestDoctorListGsonBean.setIsNotNamed(respondentListBean.getIsNotNamed());
                    // A not-named respondent's name is stored as the on-duty name, and a named
                    // one's as the special name. getView and the evaluation calls later pick
                    // between these two fields.
                    if (requestDoctorListGsonBean.getIsNotNamed().equals("1")) {
                        requestDoctorListGsonBean.setOnDutyName(respondentListBean.getDocName());
                    } else {
                        requestDoctorListGsonBean.setSpecialName(respondentListBean.getDocName());
                    }
                    requestDoctorListGsonBean.setDeptName(respondentListBean.getDeptName());

                    requestDoctorListGsonBean.setDeptTel(respondentListBean.getDutyPhone());
                    requestDoctorListGsonBean.setHospitalName(respondentListBean.getHosName());
                    requestDoctorListGsonBean.setItemID(respondentListBean.getItemID());
                    // Status is converted to a string because the adapter and the dialogs switch
                    // on string values.
                    requestDoctorListGsonBean.setStatus(respondentListBean.getStatus() + "");
                    mList.add(requestDoctorListGsonBean);
                }
                mListAdapter.notifyDataSetChanged();


                // The grid adapter was created around this same list. It is refilled in place and
                // then handed back with setImages so the grid redraws.
                selImageList.clear();
                for (int i = 0; i < requestDetailGsonBean.getData().getPicList().size(); i++) {
                    RequestDetailGsonBean20170420.DataBean.PicListBean picListBean = requestDetailGsonBean.getData().getPicList().get(i);
                    ImageItem imageItem = new ImageItem();
                    imageItem.name = picListBean.getPicName();
                    // Each picture is shown from the server's image endpoint, with the picture's
                    // stored url appended as the path query value.
                    imageItem.path = "https://test.consult.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=" + picListBean.getPicUrl();
                    selImageList.add(imageItem);
                }
                adapter.setImages(selImageList, false);
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, requestDetailGsonBean.getMessage());
            }
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取信息失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Formats with a new SimpleDateFormat on every call, so no formatter instance is shared
     * between callers.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * Position IMAGE_ITEM_ADD opens the picker, limited to the remaining slots: with 4 images and
     * a maximum of 9, the limit is 5. Any other position opens the preview at that index, and the
     * "from" extra follows isAddBtn.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position == IMAGE_ITEM_ADD) {
            ImagePicker.getInstance().setSelectLimit(maxImgCount - selImageList.size());
            Intent intent = new Intent(this, ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SELECT);
        } else {
            if (isAddBtn == true) {
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intent.putExtra("selected_image_position", position);
                intent.putExtra("from", "del");
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            } else {
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intent.putExtra("selected_image_position", position);
                intent.putExtra("from", "no_del");
                startActivityForResult(intent, REQUEST_CODE_PREVIEW);
            }
        }
    }

    /**
     * The image adapter holds selImageList itself, so later changes to that list appear after a
     * notify. The grid uses 3 columns.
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
    }

    /**
     * Handles the back arrow and the chat icon in the top bar.
     */
    @Event(value = {R.id.mIvBack, R.id.mIvRight},
            type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;
            case R.id.mIvRight:
                // A null or empty group id means the detail has not arrived or the consultation
                // has no chat group.
                if (consultationGroupId == null || consultationGroupId.equals("")) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "没有会诊交流");
                } else {
                    // Looks up the chat group in the local database. If the group is missing or
                    // has no member JSON, members are fetched first and the chat opens only when
                    // the fetch reports true; onError does nothing, so a failed fetch leaves the
                    // screen as it is.
                    IMGroup group = GreenDaoManager.getInstance().getNewSession().getIMGroupDao().queryBuilder().
                            where(IMGroupDao.Properties.GroupID.eq(consultationGroupId)).
                            build().unique();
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
                            public void onError(int error, String errorMsg) {

                            }
                        });
                    } else {
                        Intent intent = new Intent(mContext, ChatActivity.class);
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                        intent.putExtra("userId", consultationGroupId);
                        startActivityForResult(intent, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads mList and consultationType directly from the activity, and uses each row's position as
     * its id.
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
            ViewHolder vh;
            // A new row is inflated only when there is no view to reuse. A reused view carries its
            // holder in its tag, so every field set below must be set on each bind to overwrite
            // the old row's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_request_dept_listview, null);
                vh = new ViewHolder();
                x.view().inject(vh, convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // INVISIBLE rather than GONE keeps the phone icon's space, so rows stay aligned. In
            // this branch the row also stops responding to taps.
            if (mList.get(position).getDeptTel().equals("") || consultationType.equals("2")) {
                vh.mLLTel.setClickable(false);
                vh.mIvTel.setVisibility(View.INVISIBLE);
            } else {
                if (!consultationType.equals("2")) {
                    vh.mLLTel.setClickable(true);
                    vh.mIvTel.setVisibility(View.VISIBLE);
                    vh.mLLTel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL only opens the dialer with the number filled in. The
                            // user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + mList.get(position).getDeptTel());
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                }
            }
            // Always made visible here, because a recycled row may come from any position.
            vh.mLLHospital.setVisibility(View.VISIBLE);
            vh.mTvHospitalName.setText(mList.get(position).getHospitalName());

            // Names containing "%u" escapes are passed through Utils.unicodeToCn before display.
            // Other names are shown unchanged.
            if (mList.get(position).getDeptName().contains("%u")) {
                String deptName = Utils.unicodeToCn(mList.get(position).getDeptName());
                vh.mTvDeptName.setText(deptName);
            } else {
                vh.mTvDeptName.setText(mList.get(position).getDeptName());
            }
            // For expert consultations, a not-named row shows the not-named label. Otherwise the
            // special name wins when it is non-empty, with the on-duty name as the fallback.
            if (consultationType.equals("2") && mList.get(position).getIsNotNamed().equals("1")) {
                vh.mTvDoctorName.setText("不点名");
            } else {
                if (mList.get(position).getSpecialName().equals("")) {
                    vh.mTvDoctorName.setText(mList.get(position).getOnDutyName());
                } else {
                    vh.mTvDoctorName.setText(mList.get(position).getSpecialName());
                }
            }

            // Maps the status code to a label and a background. Codes 5 and 10 share one style, as
            // do 6 and 9. Code 7 is styled differently once IsAppraise is no longer "0". An
            // unlisted code keeps whatever text the recycled view had.
            switch (mList.get(position).getStatus()) {
                case "1":
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FFFFFF'>待接受</font>"));
                    vh.mTvStatus.setBackgroundResource(R.drawable.bg_corner_orange);
                    break;
                case "2":
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>待会诊</font>"));
                    vh.mTvStatus.setBackgroundColor(ContextCompat.getColor(RequestDetailFromMeActivity.this, R.color.transparent));
                    break;
                case "3":
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FFFFFF'>已拒绝</font>"));
                    vh.mTvStatus.setBackgroundResource(R.drawable.bg_corner_red);
                    break;
                case "5":
                case "10":
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FFFFFF'>待评价</font>"));
                    vh.mTvStatus.setBackgroundResource(R.drawable.bg_corner_green);
                    break;
                case "6":
                case "9":
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#000000'>已完成</font>"));
                    vh.mTvStatus.setBackgroundColor(ContextCompat.getColor(RequestDetailFromMeActivity.this, R.color.transparent));
                    break;
                case "7":
                    if (mList.get(position).getIsAppraise().equals("0")) {
                        vh.mTvStatus.setText(Html.fromHtml("<font color='#FFFFFF'>已关闭</font>"));
                        vh.mTvStatus.setBackgroundResource(R.drawable.bg_corner_gray2);
                    } else {
                        vh.mTvStatus.setText(Html.fromHtml("<font color='#8E8E8E'>已关闭</font>"));
                        vh.mTvStatus.setBackgroundColor(ContextCompat.getColor(RequestDetailFromMeActivity.this, R.color.transparent));
                    }
                    break;
                case "8":
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#8E8E8E'>已取消</font>"));
                    vh.mTvStatus.setBackgroundColor(ContextCompat.getColor(RequestDetailFromMeActivity.this, R.color.transparent));
                    break;
                case "11":
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FFFFFF'>已超时</font>"));
                    vh.mTvStatus.setBackgroundResource(R.drawable.bg_corner_red);
                    break;
                case "14":
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FFFFFF'>已指派</font>"));
                    vh.mTvStatus.setBackgroundResource(R.drawable.bg_corner_orange);
                    break;
                default:
                    break;
            }
            // The listener is replaced on each bind, so it always captures the current position.
            vh.mTvStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recorded before any dialog opens, so the tagged replies and activity results
                    // that arrive later update this row.
                    editPosition = position;
                    currentItemtStatus = mList.get(position).getStatus();
                    switch (mList.get(position).getStatus()) {
                        // Confirming sends status "8" for this row. The cancel button only closes
                        // the dialog.
                        case "1":
                            // 待接受
                            showDialog(null, null, "是否要取消患者" + requestDetailGsonBean.getData().getPatientName() + "的会诊?", "8", position);
                            break;
                        // Expert consultations offer a not-named conversion. Other types offer a
                        // reapply or closing the item.
                        case "3":
                            // 已拒绝
                            if (consultationType.equals("2")) {
                                showThreeDialogRefuse("转", "不转", "取消", "是否转为不点名?", position);
                            } else {
                                String desc = "";
                                // Reads the reason from the detail's respondent at the same index,
                                // which works because mList is built in RespondentList order.
                                // Without a matching entry, the message has no reason.
                                if (requestDetailGsonBean != null &&
                                        requestDetailGsonBean.getData() != null &&
                                        requestDetailGsonBean.getData().getRespondentList() != null &&
                                        requestDetailGsonBean.getData().getRespondentList().size() > position) {
                                    // The refusal reason is read from the respondent at the tapped
                                    // row's position in the detail.
                                    desc = "对方拒绝了您的会诊，拒绝原因：" + requestDetailGsonBean.getData().getRespondentList().get(position).getReason();
                                } else {
                                    desc = "对方拒绝了您的会诊";
                                }
                                desc = desc + "\n是否重新发送会诊申请?";

                                // The cancel callback closes the item with status "7". Submit
                                // opens SelectHospitalActivity, whose department choice comes back
                                // to onActivityResult under HOSPITAL_REQUEST_CODE.
                                dialog = Utils.getTwoBtnToastDialog("重新申请", "取消申请", desc, mContext, new DialogBtnListener() {
                                    @Override
                                    public void btnCancel() {
                                        dialog.dismiss();
                                        editStatus("7", mList.get(position).getItemID());
                                    }

                                    @Override
                                    public void btnSubmit() {
                                        dialog.dismiss();
                                        Intent intent = new Intent(mContext, SelectHospitalActivity.class);
                                        intent.putExtra("request_status", "3");
                                        startActivityForResult(intent, Request20170417Activity.HOSPITAL_REQUEST_CODE);
                                    }
                                }, false, "");
                                dialog.show();
                            }
                            break;
                        // Expert consultations pass the special name and other types pass the
                        // on-duty name. The result returns under EVALUATION_5.
                        case "5":
                        case "10":
                            // 待评价
                            if (consultationType.equals("2")) {
                                goToEvaluation(mList.get(position).getItemID(), mList.get(position).getDeptName(), mList.get(position).getSpecialName(), EVALUATION_5);
                            } else {
                                goToEvaluation(mList.get(position).getItemID(), mList.get(position).getDeptName(), mList.get(position).getOnDutyName(), EVALUATION_5);
                            }
                            break;
                        case "7":
                            // Only a closed row with IsAppraise "0" opens evaluation. Once
                            // onActivityResult sets it to "1", tapping does nothing.
                            if (mList.get((position)).getIsAppraise().equals("0")) {
                                // 已关闭
                                if (consultationType.equals("2")) {
                                    goToEvaluation(mList.get(position).getItemID(), mList.get(position).getDeptName(), mList.get(position).getSpecialName(), EVALUATION_7);
                                } else {
                                    goToEvaluation(mList.get(position).getItemID(), mList.get(position).getDeptName(), mList.get(position).getOnDutyName(), EVALUATION_7);
                                }
                            }
                            break;
                        // Submit resends with status "1", the no callback closes with "7", and
                        // cancel only dismisses.
                        case "11":
                            // 已超时
                            showThreeDialogCancel("重新发送", "关闭申请", "取消", "请选择您要进行的操作", position);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Always hidden: this screen shows requests the user sent, so it offers no row
            // removal.
            vh.mIvRemove.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            @ViewInject(R.id.mIvTel)
            public ImageView mIvTel;
            @ViewInject(R.id.mTvHospitalName)
            public TextView mTvHospitalName;
            @ViewInject(R.id.mTvDeptName)
            public TextView mTvDeptName;
            @ViewInject(R.id.mTvDoctorName)
            public TextView mTvDoctorName;
            @ViewInject(R.id.mTvStatus)
            public TextView mTvStatus;
            @ViewInject(R.id.mLLHospital)
            public RelativeLayout mLLHospital;
            @ViewInject(R.id.mLLTel)
            public RelativeLayout mLLTel;
            @ViewInject(R.id.mIvRemove)
            public ImageView mIvRemove;
        }

        /**
         * Declaring showDialog in this inner class hides the activity's showDialog methods inside
         * the adapter, so calling the progress dialog from here would need
         * RequestDetailFromMeActivity.this. The submit callback sends the given status for the row
         * at position.
         */
        private void showDialog(String title, String cancel, String message, final String status, final int position) {
            dialog = Utils.getTwoBtnToastDialog(title, cancel, message, mContext, new DialogBtnListener() {
                @Override
                public void btnCancel() {
                    dialog.dismiss();
                }

                @Override
                public void btnSubmit() {
                    dialog.dismiss();
                    editStatus(status, mList.get(position).getItemID());
                }
            }, false, "");
            dialog.show();
        }


        /**
         * Submit converts the row to not-named through toNoName, the no callback closes it with
         * "7", and cancel only dismisses.
         */
        private void showThreeDialogRefuse(String left, String middle, String right, String message, final int position) {
            dialogThree = Utils.getThreeBtnToastDialog(left, middle, right, message, mContext, new DialogThreeBtnListener() {
                @Override
                public void btnCancel() {
                    dialogThree.dismiss();
                }

                @Override
                public void btnSubmit() {
                    // 转为不点名
                    dialogThree.dismiss();
                    toNoName(mList.get(position).getItemID());
                }

                @Override
                public void btnNo() {
                    dialogThree.dismiss();
                    editStatus("7", mList.get(position).getItemID());
                }
            });
            dialogThree.show();
        }

        /**
         * The shared dialogThree field is reassigned on each call, and the callbacks dismiss
         * whichever dialog it currently holds.
         */
        private void showThreeDialogCancel(String left, String middle, String right, String message, final int position) {
            dialogThree = Utils.getThreeBtnToastDialog(left, middle, right, message, mContext, new DialogThreeBtnListener() {
                @Override
                public void btnCancel() {
                    dialogThree.dismiss();
                }

                @Override
                public void btnSubmit() {
                    // 重新发送
                    dialogThree.dismiss();
                    editStatus("1", mList.get(position).getItemID());
                }

                @Override
                public void btnNo() {
                    // 关闭申请
                    dialogThree.dismiss();
                    editStatus("7", mList.get(position).getItemID());
                }
            });
            dialogThree.show();
        }
    }

    /**
     * Sends the item id, the user's cid and the new status. The reply is routed by its tag to
     * editResult.
     */
    private void editStatus(String status, String itemId) {
        showDialog(mContext, "等待中...");
        // Saved so that editResult can apply the same status locally once the server accepts it.
        editStatusString = status;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ItemID", itemId);
        parameters.put("OperateCID", user.getCid());
        parameters.put("Status", status);
        DataUtils.requestData(mContext, "get",
                "https://test.consult.example/doc/toservice.ashx?from=doc&api=Consultation/UpdateStatus", parameters,
                "TAG_GET_EDIT_STATUS");
    }

    /**
     * On success, only the row at editPosition is patched locally; nothing is reloaded. A null
     * payload just closes the progress dialog without a message.
     */
    @Subscriber(tag = "TAG_GET_EDIT_STATUS")
    private void editResult(String jsonStr) {
        dismissDialog();
        if (jsonStr != null) {
            Gson gson = new Gson();
            NoDataGsonBean noDataGsonBean = gson.fromJson(jsonStr, NoDataGsonBean.class);
            if (noDataGsonBean.getErrorcode().equals("00000000")) {
                // Example: tapping row 2 with status "11" and choosing resend sets row 2's status
                // to "1", and it redraws with the pending-accept style.
                mList.get(editPosition).setStatus(editStatusString);
                mListAdapter.notifyDataSetChanged();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "修改成功");
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getMessage());
            }
        }
    }

    /**
     * Sends the item and consultation ids. The reply is routed by its tag to toNoNameResult.
     */
    private void toNoName(String itemId) {
        showDialog(mContext, "等待中...");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ItemID", itemId);
        parameters.put("ConsultationID", consultationId);
        DataUtils.requestData(mContext, "get",
                "https://test.consult.example/doc/toservice.ashx?from=doc&api=Consultation/ToNotNamed", parameters,
                "TAG_GET_TO_NO_NAMED");
    }

    @Subscriber(tag = "TAG_GET_TO_NO_NAMED")
    private void toNoNameResult(String jsonStr) {
        dismissDialog();
        if (jsonStr != null) {
            Gson gson = new Gson();
            NoDataGsonBean noDataGsonBean = gson.fromJson(jsonStr, NoDataGsonBean.class);
            if (noDataGsonBean.getErrorcode().equals("00000000")) {
                // Setting the special name to the not-named label makes getView show that label
                // through its special-name branch, and status "1" restores the pending-accept
                // style.
                mList.get(editPosition).setStatus("1");
                mList.get(editPosition).setSpecialName("不点名");
                mListAdapter.notifyDataSetChanged();
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "修改成功");
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getMessage());
            }
        }
    }

    /**
     * 跳转到评价
     */
    private void goToEvaluation(String itemId, String deptName, String docName, int tag) {
        // Opens the evaluation screen for one respondent item with type "1" and isForMe "0". The
        // tag given becomes the request code that onActivityResult checks.
        Intent intent = new Intent(mContext, EvaluationActivity20170420.class);
        intent.putExtra("type", "1");
        intent.putExtra("itemid", itemId);
        intent.putExtra("deptName", deptName);
        intent.putExtra("docName", docName);
        intent.putExtra("isForMe", "0");
        intent.putExtra("currentStatus", currentItemtStatus);
        startActivityForResult(intent, tag);
    }

    /**
     * Any non-null result data for an evaluation code counts as done, whatever the result code.
     * EVALUATION_5 sets status "6", which shows the completed style. EVALUATION_7 sets IsAppraise
     * to "1", which greys the closed label and stops further evaluation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EVALUATION_5 && data != null) {
            mList.get(editPosition).setStatus("6");
            mListAdapter.notifyDataSetChanged();
        } else if (requestCode == EVALUATION_7 && data != null) {
            mList.get(editPosition).setIsAppraise("1");
            mListAdapter.notifyDataSetChanged();
        }
        // A reapply needs the department result code and non-null data from the hospital picker.
        if (requestCode == Request20170417Activity.HOSPITAL_REQUEST_CODE
                && data != null
                && resultCode == Request20170417Activity.RESULT_CODE_DEPARTMENT) {
            RequestDoctorListGsonBean department = (RequestDoctorListGsonBean) data.getSerializableExtra("department");
            // The item id is read before the list is cleared, because clearing removes the row
            // that editPosition points at.
            String reapplyItemId = mList.get(editPosition).getItemID();
            // The list stays empty while the reapply runs. Only a successful reply reloads it
            // through getData, so after a failure or an error the list remains empty.
            mList.clear();
            mListAdapter.notifyDataSetChanged();
            CLogger.e("deptName = " + department.getDeptName());
            // Builds the reapply call from the chosen department's hospital id, department id,
            // on-duty and special rdids and the department name.
            Observable<BaseEntity<Boolean>> observable = RequestManager.instance().getServiceHZ()
                    .consultationItemReapply(reapplyItemId, department.getHid(), department.getDeptId(), department.getOnDutyRDID(),
                            department.getSpecialRDID(), department.getDeptName());
            // onSubscribe shows the progress dialog. onNext and onError each dismiss it, and
            // onError only logs the failure.
            RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    showDialog(mContext, "等待中...");
                }

                @Override
                public void onNext(BaseEntity<Boolean> result) {
                    dismissDialog();
                    CLogger.e("result = " + result);
                    if (result.success()) {
                        // Reloads the detail so the list is rebuilt with the new respondent and
                        // the current statuses.
                        getData();
                        Toast.makeText(mContext, "重新申请会诊成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    CLogger.e(e);
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
