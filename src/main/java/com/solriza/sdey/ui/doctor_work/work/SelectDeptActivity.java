/*
 * Shows the consultation departments for the given hid and returns the chosen one as a
 * RequestDoctorListGsonBean under the "department" extra with RESULT_CODE_DEPARTMENT. onCreate
 * reads the extras, sets up the list and calls getDeptList. The response arrives asynchronously on
 * the EventBus tag "TAG_GET_CONSULTATION_DEPT" in resultJSON, which drops departments whose IDs
 * the caller passed in and fills the adapter. When request_status is "2", a tap first opens
 * SelectDoctorActivity, and deliverExpertResult adds the department fields to the expert it
 * returns; otherwise the tapped department is returned at once. currentSelectPosition links the
 * tap to the later result and is kept across recreation through the saved state bundle.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.apkfuns.logutils.LogUtils;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DeptListGsonBean;
import com.solriza.sdey.entity.RequestDoctorListGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择科室
 */
@ContentView(R.layout.activity_select_dept)
public class SelectDeptActivity extends BaseActivity {
    private Context mContext = this;
    private LoginUser loginUser;
    /**
     * Set to an empty string when the caller gives no "hid" extra, so the request and the expert
     * screen never receive null for it.
     */
    private String hid;
    /**
     * Sent to the server as consultationType and to the adapter; the value "2" routes a tap
     * through the expert screen before returning.
     */
    private String request_status;

    private DeptDataAdapter20170419 mDeptDataAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Server departments after the excluded IDs are removed. Click positions and
     * currentSelectPosition index into this list, so it must be loaded before a tap or a returned
     * expert can be handled.
     */
    private List<DeptListGsonBean.DataBean> deptList = new ArrayList<>();//原始数据
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;//列表控件

    /* 头部部分的各个控件 */
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    /**
     * -1 means no row chosen yet. It is saved in onSaveInstanceState and restored in onCreate, so
     * a result that arrives after recreation can still be matched to a row once the list reloads.
     */
    private int currentSelectPosition = -1;
    /**
     * Department IDs to hide from the list, read from the "deptList" extra; resultJSON removes any
     * department whose ID is in here.
     */
    private ArrayList<String> deptIdList = new ArrayList<>();
    /**
     * Expert result that arrived before deptList was loaded again. It is delivered by resultJSON.
     */
    private Intent pendingResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentSelectPosition = savedInstanceState.getInt("currentSelectPosition", -1);
        }
        // Registered before getDeptList runs so the response event has a receiver; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        loginUser = GreenDaoManager.getInstance().getLoginUser();

        /* 以下数据是从上一个页面传过来的数据 */
        if (getIntent().hasExtra("hid")) {
            hid = getIntent().getStringExtra("hid");
        } else {
            hid = "";
        }
        request_status = getIntent().getStringExtra("request_status");
        deptIdList.clear();
        deptIdList.addAll(getIntent().getStringArrayListExtra("deptList"));

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("选择科室");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();//返回
            }
        });
        mDeptDataAdapter = new DeptDataAdapter20170419(this, request_status);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDeptDataAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentSelectPosition = position;
                if (request_status.equals("2")) {//需要选择专家
                    Intent intent = new Intent(mContext, SelectDoctorActivity.class);
                    intent.putExtra("title", "选择专家");
                    // SelectDoctorActivity gets deptId, hid and request_status; its choice comes
                    // back through onActivityResult, where currentSelectPosition picks the
                    // department again.
                    intent.putExtra("deptId", deptList.get(position).getDeptID());
                    intent.putExtra("hid", hid);
                    intent.putExtra("request_status", request_status);
                    startActivityForResult(intent, Request20170417Activity.DOCTOR_REQUEST_CODE);
                } else {//不需要选择专家，直接返回科室
                    Intent intent = new Intent();
                    // Without an expert step the bean holds only department fields, copied from
                    // the tapped row.
                    RequestDoctorListGsonBean department = new RequestDoctorListGsonBean();
                    department.setDeptId(deptList.get(position).getDeptID());
                    department.setDeptName(deptList.get(position).getDeptName());
                    department.setDeptTel(deptList.get(position).getDutyPhone());
                    department.setOnDutyRDID(deptList.get(position).getRDID());
                    department.setOnDutyName(deptList.get(position).getDutyDoctor());
                    intent.putExtra("department", department);
                    // The same result code as the expert path, so the caller receives both kinds
                    // of selection the same way.
                    setResult(Request20170417Activity.RESULT_CODE_DEPARTMENT, intent);
                    finish();
                }
            }
        });
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(false);//禁止下拉刷新
        mRecyclerView.setLoadMoreEnabled(false);//禁止上拉加载
        mRecyclerView.addItemDecoration(new DividerDecoration(mContext));//设置分割线
        getDeptList();//获取科室列表
    }

    /*获取科室列表*/
    private void getDeptList() {
        showDialog(mContext);
        Map<String, Object> args = new HashMap<>();
        args.put("HID", hid);
        args.put("rdId", loginUser.getRdid());
        args.put("consultationType", request_status);
        // The call does not return data; the response is posted to the tag given here and handled
        // in resultJSON.
        DataUtils.requestData(mContext, "get",
                "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/GetConsultationDeptList", args,
                "TAG_GET_CONSULTATION_DEPT");
    }

    /**
     * 接收事件发布--科室列表
     *
     * @param json 根据接口文档的返回
     */
    @Subscriber(tag = "TAG_GET_CONSULTATION_DEPT")
    private void resultJSON(String json) {
        dismissDialog();
        // A null response only closes the progress dialog; the current list stays as it was.
        if (json != null) {
            LogUtils.json(json);
            DeptListGsonBean deptListGsonBean = new Gson().fromJson(json, DeptListGsonBean.class);
            if (deptListGsonBean.getErrorcode().equals("00000000")) {
                deptList.clear();
                deptList.addAll(deptListGsonBean.getData());
                // Walks backward so a removal never shifts an element that has not been checked
                // yet. Example: [A, B, C] with B excluded: i=2 keeps C, i=1 removes B, i=0 keeps
                // A, leaving [A, C].
                for (int i = deptList.size()-1; i >= 0; i--) {
                    if (deptIdList.contains(deptList.get(i).getDeptID())) {
                        deptList.remove(i);
                    }
                }
                mDeptDataAdapter.setDataList(deptList);
                // After recreation the list is empty when the expert result arrives, so
                // onActivityResult parks it in pendingResult. It is delivered here once the reload
                // makes currentSelectPosition a valid index again. The field is cleared before
                // delivery so the result is handled only once.
                if (pendingResult != null && currentSelectPosition >= 0 && currentSelectPosition < deptList.size()) {
                    Intent pending = pendingResult;
                    pendingResult = null;
                    deliverExpertResult(pending);
                }
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, deptListGsonBean.getMessage());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intentdp) {
        super.onActivityResult(requestCode, resultCode, intentdp);
        // Only a successful expert pick that carries data goes on; any other result leaves this
        // screen open for another choice.
        if (requestCode == Request20170417Activity.DOCTOR_REQUEST_CODE && intentdp != null && resultCode == Request20170417Activity.RESULT_CODE_DOCTOR) {
            /*专家选择成功*/
            if (currentSelectPosition < 0 || currentSelectPosition >= deptList.size()) {
                pendingResult = intentdp;
                return;
            }
            deliverExpertResult(intentdp);
        }
    }

    private void deliverExpertResult(Intent intentdp) {
        {
            // Reuses the bean SelectDoctorActivity sent, which holds the expert fields, and adds
            // the department fields from the row at currentSelectPosition. The same intent is
            // returned, so both sets reach the caller. Callers must ensure the index is inside
            // deptList.
            RequestDoctorListGsonBean department = (RequestDoctorListGsonBean) intentdp.getSerializableExtra("department");
            department.setDeptId(deptList.get(currentSelectPosition).getDeptID());
            department.setDeptName(deptList.get(currentSelectPosition).getDeptName());
            department.setDeptTel(deptList.get(currentSelectPosition).getDutyPhone());
            department.setOnDutyRDID(deptList.get(currentSelectPosition).getRDID());
            department.setOnDutyName(deptList.get(currentSelectPosition).getDutyDoctor());
            setResult(Request20170417Activity.RESULT_CODE_DEPARTMENT, intentdp);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentSelectPosition", currentSelectPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
