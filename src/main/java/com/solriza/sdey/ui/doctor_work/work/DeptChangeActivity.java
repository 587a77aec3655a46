/*
 * Shows a department's consultations for a duty handover and, depending on the isApplyed mode from
 * the intent, lets the doctor hand them over, cancel a pending handover or accept one. onCreate
 * picks the mode, builds either the checkable DataAdapter (mode "1") or the read-only
 * DataViewAdapter (every other mode), and sends one GET request through DataUtils. Each request
 * carries a tag string, and the @Subscriber method with the same tag receives the JSON reply over
 * EventBus, parses it with Gson, and then refills the list or closes the screen. Registering with
 * EventBus in onCreate and unregistering in onDestroy brackets every request, and a recipient must
 * be picked before a handover can be sent.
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
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DeptChangeGsonBean;
import com.solriza.sdey.entity.DeptChangeViewGsonBean;
import com.solriza.sdey.entity.DoctorListGsonBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.CommonDialogTwoBtn;
import com.solriza.sdey.weight.ListBaseAdapter;
import com.solriza.sdey.weight.ListViewDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * function: 改变科室
 */
@ContentView(R.layout.activity_dept_change)
public class DeptChangeActivity extends BaseActivity {
    /**
     * The activity itself, used as the context for dialogs, snackbars, adapters and every
     * DataUtils request.
     */
    private Context mContext = this;
    private DataAdapter mDataAdapter = null;
    private DataViewAdapter mDataViewAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Sent with page 1 in getData; load-more is disabled, so one page of up to 999 rows is the
     * whole list.
     */
    private int pageSize = 999;
    private int page = 1;
    /**
     * Model for the checkable list in mode "1". The adapter holds its own copy of the rows, but
     * the checkbox listener writes back into this list by adapter position, so both lists must
     * keep the same order.
     */
    private ArrayList<DeptChangeGsonBean.DataBean.RowsBean> dataList = new ArrayList<>();
    /**
     * Rows for the read-only modes, refilled by resultViewJSON.
     */
    private ArrayList<DeptChangeViewGsonBean.DataBean.RowsBean> dataListView = new ArrayList<>();
    private DeptChangeGsonBean bean;
    private DeptChangeViewGsonBean beanView;
    private LoginUser user;
    /**
     * Read once in onCreate and never reassigned. The switch also handles "0", the view-only
     * on-duty mode.
     */
    private String isApplyed; //1.可申请；2.可撤销；3.可接收
    private String deptid;
    /**
     * Set only when a doctor is picked from the action sheet in resultPerson. The handover button
     * refuses to continue while this is null or empty.
     */
    private String changeRdid; //交接人的人员编号
    /**
     * Taken from the intent and sent only by getViewData.
     */
    private String ShiftID;
    /**
     * Kept in a field so the dialog's own button callbacks can dismiss it.
     */
    private CommonDialogTwoBtn dialogTwoBtn; // 确认 取消 交接班
    //交接项目编号
    private String ShiftItemIDs = "";

    /**
     * These view fields must already be injected by the time onCreate's body runs, because it uses
     * them straight away.
     */
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    /**
     * The select-all box. Its click handler pushes its state into every row, and checkAllSelect
     * pulls it back in line when single rows change.
     */
    @ViewInject(R.id.mCheckBox)
    private CheckBox mCheckBox; //全选
    @ViewInject(R.id.mIvArrow) //箭头
    private ImageView mIvArrow;
    @ViewInject(R.id.mLLChangeContent) //切换体
    private LinearLayout mLLChangeContent;
    @ViewInject(R.id.mTvChangeIdentity) //身份移交
    private TextView mTvChangeIdentity;
    @ViewInject(R.id.mTvPersonStatus) //选择人员
    private TextView mTvPersonStatus;
    @ViewInject(R.id.mTvUserName) //接收人名字
    private TextView mTvUserName;
    @ViewInject(R.id.mTvSubmit) //提交
    private TextView mTvSubmit;
    @ViewInject(R.id.mTvConsultationStatus) //会诊移交/会诊接收
    private TextView mTvConsultationStatus;
    @ViewInject(R.id.mLLSelectRecieve)
    private LinearLayout mLLSelectRecieve;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before any injected view field is touched below.
        super.onCreate(savedInstanceState);
        // The login user must exist, because its rdid, hid and cid are read without a null check.
        user = GreenDaoManager.getInstance().getLoginUser();     //获取当前用户信息
        EventBus.getDefault().register(this);
        // The caller must supply isApplyed, because a switch on a null String throws.
        isApplyed = getIntent().getStringExtra("isApplyed");
        deptid = getIntent().getStringExtra("deptid");
        ShiftID = getIntent().getStringExtra("ShiftID");

        // The right-hand icon is set here, but it is made visible only in mode "1", where a tap on
        // it starts the handover.
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.check_box_select);
        mTvContent.setText("选择科室");

        //全选
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the select-all state into every row, then reloads the adapter from
                // dataList so the bound checkboxes redraw. mDataAdapter exists only in mode "1",
                // the only mode where this box is visible.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).setChecked(mCheckBox.isChecked());
                }
                mDataAdapter.clear();
                mDataAdapter.addAll(dataList);
                notifyDataSetChanged();
            }
        });

        //可申请 可撤销 可接收
        switch (isApplyed) {
            case "0":
                mLLChangeContent.setVisibility(View.INVISIBLE);
                mCheckBox.setVisibility(View.INVISIBLE);
                mIvArrow.setVisibility(View.INVISIBLE);
                mTvChangeIdentity.setText("当前在班");
                mTvPersonStatus.setVisibility(View.GONE);
                mTvPersonStatus.setText("接收人");
                mTvSubmit.setVisibility(View.GONE);
                // The recipient picker stays inert outside mode "1", so the recipient name is only
                // ever filled from the server reply.
                mLLSelectRecieve.setClickable(false);

                // Built on an empty list; the rows arrive later in resultViewJSON.
                mDataViewAdapter = new DataViewAdapter(mContext);
                mDataViewAdapter.addAll(dataListView);
                mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataViewAdapter);
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.addItemDecoration(new ListViewDecoration(mContext));
                // Paging and pull-to-refresh are off, so the list is loaded exactly once, when the
                // screen opens.
                mRecyclerView.setLoadMoreEnabled(false);
                mRecyclerView.setPullRefreshEnabled(false);

                getViewData();
                break;
            case "1": //可交接
                mIvRight.setVisibility(View.VISIBLE);
                mLLChangeContent.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.VISIBLE);
                mIvArrow.setVisibility(View.VISIBLE);
                mTvChangeIdentity.setText("身份移交");
                mTvPersonStatus.setVisibility(View.VISIBLE);
                mTvPersonStatus.setText("接收人");
                mTvSubmit.setVisibility(View.GONE);
                mLLSelectRecieve.setClickable(true);
                mTvConsultationStatus.setText("会诊移交");

                // The checkable adapter starts empty and is filled by resultJSON.
                mDataAdapter = new DataAdapter(mContext);
                mDataAdapter.addAll(dataList);
                mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.addItemDecoration(new ListViewDecoration(mContext));
                mRecyclerView.setLoadMoreEnabled(false);
                mRecyclerView.setPullRefreshEnabled(false);

                getData();
                break;
            case "2": //可撤销

                mLLChangeContent.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.INVISIBLE);
                mIvArrow.setVisibility(View.INVISIBLE);
                mTvChangeIdentity.setText("身份移交");
                mTvPersonStatus.setVisibility(View.VISIBLE);
                mTvPersonStatus.setText("接收人");
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvSubmit.setBackgroundResource(R.drawable.bg_corner_orange);
                mTvSubmit.setText("撤  销");
                mLLSelectRecieve.setClickable(false);
                mTvConsultationStatus.setText("会诊移交");

                mDataViewAdapter = new DataViewAdapter(mContext);
                mDataViewAdapter.addAll(dataListView);
                mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataViewAdapter);
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.addItemDecoration(new ListViewDecoration(mContext));
                mRecyclerView.setLoadMoreEnabled(false);
                mRecyclerView.setPullRefreshEnabled(false);

                getViewData();
                break;
            case "3": //可接收

                mLLChangeContent.setVisibility(View.VISIBLE);
                mCheckBox.setVisibility(View.INVISIBLE);
                mIvArrow.setVisibility(View.INVISIBLE);
                mTvChangeIdentity.setText("身份接收");
                mTvPersonStatus.setVisibility(View.VISIBLE);
                mTvPersonStatus.setText("交班人");
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvSubmit.setBackgroundResource(R.drawable.bg_corner_blue);
                mTvSubmit.setText("接  收");
                mLLSelectRecieve.setClickable(false);
                mTvConsultationStatus.setText("会诊接收");

                mDataViewAdapter = new DataViewAdapter(mContext);
                mDataViewAdapter.addAll(dataListView);
                mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataViewAdapter);
                mRecyclerView.setAdapter(mLRecyclerViewAdapter);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                mRecyclerView.addItemDecoration(new ListViewDecoration(mContext));
                mRecyclerView.setLoadMoreEnabled(false);
                mRecyclerView.setPullRefreshEnabled(false);

                getViewData();
                break;
        }
    }

    /**
     * 刷新列表
     */
    private void notifyDataSetChanged() {
        // Refreshes through the LRecyclerViewAdapter wrapper, which is the adapter actually set on
        // the RecyclerView, rather than through the inner adapter.
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 选中全选按钮
     *
     * @param isChecked 是否选中
     */
    private void checkAllSelect(boolean isChecked) {
        // Stops at the first row whose state differs from the one just set and clears select-all;
        // it sets select-all to isChecked only if every row matches. Example with three rows:
        // checking row 2 while rows 1 and 3 are already checked reaches i == 2 and ticks the box.
        // If row 1 is still unchecked, the loop breaks at i == 0 and the box is cleared. An empty
        // list leaves the box untouched. setChecked does not fire the box's click listener, so
        // this cannot loop back into the select-all handler.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isChecked() != isChecked) {
                mCheckBox.setChecked(false);
                break;
            } else {
                if (i == dataList.size() - 1) {
                    mCheckBox.setChecked(isChecked);
                }
            }
        }
    }

    /**
     * 获取交班数据
     */
    private void getData() {
        // Fetches the consultations that can be handed over for this user and department. The
        // reply comes back to resultJSON through the tag passed as the last argument.
        Map<String, Object> map = new HashMap<>();
        map.put("rdid", user.getRdid());
        map.put("deptid", deptid);
        map.put("pageIndex", page + "");
        map.put("pageSize", pageSize + "");
        DataUtils.requestData(mContext, "get",
                "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetGeneralConsultationsByRdid", map, "TAG_GET_GENERAL_CONSULTATIONS");
    }

    /**
     * JSON返回
     *
     * @param result 数据
     */
    @Subscriber(tag = "TAG_GET_GENERAL_CONSULTATIONS")
    private void resultJSON(String result) {
        // A null reply is dropped with no message. Any other reply must be valid JSON, because
        // bean's error code is read straight away.
        if (result != null) {
            LogUtils.json(result);
            bean = new Gson().fromJson(result, DeptChangeGsonBean.class);
            // In the branch the code treats as success, the adapter and dataList are cleared and
            // refilled in the same order, so that adapter positions stay valid indexes into
            // dataList.
            if (bean.getErrorcode().equals("00000000")) {
                mDataAdapter.clear();
                dataList.clear();
                dataList.addAll(bean.getData().getRows());
                mDataAdapter.addAll(dataList);
                notifyDataSetChanged();
            } else {
                // Shows a fixed message instead of the server's message whenever the error code
                // does not match.
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "没有可移交会诊");
            }
        }
    }

    /**
     * 获取接收数据
     */
    private void getViewData() {
        // Loads the rows of an existing shift, keyed by ShiftID. The reply is handled by
        // resultViewJSON.
        Map<String, Object> map = new HashMap<>();
        map.put("ShiftID", ShiftID);
        map.put("rdid", user.getRdid());
        DataUtils.requestData(mContext, "get",
                "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/ViewDutyShiftOfConsultations", map, "TAG_GET_VIEW_DUTY_SHIFT");
    }

    /**
     * JSON返回
     *
     * @param result 数据
     */
    @Subscriber(tag = "TAG_GET_VIEW_DUTY_SHIFT")
    private void resultViewJSON(String result) {
        if (result != null) {
            LogUtils.json(result);
            beanView = new Gson().fromJson(result, DeptChangeViewGsonBean.class);
            if (beanView.getErrorcode().equals("00000000")) {
                // The name label shows the doctor returned with the shift, which is the recipient
                // in mode "2" and the handing-over doctor in mode "3".
                mTvUserName.setText(beanView.getData().getDoctorName());
                mDataViewAdapter.clear();
                dataListView.clear();
                dataListView.addAll(beanView.getData().getRows());
                mDataViewAdapter.addAll(dataListView);
                notifyDataSetChanged();
            } else {
                // Unlike resultJSON, this branch shows the server's own message.
                SnackBarUtils.getInstance().showShortSnackBar(mContext, beanView.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; after this, replies to requests still in flight
        // no longer reach the subscriber methods.
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils binds these four view ids to this one method, which switches on the clicked id.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.mIvBack, R.id.mLLSelectRecieve, R.id.mIvRight, R.id.mTvSubmit})
    private void btnCLick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;
            case R.id.mLLSelectRecieve: //选择人员
                // The loading dialog opened here is closed at the top of resultPerson. The iscom
                // value is sent unchanged.
                showDialog(mContext);
                Map<String, Object> map = new HashMap<>();
                map.put("HID", user.getHid());
                map.put("DeptID", deptid);
                map.put("iscom", "3");
                map.put("RDID", user.getRdid());
                DataUtils.requestData(mContext, "get",
                        "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetDoctorListByHID", map, "TAG_GET_CONSULTATION_DOCTOR");
                break;
            case R.id.mIvRight: //交接
                // A recipient must be chosen through the picker first.
                if (changeRdid == null || changeRdid.equals("")) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, "请选择交接人");
                    return;
                } else {
                    // Collects the rows ticked in dataList, which the row checkboxes and
                    // select-all keep up to date.
                    ArrayList<DeptChangeGsonBean.DataBean.RowsBean> selectList = new ArrayList<>();
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).isChecked()) {
                            selectList.add(dataList.get(i));
                        }
                    }
                    // Reset on every tap so that repeated attempts do not append to the previous
                    // list of ids.
                    ShiftItemIDs = "";
                    // Joins the item ids with ";" and no trailing separator. For example, ids 11,
                    // 12 and 13 give "11;12;13". If nothing is ticked, the result stays "" and the
                    // request is still sent.
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).isChecked()) {
                            if (i != selectList.size() - 1) {
                                ShiftItemIDs = ShiftItemIDs + selectList.get(i).getItemId() + ";";
                            } else {
                                ShiftItemIDs = ShiftItemIDs + selectList.get(i).getItemId();
                            }
                        }
                    }
                    // Nothing is sent until the doctor confirms. The request then carries the
                    // chosen recipient as rdid, and its reply goes to resultSubCon.
                    dialogTwoBtn = Utils.getTwoBtnToastDialog("确定要交接班吗?", mContext, new DialogBtnListener() {
                        @Override
                        public void btnCancel() {
                            dialogTwoBtn.dismiss();
                        }

                        @Override
                        public void btnSubmit() {
                            dialogTwoBtn.superDismiss();
                            showDialog(mContext, "等待中...");
                            Map<String, Object> map = new HashMap<>();
                            map.put("rdid", changeRdid);
                            map.put("DeptID", deptid);
                            map.put("ShiftItemIDs", ShiftItemIDs == null ? "" : ShiftItemIDs);
                            DataUtils.requestData(mContext, "get",
                                    "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/ApplyDutyShift", map, "TAG_GET_APPLY_DUTY_SHIFT");
                        }
                    }, false, "");
                    dialogTwoBtn.show();
                }
                break;
            case R.id.mTvSubmit: //提交
                // Mode "2" cancels the department's pending handover using only DeptID. Mode "3"
                // accepts it, sending the current user's cid as operateCid. In any other mode the
                // submit button is hidden, so this does nothing.
                if (isApplyed.equals("2")) {
                    showDialog(mContext);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("DeptID", deptid);
                    DataUtils.requestData(mContext, "get",
                            "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/CancelDutyShift", map1, "TAG_GET_CANCEL_DUTY_SHIFT");
                } else if (isApplyed.equals("3")) {
                    showDialog(mContext);
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("operateCid", user.getCid());
                    map1.put("DeptID", deptid);
                    DataUtils.requestData(mContext, "get",
                            "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/AddDutyShift", map1, "TAG_GET_ADD_DUTY_SHIFT");
                }
                break;
        }
    }

    /**
     * 医生列表
     *
     * @param result 数据
     */
    @Subscriber(tag = "TAG_GET_CONSULTATION_DOCTOR")
    private void resultPerson(String result) {
        // Closes the loading dialog before any check, so it also closes on a null or failed reply.
        dismissDialog();
        if (result != null) {
            LogUtils.json(result);
            final DoctorListGsonBean doctorListGsonBean = new Gson().fromJson(result, DoctorListGsonBean.class);
            if (doctorListGsonBean.getErrorcode().equals("00000000")) {

                // The names array runs parallel to the server's doctor list, so a tapped position
                // indexes both the label text and the RDID.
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
                        // Stores the chosen doctor's RDID, which the handover button then requires
                        // and sends.
                        changeRdid = doctorListGsonBean.getData().get(position).getRDID();
                        targetDialog.dismiss();
                    }
                });
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, doctorListGsonBean.getMessage());
            }
        }
    }

    /**
     * 会诊提交
     *
     * @param result 数据
     */
    @Subscriber(tag = "TAG_GET_APPLY_DUTY_SHIFT")
    private void resultSubCon(String result) {
        // Closes the "等待中..." dialog shown in btnSubmit. Every parsed reply is then treated as
        // carrying an error code and a message.
        dismissDialog();
        LogUtils.json(result);
        NoDataGsonBean o = new Gson().fromJson(result, NoDataGsonBean.class);
        if (o.getErrorcode().equals("00000000")) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, o.getMessage());
            // On success the screen opens ConsultationActivity and closes itself. On failure it
            // stays open so the doctor can try again.
            startActivity(new Intent(mContext, ConsultationActivity.class));
            finish();
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, o.getMessage());
        }
    }

    /**
     * 接收任务
     *
     * @param result 数据
     */
    @Subscriber(tag = "TAG_GET_ADD_DUTY_SHIFT")
    private void resultAdd(String result) {
        // Handles the reply to the accept request sent from mode "3".
        dismissDialog();
        LogUtils.json(result);
        NoDataGsonBean o = new Gson().fromJson(result, NoDataGsonBean.class);
        if (o.getErrorcode().equals("00000000")) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, o.getMessage());
            startActivity(new Intent(mContext, ConsultationActivity.class));
            // Unlike the apply and cancel replies, this one also posts "1" under
            // EVENT_BUS_REFRESH_CHANGE_DEPT so that other subscribers can reload.
            EventBus.getDefault().post("1", "EVENT_BUS_REFRESH_CHANGE_DEPT");
            finish();
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, o.getMessage());
        }
    }

    /**
     * 交接班撤销
     *
     * @param result 数据
     */
    @Subscriber(tag = "TAG_GET_CANCEL_DUTY_SHIFT")
    private void resultCancel(String result) {
        // Handles the reply to the cancel request sent from mode "2". It follows the same success
        // and failure paths as resultSubCon.
        dismissDialog();
        LogUtils.json(result);
        NoDataGsonBean o = new Gson().fromJson(result, NoDataGsonBean.class);
        if (o.getErrorcode().equals("00000000")) {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, o.getMessage());
            startActivity(new Intent(mContext, ConsultationActivity.class));
            finish();
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, o.getMessage());
        }
    }

    /**
     * Adapter for mode "1". Each row shows one patient with a checkbox, and every checkbox change
     * is mirrored into dataList and the select-all box.
     */
    private class DataAdapter extends ListBaseAdapter<DeptChangeGsonBean.DataBean.RowsBean> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached, because the
            // RecyclerView attaches the row itself.
            View itemView = mLayoutInflater.inflate(R.layout.item_dept_change_list, parent, false);
            ViewHolder vh = new ViewHolder(itemView);
            // Fills the holder's @ViewInject fields from the row view, matched by the ids on those
            // fields.
            x.view().inject(vh, itemView);
            return vh;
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

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder myHolder = (ViewHolder) holder;
            // Any sex value other than "女" is shown as "男" with the second photo key. The second
            // line of the row joins the ward and the bed number.
            if (mDataList.get(position).getPatientSex().equals("女")) {
                myHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "2"));
                myHolder.mTvName.setText(mDataList.get(position).getPatientName() + " 女 " + mDataList.get(position).getPatientAge() + "岁");
            } else {
                myHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "1"));
                myHolder.mTvName.setText(mDataList.get(position).getPatientName() + " 男 " + mDataList.get(position).getPatientAge() + "岁");
            }
            myHolder.mTvInfo.setText(mDataList.get(position).getWard() + " + " + mDataList.get(position).getBedNo() + "床");
            // 复用的条目先解除旧监听，避免回写到旧位置
            myHolder.mItemCheckBox.setOnCheckedChangeListener(null);
            // Restores the row's checked state from the model while no listener is attached, so
            // the restore is not written back as a user change.
            myHolder.mItemCheckBox.setChecked(mDataList.get(position).isChecked());

            // The isApplyed test is evaluated on every bind; in practice this adapter is only
            // built in mode "1", where it shows the box.
            if (isApplyed.equals("1")) {
                myHolder.mItemCheckBox.setVisibility(View.VISIBLE);
            } else {
                myHolder.mItemCheckBox.setVisibility(View.INVISIBLE);
            }

            // Writes into dataList, not mDataList, at the bound position, and then re-syncs
            // select-all through checkAllSelect.
            myHolder.mItemCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    dataList.get(position).setChecked(isChecked);
                    checkAllSelect(isChecked);
                }
            });
        }
    }

    /**
     * Read-only counterpart used in modes "0", "2" and "3". It shares the row layout but attaches
     * no checkbox listener.
     */
    private class DataViewAdapter extends ListBaseAdapter<DeptChangeViewGsonBean.DataBean.RowsBean> {
        private LayoutInflater mLayoutInflater;

        public DataViewAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the same row layout as DataAdapter, so both holders inject the same four view
            // ids.
            View itemView = mLayoutInflater.inflate(R.layout.item_dept_change_list, parent, false);
            ViewHolder vh = new ViewHolder(itemView);
            x.view().inject(vh, itemView);
            return vh;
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

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ViewHolder myHolder = (ViewHolder) holder;
            // Uses the same sex, name, age, ward and bed formatting as DataAdapter.
            if (mDataList.get(position).getPatientSex().equals("女")) {
                myHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "2"));
                myHolder.mTvName.setText(mDataList.get(position).getPatientName() + " 女 " + mDataList.get(position).getPatientAge() + "岁");
            } else {
                myHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "1"));
                myHolder.mTvName.setText(mDataList.get(position).getPatientName() + " 男 " + mDataList.get(position).getPatientAge() + "岁");
            }
            myHolder.mTvInfo.setText(mDataList.get(position).getWard() + " + " + mDataList.get(position).getBedNo() + "床");

            // isApplyed is never "1" when this adapter is built, so the row checkbox always ends
            // up invisible here.
            if (isApplyed.equals("1")) {
                myHolder.mItemCheckBox.setVisibility(View.VISIBLE);
            } else {
                myHolder.mItemCheckBox.setVisibility(View.INVISIBLE);
            }
        }
    }
}
