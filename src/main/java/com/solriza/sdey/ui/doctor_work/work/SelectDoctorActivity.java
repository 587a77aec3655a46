/*
 * Lists the experts of one department and returns the choice as a RequestDoctorListGsonBean under
 * the "department" extra with RESULT_CODE_DOCTOR. getDoctorList sends deptId, hid, request_status,
 * the user's RDID and SpecialDiseaseID. resultJSON puts an empty DataBean at index 0 ahead of the
 * server's doctors, so row 0 is the "不点名" entry and row n is server doctor n-1. Tapping a doctor
 * returns at once. Tapping row 0 first asks the server whether the department has duty, on tag
 * "TAG_URL_IS_DUTY", and resultJsonDuty returns the choice only when that check succeeds.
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
import com.solriza.sdey.entity.DoctorListGsonBean;
import com.solriza.sdey.entity.NoDataGsonBean;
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

/** 选择专家 */
@ContentView(R.layout.activity_select_doctor)
public class SelectDoctorActivity extends BaseActivity {
  private Context mContext = this;
  private LoginUser user;
  private String hid;
  private String deptId;
  private String request_status;
  private String title;
  /**
   * Empty string when absent; a non-empty value comes from a child row of
   * SelectDeptSpecialActivity.
   */
  private String SpecialDiseaseID;

  private DoctorDataAdapter20170419 mDoctorDataAdapter;
  private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
  private List<DoctorListGsonBean.DataBean> doctorList = new ArrayList<>();//原始数据
  @ViewInject(R.id.mRecyclerView) private LRecyclerView mRecyclerView;//列表控件

  /* 头部部分的各个控件 */
  @ViewInject(R.id.mIvBack) public ImageView mIvBack;
  @ViewInject(R.id.mTvContent) public TextView mTvContent;

  private int currentSelectPosition = -1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);

    user = GreenDaoManager.getInstance().getLoginUser();

    /* 以下数据是从上一个页面传过来的数据 */
    if(getIntent().hasExtra("hid")){
      hid = getIntent().getStringExtra("hid");
    }else{
      hid = "";
    }
    if(getIntent().hasExtra("SpecialDiseaseID")){
      SpecialDiseaseID = getIntent().getStringExtra("SpecialDiseaseID");
    }else{
      SpecialDiseaseID = "";
    }
    if(getIntent().hasExtra("request_status")){
      request_status = getIntent().getStringExtra("request_status");
    }else{
      request_status = "";
    }
    deptId = getIntent().getStringExtra("deptId");
    // Shown in the header; the department screens pass "选择专家".
    title = getIntent().getStringExtra("title");

    mIvBack.setVisibility(View.VISIBLE);
    mTvContent.setText(title);
    mIvBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onBackPressed();//返回
      }
    });
    mDoctorDataAdapter = new DoctorDataAdapter20170419(this);
    mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDoctorDataAdapter);
    mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // Row 0 is the placeholder, so it triggers the duty check instead of returning a doctor.
        if (position == 0) {//不点名
          Map<String, Object> args = new HashMap<>();
          args.put("DeptID", deptId);
          DataUtils.requestData(mContext, "get",
              "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/HasDutyByDeptID", args,
              "TAG_URL_IS_DUTY");
        } else {
          Intent intent = new Intent();
          RequestDoctorListGsonBean specialist = new RequestDoctorListGsonBean();
          // The placeholder at index 0 keeps rows and doctorList aligned, so position indexes the
          // list directly.
          specialist.setSpecialName(doctorList.get(position).getDoctorName());
          specialist.setSpecialRDID(doctorList.get(position).getRDID());
          intent.putExtra("department", specialist);
          setResult(Request20170417Activity.RESULT_CODE_DOCTOR, intent);
          finish();
        }
      }
    });
    mRecyclerView.setAdapter(mLRecyclerViewAdapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    mRecyclerView.setPullRefreshEnabled(false);//禁止下拉刷新
    mRecyclerView.setLoadMoreEnabled(false);//禁止上拉加载
    mRecyclerView.addItemDecoration(new DividerDecoration(mContext));//设置分割线
    getDoctorList();//获取专家列表
  }

  /**
   * 接收事件发布--判断科室是否排班
   * @param json 根据接口文档的返回
   */
  @Subscriber(tag = "TAG_URL_IS_DUTY") private void resultJsonDuty(String json) {
    // No dialog is shown for the duty request, so none is dismissed here. A null response leaves
    // the screen open.
    if (json != null) {
      LogUtils.json(json);
      NoDataGsonBean noDataGsonBean = new Gson().fromJson(json, NoDataGsonBean.class);
      if (noDataGsonBean.getErrorcode().equals("00000000")) {
          /*该科室排班,则直接选择成功*/
        Intent intent = new Intent();
        RequestDoctorListGsonBean specialist = new RequestDoctorListGsonBean();
        specialist.setSpecialName("不点名");
        // The RDID is read from the placeholder at index 0, a DataBean created with no fields set.
        specialist.setSpecialRDID(doctorList.get(0).getRDID());
        intent.putExtra("department", specialist);
        setResult(Request20170417Activity.RESULT_CODE_DOCTOR, intent);
        finish();
      } else {
        // Any other code keeps the screen open and shows the server's message.
        SnackBarUtils.getInstance().showShortSnackBar(mContext, noDataGsonBean.getMessage());
      }
    }
  }

  /*获取专家列表*/
  private void getDoctorList() {
    showDialog(mContext);
    Map<String, Object> args = new HashMap<>();
    args.put("HID", hid);
    args.put("DeptID", deptId);
    args.put("iscom", "0");
    args.put("consultationType", request_status);
    args.put("RDID", user.getRdid());
    args.put("SpecialDiseaseID", SpecialDiseaseID);
    DataUtils.requestData(mContext, "get",
        "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/GetDoctorListByHID", args,
        "TAG_GET_CONSULTATION_DOCTOR");
  }

  /**
   * 接收事件发布--专家列表
   * @param json 根据接口文档的返回
   */
  @Subscriber(tag = "TAG_GET_CONSULTATION_DOCTOR") private void resultJSON(String json) {
    dismissDialog();
    if (json != null) {
      LogUtils.json(json);
      DoctorListGsonBean doctorListGsonBean = new Gson().fromJson(json, DoctorListGsonBean.class);
      if (doctorListGsonBean.getErrorcode().equals("00000000")) {
        doctorList.clear();
        // The placeholder goes first so the "不点名" row is always row 0.
        doctorList.add(new DoctorListGsonBean.DataBean());
        doctorList.addAll(doctorListGsonBean.getData());
        mDoctorDataAdapter.setDataList(doctorList);
      }else if(doctorListGsonBean.getErrorcode().equals("93000000")){//只保留"不点名"一项，照常可以使用
        // The placeholder is added here too, so that row can still be chosen.
        doctorList.add(new DoctorListGsonBean.DataBean());
        mDoctorDataAdapter.setDataList(doctorList);
      }else {
        SnackBarUtils.getInstance().showShortSnackBar(mContext, doctorListGsonBean.getMessage());
      }
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Unregistering stops event deliveries to this finished activity.
    EventBus.getDefault().unregister(this);
  }
}
