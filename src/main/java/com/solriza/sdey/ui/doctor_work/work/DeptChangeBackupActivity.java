/*
 * Shows one department's consultations for a doctor's duty handover, and sends the handover,
 * cancel or receive request chosen by the mode in the launching intent. onCreate reads the mode
 * and the department id, lays the screen out for that mode and starts a pull-to-refresh load.
 * requestData and getData send a paged request, and the reply comes back on the event bus to
 * resultJSON, which appends the rows to both dataList and the adapter. Choosing a receiver fetches
 * a doctor list into an action sheet, and the right icon then sends the checked item ids with the
 * chosen receiver. Replies to all three shift requests go through resultSubCon, which on success
 * opens ConsultationActivity and closes this screen.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DeptChangeGsonBean;
import com.solriza.sdey.entity.DoctorListGsonBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.NetUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.CommonDialogTwoBtn;
import com.solriza.sdey.weight.ListBaseAdapter;
import com.solriza.sdey.weight.ListViewDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dept_change)
public class DeptChangeBackupActivity extends BaseActivity {
    private Context mContext = this;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    //    页码
    private int pageSize = 10;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced by resultJSON only after an
     * accepted reply, so a failed reply leaves it unchanged and a retry asks for the same page.
     */
    private int page = 1;
    //    数据集合
    private ArrayList<DeptChangeGsonBean.DataBean.RowsBean> dataList = new ArrayList<>();
    /**
     * Logged-in user, read once in onCreate; its rdid, hid and cid go into the requests.
     */
    private LoginUser user;
    /**
     * Mode from the intent, handled as "0" to "3" by the switch in onCreate; it also decides
     * whether item checkboxes show and what mTvSubmit sends.
     */
    private String isApplyed;
    private String deptid;
    /**
     * Set when a pull-to-refresh starts and cleared once its reply or the offline path calls
     * refreshComplete, so only the first page of a refresh clears the adapter again.
     */
    private boolean isRefresh = false;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mLLSelectRecieve)
    private LinearLayout mLLSelectRecieve;
    @ViewInject(R.id.mTvUserName)
    private TextView mTvUserName;
    @ViewInject(R.id.mIvArrow)
    private ImageView mIvArrow;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    @ViewInject(R.id.mCheckBox)
    private CheckBox mCheckBox;
    @ViewInject(R.id.mTvChangeIdentity)
    private TextView mTvChangeIdentity;
    @ViewInject(R.id.mTvPersonStatus)
    private TextView mTvPersonStatus;
    @ViewInject(R.id.mTvSubmit)
    private TextView mTvSubmit;
    private DeptChangeGsonBean bean;
    /**
     * Set by getData before each list request; resultJSON reads isRefresh and the adapter through
     * it, so a list reply is expected only after a getData call.
     */
    private DeptChangeBackupActivity activity;
    @ViewInject(R.id.mLLChangeContent)
    private LinearLayout mLLChangeContent;
    //    改变项目的ID，用分号隔开
    private String ShiftItemIDs;
    //    交接人的ID
    private String changeRdid;
    @ViewInject(R.id.mTvConsultationStatus)
    private TextView mTvConsultationStatus;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private CommonDialogTwoBtn dialogTwoBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = GreenDaoManager.getInstance().getLoginUser();
        // Registered before any request is sent, so the @Subscriber methods below receive the
        // replies posted under their tags.
        EventBus.getDefault().register(this);
        isApplyed = getIntent().getStringExtra("isApplyed");
        deptid = getIntent().getStringExtra("deptid");
        // Mode "0" hides the selection and submit controls and makes the receiver row unclickable.
        // Mode "1" shows the select-all box, the arrow and a clickable receiver row. Modes "2" and
        // "3" show the submit button, labelled for cancel or for receive. Any other value leaves
        // the layout's defaults.
        switch (isApplyed) {
            case "0": //        当前在班
                mLLChangeContent.setVisibility(View.INVISIBLE);
                mCheckBox.setVisibility(View.INVISIBLE);
                mIvArrow.setVisibility(View.INVISIBLE);
                mTvChangeIdentity.setText("当前在班");
                mTvPersonStatus.setVisibility(View.GONE);
                mTvPersonStatus.setText("接收人");
                mTvSubmit.setVisibility(View.GONE);
                mLLSelectRecieve.setClickable(false);
                break;
            case "1": //        身份移交
                mLLChangeContent.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.VISIBLE);
                mIvArrow.setVisibility(View.VISIBLE);
                mTvChangeIdentity.setText("身份移交");
                mTvPersonStatus.setVisibility(View.VISIBLE);
                mTvPersonStatus.setText("接收人");
                mTvSubmit.setVisibility(View.GONE);
                mLLSelectRecieve.setClickable(true);
                mTvConsultationStatus.setText("会诊移交");
                break;
            case "2": //        撤销
                mLLChangeContent.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.INVISIBLE);
                mIvArrow.setVisibility(View.INVISIBLE);
                mTvChangeIdentity.setText("身份移交");
                mTvPersonStatus.setVisibility(View.VISIBLE);
                mTvPersonStatus.setText("交班人");
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvSubmit.setBackgroundResource(R.drawable.bg_corner_orange);
                mTvSubmit.setText("撤  销");
                mLLSelectRecieve.setClickable(false);
                mTvConsultationStatus.setText("会诊接收");
                break;
            case "3": //        接收
                mLLChangeContent.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.INVISIBLE);
                mIvArrow.setVisibility(View.INVISIBLE);
                mTvChangeIdentity.setText("身份接收");
                mTvPersonStatus.setVisibility(View.VISIBLE);
                mTvPersonStatus.setText("交班人");
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvSubmit.setBackgroundResource(R.drawable.bg_corner_orange);
                mTvSubmit.setText("接  收");
                mLLSelectRecieve.setClickable(false);
                mTvConsultationStatus.setText("会诊接收");
                break;
        }
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_select);
        mTvContent.setText("选择科室");
        // Select-all copies the box's state into every loaded row, then reloads the adapter from
        // dataList so each item checkbox is rebound to the new state.
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setChecked(mCheckBox.isChecked());
                }
                mDataAdapter.clear();
                mDataAdapter.addAll(dataList);
                notifyDataSetChanged();
            }
        });
        mDataAdapter = new DataAdapter(mContext);
        mDataAdapter.addAll(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.addItemDecoration(new ListViewDecoration(mContext));
        // A pull-down drops the rows on screen and restarts from page 1; isRefresh tells
        // resultJSON to clear once more and end the refresh animation.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                isRefresh = true;
                page = 1;
                requestData();
            }
        });
        // Load-more reuses requestData with the current page, which resultJSON has already moved
        // past the last page received.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Triggers the refresh path set above, which fetches the first page.
        mRecyclerView.refresh();
    }

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<DeptChangeGsonBean.DataBean.RowsBean> datas) {
        mDataAdapter.addAll(datas);
    }

    /**
     * Sends the list request when a network is connected. When offline, a pending refresh is ended
     * so the header stops spinning; otherwise a network-error listener is set that calls this
     * method again on reload. Nothing is sent once the screen is finishing.
     */
    private void requestData() {
        WeakReference<DeptChangeBackupActivity> weakReference = new WeakReference<>(DeptChangeBackupActivity.this);
        DeptChangeBackupActivity activity = weakReference.get();
        if (activity == null || isFinishing()) {
            return;
        }
        if (NetUtils.isConnected(mContext)) {
            getData(activity);
        } else {
            if (activity.isRefresh) {
                activity.isRefresh = false;
                mRecyclerView.refreshComplete(pageSize);
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
                activity.mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                    @Override
                    public void reload() {
                        requestData();
                    }
                });
            }
        }
    }

    /**
     * 判断是否全选
     */
    private void checkAllSelect(boolean isCheck) {
        // Called with the new state of one item. The header box is unchecked as soon as any row
        // differs from that state, and takes that state only when all rows match. With three
        // checked rows, unchecking the second passes false, the first row differs, and the header
        // is cleared; checking it back makes all three match at the last index, which checks the
        // header. An empty list leaves the header as it is.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked() != isCheck) {
                mCheckBox.setChecked(false);
                return;
            }
            if (i == dataList.size() - 1) {
//                        当最后一个还是符合的时候
                mCheckBox.setChecked(isCheck);
            }
        }
    }

    /**
     * Sends page and pageSize as strings, with the user's rdid and the department; the reply is
     * posted back under the tag that resultJSON listens to.
     */
    private void getData(DeptChangeBackupActivity activity) {
        this.activity = activity;
        Map<String, Object> map = new HashMap<>();
        map.put("rdid", user.getRdid());
        map.put("deptid", deptid);
        map.put("pageIndex", page + "");
        map.put("pageSize", pageSize + "");
        DataUtils.requestData(mContext, "get",
                "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetGeneralConsultationsByRdid",
                map, "TAG_GET_GENERAL_CONSULTATIONS");
    }

    /**
     * Handles one page of the list. When the error code matches, page 1 empties dataList, page is
     * advanced, and the rows go into dataList and the adapter in the same order. That order keeps
     * adapter positions aligned with dataList for the item checkboxes. Otherwise only a pending
     * refresh is ended and the server message is shown.
     */
    @Subscriber(tag = "TAG_GET_GENERAL_CONSULTATIONS")
    private void resultJSON(String resultJson) {
        if (resultJson == null) return;
        LogUtils.json(resultJson);
        bean = new Gson().fromJson(resultJson, DeptChangeGsonBean.class);
        if (bean.getErrorcode().equals("00000000")) {
            // Clears any rows the adapter still holds before the first page of a refresh is added.
            if (activity.isRefresh) activity.mDataAdapter.clear();
            if (page == 1) dataList.clear();
            page++;
            dataList.addAll(bean.getData().getRows());
            activity.addItems((ArrayList<DeptChangeGsonBean.DataBean.RowsBean>) bean.getData().getRows());
            if (activity.isRefresh) {
                activity.isRefresh = false;
                mRecyclerView.refreshComplete(pageSize);
            }
            // A short page means the end. With pageSize 10, a reply of 7 rows stops load-more; a
            // reply of 10 rows keeps it on, and the next load asks for the following page.
            if (bean.getData().getRows().size() < pageSize) mRecyclerView.setNoMore(true);
            else mRecyclerView.setNoMore(false);
            activity.notifyDataSetChanged();
        } else {
            if (activity.isRefresh) {
                activity.isRefresh = false;
                mRecyclerView.refreshComplete(pageSize);
                activity.notifyDataSetChanged();
            }
            SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
        }
    }

    @Event(value = {R.id.mIvBack, R.id.mIvRight, R.id.mLLSelectRecieve, R.id.mTvSubmit},
            type = View.OnClickListener.class)
    private void btnCLick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;
            // Fetches the doctors of this department, and resultPerson turns the reply into the
            // receiver picker. The wait dialog opened here is closed there.
            case R.id.mLLSelectRecieve:
                showDialog(mContext);
                Map<String, Object> map = new HashMap<>();
                map.put("HID", user.getHid());
                map.put("DeptID", deptid);
                map.put("iscom", "3");
                map.put("RDID", user.getRdid());
                DataUtils.requestData(mContext, "get",
                        "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetDoctorListByHID",
                        map, "TAG_GET_CONSULTATION_DOCTOR");
                break;
            case R.id.mIvRight:
                // A receiver must be picked first; changeRdid is set only by choosing from the
                // list in resultPerson.
                if (changeRdid == null || changeRdid.equals("")) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "请选择交接人");
                    return;
                }
                // Checked ids are joined with ";" between them.
                // For example, ids 7, 8, 9 with 7 and 9 checked give "7;9".
                ShiftItemIDs = "";
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isChecked()) {
                        if (!ShiftItemIDs.equals(""))
                            ShiftItemIDs += ";";
                        ShiftItemIDs += dataList.get(i).getItemId();
                    }
                }
                // Nothing is sent until the confirm button is pressed. The request carries the
                // receiver's id, not the current user's, and an empty ShiftItemIDs when no rows
                // are checked.
                dialogTwoBtn = Utils.getTwoBtnToastDialog("确定要交接班吗?", mContext, new DialogBtnListener() {
                    @Override
                    public void btnCancel() {
                        dialogTwoBtn.dismiss();
                    }

                    @Override
                    public void btnSubmit() {
                        Map<String, Object> map = new HashMap<>();
                        map.put("rdid", changeRdid);
                        map.put("DeptID", deptid);
                        map.put("ShiftItemIDs", ShiftItemIDs == null ? "" : ShiftItemIDs);
                        DataUtils.requestData(mContext, "get",
                                "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/ApplyDutyShift",
                                map, "TAG_GET_APPLY_DUTY_SHIFT");
                        dialogTwoBtn.dismiss();
                        // Closed by resultSubCon when the reply arrives.
                        showDialog(mContext, "等待中...");
                    }
                }, false, "");
                dialogTwoBtn.show();
                break;
            case R.id.mTvSubmit:
                // Mode "2" cancels the handover and mode "3" receives it; the button is hidden in the
                // other modes.
                if (isApplyed.equals("2")) {
                    showDialog(mContext);
                    Map<String, Object> cancelMap = new HashMap<>();
                    cancelMap.put("DeptID", deptid);
                    DataUtils.requestData(mContext, "get",
                            "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/CancelDutyShift",
                            cancelMap, "TAG_GET_CANCEL_DUTY_SHIFT");
                } else if (isApplyed.equals("3")) {
                    showDialog(mContext);
                    Map<String, Object> receiveMap = new HashMap<>();
                    receiveMap.put("operateCid", user.getCid());
                    receiveMap.put("DeptID", deptid);
                    DataUtils.requestData(mContext, "get",
                            "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/AddDutyShift",
                            receiveMap, "TAG_GET_ADD_DUTY_SHIFT");
                }
                break;
        }
    }

    /**
     * Builds the action sheet from the doctor names in reply order, so a picked position points to
     * the same doctor in the reply data for its RDID. The wait dialog is dismissed first, even
     * when the reply is null.
     */
    @Subscriber(tag = "TAG_GET_CONSULTATION_DOCTOR")
    private void resultPerson(String resultJson) {
        dismissDialog();
        if (resultJson == null) return;
        LogUtils.json(resultJson);
        final DoctorListGsonBean doctorListGsonBean = new Gson().fromJson(resultJson, DoctorListGsonBean.class);
        if (doctorListGsonBean.getErrorcode().equals("00000000")) {
            final String[] stringTarget = new String[doctorListGsonBean.getData().size()];
            for (int i = 0; i < doctorListGsonBean.getData().size(); i++) {
                stringTarget[i] = doctorListGsonBean.getData().get(i).getDoctorName();
            }
            final ActionSheetDialog targetDialog = new ActionSheetDialog(mContext, stringTarget, null);
            targetDialog.isTitleShow(false).show();
            targetDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mTvUserName.setText(stringTarget[position]);
                    changeRdid = doctorListGsonBean.getData().get(position).getRDID();
                    targetDialog.dismiss();
                }
            });
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, doctorListGsonBean.getMessage());
        }
    }

    /**
     * Shared by the apply, receive and cancel replies. Success shows the message, opens
     * ConsultationActivity and finishes this screen; failure only shows the message and leaves the
     * screen open.
     */
    @Subscriber(tag = "TAG_GET_APPLY_DUTY_SHIFT")
    private void resultSubCon(String resultJson) {
        dismissDialog();
        LogUtils.json(resultJson);
        NoDataGsonBean bean = new Gson().fromJson(resultJson, NoDataGsonBean.class);
        if (bean.getErrorcode().equals("00000000")) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
            startActivity(new Intent(mContext, ConsultationActivity.class));
            finish();
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
        }
    }

    /**
     * The receive reply, handled as the handover's; on success (resultSubCon then closes this
     * screen) the duty list is told to refresh.
     */
    @Subscriber(tag = "TAG_GET_ADD_DUTY_SHIFT")
    private void resultAdd(String resultJson) {
        resultSubCon(resultJson);
        // finish() in resultSubCon makes isFinishing true, so the refresh event is posted only
        // after a successful receive.
        if (isFinishing()) {
            EventBus.getDefault().post("1", "EVENT_BUS_REFRESH_CHANGE_DEPT");
        }
    }

    /**
     * The cancel reply, handled as the handover's.
     */
    @Subscriber(tag = "TAG_GET_CANCEL_DUTY_SHIFT")
    private void resultCancel(String resultJson) {
        resultSubCon(resultJson);
    }

    /**
     * Binds consultation rows to item_dept_change_list. Its holders are filled by xUtils injection
     * against the item view, so the row's mCheckBox id resolves inside the row and not to the
     * activity's select-all box.
     */
    private class DataAdapter extends ListBaseAdapter<DeptChangeGsonBean.DataBean.RowsBean> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_dept_change_list, parent, false);
            DataAdapter.ViewHolder holder = new DataAdapter.ViewHolder(view);
            x.view().inject(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The photo and the sex word in the name line depend on the row's sex. Only the exact
            // value 女 takes the first branch, and any other value is shown as 男. The name line
            // reads as name, sex, then age followed by 岁; the info line reads as ward, " + ", then
            // bed number followed by 床.
            ViewHolder viewHolder = (ViewHolder) holder;
            //        女
            if (mDataList.get(position).getPatientSex().equals("女")) {
                viewHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "2"));
                viewHolder.mTvName.setText(mDataList.get(position).getPatientName() + " 女 " + mDataList.get(position).getPatientAge() + "岁");
            } else {
//        男
                viewHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "1"));
                viewHolder.mTvName.setText(mDataList.get(position).getPatientName() + " 男 " + mDataList.get(position).getPatientAge() + "岁");
            }
            viewHolder.mTvInfo.setText(mDataList.get(position).getWard() + " + " + mDataList.get(position).getBedNo() + "床");
            // The listener is cleared before setChecked because a recycled holder still carries
            // the listener of its earlier position, which would otherwise write this state into
            // that other row.
            viewHolder.mItemCheckBox.setOnCheckedChangeListener(null);
            viewHolder.mItemCheckBox.setChecked(mDataList.get(position).isChecked());
            //        仅身份移交时显示checkbox
            if (isApplyed.equals("1")) viewHolder.mItemCheckBox.setVisibility(View.VISIBLE);
            else viewHolder.mItemCheckBox.setVisibility(View.INVISIBLE);
            // Writes to dataList at the bound position, which relies on the adapter and dataList
            // holding rows in the same order, then updates the select-all box.
            viewHolder.mItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    dataList.get(position).setChecked(isChecked);
                    checkAllSelect(isChecked);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.mImgPhoto)
            private ImageView mImgPhoto;
            @ViewInject(R.id.mTvName)
            private TextView mTvName;
            @ViewInject(R.id.mTvInfo)
            private TextView mTvInfo;
            @ViewInject(R.id.mCheckBox)
            private CheckBox mItemCheckBox;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
