/*
 * Lists the hospitals returned for the logged-in user's Rdid. Tapping a hospital opens
 * SelectDeptSpecialActivity to pick a department there. The list is fetched once through
 * DataUtils.requestData and delivered on the EventBus tag "tag_GET_HOSPITAL_LIST". The tapped
 * position is kept in currentSelectPosition. When the department screen reports
 * RESULT_CODE_DEPARTMENT, that position supplies the hospital id and name set on the returned
 * bean, and the received intent is passed on to this screen's caller.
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
import com.solriza.sdey.entity.HospitalListGsonBean;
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

@ContentView(R.layout.activity_select_hospital)
public class SelectHospitalActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;

    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;

    private Context mContext = this;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private HospitalDataAdapter20170419 mHospitalDataAdapter;
    private LoginUser user;
    private List<HospitalListGsonBean.HospitalInfo> hospitalList = new ArrayList<>();
    /**
     * Stays -1 until a row is tapped. onActivityResult indexes hospitalList with it, and that path
     * is only reached after a tap has started the department request.
     */
    private int currentSelectPosition = -1;
    /**
     * Taken from the launching intent and forwarded unchanged to the department screen.
     */
    private String request_status;
    private ArrayList<String> deptIdList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();

        request_status = getIntent().getStringExtra("request_status");

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("选择医院");
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Cleared first so the list holds only the ids from this launch's "deptList" extra, which
        // are forwarded under the key "deptIdList".
        deptIdList.clear();
        if(getIntent().hasExtra("deptList")){
            deptIdList.addAll(getIntent().getStringArrayListExtra("deptList"));
        }

        mHospitalDataAdapter = new HospitalDataAdapter20170419(this);
        // The adapter gets the same list instance that resultJSON later refills.
        mHospitalDataAdapter.setDataList(hospitalList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mHospitalDataAdapter);
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentSelectPosition = position;
                Intent intent = new Intent(mContext,SelectDeptSpecialActivity.class);
                intent.putExtra("hid",hospitalList.get(position).getHID());
                intent.putExtra("request_status",request_status);
                intent.putStringArrayListExtra("deptIdList",deptIdList);
                // Uses the request code defined in Request20170417Activity, which onActivityResult
                // checks.
                startActivityForResult(intent,Request20170417Activity.DEPARTMENT_REQUEST_CODE);
            }
        });

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are both off, so the list is loaded only once, by
        // getHospitalList.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.addItemDecoration(new DividerDecoration(mContext));

        getHospitalList();

    }

    private void getHospitalList() {

        // Closed by dismissDialog in resultJSON, also when the answer is null.
        showDialog(mContext);

        //请求数据
        Map<String, Object> paramsMap = new HashMap<String, Object>();

        paramsMap.put("Rdid", user.getRdid());


        DataUtils.requestData(mContext, "get", "https://service.example/doc/toservice.ashx?from=doc&api=doctor/GetHaveConsultationsHospital", paramsMap, "tag_GET_HOSPITAL_LIST");
    }

    /**
     * Receives the hospital list answer. A null answer only closes the dialog.
     */
    @Subscriber(tag = "tag_GET_HOSPITAL_LIST")
    private void resultJSON(String resulet) {

        dismissDialog();
        if (resulet == null) {
            return;
        }

        LogUtils.json(resulet);

        Gson gson = new Gson();

        HospitalListGsonBean hospitalListGsonBean = gson.fromJson(resulet, HospitalListGsonBean.class);

        // On the expected error code the list is replaced, not appended to. Otherwise the server's
        // message is shown and the previous list stays.
        if (hospitalListGsonBean.getErrorcode().equals("00000000")) {

            hospitalList.clear();
            hospitalList.addAll(hospitalListGsonBean.getData());
            mHospitalDataAdapter.setDataList(hospitalList);
        } else {
            SnackBarUtils.getInstance().showShortSnackBar(mContext, hospitalListGsonBean.getMessage());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checks the request code and a non-null intent first. The result code compared is
        // RESULT_CODE_DEPARTMENT, not RESULT_OK.
        if(requestCode == Request20170417Activity.DEPARTMENT_REQUEST_CODE && data != null){
            //科室选择
            if(resultCode == Request20170417Activity.RESULT_CODE_DEPARTMENT){
                RequestDoctorListGsonBean selectDept = (RequestDoctorListGsonBean) data.getSerializableExtra("department");

                // The hospital fields come from the row that was tapped before the department
                // screen opened.
                selectDept.setHid(hospitalList.get(currentSelectPosition).getHID());
                selectDept.setHospitalName(hospitalList.get(currentSelectPosition).getHospitalName());

                // Hands the received intent back with the same result code and closes this screen
                // as well.
                setResult(Request20170417Activity.RESULT_CODE_DEPARTMENT,data);
                finish();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
