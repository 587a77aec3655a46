/*
 * Lets the user pick a department, or one of its special diseases, from an expandable list, then
 * an expert, and returns the combined choice. The department list is requested with
 * HasSpecialDisease "1". resultJSON removes departments whose IDs were passed in and copies the
 * rest into currentDeptList, the list the adapter shows. Typing in the search box rebuilds
 * currentDeptList from deptList by department name, so group positions always refer to what is on
 * screen. A group with no special diseases, or any child row, opens SelectDoctorActivity.
 * onActivityResult merges the returned expert with the department at currentSelectPosition and
 * finishes with RESULT_CODE_DEPARTMENT.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DeptListGsonBean;
import com.solriza.sdey.entity.RequestDoctorListGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/** 选择科室 */
@ContentView(R.layout.activity_select_dept_special)
public class SelectDeptSpecialActivity extends BaseActivity {
  private Context mContext = this;
  private LoginUser loginUser;
  private String hid;
  /**
   * Stays null when the caller omits the extra; it is sent as consultationType and forwarded to
   * the expert screen.
   */
  private String request_status;

    /* 头部部分的各个控件 */
  @ViewInject(R.id.mIvBack) public ImageView mIvBack;
  @ViewInject(R.id.mTvContent) public TextView mTvContent;
  @ViewInject(R.id.mEtUserName) public EditText mEtUserName;//搜索框
  @ViewInject(R.id.mIvClear) public ImageView mIvClear;

  private SelectDeptExpandableAdapter expandableAdapter;
  @ViewInject(R.id.mLExpandableListView) private ExpandableListView mLExpandableListView;//可展开列表
  /**
   * Full department list after exclusion, kept as the source for every search.
   */
  private List<DeptListGsonBean.DataBean> deptList = new ArrayList<>();//原始数据
  /**
   * The list the adapter was built with and the one that group positions index. Click handlers and
   * onActivityResult read from it, not from deptList.
   */
  List<DeptListGsonBean.DataBean> currentDeptList = new ArrayList<>();//输入法进行搜索后的展示数据

  /**
   * Group index in currentDeptList of the last clicked group or child; -1 until then.
   */
  private int currentSelectPosition = -1;
  private ArrayList<String> deptIdList = new ArrayList<>();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);

    loginUser = GreenDaoManager.getInstance().getLoginUser();

    /* 以下数据是从上一个页面传过来的数据 */
    if (getIntent().hasExtra("hid")) {
      hid = getIntent().getStringExtra("hid");
    } else {
      hid = "";
    }
    deptIdList.clear();
    // Optional; without it no department is excluded.
    if (getIntent().hasExtra("deptIdList")) {
      deptIdList.addAll(getIntent().getStringArrayListExtra("deptIdList"));
    }
    if(getIntent().hasExtra("request_status")){
      request_status = getIntent().getStringExtra("request_status");
    }

    mIvBack.setVisibility(View.VISIBLE);
    mTvContent.setText("选择科室");
    mIvBack.setOnClickListener(v -> onBackPressed());//返回
      /* 可展开列表部分 */
    expandableAdapter = new SelectDeptExpandableAdapter(currentDeptList, mContext);
    mLExpandableListView.setAdapter(expandableAdapter);
    mLExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
      @Override
      public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group with an empty special disease list is treated as a leaf and goes straight to the
        // expert screen.
        if(currentDeptList.get(groupPosition).getSpecialDisease().size() == 0){
          currentSelectPosition = groupPosition;
          Intent intent = new Intent(mContext, SelectDoctorActivity.class);
          intent.putExtra("title", "选择专家");
          intent.putExtra("deptId", currentDeptList.get(groupPosition).getDeptID());
          intent.putExtra("hid", hid);
          intent.putExtra("request_status", request_status);
          startActivityForResult(intent, Request20170417Activity.DOCTOR_REQUEST_CODE);//2003 --> SelectDeptSpecialActivity --> 选择专家页面
        }else {
          if (parent.isGroupExpanded(groupPosition)) {
            parent.collapseGroup(groupPosition);//关闭
          } else {
            parent.expandGroup(groupPosition, true);//打开
          }
        }
        // Returning true marks the click handled, so the list does not run its own expand or
        // collapse on top of the manual one above.
        return true;
      }
    });
    mLExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
      @Override
      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A child click stores only the group position; the special disease itself reaches the
        // expert screen as the SpecialDiseaseID extra.
        currentSelectPosition = groupPosition;
        Intent intent = new Intent(mContext, SelectDoctorActivity.class);
        intent.putExtra("title", "选择专家");
        intent.putExtra("deptId", currentDeptList.get(groupPosition).getDeptID());
        intent.putExtra("SpecialDiseaseID", currentDeptList.get(groupPosition).getSpecialDisease().get(childPosition).getSpecialDiseaseID());
        intent.putExtra("hid", hid);
        intent.putExtra("request_status", request_status);
        startActivityForResult(intent, Request20170417Activity.DOCTOR_REQUEST_CODE);//2003 --> SelectDeptSpecialActivity --> 选择专家页面
        // Returning false reports the click as not handled, leaving the list's default child
        // handling in place.
        return false;
      }
    });
    getDeptList();//获取科室列表

    mEtUserName.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
      @Override public void afterTextChanged(Editable s) {
        // The shown list is rebuilt from scratch on every text change, so results from an earlier
        // keyword never remain.
        currentDeptList.clear();
        String keyword = mEtUserName.getText().toString().trim();
        // An empty or whitespace-only keyword shows every department. currentDeptList is refilled
        // too, so click positions still match the rows.
        if(TextUtils.isEmpty(keyword)){//如果"搜索框"为空 --->>>显示所有内容
          currentDeptList.addAll(deptList);
          expandableAdapter.setData(deptList);
          mIvClear.setVisibility(View.GONE);
        }else{
          mIvClear.setVisibility(View.VISIBLE);
          //显示"搜索框"包含的内容
          for(DeptListGsonBean.DataBean dept : deptList){
            // Case-sensitive substring match on the department name: the keyword "ab" keeps "xaby"
            // but not "xAby".
            if(dept.getDeptName().contains(keyword)){
              currentDeptList.add(dept);
            }
          }
          expandableAdapter.setData(currentDeptList);
        }
      }
    });
    // Clearing the text triggers afterTextChanged, which restores the full list and hides this
    // button.
    mIvClear.setOnClickListener(v -> mEtUserName.setText(""));
  }

  /*获取科室列表*/
  private void getDeptList() {
    showDialog(mContext);
    Map<String, Object> args = new HashMap<>();
    args.put("HID", hid);
    args.put("rdId", loginUser.getRdid());
    args.put("consultationType", request_status);
    // Asks the server to include each department's special diseases, which become the child rows.
    args.put("HasSpecialDisease", "1");
    DataUtils.requestData(mContext, "get",
        "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/GetConsultationDeptList", args,
        "TAG_GET_CONSULTATION_DEPT");
  }

  /**
   * 接收事件发布--科室列表
   * @param json 根据接口文档的返回
   */
  @Subscriber(tag = "TAG_GET_CONSULTATION_DEPT") private void resultJSON(String json) {
    dismissDialog();
    if (json != null) {
      LogUtils.json(json);
      DeptListGsonBean deptListGsonBean = new Gson().fromJson(json, DeptListGsonBean.class);
      if (deptListGsonBean.getErrorcode().equals("00000000")) {
        deptList.clear();
        deptList.addAll(deptListGsonBean.getData());
        if(deptList != null && deptList.size() > 0) {
          for(int i=deptList.size()-1; i >= 0; i--){
            if(deptIdList.contains(deptList.get(i).getDeptID())){
              deptList.remove(i);
            }
          }
        }
        // The shown list is reset to the whole filtered set, and the adapter is notified so the
        // groups redraw.
        currentDeptList.clear();
        currentDeptList.addAll(deptList);
        expandableAdapter.setData(currentDeptList);
        expandableAdapter.notifyDataSetChanged();
      } else {
        SnackBarUtils.getInstance().showShortSnackBar(mContext, deptListGsonBean.getMessage());
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intentdp) {
    super.onActivityResult(requestCode, resultCode, intentdp);
    if (requestCode == Request20170417Activity.DOCTOR_REQUEST_CODE && intentdp != null && resultCode == Request20170417Activity.RESULT_CODE_DOCTOR) {//代表成功获取到专家信息
      RequestDoctorListGsonBean department = (RequestDoctorListGsonBean) intentdp.getSerializableExtra("department");
      // currentSelectPosition indexes currentDeptList, so the search results must not change
      // between the click and this result for the right department to be merged in.
      department.setDeptId(currentDeptList.get(currentSelectPosition).getDeptID());
      department.setDeptName(currentDeptList.get(currentSelectPosition).getDeptName());
      department.setDeptTel(currentDeptList.get(currentSelectPosition).getDutyPhone());
      department.setOnDutyRDID(currentDeptList.get(currentSelectPosition).getRDID());
      department.setOnDutyName(currentDeptList.get(currentSelectPosition).getDutyDoctor());
      setResult(Request20170417Activity.RESULT_CODE_DEPARTMENT, intentdp);
      finish();
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
