/*
 * Shows the departments the logged-in user is on duty for, and opens DeptChangeActivity for the
 * tapped one. onCreate registers with EventBus, builds an empty list adapter and calls getData.
 * getData sends a request keyed by the user's rdid. The reply comes back to resultJSON through the
 * EventBus tag TAG_GET_MY_DEPTS_ONDUTY. dataList and the adapter hold the same rows side by side,
 * because the click handler reads from dataList while the screen draws from mDataAdapter.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.MyDeptOnDutyGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.ListBaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_change_dept)
public class ChangeDeptActivity extends BaseActivity {

    /**
     * Set at construction, so the adapter, the click listener and the request all use this
     * activity as their context.
     */
    private Context mContext = this;
    /**
     * Loaded in onCreate before getData runs, because getData reads its rdid.
     */
    private LoginUser user;

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    /**
     * Holds the rows. mLRecyclerViewAdapter wraps it, and the RecyclerView and the click listener
     * use the wrapper.
     */
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private MyDeptOnDutyGsonBean bean;
    private ArrayList<MyDeptOnDutyGsonBean.DataBean> dataList;

    {
        // Created in an initializer so the list exists before onCreate hands it to the adapter and
        // before any click reads it.
        dataList = new ArrayList<>();
    }

    /**
     * adapter的数据加载类
     */
    private class DataAdapter extends ListBaseAdapter<MyDeptOnDutyGsonBean.DataBean> {

        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView adds the row itself.
            View view = mLayoutInflater.inflate(R.layout.item_onduty_dept_list, parent, false);
            RecyclerView.ViewHolder holder = new ViewHolder(view);
            // Fills the ViewHolder's @ViewInject fields, such as mTvDeptName, from the inflated
            // row. Without it, onBindViewHolder would find the TextView null.
            x.view().inject(holder, view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;
            vh.mTvDeptName.setText(mDataList.get(position).getDeptName());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.mTvDeptName)
            private TextView mTvDeptName;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before getData so the tagged reply can reach resultJSON. It is unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("选择科室");

        //设置adapter
        mDataAdapter = new DataAdapter(mContext);
        // dataList is still empty here, so the list stays blank until resultJSON fills it.
        mDataAdapter.addAll(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setLoadMoreEnabled(false);//禁用加载更多
        mRecyclerView.setPullRefreshEnabled(false);//禁用下拉刷新

        mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mContext, DeptChangeActivity.class);
                // Reads the row from dataList, not the adapter. This works only while both lists
                // hold the same rows in the same order.
                intent.putExtra("isApplyed", dataList.get(position).getIsApplyed());
                intent.putExtra("deptid", dataList.get(position).getDeptID());
                intent.putExtra("ShiftID", dataList.get(position).getShiftID());
                startActivity(intent);
            }
        });

        getData();
    }

    /**
     * 获取值班科室
     */
    private void getData() {
        Map<String, Object> paramsMap2 = new HashMap<>();
        paramsMap2.put("rdid", user.getRdid());
        // The last argument is the EventBus tag the reply is posted under. It must match the
        // @Subscriber tag on resultJSON.
        DataUtils.requestData(mContext, "get", "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetMyDeptsOnDuty", paramsMap2, "TAG_GET_MY_DEPTS_ONDUTY");
    }
    @Subscriber(tag = "TAG_GET_MY_DEPTS_ONDUTY")
    private void resultJSON(String result) {
        // A null reply is ignored, and the rows already shown stay in place.
        if (result != null) {
            LogUtils.json(result);
            Gson gson = new Gson();
            bean = gson.fromJson(result, MyDeptOnDutyGsonBean.class);
            // Only this errorcode replaces the rows. Any other code shows the server's message in
            // a snackbar and leaves the old rows as they were.
            if (bean.getErrorcode().equals("00000000")) {

                // Both lists are cleared and refilled from the same data. This keeps the positions
                // the click handler uses aligned with the rows drawn on screen.
                dataList.clear();
                mDataAdapter.clear();
                dataList.addAll(bean.getData());
                mDataAdapter.addAll(bean.getData());
                mDataAdapter.notifyDataSetChanged();

            } else {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
            }
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.mIvBack})
    private void btnCLick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
