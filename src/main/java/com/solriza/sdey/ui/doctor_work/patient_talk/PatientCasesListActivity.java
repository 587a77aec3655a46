/*
 * Shows one patient's header (name, sex icon, age) taken from the launching Intent, with a paged
 * list of that patient's registration records from the server below it. Pull-to-refresh resets
 * paging and clears the rows, and load-more asks for the next page. Both go through requestData,
 * which posts a request through DataUtils only while the network is connected. The reply is not
 * returned to the caller but arrives on the EventBus tag "tag_patient_case_list" at resultJSON, so
 * the activity must stay registered from onCreate to onDestroy. Tapping a row first fetches an
 * authorization code, then opens a web page whose path is built from that code, the logged-in
 * user's mobile number and the row's fields.
 */
package com.solriza.sdey.ui.doctor_work.patient_talk;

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
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.UserPatientCasesBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.NetUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.weight.ListViewDecoration;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_patient_cases_list)
public class PatientCasesListActivity extends BaseActivity {
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;
    @ViewInject(R.id.mImgPhoto)
    private ImageView mImgPhoto;
    @ViewInject(R.id.mTvName)
    private TextView mTvName;
    @ViewInject(R.id.mImgSex)
    private ImageView mImgSex;
    @ViewInject(R.id.mTvTel)
    private TextView mTvTel;
    @ViewInject(R.id.mTvInfo)
    private TextView mTvInfo;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    /**
     * The activity itself, used as the Context for dialogs, requests, snackbars and the row
     * inflater.
     */
    private Context mContext = this;

    /**
     * sex, name, pid and age are copied from Intent extras in initData; pid is sent as "PID" with
     * every page request.
     */
    private String sex;
    private String name;
    private String pid;
    private int age;
    private LoginUser user;

    /**
     * pageSize is both the rows asked for per request and the threshold for ending load-more; page
     * is 1-based and advances only after a successful reply.
     */
    private int pageSize = 10;
    private int page = 1;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private DataAdapter mDataAdapter;

    /**
     * Set by getData to the instance that sent the request; resultJSON reads isRefresh, the
     * adapters and the list through it.
     */
    private PatientCasesListActivity activity;

    /**
     * Mirrors the rows held by DataAdapter in the same order, so a click position can be looked up
     * here.
     */
    ArrayList<UserPatientCasesBean.DataBean.RowsBean> dataList = new ArrayList<>();
    ArrayList<UserPatientCasesBean.DataBean.RowsBean> currentList = new ArrayList<>();
    private UserPatientCasesBean patientBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before initView, because forceToRefresh sends the first
        // request and its answer comes back through the bus.
        EventBus.getDefault().register(this);
        // The logged-in user's mobile number goes into the web URL opened on item click.
        user = GreenDaoManager.getInstance().getLoginUser();
        initTitle("患者信息");
        // initData must run first, since the refresh started in initView sends pid.
        initData();
        initView();
    }

    private void initTitle(String title) {
        mTvContent.setText(title);
        mIvBack.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = this.getIntent();
        sex = intent.getStringExtra("sex");
        name = intent.getStringExtra("name");
        pid = intent.getStringExtra("pid");
        age = intent.getIntExtra("age", 0);

        mTvName.setText(name);
        // Only the extra "1" selects the male label and icon; any other value takes the female
        // branch. An age of 0, which is also the default when the extra is absent, leaves the age
        // out: age 35 gives "男 35岁", age 0 gives just "男".
        if (sex.equals("1")) {
            if (age != 0)
                mTvInfo.setText("男 " + age + "岁");
            else
                mTvInfo.setText("男");
            mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", sex));
            mImgSex.setImageResource(R.mipmap.icon_user_sex_man);
        } else {
            if (age != 0)
                mTvInfo.setText("女 " + age + "岁");
            else
                mTvInfo.setText("女");
            mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", sex));
            mImgSex.setImageResource(R.mipmap.icon_user_sex_woman);
        }
    }


    private void initView() {

        mDataAdapter = new DataAdapter();
        // dataList is still empty here, so the adapter starts with no rows.
        mDataAdapter.addAll(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing both the adapter and dataList keeps click positions aligned. isRefresh
                // tells resultJSON to close the refresh header, and page goes back to 1 so the
                // first page is fetched again.
                mDataAdapter.clear();
                dataList.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                isRefresh = true;
                page = 1;
                requestData();
            }
        });

        mRecyclerView.addItemDecoration(new ListViewDecoration(this));
        // Starts the first load through the refresh path set up above.
        mRecyclerView.forceToRefresh();

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                try {
                    // The dialog is dismissed in onSuccess, onError and onCancelled; onFinished
                    // does nothing.
                    showDialog(mContext);
                    XUtil.Get_NoSignature("https://test.clinic.example/auth/AuthService/DocAuthorization.ashx",
                            Utils.getRequestMap(mContext, new JSONObject()), new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    dismissDialog();
                                    JSONObject obj = null;
                                    try {
                                        obj = new JSONObject(result);
                                        // An errcode of "0" means the authorization succeeded and
                                        // qcode is present; any other value shows the failure
                                        // snackbar.
                                        if (obj.optString("errcode").equals("0")) {
                                            String qcode = obj.optString("qcode");
                                            Intent intent = new Intent(mContext, NoTitleWebActivity.class);
                                            // Path segments in order: qcode, the user's mobile,
                                            // then the clicked row's HID, RegCode and HospitalName
                                            // from dataList, then a fixed 1.
                                            intent.putExtra("web_url", "https://test.clinic.example/doc/mp/qyiapp4.0/#/lb/" + qcode + "/" + user.getMobile() +
                                                    "/" + dataList.get(position).getHID() + "/" + dataList.get(position).getRegCode()+ "/" + dataList.get(position).
                                                    getHospitalName() + "/1");
                                            // the authorization code is masked in the log
                                            LogUtils.i("https://test.clinic.example/doc/mp/qyiapp4.0/#/lb/***/" + user.getMobile() + "/" + dataList.get(position).getHID() + "/" + dataList.get(position).getHospitalName() + "/1");
                                            startActivity(intent);
                                        } else {
                                            SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    dismissDialog();
                                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {
                                    dismissDialog();
                                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "获取信息失败，请稍后重试");
                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Notifies the wrapping adapter, since that is the one attached to the RecyclerView.
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<UserPatientCasesBean.DataBean.RowsBean> list) {
        mDataAdapter.addAll(list);
    }

    private void requestData() {
        // ref.get() returns this activity here because the call itself still holds it. The check
        // that stops the request is isFinishing, which drops requests once the activity is
        // closing.
        final WeakReference<PatientCasesListActivity> ref = new WeakReference<>(this);
        final PatientCasesListActivity activity = ref.get();
        if (activity != null && !activity.isFinishing()) {
            if (NetUtils.isConnected(this)) {
                getData(activity);
            } else if (activity.isRefresh) {
                activity.isRefresh = false;
                activity.mRecyclerView.refreshComplete(pageSize);
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
                mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                    @Override
                    public void reload() {
                        requestData();
                    }
                });
            }
        }
    }

    /**
     * True from onRefresh until the reply or the offline branch handles it. It tells resultJSON to
     * drop old rows before appending and to close the refresh header.
     */
    private boolean isRefresh = false;

    private void getData(PatientCasesListActivity activity) {
        this.activity = activity;
        Map<String, Object> data = new HashMap<>();
        data.put("PID", pid);
        // Page numbers are sent as strings. The tag must match the @Subscriber tag on resultJSON,
        // or the reply is never handled.
        data.put("PageIndex", page + "");
        data.put("PageSize", pageSize + "");
        DataUtils.requestData(mContext, "post", "https://test.clinic.example/doc/toservice.ashx?from=doc&api=Patient/GetRegisterList", data, "tag_patient_case_list");
    }

    @Subscriber(tag = "tag_patient_case_list")
    private void resultJSON(String result) {
        // A null result is ignored entirely.
        if (result != null) {
            Gson gson = new Gson();
            patientBean = gson.fromJson(result, UserPatientCasesBean.class);
            // 00000000 means success
            if (patientBean.getErrorcode().equals("00000000")) {
                // On a refresh, existing rows are discarded before appending, so page 1 replaces
                // the list rather than extending it.
                if (activity.isRefresh) {
                    this.activity.mDataAdapter.clear();
                    dataList.clear();
                }
                // Advancing only on success means a failed load-more retries the same page; after
                // the first 10-row page, page becomes 2.
                page += 1;
                // Rows are appended to both dataList and DataAdapter so a click position picks the
                // same row that is shown. The cast requires getRows to return an ArrayList.
                dataList.addAll(patientBean.getData().getRows());

                this.activity.addItems((ArrayList<UserPatientCasesBean.DataBean.RowsBean>) patientBean.getData().getRows());
                if (activity.isRefresh) {
                    activity.isRefresh = false;
                    activity.mRecyclerView.refreshComplete(pageSize);
                }
                // A page of 7 rows is fewer than 10, so load-more is switched off. Exactly 10
                // keeps it on, so one further, possibly empty, page may be requested.
                if (patientBean.getData().getRows().size() < pageSize)
                    mRecyclerView.setNoMore(true);
                else
                    mRecyclerView.setNoMore(false);
                this.activity.notifyDataSetChanged();
            } else {
                // On a server error the refresh header is closed whether or not a refresh was
                // running, page stays unchanged and the server's message is shown.
                activity.mRecyclerView.refreshComplete(pageSize);
                if (activity.isRefresh) {
                    activity.isRefresh = false;
                    this.activity.notifyDataSetChanged();
                }
                SnackBarUtils.getInstance().showShortSnackBar(mContext, patientBean.getMessage());
            }
        }
    }


    /**
     * Holds its own list of rows. addAll notifies only the inserted range, starting at the old
     * size: with 10 rows held, adding 10 more notifies positions 10 to 19.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        protected ArrayList<UserPatientCasesBean.DataBean.RowsBean> mDataList;
        private LayoutInflater mLayoutInflater;


        public DataAdapter() {
            this.mDataList = new ArrayList<>();
            this.mLayoutInflater = LayoutInflater.from(PatientCasesListActivity.this.mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_patient_info, parent, false);
            final MyViewHolder vh = new MyViewHolder(view);
            // xUtils fills MyViewHolder's annotated fields from the inflated item view; the
            // constructor does not set them.
            x.view().inject(vh, view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MyViewHolder textViewHolder = (MyViewHolder) holder;
            // VisitDate is parsed as year-month-day with dashes and shown with slashes. If parsing
            // fails, d keeps its initial value of the current time, so today's date is shown.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date();
            try {
                d = simpleDateFormat.parse(mDataList.get(position).getVisitDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat s = new SimpleDateFormat("yyyy/MM/dd");
            textViewHolder.mTvDate.setText(s.format(Long.valueOf(d.getTime())));

            textViewHolder.mTvHealth.setText(mDataList.get(position).getHospitalName());
            textViewHolder.mTvRoom.setText(mDataList.get(position).getDeptName());
            textViewHolder.mTvName.setText(mDataList.get(position).getDoctorName());
            textViewHolder.mTvType.setText(mDataList.get(position).getVisitName());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public List<UserPatientCasesBean.DataBean.RowsBean> getDataList() {
            return mDataList;
        }

        public void setDataList(Collection<UserPatientCasesBean.DataBean.RowsBean> list) {
            this.mDataList.clear();
            this.mDataList.addAll(list);
            notifyDataSetChanged();
        }

        public void addAll(Collection<UserPatientCasesBean.DataBean.RowsBean> list) {
            int lastIndex = this.mDataList.size();
            // addAll returns false for an empty collection, so nothing is notified then.
            if (this.mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        public void delete(int position) {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }

        public void clear() {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.mTvHealth)
        public TextView mTvHealth;
        @ViewInject(R.id.mTvDate)
        public TextView mTvDate;
        @ViewInject(R.id.mTvRoom)
        public TextView mTvRoom;
        @ViewInject(R.id.mTvName)
        public TextView mTvName;
        @ViewInject(R.id.mTvType)
        public TextView mTvType;

        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops resultJSON from receiving replies after the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
