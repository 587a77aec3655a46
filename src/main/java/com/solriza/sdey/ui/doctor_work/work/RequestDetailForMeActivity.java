/*
 * Loads one consultation detail through DataUtils and gets the reply back on EventBus. For that
 * reason onCreate registers before getData fires, and the tags passed to requestData match the
 * @Subscriber methods. getDetail fills the views, works out itemStatus for the current user's item
 * and calls showActions. The bottom buttons go through confirm or the refuse dialog into
 * editStatus; editResult then updates itemStatus locally and tells the request list to refresh.
 * Evaluation runs in another activity, and its result reloads the whole detail.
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
import com.hyphenate.EMValueCallBack;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.entity.RequestDetailGsonBean20170420;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.hyphenate.ParseManager;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.listener.RefuseDialogBtnListener;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.ui.doctor_work.doctor_talk.ChatActivity;
import com.solriza.sdey.ui.doctor_work.share.ImagePickerAdapter;
import com.solriza.sdey.weight.CommonDialogTwoBtn;
import com.solriza.sdey.weight.MListView;
import com.solriza.sdey.weight.RefuseDialog;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;

import java.util.ArrayList;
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
 * 发给我的会诊详情。
 * Opened with the extras itemId (my respondent item) and consultationId. Shows the patient, the
 * applying side, the pictures and the invited departments, and offers the action that fits the
 * status of my item: 待接受/已指派 -> 拒绝 (UpdateStatus 3 with a reason) or 接受 (2); 待会诊 -> 完成会诊
 * (5); finished or closed and not yet rated by me -> 评价 the applying doctor (EvaluationActivity20170420
 * type "2"). The title bar's right icon opens the consultation's group chat.
 */
@ContentView(R.layout.activity_request_detail_for_me)
public class RequestDetailForMeActivity extends BaseActivity implements ImagePickerAdapter.OnRecyclerViewItemClickListener {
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
    @ViewInject(R.id.mLLHospital)
    private LinearLayout mLLHospital;
    @ViewInject(R.id.mTvRemark)
    private TextView mTvRemark;
    @ViewInject(R.id.mTvApplyHospital)
    private TextView mTvApplyHospital;
    @ViewInject(R.id.mTvItemStatus)
    private TextView mTvItemStatus;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.mDeptListView)
    private MListView mListView;
    @ViewInject(R.id.mLLBottom)
    private LinearLayout mLLBottom;
    @ViewInject(R.id.mTvRefuse)
    private TextView mTvRefuse;
    @ViewInject(R.id.mTvAgree)
    private TextView mTvAgree;

    /**
     * Request code for the evaluation screen; onActivityResult reloads only for this code.
     */
    private static final int EVALUATION = 10002;

    private LoginUser user;
    private String itemId;
    private String consultationId;
    /**
     * Group chat id from the last detail load. It stays null until getDetail succeeds, so until
     * then the chat icon only shows a message.
     */
    private String consultationGroupId;
    /** 我这一项的状态（见 getDetail） */
    private String itemStatus = "";
    private String isReceivedAppraise = "";
    /**
     * The applying department, or the applying hospital when the department name is empty. It is
     * passed to the evaluation screen together with applyDocName.
     */
    private String applyDeptName = "";
    private String applyDocName = "";
    /**
     * The status sent by the last editStatus call. It is copied into itemStatus only when the
     * server accepts it, and a second call before the reply replaces it.
     */
    private String editStatusString;

    private ImagePickerAdapter adapter;
    private ArrayList<ImageItem> selImageList;
    private MListAdapter mListAdapter;
    private List<RequestDetailGsonBean20170420.DataBean.RespondentListBean> mList = new ArrayList<>();
    private CommonDialogTwoBtn dialog;
    private RefuseDialog refuseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before getData so the tagged reply can reach getDetail; it is unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        itemId = getIntent().getStringExtra("itemId");
        consultationId = getIntent().getStringExtra("consultationId");
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_consultation_talk);
        mTvContent.setText("会诊详情");

        selImageList = new ArrayList<>();
        // There is no add button and the cap is 9, so the grid only previews the consultation's
        // pictures, three per row.
        adapter = new ImagePickerAdapter(this, selImageList, 9, false);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        mListAdapter = new MListAdapter();
        mListView.setAdapter(mListAdapter);

        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        showDialog(mContext, "等待中...");
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ConsultationID", consultationId);
        parameters.put("itemid", itemId);
        parameters.put("rdid", user.getRdid());
        // Sends the consultation id, my item id and the login user's rdid. The last argument is
        // the tag that getDetail subscribes to, which is how the reply comes back here.
        DataUtils.requestData(mContext, "get",
                "https://test.consult.example/doc/toservice.ashx?from=doc&api=Consultation/GetConsultationsDetail", parameters,
                "TAG_GET_CONSULTATION_DETAIL_FOR_ME");
    }

    @Subscriber(tag = "TAG_GET_CONSULTATION_DETAIL_FOR_ME")
    private void getDetail(String jsonStr) {
        dismissDialog();
        // A null reply means the request produced nothing. The progress dialog has already been
        // dismissed above, so it never stays open.
        if (jsonStr == null) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "获取信息失败");
            return;
        }
        LogUtils.json(jsonStr);
        RequestDetailGsonBean20170420 bean = new Gson().fromJson(jsonStr, RequestDetailGsonBean20170420.class);
        // Any other errorcode shows the server's message and leaves the screen as it was.
        if (!"00000000".equals(bean.getErrorcode())) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
            return;
        }
        RequestDetailGsonBean20170420.DataBean data = bean.getData();
        consultationGroupId = data.getConsultationGroupID();
        mTvName.setText(data.getPatientName());
        // Any sex value other than "1", including null, shows 女.
        mTvSex.setText("1".equals(data.getPatientSex()) ? "男" : "女");
        mTvAge.setText(data.getPatientAge() + "");
        mTvArea.setText(data.getWard());
        mTvNum.setText(data.getBedNo());
        mTvIllness.setText(data.getDiagnosis());
        mTvTarget.setText(data.getPurpose());
        // An empty memo leaves the layout's own remark text in place.
        if (!TextUtils.isEmpty(data.getMemo())) {
            mTvRemark.setText(data.getMemo());
        }
        mTvPatientDeptName.setText(data.getPatientDeptName());
        // Only an exactly empty department name falls back to the hospital name; a null one stays
        // null.
        applyDeptName = "".equals(data.getApplyDeptName()) ? data.getApplyHosName() : data.getApplyDeptName();
        applyDocName = data.getApplyDocName();
        mTvDeptName.setText(applyDeptName);
        mTvDoctorName.setText(applyDocName);
        mTvHospitalName.setText(data.getApplyHosName());
        mTvApplyHospital.setText(data.getApplyHosName());

        // 时间格式同"我发起的"详情：院际会诊只显示日期，其余显示到分钟
        String timeRaw = data.getComeTime() == null ? "" : data.getComeTime().replace("T", " ");
        // Example: a 19-character stamp with a T separator keeps its first 10 characters for type
        // 3 and loses its last 3 (leaving 16) otherwise. Shorter values are kept whole, so
        // substring never goes out of range.
        if ("3".equals(data.getConsultationType())) {
            mLLHospital.setVisibility(View.VISIBLE);
            mTvApplyHospital.setVisibility(View.VISIBLE);
            mTvTime.setText(timeRaw.length() >= 10 ? timeRaw.substring(0, 10) : timeRaw);
        } else {
            mLLHospital.setVisibility(View.GONE);
            mTvApplyHospital.setVisibility(View.GONE);
            mTvTime.setText(timeRaw.length() > 3 ? timeRaw.substring(0, timeRaw.length() - 3) : timeRaw);
        }
        mTvContent.setText(typeName(data.getConsultationType()));

        // 我这一项的状态：优先取受邀列表中 ItemID 与本项相同的一行，找不到时用 SelectItemStatu
        itemStatus = data.getSelectItemStatu() + "";
        // SelectItemStatu + "" turns a null into the text "null". If no row matches either, no
        // status case applies: the label shows 已交接 and the bottom bar hides. Otherwise the first
        // row whose ItemID equals the itemId extra wins, and rows with a null ItemID are skipped.
        if (data.getRespondentList() != null) {
            for (RequestDetailGsonBean20170420.DataBean.RespondentListBean row : data.getRespondentList()) {
                if (row.getItemID() != null && row.getItemID().equals(itemId)) {
                    itemStatus = row.getStatus() + "";
                    break;
                }
            }
        }
        isReceivedAppraise = data.getIsReceivedAppraise() == null ? "" : data.getIsReceivedAppraise();
        mTvItemStatus.setText(Html.fromHtml(statusHtml(itemStatus)));
        // Must come after itemStatus and isReceivedAppraise are set, since showActions reads both.
        showActions();

        // The department list adapter reads this same list object, so it is cleared and refilled
        // in place before notifying.
        mList.clear();
        if (data.getRespondentList() != null) {
            mList.addAll(data.getRespondentList());
        }
        mListAdapter.notifyDataSetChanged();

        selImageList.clear();
        if (data.getPicList() != null) {
            for (RequestDetailGsonBean20170420.DataBean.PicListBean pic : data.getPicList()) {
                ImageItem imageItem = new ImageItem();
                imageItem.name = pic.getPicName();
                // Each picture is shown through the image endpoint with its stored path appended.
                imageItem.path = "https://test.consult.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=" + pic.getPicUrl();
                selImageList.add(imageItem);
            }
        }
        // setImages copies selImageList, so only this call pushes the refilled list into the grid.
        adapter.setImages(selImageList, false);
    }

    private static String typeName(String consultationType) {
        // A null type is mapped to the empty string so the switch cannot throw and falls to the
        // default title.
        switch (consultationType == null ? "" : consultationType) {
            case "0":
                return "急会诊";
            case "1":
                return "普通会诊";
            case "2":
                return "专家会诊";
            case "3":
                return "院际专家会诊";
            case "4":
                return "MDT会诊";
            default:
                return "会诊详情";
        }
    }

    /** 状态文字，颜色同会诊列表 */
    private static String statusHtml(String status) {
        // Codes with no case, such as "4", fall to the default 已交接 text.
        switch (status) {
            case "1":
                return "<font color='#FF6600'>待接受</font>";
            case "2":
                return "<font color='#FF1200'>待会诊</font>";
            case "3":
                return "<font color='#FF0033'>已拒绝</font>";
            case "5":
            case "9":
                return "<font color='#2EAE6B'>待评价</font>";
            case "6":
            case "10":
                return "<font color='#8E8E8E'>已完成</font>";
            case "7":
                return "<font color='#8E8E8E'>已关闭</font>";
            case "8":
                return "<font color='#8E8E8E'>已取消</font>";
            case "11":
                return "<font color='#FF0033'>已超时</font>";
            case "14":
                return "<font color='#FF6600'>已指派</font>";
            default:
                return "<font color='#8E8E8E'>已交接</font>";
        }
    }

    /**
     * 底部按钮按我这一项的状态显示：待接受/已指派可拒绝或接受，待会诊可完成会诊；会诊医生完成后（5）、
     * 申请方已评价（9）或已关闭（7）且我还没评价时可评价申请医生。其余状态不显示按钮。
     */
    private void showActions() {
        // Resets both buttons first because editResult calls this again after a status change.
        // Example: after accepting, status 1 becomes 2, the refuse button hides and the main
        // button reads 完成会诊.
        mLLBottom.setVisibility(View.VISIBLE);
        mTvRefuse.setVisibility(View.GONE);
        mTvAgree.setVisibility(View.VISIBLE);
        switch (itemStatus) {
            case "1":
            case "14":
                mTvRefuse.setVisibility(View.VISIBLE);
                mTvRefuse.setText("拒绝");
                mTvAgree.setText("接受");
                break;
            case "2":
                mTvAgree.setText("完成会诊");
                break;
            case "5":
            case "9":
            case "7":
                // Hides the whole bar once isReceivedAppraise is "1"; an empty or any other value
                // offers 评价.
                if (!"1".equals(isReceivedAppraise)) {
                    mTvAgree.setText("评价");
                } else {
                    mLLBottom.setVisibility(View.GONE);
                }
                break;
            default:
                mLLBottom.setVisibility(View.GONE);
                break;
        }
    }

    @Event(value = {R.id.mIvBack, R.id.mIvRight, R.id.mTvRefuse, R.id.mTvAgree}, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;
            case R.id.mIvRight:
                openGroupChat();
                break;
            case R.id.mTvRefuse:
                // A new refuse dialog is built each time. Only submitting sends status 3 with the
                // entered reason; cancelling just closes it.
                refuseDialog = new RefuseDialog(mContext, new RefuseDialogBtnListener() {
                    @Override
                    public void btnCancel() {
                        refuseDialog.dismiss();
                    }

                    @Override
                    public void btnSubmit(String reason) {
                        refuseDialog.dismiss();
                        editStatus("3", reason);
                    }
                });
                refuseDialog.show();
                break;
            case R.id.mTvAgree:
                // Routes on the same itemStatus codes that showActions used to label the button,
                // so each label leads to its matching action: 接受 sends 2, 完成会诊 sends 5, 评价 opens
                // the evaluation screen.
                switch (itemStatus) {
                    case "1":
                    case "14":
                        confirm("确定接受" + mTvName.getText() + "的会诊吗?", "2");
                        break;
                    case "2":
                        confirm("确定已完成" + mTvName.getText() + "的会诊吗?", "5");
                        break;
                    case "5":
                    case "9":
                    case "7":
                        Intent intent = new Intent(mContext, EvaluationActivity20170420.class);
                        intent.putExtra("type", "2");
                        intent.putExtra("itemid", itemId);
                        intent.putExtra("deptName", applyDeptName);
                        intent.putExtra("docName", applyDocName);
                        intent.putExtra("isForMe", "1");
                        intent.putExtra("currentStatus", itemStatus);
                        // Its result code 10001 makes onActivityResult reload the detail.
                        startActivityForResult(intent, EVALUATION);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * A confirmed action sends its status with no reason; cancel only closes the dialog.
     */
    private void confirm(String message, final String status) {
        dialog = Utils.getTwoBtnToastDialog(message, mContext, new DialogBtnListener() {
            @Override
            public void btnCancel() {
                dialog.dismiss();
            }

            @Override
            public void btnSubmit() {
                dialog.dismiss();
                editStatus(status, null);
            }
        }, false, "");
        dialog.show();
    }

    /** reason 只在拒绝（3）时发送 */
    private void editStatus(String status, String reason) {
        showDialog(mContext, "等待中...");
        // Remembered so that editResult can show the new status without reloading the detail.
        editStatusString = status;
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("ItemID", itemId);
        // The operator is identified by the login user's cid, while the detail request used rdid.
        parameters.put("OperateCID", user.getCid());
        parameters.put("Status", status);
        if (reason != null) {
            parameters.put("Reason", reason);
        }
        DataUtils.requestData(mContext, "get",
                "https://test.consult.example/doc/toservice.ashx?from=doc&api=Consultation/UpdateStatus", parameters,
                "TAG_FOR_ME_EDIT_STATUS");
    }

    @Subscriber(tag = "TAG_FOR_ME_EDIT_STATUS")
    private void editResult(String jsonStr) {
        dismissDialog();
        if (jsonStr == null) {
            // A null reply ends with only the progress dialog closed.
            return;
        }
        NoDataGsonBean noDataGsonBean = new Gson().fromJson(jsonStr, NoDataGsonBean.class);
        if ("00000000".equals(noDataGsonBean.getErrorcode())) {
            // Applies the status locally instead of reloading, so isReceivedAppraise keeps its old
            // value.
            itemStatus = editStatusString;
            mTvItemStatus.setText(Html.fromHtml(statusHtml(itemStatus)));
            showActions();
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "修改成功");
            // 会诊列表刷新
            EventBus.getDefault().post("修改成功", "EVENT_BUS_REFRESH_REQUEST_LIST_TAG");
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评价成功返回 10001，重新加载详情以取得新状态
        if (requestCode == EVALUATION && resultCode == 10001) {
            getData();
            // The request list is told to refresh, as after a status change.
            EventBus.getDefault().post("评价成功", "EVENT_BUS_REFRESH_REQUEST_LIST_TAG");
        }
    }

    private void openGroupChat() {
        // Empty until a detail load supplies a group id.
        if (consultationGroupId == null || consultationGroupId.equals("")) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, "没有会诊交流");
            return;
        }
        IMGroup group = GreenDaoManager.getInstance().getNewSession().getIMGroupDao().queryBuilder()
                .where(IMGroupDao.Properties.GroupID.eq(consultationGroupId)).build().unique();
        // Without a stored group or its member JSON, the members are fetched first. The chat opens
        // only when that fetch reports true, and onError opens nothing.
        if (group == null || group.getGroupMemberJson() == null) {
            ParseManager.getInstance(mContext).getGroupMembers(consultationGroupId, new EMValueCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean value) {
                    if (value) {
                        startChat();
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                }
            });
        } else {
            startChat();
        }
    }

    private void startChat() {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
        intent.putExtra("userId", consultationGroupId);
        // Request code 0 has no branch in onActivityResult, so returning from the chat reloads
        // nothing.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 只能查看图片，没有添加按钮
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(this, ImagePreviewDelActivity.class);
        // The preview gets a copy of the images, without any add cell, plus the tapped index.
        intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
        intent.putExtra("selected_image_position", position);
        intent.putExtra("from", "no_del");
        startActivity(intent);
    }

    /** 受邀科室，只读 */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_request_dept_listview, null);
                vh = new ViewHolder();
                // xUtils fills the holder's @ViewInject fields once for a new row; recycled rows
                // reuse the holder kept in the tag.
                x.view().inject(vh, convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            RequestDetailGsonBean20170420.DataBean.RespondentListBean row = mList.get(position);
            vh.mLLHospital.setVisibility(View.VISIBLE);
            vh.mTvHospitalName.setText(row.getHosName());
            String deptName = row.getDeptName() == null ? "" : row.getDeptName();
            // Department names containing %u escapes are converted by Utils.unicodeToCn; others
            // are shown as they are.
            vh.mTvDeptName.setText(deptName.contains("%u") ? Utils.unicodeToCn(deptName) : deptName);
            // Shows 不点名 only for an unnamed invitation with no doctor name. Otherwise it shows the
            // doctor name, which may be empty.
            vh.mTvDoctorName.setText("1".equals(row.getIsNotNamed()) && TextUtils.isEmpty(row.getDocName()) ? "不点名" : row.getDocName());
            vh.mTvStatus.setText(Html.fromHtml(statusHtml(row.getStatus() + "")));
            // The phone control is made unclickable and its icon hidden, and the remove icon is
            // gone, so each row is display only.
            vh.mLLTel.setClickable(false);
            vh.mIvTel.setVisibility(View.INVISIBLE);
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
    }
}
