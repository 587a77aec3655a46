/*
 * Shows a paged, pull-to-refresh list of consultation requests and opens a detail screen for the
 * tapped one. The arguments fix isForMe, isOther and a department; the header buttons change sort
 * order, status filter and a patient-name search, and each change ends in mRecyclerView.refresh().
 * A refresh resets page to 1 and calls requestData, which sends the filters with pageIndex and
 * pageSize through DataUtils. The reply comes back on the EventBus tag tag_MIME_REQUEST to
 * resultJSON or resultError. resultJSON appends each page to both dataList and the adapter,
 * advances page and tells the list whether more can load.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.solriza.sdey.base.BaseLazyFragment;
import com.solriza.sdey.entity.RequestListGsonBean20170419;
import com.solriza.sdey.listener.PopListener;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.NetUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.ListBaseAdapter;
import com.solriza.sdey.weight.ListViewDecoration;
import com.solriza.sdey.weight.SimpleCustomPop;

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

/**
 * 会诊列表
 */

@SuppressWarnings("ALL")
@ContentView(R.layout.fragment_my_request)
public class RequestListFragment extends BaseLazyFragment {

    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;

    @ViewInject(R.id.mTvSearchTime)
    private TextView mTvSearchTime;
    @ViewInject(R.id.mTvSearchStatus)
    private TextView mTvSearchStatus;
    @ViewInject(R.id.mTvSearchName)
    private TextView mTvSearchName;

    @ViewInject(R.id.mRlSearch)
    private RelativeLayout mRlSearch;

    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;

    /**
     * mDataAdapter holds the rows; mLRecyclerViewAdapter wraps it for LRecyclerView, so list-wide
     * redraws go through the wrapper.
     */
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Last parsed reply; the item click reads and lowers its unread count.
     */
    private RequestListGsonBean20170419 bean;
    /**
     * Fragment passed to getData; resultJSON clears, appends and ends the refresh through it.
     */
    private RequestListFragment activity;

    /**
     * page is the next page index to request: reset to 1 on each refresh and raised by one only
     * after a page is read successfully.
     */
    private int pageSize = 10;
    private int page = 1;
    /**
     * Mirrors the adapter's rows in the same order, since item clicks look rows up here by
     * position.
     */
    private ArrayList<RequestListGsonBean20170419.DataBean.RowsBean> dataList = new ArrayList<>();
    /**
     * True from the start of a refresh until refreshComplete is called, so the refresh header is
     * closed whether the reply succeeds, fails or the device is offline.
     */
    private boolean isRefresh = false;

    private SimpleCustomPop mQuickCustomPopup;

    private int type;

    /**
     * 请求参数
     * <p>
     * isForMe:1 会诊给我的，0 我发出的会诊
     * <p>
     * orderBy 排序，点击时在 0 和 1 之间切换
     * status 筛选 0：全部 1：进行中 2：已完成
     */
    private String isForMe = "0", orderBy = "0", status = "1", isOther = "0";

    /**
     * Filter sent with the request; copied from the search box only when a refresh starts.
     */
    private String searchName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // those views are null before this runs.
        return x.view().inject(this, inflater, container);
    }

    /**
     * Bound by xUtils to the three header buttons; each branch changes one filter or the search
     * bar.
     */
    @Event(value = {R.id.mTvSearchTime, R.id.mTvSearchStatus, R.id.mTvSearchName}, type = View.OnClickListener.class)
    private void clickBtn(View v) {

        switch (v.getId()) {
            case R.id.mTvSearchTime:

                // Toggles between "0" and "1"; the refresh restarts at page 1, so the list is
                // re-sorted from the first page rather than mixing orders.
                if (orderBy.equals("0")) orderBy = "1";
                else orderBy = "0";

                mRecyclerView.refresh();

                break;
            case R.id.mTvSearchStatus:

                // Opens the status menu under the button; the chosen entry is handled by the
                // PopListener built in initPrepare.
                mQuickCustomPopup.showAnim(null)
                        .dismissAnim(null)
                        .dimEnabled(true)
                        .anchorView(mTvSearchStatus)
                        .offset(-10, -5)
                        .dimEnabled(false)
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;

            case R.id.mTvSearchName:

                // Hiding the search bar also clears the name and reloads the list unfiltered.
                if (mRlSearch.getVisibility() == View.VISIBLE) {
                    mRlSearch.setVisibility(View.GONE);
                    searchName = "";
                    mEtUserName.setText("");
                    mRecyclerView.refresh();
                } else mRlSearch.setVisibility(View.VISIBLE);

                break;

            default:
                break;
        }
    }

    @Override
    protected void initPrepare() {

        // Registers the @Subscriber methods below; onDestroy unregisters, so replies and refresh
        // events reach only a live fragment.
        EventBus.getDefault().register(this);

        // The arguments must carry isForMe, since it is compared with equals in the item click,
        // the adapter and resultJSON.
        final Bundle bundle = getArguments();

        mQuickCustomPopup = new SimpleCustomPop(mContext, new PopListener() {
            @Override
            public void setPosition(int position) {

                // Menu positions 1, 2 and 3 map to status "0", "1" and "2" with matching labels;
                // any other position keeps the filter but still refreshes.
                switch (position) {
                    case 1:
                        status = "0";
                        mTvSearchStatus.setText("全部");
                        break;

                    case 2:
                        status = "1";
                        mTvSearchStatus.setText("进行中");
                        break;

                    case 3:
                        status = "2";
                        mTvSearchStatus.setText("已完成");
                        break;
                }

                mRecyclerView.refresh();

                mQuickCustomPopup.dismiss();


            }
        });

        isForMe = bundle.getString("isForMe");
        isOther = bundle.getString("isOther");
        DeptId = bundle.getString("DeptId");


        mDataAdapter = new DataAdapter(getActivity());
        // dataList is empty here, so the adapter starts with no rows.
        mDataAdapter.addAll(dataList);

        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.addItemDecoration(new ListViewDecoration(getActivity()));

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refreshes while isVisible is false are ignored.
                if (isVisible) {

                    // Both row lists are emptied together so positions stay aligned, and page goes
                    // back to 1 before the request.
                    mDataAdapter.clear();
                    dataList.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                    isRefresh = true;
                    page = 1;
                    searchName = mEtUserName.getText().toString().trim();
                    requestData();
                }
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more reuses the current filters and searchName; page was already advanced
                // by the previous successful reply.
                if (isVisible) requestData();
            }
        });

        // 各种头部 底部加载成功，网络错误等不同状态下的文字，颜色的设置
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent i;

                // Requests to me open the for-me detail screen; the others open the from-me screen
                // and also update unread tracking.
                if (isForMe.equals("1"))
                    i = new Intent(getActivity(), RequestDetailForMeActivity.class);
                else {
                    i = new Intent(getActivity(), RequestDetailFromMeActivity.class);

                    // Uses the count from the last reply: if this unread row is the last one
                    // (count 1) the red point is hidden by posting "0"; with more, the count drops
                    // by one, e.g. 3 becomes 2, and the point stays.
                    if (dataList.get(position).getIsRead() == 0
                            && bean.getData().getNoReadNum() == 1)
                        EventBus.getDefault().post("0", "CONSULTATION_IS_SHOW_RED_POINT");
                    else if (dataList.get(position).getIsRead() == 0
                            && bean.getData().getNoReadNum() > 1)
                        bean.getData().setNoReadNum(bean.getData().getNoReadNum() - 1);

                    // Marks the row read locally so onBindViewHolder hides its red point on the
                    // redraw.
                    dataList.get(position).setIsRead(1);
                    mLRecyclerViewAdapter.notifyDataSetChanged();

                }
                // The detail screen receives the row's item and consultation ids as extras.
                i.putExtra("itemId", dataList.get(position).getItemId());
                i.putExtra("consultationId", dataList.get(position).getConsultationID());
                startActivity(i);

            }
        });

        mEtUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An empty query only shows a message; otherwise the refresh picks up the box's
                // text as searchName. Returning false lets the keyboard's default handling
                // continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEtUserName.getText().toString().trim().equals(""))
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "请输入搜索内容");
                    else
                        mRecyclerView.refresh();
                }
                return false;
            }
        });

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // searchName is taken from the box at the next refresh, so typing alone never
                // reloads the list or changes the filter of a load-more.

                if (editable.length() > 0) mIvClear.setVisibility(View.VISIBLE);
                else mIvClear.setVisibility(View.GONE);
            }
        });

        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which hides this button.
                mEtUserName.setText("");
            }
        });

    }

    @Override
    protected void initData() {
        // The first load goes through the same refresh path as a pull, so page, isRefresh and
        // searchName are set the same way.
        mRecyclerView.refresh();
    }

    /**
     * Other screens post this tag to reload the list; the String payload is not read, and a hidden
     * fragment ignores it.
     */
    @Subscriber(tag = "EVENT_BUS_REFRESH_REQUEST_LIST_TAG")
    private void refreshData(String type) {
        if (isVisible) mRecyclerView.refresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initPrepare.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Binds one consultation row from the inherited mDataList, which addItems fills and the
     * refresh clears.
     */
    private class DataAdapter extends ListBaseAdapter<RequestListGsonBean20170419.DataBean.RowsBean> {


        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row view is inflated and its holder's @ViewInject fields are bound once here,
            // not on every bind.
            View itemView = mLayoutInflater.inflate(R.layout.item_request_detail_list, parent, false);
            ViewHolder vh = new ViewHolder(itemView);

            x.view().inject(vh, itemView);

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            ViewHolder vh = (ViewHolder) holder;

            // Sex "2" selects the female photo and label, any other value the male ones; an age of
            // 0 leaves the age out, e.g. "2" with age 35 shows "女 35岁".
            if (mDataList.get(position).getPatientSex().equals("2")) {

                vh.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "2"));

                vh.mTvName.setText(mDataList.get(position).getPatientName());

                if (mDataList.get(position).getPatientAge() == 0) {
                    vh.mTvSex.setText("女");
                } else {
                    vh.mTvSex.setText("女 " + mDataList.get(position).getPatientAge() + "岁");
                }

            } else {
                vh.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "1"));

                vh.mTvName.setText(mDataList.get(position).getPatientName());

                if (mDataList.get(position).getPatientAge() == 0) {
                    vh.mTvSex.setText("男");
                } else {
                    vh.mTvSex.setText("男 " + mDataList.get(position).getPatientAge() + "岁");
                }

            }

            vh.mTvInfo.setText(mDataList.get(position).getWard());
            vh.mTvBed.setText(mDataList.get(position).getBedNo().equals("") ? "" : mDataList.get(position).getBedNo());

            // Type "0" shows the urgent icon; INVISIBLE rather than GONE keeps the row layout the
            // same either way.
            if (mDataList.get(position).getConsultationType().equals("0")) {
                vh.mIvUrgent.setVisibility(View.VISIBLE);
            } else {
                vh.mIvUrgent.setVisibility(View.INVISIBLE);
            }

            // Requests to me show the per-item status, the others the overall consultation status;
            // both go through the same codes below.
            int status;
            if (isForMe.equals("1"))
                status = mDataList.get(position).getItemStatus();
            else status = mDataList.get(position).getStatus();

            if (mDataList.get(position).isMdt()) {
                vh.ivIsMdt.setVisibility(View.VISIBLE);
            } else {
                vh.ivIsMdt.setVisibility(View.INVISIBLE);
            }

            // Each code maps to a colored label via Html.fromHtml; code 10 differs by side, giving
            // the completed label for requests to me, and any unlisted code falls to the default
            // label.
            switch (status) {
                case 11:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FF0033'>已超时</font>"));
                    break;
                case 1:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FF6600'>待接受</font>"));
                    break;
                case 14:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FF6600'>已指派</font>"));
                    break;
                case 2:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>待会诊</font>"));
                    break;
                case 8:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已取消</font>"));
                    break;
                case 6:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已完成</font>"));
                    break;
                case 10:
                    if (isForMe.equals("1"))
                        vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已完成</font>"));
                    else vh.mTvStatus.setText(Html.fromHtml("<font color='#008000'>待评价</font>"));

                    break;
                case 7:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已关闭</font>"));
                    break;
                case 3:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FF0033'>已拒绝</font>"));
                    break;
                default:

                    vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已交接</font>"));
                    break;
            }
            vh.mTvConsultationInfo.setText(mDataList.get(position).getPurpose());
            vh.mTvTime.setText(mDataList.get(position).getAddTimeFormat());

            if (isForMe.equals("0") && mDataList.get(position).getIsRead() == 0)
                vh.mImgRedPoint.setVisibility(View.VISIBLE);
            else vh.mImgRedPoint.setVisibility(View.INVISIBLE);

        }

        @Override
        public int getItemCount() {
            // Counts only the data rows; header and footer are added by the LRecyclerViewAdapter
            // wrapper.
            return mDataList.size();
        }

        /**
         * Views are bound by xUtils in onCreateViewHolder, not in the constructor.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.iv_flag_is_mdt)
            private ImageView ivIsMdt;

            @ViewInject(R.id.mTvStatus)
            private TextView mTvStatus;

            @ViewInject(R.id.mTvInfo)
            private TextView mTvInfo;

            @ViewInject(R.id.mImgPhoto)
            private ImageView mImgPhoto;

            @ViewInject(R.id.mTvBed)
            private TextView mTvBed;

            @ViewInject(R.id.mIvUrgent)
            private ImageView mIvUrgent;

            @ViewInject(R.id.mTvName)
            private TextView mTvName;

            @ViewInject(R.id.mTvConsultationInfo)
            private TextView mTvConsultationInfo;

            @ViewInject(R.id.mTvTime)
            private TextView mTvTime;

            @ViewInject(R.id.mTvSex)
            private TextView mTvSex;

            @ViewInject(R.id.mImgRedPoint)
            private ImageView mImgRedPoint;

            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * Redraws through the wrapper so header and footer positions stay consistent with the rows.
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a page to the adapter; callers add the same rows to dataList to keep positions
     * aligned.
     */
    private void addItems(ArrayList<RequestListGsonBean20170419.DataBean.RowsBean> list) {
        mDataAdapter.addAll(list);
    }

    /**
     * Read from the arguments in initPrepare and sent as DeptId with every request.
     */
    private String DeptId = "";

    /**
     * 请求网络数据
     */
    private void requestData() {

        RequestListFragment fragment = new WeakReference<RequestListFragment>(this).get();

        if (fragment == null) return;

        if (getActivity().isFinishing()) return;

        // Offline, a pending refresh is closed so its header stops spinning; a load-more instead
        // gets a reload callback, so tapping the footer's retry hint calls requestData again.
        if (NetUtils.isConnected(getActivity())) {

            getData(fragment);

        } else {

            if (fragment.isRefresh) {
                fragment.isRefresh = false;
                fragment.mRecyclerView.refreshComplete(pageSize);
                fragment.notifyDataSetChanged();
            } else {
                fragment.notifyDataSetChanged();
                fragment.mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                    @Override
                    public void reload() {
                        requestData();
                    }
                });
            }
        }
    }

    private void getData(RequestListFragment activity) {

        Map<String, Object> map;
        // Stored for resultJSON, which works through this reference when the reply arrives.
        this.activity = activity;
        requestSent();

        map = new HashMap<>();
        // Every filter and the paging pair go out with each request; pageIndex and pageSize are
        // sent as decimal strings, e.g. page 2 gives "2".
        map.put("rdid", user.getRdid());
        map.put("isForMe", isForMe);

        map.put("orderBy", orderBy);

        map.put("status", status);
        map.put("isOther", isOther);

        map.put("searchName", searchName);

        map.put("DeptId", DeptId);

        map.put("pageIndex", page + "");
        map.put("pageSize", pageSize + "");

        // The reply is posted on tag_MIME_REQUEST; a String goes to resultJSON and a Throwable to
        // resultError, matched by parameter type.
        DataUtils.requestData(getActivity(), "get",
                "https://service.example/doc/toservice.ashx?from=doc&api=Consultation/GetAllConsultationsByRdid", map,
                "tag_MIME_REQUEST");
    }

    /** A failed request is answered too, so it is no longer waited for. */
    @Subscriber(tag = "tag_MIME_REQUEST")
    private void resultError(Throwable e) {
        requestFailed();
    }

    /**
     * 获取网络数据，并且进行相关操作
     *
     * @param json
     */

    @Subscriber(tag = "tag_MIME_REQUEST")
    private void resultJSON(String json) {
        if (replyReplaced()) {
            return;
        }
        // Replies for this tag are ignored while the fragment is not visible, and a refresh still
        // waiting for one ends.
        if (!this.isVisible) {
            isRefresh = false;
            mRecyclerView.refreshComplete(pageSize);
            return;
        }

        if (json == null) return;

        LogUtils.json(json);

        // Parses the whole reply; the bean is kept for the item click's unread count.
        bean = new Gson().fromJson(json, RequestListGsonBean20170419.class);

        // Only "00000000" goes on to append rows; "93000000" stops load-more, and any other code
        // ends the refresh and sets a retry.
        if (bean.getErrorcode().equals("00000000")) {
            // On a refresh both lists start empty again before this page is appended, keeping
            // dataList and the adapter aligned.
            if (activity.isRefresh) activity.mDataAdapter.clear();
            if (page == 1) dataList.clear();
        } else if (bean.getErrorcode().equals("93000000")) {
            if (activity.isRefresh) {
                activity.isRefresh = false;
                activity.mRecyclerView.refreshComplete(pageSize);
                activity.notifyDataSetChanged();
            }
            // Load-more is switched off; the server's message is shown only for the first page, so
            // reaching the end while paging stays quiet.
            mRecyclerView.setNoMore(true);
            if (page == 1) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
            }
            return;
        } else {
            if (activity.isRefresh) {
                activity.isRefresh = false;
                activity.mRecyclerView.refreshComplete(pageSize);
                activity.notifyDataSetChanged();
            }
            // The footer's retry calls requestData with the same page, since page is raised only
            // on success.
            mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                @Override
                public void reload() {
                    requestData();
                }
            });
            return;
        }

        // Only a successful page advances page, so a failed load-more retries the same index.
        page++;

        dataList.addAll(bean.getData().getRows());

        activity.addItems((ArrayList<RequestListGsonBean20170419.DataBean.RowsBean>) bean.getData().getRows());

        if (activity.isRefresh) {
            activity.isRefresh = false;
            activity.mRecyclerView.refreshComplete(pageSize);
        }

        // With pageSize 10, a page of 10 rows keeps load-more on and the next call asks for the
        // following page; a page of 4 rows ends it.
        if (bean.getData().getRows().size() < pageSize) mRecyclerView.setNoMore(true); // setNoMore(false)设置可以加载更多
        else mRecyclerView.setNoMore(false);

        activity.notifyDataSetChanged();

        if (isForMe.equals("0") && bean.getData().getNoReadNum() != 0) {
            EventBus.getDefault().post("1", "CONSULTATION_IS_SHOW_RED_POINT");
        } else if (isForMe.equals("0")) {
            EventBus.getDefault().post("0", "CONSULTATION_IS_SHOW_RED_POINT");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Empty; hidden state is read through isVisible in the refresh, load-more and reply handlers
     * instead.
     */
    @Override
    public void onInvisible() {
    }
}
