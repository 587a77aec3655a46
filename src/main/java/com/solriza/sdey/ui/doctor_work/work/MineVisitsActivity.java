/*
 * Lists the logged-in doctor's visit sessions as a paged timeline and opens the patient list for a
 * tapped session. onCreate registers with EventBus and calls initView, which wires the adapters
 * and the refresh and load-more listeners and then runs refresh(). refresh() resets the page and
 * calls requestData(), which either sends the request through getData() or, when offline, only
 * ends the loading state. The reply arrives in resultJSON through EventBus; it appends rows to
 * both the adapter and dataList, advances page and decides whether more pages exist. dataList and
 * the adapter's list must keep the same order, because item clicks look rows up in dataList.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DoctorTimeLineBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.NetUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.MultiStateView;
import com.solriza.sdey.weight.timeline.TimelineView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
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

@ContentView(R.layout.activity_mine_visits)
public class MineVisitsActivity extends BaseActivity {
    private Context mContext = this;
    /**
     * Set in onCreate and read by requestData and by the error branch of resultJSON.
     */
    private MineVisitsActivity activity;
    /**
     * Assigned in getData before each request; resultJSON reads its isRefresh flag and adapter, so
     * a reply is only handled after at least one getData call.
     */
    private MineVisitsActivity mActivity;
    private DoctorTimeLineBean timeLineBean;
    /**
     * Rows requested per page; also the threshold that marks the last page and the count passed to
     * refreshComplete.
     */
    private int pageSize = 10;
    /**
     * Next page to request, starting at 1; refresh() resets it and each successful reply
     * increments it.
     */
    private int page = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Parallel copy of the rows held by mDataAdapter, used by the item click handler to find the
     * tapped row.
     */
    ArrayList<DoctorTimeLineBean.DataBean.RowsBean> dataList = new ArrayList<>();
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    private DataAdapter mDataAdapter;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.multi_state_view)
    private MultiStateView multiStateView;
    @ViewInject(R.id.empty_view)
    public TextView empty_view;
    /**
     * True from refresh() until the matching reply or offline check ends it; it tells resultJSON
     * to drop old rows first and to stop the pull-to-refresh indicator.
     */
    private boolean isRefresh = false;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets resultJSON receive replies; onDestroy undoes it.
        EventBus.getDefault().register(this);
        activity = this;
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("我的出诊");
        initView();
    }

    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        mDataAdapter = new DataAdapter();
        mDataAdapter.addAll(dataList);
        // DataAdapter starts from dataList, which is still empty here, and the list is given the
        // LRecyclerViewAdapter wrapper rather than DataAdapter itself.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setEmptyView(empty_view);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // Pull-to-refresh restarts from page 1, while load-more requests the current value of
        // page, which the last successful reply already advanced.
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });

        // The first load runs the same reset-and-request path as a pull-to-refresh.
        refresh();

        mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Any exception here, such as a position outside dataList or a row whose type is
                // null, is swallowed and no screen is opened.
                try {
                    // The position is looked up in dataList, so this relies on dataList holding
                    // the same rows in the same order as the adapter.
                    DoctorTimeLineBean.DataBean.RowsBean doctorBean = dataList.get(position);
                    //就诊信息
                    Intent intent = new Intent(mContext, PatientReceptionActivity.class);
                    // A row type of "0" passes "0" and any other value passes "1";
                    // PatientReceptionActivity uses "1" to choose the registered-patient title and
                    // endpoint and anything else for booked patients.
                    if (doctorBean.getType().equals("0")) {
                        //type类型  1是已接入病人   0是已预约病人
                        intent.putExtra("type", "0");
                    } else {
                        intent.putExtra("type", "1");
                    }
                    // The whole row travels as an extra; PatientReceptionActivity reads it back
                    // with getSerializableExtra.
                    intent.putExtra("data_bean", doctorBean);
                    startActivity(intent);
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * 数据重置
     */
    private void refresh() {
        //清空列表数据
        mDataAdapter.clear();
        // Both copies are emptied together so they stay aligned before page 1 is appended again.
        dataList.clear();
        // Redraws the now empty list before the request goes out.
        mLRecyclerViewAdapter.notifyDataSetChanged();
        // isRefresh and page must be set before requestData, so that the reply is treated as page
        // 1 of a fresh list.
        isRefresh = true;
        page = 1;
        requestData();
    }

    /***
     * 刷新adapter
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /***
     * 在适配器中添加数据
     *
     * @param list
     */
    private void addItems(ArrayList<DoctorTimeLineBean.DataBean.RowsBean> list) {
        //往适配器里面添加新的数据列表
        mDataAdapter.addAll(list);
        // A full redraw follows the range insertion that addAll already posted.
        mDataAdapter.notifyDataSetChanged();
    }


    private void requestData() {
        // Gets the activity and does nothing if it is gone or finishing, so a closing screen sends
        // no request and sets no listener.
        MineVisitsActivity activity = new WeakReference<>(this.activity).get();
        if (activity != null && !activity.isFinishing()) {
            // Offline, no request is sent: a refresh only stops the indicator and redraws, while a
            // load-more redraws and installs a reload callback that calls requestData again.
            if (NetUtils.isConnected(mContext)) {
                getData(activity);
            } else {
                if (activity.isRefresh) {
                    activity.isRefresh = false;
                    // Stops the pull-to-refresh indicator; page stays at 1, so the next attempt
                    // again asks for the first page.
                    activity.mRecyclerView.refreshComplete(pageSize);
                    activity.notifyDataSetChanged();
                } else {
                    activity.notifyDataSetChanged();
                    activity.mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                        @Override
                        public void reload() {
                            requestData();
                        }
                    });
                }
            }
        }

    }

    private void getData(MineVisitsActivity activity) {
        // Remembered so that resultJSON can reach this activity's refresh flag and adapter.
        mActivity = activity;
        Map<String, Object> params = new HashMap<>();
        // The rdid of the logged-in user from the local store ties the list to that doctor.
        params.put("rdid", GreenDaoManager.getInstance().getLoginUser().getRdid());
        // Page and size are sent as strings, for example "2" and "10" after one successful page.
        params.put("pageIndex", page + "");
        params.put("pageSize", pageSize + "");
        // The tag given here is the one resultJSON subscribes to, so the two strings must match
        // for the reply to be handled.
        DataUtils.requestData(mContext, "get",
                "https://test.hospital.example/doc/toservice.ashx?from=doc&api=treatmentWork/GetAppointVisitRealList",
                params, "tag_DOCTOR_REGISTER_INFO");
    }


    /**
     * Runs when a String is posted on the event bus under this tag; a null reply only dismisses
     * the dialog and leaves the list and the refresh state as they were.
     */
    @Subscriber(tag = "tag_DOCTOR_REGISTER_INFO")
    private void resultJSON(String resultJSON) {
        dismissDialog();
        if (resultJSON != null) {
            LogUtils.json(resultJSON);
            Gson gson = new Gson();
            // 解析成Bean对象
            timeLineBean = gson.fromJson(resultJSON, DoctorTimeLineBean.class);
            // Only a reply whose errorcode equals this fixed string is treated as data; any other
            // value takes the error branch below.
            if (timeLineBean.getErrorcode().equals("00000000")) {

                //刷新后需要清除数据，重新加载最新的数据
                if (mActivity.isRefresh) {
                    mActivity.mDataAdapter.clear();
                    dataList.clear();
                }
                //请求下一页时，页数加1
                page++;
                //添加数据
                mActivity.addItems((ArrayList) timeLineBean.getData().getRows());
                dataList.addAll((ArrayList) timeLineBean.getData().getRows());

                //数据刷新完成
                if (mActivity.isRefresh) {
                    mActivity.isRefresh = false;
                    mActivity.mRecyclerView.refreshComplete(pageSize);
                }
                //  获取的数据小于pageSize则表示是最后一页，无数据加载
                if ((timeLineBean.getData().getRows().size()) < pageSize) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mRecyclerView.setNoMore(false);
                }
                activity.notifyDataSetChanged();


                // The state view follows the adapter's row count after the append: any rows show
                // the content, none shows the empty message.
                if (mDataAdapter.getItemCount() > 0) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    multiStateView.setEmptyMessage("暂无出诊信息");
                    multiStateView.setEmptyTextSize(25);
                }

            } else {
                // On an error response the indicator is stopped and the list is redrawn, so after a
                // refresh the cleared list is shown.
                if (activity.isRefresh) {//是刷新
                    activity.isRefresh = false;
                }
                // refreshComplete runs on every error reply, whether or not a refresh was in
                // progress.
                activity.mRecyclerView.refreshComplete(pageSize);
                activity.notifyDataSetChanged();
                // The server's message is shown in a short snackbar.
                SnackBarUtils.getInstance().showShortSnackBar(mContext, timeLineBean.getMessage());
            }
        }
    }

    /**
     * 界面中所有空间的点击事件
     *
     * @param v
     */
    @Event(value = {R.id.mIvBack, R.id.mTvHospital, R.id.empty_view},
            type = View.OnClickListener.class)
    private void btnOnClick(View v) {
        // The mTvHospital case does nothing; tapping empty_view asks mRecyclerView to refresh.
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvHospital:
                break;
            case R.id.empty_view:
                mRecyclerView.refresh();
                break;
            default:
                break;
        }
    }


    /**
     * mIvBack is also handled by btnOnClick, and both handlers call finish().
     */
    @Event(value = {R.id.mIvBack},
            type = View.OnClickListener.class)
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    /**
     * Its fields are filled by x.view().inject in onCreateViewHolder, not by the constructor.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.mLLContent)
        private LinearLayout mLLContent;
        @ViewInject(R.id.time_marker)
        private TimelineView mTimelineView;
        @ViewInject(R.id.mImgTimeIcon)
        public ImageView mImgTimeIcon;
        @ViewInject(R.id.mLLToday)
        public LinearLayout mLLToday;
        @ViewInject(R.id.mTvTime)
        public TextView mTvTime;
        @ViewInject(R.id.mTvNum)
        public TextView mTvNum;
        @ViewInject(R.id.mTvHospital)
        public TextView mTvHospital;
        @ViewInject(R.id.mTvType)
        public TextView mTvType;
        @ViewInject(R.id.mTvRoom)
        public TextView mTvRoom;

        public MyViewHolder(View view) {
            super(view);
        }

    }

    /**
     * 通过ArrayList把相应的数据集合传进来，添加到对应的数据集合中
     * 通过该方法可以将数据填充到RecyclerView
     */
    private class DataAdapter extends RecyclerView.Adapter {

        //子列表的数据集合
        protected ArrayList<DoctorTimeLineBean.DataBean.RowsBean> mDataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        //构造函数
        public DataAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.item_doctor_registered_info, parent, false);
            MyViewHolder vh = new MyViewHolder(itemView);
            // Injection binds the holder's @ViewInject fields to the views inside itemView.
            x.view().inject(vh, itemView);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Every row gets 25 px of top padding on its content before the timeline marker is
            // placed.
            myViewHolder.mLLContent.setPadding(0, 25, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Both dates start as the current instant and keep that value if parsing below fails.
            Date visiteTime = new Date();
            Date today = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The row date is parsed as yyyy-MM-dd, which gives midnight of that day; on a
                // ParseException visiteTime stays at the current instant, which almost never
                // equals today's midnight, so the row is drawn as not today and shows the current
                // date.
                visiteTime = sdf.parse(mDataList.get(position).getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
            // The same day is shown with slashes, so a dash-separated row date is displayed as the
            // same digits joined by "/".
            myViewHolder.mTvTime.setText(sdf1.format(visiteTime.getTime()));
            try {
                // Formatting and parsing again drops the time of day, so today becomes midnight
                // and can be compared exactly with visiteTime.
                today = sdf.parse(sdf.format(today));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            //如果是今天
            if (today.getTime() == visiteTime.getTime()) {
                // The first row gets a 30 px top margin on the marker, the others 30 px of top
                // padding instead; the else branch repeats the same spacing.
                if (position == 0) {
                    params.setMargins(0, 30, 0, 0);
                    myViewHolder.mTimelineView.setLayoutParams(params);
                    myViewHolder.mTimelineView.setPadding(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                    myViewHolder.mTimelineView.setLayoutParams(params);
                    myViewHolder.mTimelineView.setPadding(0, 30, 0, 0);
                }
                myViewHolder.mLLToday.setVisibility(View.VISIBLE);
                myViewHolder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.mipmap.icon_time_line_now));
                // Today's marker is drawn smaller (25) than the markers of other days (35), and
                // the today banner is shown only here.
                myViewHolder.mTimelineView.setMarkerSize(25);

                //如果是将来的
            } else {
                if (position == 0) {
                    params.setMargins(0, 30, 0, 0);
                    myViewHolder.mTimelineView.setLayoutParams(params);
                    myViewHolder.mTimelineView.setPadding(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                    myViewHolder.mTimelineView.setLayoutParams(params);
                    myViewHolder.mTimelineView.setPadding(0, 30, 0, 0);
                }
                myViewHolder.mLLToday.setVisibility(View.GONE);
                myViewHolder.mTimelineView.setMarker(ContextCompat.getDrawable(mContext, R.mipmap.icon_time_line_future));
                myViewHolder.mTimelineView.setMarkerSize(35);
            }

            // Values other than "A" and "P" leave the icon as it was, which on a recycled holder
            // is the previous row's icon.
            if (mDataList.get(position).getAPW().equals("A")) {
                myViewHolder.mImgTimeIcon.setImageResource(R.mipmap.icon_am);
            } else if (mDataList.get(position).getAPW().equals("P")) {
                myViewHolder.mImgTimeIcon.setImageResource(R.mipmap.icon_pm);
            }

            // Type "0" rows are labelled as booked and any other type as received, followed by the
            // count.
            if (mDataList.get(position).getType().equals("0")) {
                myViewHolder.mTvNum.setText("已预约  " + mDataList.get(position).getNum());
            } else {
                myViewHolder.mTvNum.setText("已接诊  " + mDataList.get(position).getNum());
            }
            // Each bind overwrites the activity title with this row's doctor name, replacing the
            // text set in onCreate.
            mTvContent.setText(mDataList.get(position).getDoctorName());
            myViewHolder.mTvHospital.setText(mDataList.get(position).getHospitalName());
            myViewHolder.mTvRoom.setText(mDataList.get(position).getDeptName());
            myViewHolder.mTvType.setText(mDataList.get(position).getDoctorLevelName());
        }


        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public List<DoctorTimeLineBean.DataBean.RowsBean> getDataList() {
            return mDataList;
        }

        public void setDataList(Collection<DoctorTimeLineBean.DataBean.RowsBean> list) {
            this.mDataList.clear();
            this.mDataList.addAll(list);
            notifyDataSetChanged();
        }

        public void addAll(Collection<DoctorTimeLineBean.DataBean.RowsBean> list) {
            // Appends after the current last index and notifies only that range; an empty list
            // changes nothing and sends no notification. Example: 10 rows plus 10 new ones insert
            // positions 10 to 19.
            int lastIndex = this.mDataList.size();
            if (this.mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        public void delete(int position) {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Does not notify; refresh() redraws afterwards.
         */
        public void clear() {
            mDataList.clear();
        }
    }

}
