/*
 * Shows a paged, pull-to-refresh list of consultation requests for the signed-in user, filtered by
 * status and patient name and sorted by orderBy, and opens a detail screen for a tapped row. The
 * header controls change orderBy, status or searchName and then call mRecyclerView.refresh(),
 * whose listener resets page to 1 before requestData runs; load-more calls requestData with page
 * left as it is. requestData checks the network, and getData sends the query through DataUtils,
 * whose reply returns over EventBus to resultJSON or resultError under one tag. resultJSON
 * advances page, appends rows to both dataList and the adapter, and sets the no-more flag, while
 * isRefresh ties a refresh to the reply that must end it.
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
import android.widget.LinearLayout;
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
import com.solriza.sdey.entity.ConsultationListForMeGsonBean;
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
 * xUtils inflates the layout named here and fills every ViewInject field inside onCreateView, so
 * those fields are set only after onCreateView has run.
 */
@ContentView(R.layout.fragment_my_request)
public class RequestListForMeFragment extends BaseLazyFragment {

    /**
     * Holds the rows that are bound to item views; it is filled only through addAll, via addItems
     * or the initial copy of dataList.
     */
    private DataAdapter mDataAdapter = null;
    /**
     * Wraps mDataAdapter for the LRecyclerView; every change to the rows is announced through this
     * wrapper's notifyDataSetChanged, not through mDataAdapter.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    @ViewInject(R.id.mRecyclerView) private LRecyclerView mRecyclerView;
    /**
     * pageSize is both the pageSize query value and the threshold for setNoMore: a reply with
     * fewer rows than this ends load-more.
     */
    private int pageSize = 10;
    /**
     * page is the next pageIndex to request, starting at 1; onRefresh resets it to 1 and only a
     * successful reply in resultJSON increments it.
     */
    private int page = 1;
    /**
     * Mirrors the rows held by mDataAdapter; item clicks read from it by position, so both lists
     * must receive the same rows in the same order.
     */
    private ArrayList<ConsultationListForMeGsonBean.DataBean.RowsBean> dataList =
            new ArrayList<ConsultationListForMeGsonBean.DataBean.RowsBean>();
    /**
     * Set by onRefresh and cleared by whichever path ends that refresh; while it is true a reply
     * clears the adapter and calls refreshComplete.
     */
    private boolean isRefresh = false;
    private ConsultationListForMeGsonBean bean;
    /**
     * Set in getData to the instance taken from requestData's WeakReference to this, so it refers
     * to this same fragment.
     */
    private RequestListForMeFragment fragment;
    @ViewInject(R.id.mTvSearchName) private TextView mTvSearchName;
    @ViewInject(R.id.mTvSearchStatus) private TextView mTvSearchStatus;
    @ViewInject(R.id.mTvSearchTime) private TextView mTvSearchTime;
    @ViewInject(R.id.mRlSearch) private RelativeLayout mRlSearch;
    @ViewInject(R.id.mEtUserName) private EditText mEtUserName;
    @ViewInject(R.id.mIvClear) private ImageView mIvClear;

    private SimpleCustomPop mQuickCustomPopup;// 下拉

    /**
     * Toggled between "0" and "1" by the time header and sent as the orderBy query value.
     */
    private String orderBy = "0";
    /**
     * Set to "0", "1" or "2" by the status popup and sent as the status query value.
     */
    private String status = "1";
    /**
     * Read from mEtUserName only in onRefresh, and emptied when the search row is hidden.
     */
    private String searchName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // xUtils inflates the ContentView layout and injects the annotated views into this
        // fragment in one call.
        return x.view().inject(this, inflater, container);
    }

    @Event(value = {R.id.mTvSearchName, R.id.mTvSearchStatus, R.id.mTvSearchTime},
            type = View.OnClickListener.class)
    private void clickBtn(View v) {
        switch (v.getId()) {
            case R.id.mTvSearchName:
                // Hiding the search row also drops the name filter and reloads the list without it.
                if (mRlSearch.getVisibility() == View.VISIBLE) {
                    mRlSearch.setVisibility(View.GONE);
                    searchName = "";
                    mEtUserName.setText("");
                    mRecyclerView.refresh();
                } else {
                    mRlSearch.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.mTvSearchStatus:
                // The popup is anchored below the status label; the chosen row is handled by the
                // PopListener built in initPrepare, which refreshes the list and dismisses the
                // popup.
                mQuickCustomPopup.showAnim(null)
                        .dismissAnim(null)
                        .dimEnabled(true)
                        .anchorView(mTvSearchStatus)
                        .offset(-10, -5)
                        .dimEnabled(false)
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;
            case R.id.mTvSearchTime:
                // Each tap flips the order and reloads from page 1: "0" becomes "1", and a second
                // tap returns it to "0".
                if (orderBy.equals("0")) {
                    orderBy = "1";
                } else {
                    orderBy = "0";
                }
                mRecyclerView.refresh();
                break;
        }
    }

    @Override
    protected void initPrepare() {
        // Registered here and unregistered in onDestroy. Without it, the tag_MIME_REQUEST_FOR_ME
        // and refresh subscribers receive nothing.
        EventBus.getDefault().register(this);
        getArguments();
        // Positions 1, 2 and 3 set status to "0", "1" and "2" with a matching label; any other
        // position leaves both unchanged but still refreshes and dismisses.
        mQuickCustomPopup = new SimpleCustomPop(mContext, new PopListener() {
            @Override
            public void setPosition(int position) {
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
        // The adapter starts with a copy of whatever dataList already holds, which is empty when
        // the fragment is first built.
        mDataAdapter = new DataAdapter(getActivity());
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
                // Order matters: both lists are emptied and the change announced before page is
                // reset and searchName read, so the request that follows starts at page 1 with the
                // current box text, e.g. typed "Li " is sent as "Li".
                if (isVisible) {
                    mDataAdapter.clear();
                    dataList.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    isRefresh = true;
                    page = 1;
                    searchName = mEtUserName.getText().toString().trim();
                    requestData();
                } else {
                    // While hidden no request is sent, and refreshComplete ends the
                    // pull-to-refresh state so the header does not keep spinning.
                    mRecyclerView.refreshComplete(pageSize);
                }
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the current page without resetting it; after a first reply of
                // 10 rows page is 2, so pageIndex "2" is sent.
                if (isVisible) {
                    requestData();
                }
            }
        });

        // 设置头部加载颜色
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // 设置底部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // 设置底部加载文字提示
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        mLRecyclerViewAdapter.setOnItemClickListener(new com.github.jdsjlzx.interfaces.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), RequestDetailForMeActivity.class);
                // position is used as an index into dataList, which is why dataList must stay in
                // step with the adapter's rows.
                intent.putExtra("itemId", dataList.get(position).getItemId());
                intent.putExtra("consultationId", dataList.get(position).getConsultationID());
                startActivity(intent);
            }
        });



        // 获取搜索框编辑监听事件
        mEtUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A blank search is rejected. The refresh takes the typed text as searchName.
                // Returning false lets the IME handle the action as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEtUserName.getText().toString().trim().equals("")) {
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "请输入搜索内容");
                    } else {
                        mRecyclerView.refresh();
                    }
                }
                return false;
            }
        });

        // 获取搜索框的监听接口
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // searchName is taken from the box only when the list refreshes, so load-more keeps
                // the filter of the rows already shown.
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });

        //清除输入框的文本
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box hides mIvClear through the TextWatcher but does not reload; the
                // previous searchName stays in use until the next refresh.
                mEtUserName.setText("");
            }
        });
    }

    @Override
    protected void initData() {
        // The first load goes through the same refresh path as a user pull, so it starts at page 1
        // with isRefresh set.
        mRecyclerView.refresh();
    }

    /**
     * Any String posted under this tag reloads the list from page 1; the string itself is ignored.
     */
    @Subscriber(tag ="EVENT_BUS_REFRESH_REQUEST_LIST_TAG")
    private void refreshData(String str) {
        mRecyclerView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initPrepare, so no EventBus delivery reaches this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Binds rows from mDataList, the list that ListBaseAdapter keeps and that addAll and clear
     * change.
     */
    private class DataAdapter extends ListBaseAdapter<ConsultationListForMeGsonBean.DataBean.RowsBean> {

        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            final View view = mLayoutInflater.inflate(R.layout.item_consultation_list_for_me, parent, false);
            ViewHolder vh = new ViewHolder(view);
            // xUtils fills the holder's ViewInject fields from the inflated item view, so the
            // holder's constructor does not look them up.
            x.view().inject(vh, view);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ViewHolder hh = (ViewHolder) viewHolder;

            // Sex "2" takes this branch, and any other value, null included, takes the else
            // branch, since the constant is on the left of equals.
            if ("2".equals(mDataList.get(position).getPatientSex())) {
                hh.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "2"));
                hh.mTvName.setText(mDataList.get(position).getPatientName());
                // An age of 0 shows the sex label alone; an age of 35 shows the label, a space,
                // then "35岁".
                if (mDataList.get(position).getPatientAge() == 0) {
                    hh.mTvSex.setText("女");
                } else {
                    hh.mTvSex.setText("女 " + mDataList.get(position).getPatientAge() + "岁");
                }
            } else {
                hh.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "1"));
                hh.mTvName.setText(mDataList.get(position).getPatientName());
                if (mDataList.get(position).getPatientAge() == 0) {
                    hh.mTvSex.setText("男");
                } else {
                    hh.mTvSex.setText("男 " + mDataList.get(position).getPatientAge() + "岁");
                }
            }

            // 会诊类型为 "3" 时变换背景色
            if (mDataList.get(position).getConsultationType().equals("3")) {
                hh.mLlItemRoute.setBackgroundColor(getResources().getColor(R.color.color_consultation_list_item_bg));
            } else {
                hh.mLlItemRoute.setBackgroundResource(R.drawable.listview_selector_bg);
            }

            hh.mTvConsultationInfo.setText(mDataList.get(position).getPurpose());
            hh.mTvDeptContent.setTextColor(getResources().getColor(R.color.color_gray_959));
            hh.mTvDeptContent.setText(mDataList.get(position).getApplyDeptContent());
            // Both branches set the visibility because recycled holders keep the last row's state;
            // INVISIBLE keeps the icon's space so row layout does not shift.
            if (mDataList.get(position).getConsultationType().equals("0")) {
                hh.mIvUrgent.setVisibility(View.VISIBLE);
            } else {
                hh.mIvUrgent.setVisibility(View.INVISIBLE);
            }

            int actualStatus = mDataList.get(position).getItemStatus();

            // 显示是否相关组会诊的图标
            if (mDataList.get(position).isMdt()) {
                hh.ivIsMdt.setVisibility(View.VISIBLE);
            } else {
                hh.ivIsMdt.setVisibility(View.INVISIBLE);
            }



            // Only the listed values have their own label and colour; any other status, for
            // example 4 or 5, falls to the default label.
            switch (actualStatus) {
                case 1: // 待接受
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#FF6600'>待接受</font>"));
                    break;
                case 2: // 待会诊
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>待会诊</font>"));
                    break;
                case 3: // 已拒绝
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#FF0033'>已拒绝</font>"));
                    break;
                case 6: // 已完成
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已完成</font>"));
                    break;
                case 7: // 已关闭
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已关闭</font>"));
                    break;
                case 8: // 已取消
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已取消</font>"));
                    break;
                case 10: // 已完成
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已完成</font>"));
                    break;
                case 11: // 已超时
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#FF0033'>已超时</font>"));
                    break;
                case 14: // 已指派
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#FF6600'>已指派</font>"));
                    break;
                default:
                    hh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已交接</font>"));
                    break;
            }
            hh.mTvTime.setText(mDataList.get(position).getAddTimeFormat());
            // The red point is hidden on every bind, whatever the row holds.
            hh.mImgRedPoint.setVisibility(View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            // The count comes from the adapter's own list, not from dataList.
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {

            @ViewInject(R.id.mImgPhoto) private ImageView mImgPhoto;
            @ViewInject(R.id.mTvName) private TextView mTvName;
            @ViewInject(R.id.mTvDeptContent) private TextView mTvDeptContent;
            @ViewInject(R.id.mIvUrgent) private ImageView mIvUrgent;
            @ViewInject(R.id.mTvSex) private TextView mTvSex;
            @ViewInject(R.id.mTvStatus) private TextView mTvStatus;
            @ViewInject(R.id.mTvTime) private TextView mTvTime;
            @ViewInject(R.id.mImgRedPoint) private ImageView mImgRedPoint;
            @ViewInject(R.id.mTvConsultationInfo) private TextView mTvConsultationInfo;
            @ViewInject(R.id.mLlItemRoute) private LinearLayout mLlItemRoute;
            @ViewInject(R.id.iv_flag_is_mdt) private ImageView ivIsMdt;



            public ViewHolder(View view) {
                super(view);
            }
        }
    }

    /**
     * The refresh is announced through the wrapping adapter so its extra views stay in step with
     * the rows.
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Appends without announcing the change; callers follow it with notifyDataSetChanged.
     */
    private void addItems(ArrayList<ConsultationListForMeGsonBean.DataBean.RowsBean> list) {
        mDataAdapter.addAll(list);
    }

    /**
     * requestList is this fragment, still reachable while this method runs; nothing is sent once
     * the activity is finishing.
     */
    private void requestData() {
        WeakReference<RequestListForMeFragment> weakRequestList = new WeakReference<RequestListForMeFragment>(this);
        RequestListForMeFragment requestList = weakRequestList.get();
        if (requestList != null) {
            if (!getActivity().isFinishing()) {
                if (NetUtils.isConnected(getActivity())) {
                    getData(requestList);
                } else {
                    // Offline during a refresh, the refresh is ended at once; offline during
                    // load-more, a reload hook is set instead that calls requestData again with
                    // page unchanged.
                    if (requestList.isRefresh) {
                        requestList.isRefresh = false;
                        requestList.mRecyclerView.refreshComplete(pageSize);
                        requestList.notifyDataSetChanged();
                    } else {
                        requestList.notifyDataSetChanged();
                        requestList.mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                            @Override
                            public void reload() {
                                requestData();
                            }
                        });
                    }
                }
            }
        }
    }

    private void getData(RequestListForMeFragment request) {
        this.fragment = request;
        requestSent();
        // All values go out as strings, so page 2 and pageSize 10 become "2" and "10".
        Map<String, Object> params = new HashMap<>();
        params.put("rdid", user.getRdid());
        params.put("orderBy", orderBy);
        params.put("status", status);
        params.put("searchName", searchName);
        params.put("pageIndex", page + "");
        params.put("pageSize", pageSize + "");
        // The reply is delivered under the "tag_MIME_REQUEST_FOR_ME" tag, where resultJSON handles
        // a String and resultError a Throwable.
        DataUtils.requestData(getActivity(), "get",
                "https://api.example/doc/toservice.ashx?from=doc&api=Consultation/GetConsultationsSendToMe",
                params, "tag_MIME_REQUEST_FOR_ME");
    }

    /** A failed request is answered too, so it is no longer waited for. */
    @Subscriber(tag = "tag_MIME_REQUEST_FOR_ME")
    private void resultError(Throwable e) {
        requestFailed();
    }

    /**
     * The reply to getData arrives here through EventBus under the same "tag_MIME_REQUEST_FOR_ME"
     * tag, which the other tab's list does not hear. A reply received while isVisible is false is
     * dropped, and page is not advanced.
     */
    @Subscriber(tag = "tag_MIME_REQUEST_FOR_ME")
    private void resultJSON(String result) {
        if (replyReplaced()) {
            return;
        }
        if (isVisible) {
            if (null != result) {
                LogUtils.json(result);
                // The whole reply is parsed before the errorcode is checked, and the code then
                // picks one of three branches.
                bean = new Gson().fromJson(result, ConsultationListForMeGsonBean.class);
                if (bean.getErrorcode().equals("00000000")) {
                    // On a refresh the adapter is cleared again here before the new rows are
                    // added, and on page 1 dataList is also cleared, so both lists start empty
                    // before rows are appended to them.
                    if (fragment.isRefresh) {
                        fragment.mDataAdapter.clear();
                    }
                    if (page == 1) {
                        dataList.clear();
                    }
                    // page advances only here, so a failed or rejected reply leaves the next
                    // load-more asking for the same page.
                    page++;
                    dataList.addAll(bean.getData().getRows());
                    fragment.addItems((ArrayList<ConsultationListForMeGsonBean.DataBean.RowsBean>) bean.getData().getRows());
                    if (fragment.isRefresh) {
                        fragment.isRefresh = false;
                        fragment.mRecyclerView.refreshComplete(pageSize);
                    }
                    // With pageSize 10, a reply of 10 rows keeps load-more open, while 4 rows or
                    // none mark the list as complete.
                    if (bean.getData().getRows().size() < pageSize) {
                        mRecyclerView.setNoMore(true);
                    } else {
                        mRecyclerView.setNoMore(false);
                    }
                    fragment.notifyDataSetChanged();
                } else if (bean.getErrorcode().equals("93000000")) {
                    if (fragment.isRefresh) {
                        fragment.isRefresh = false;
                        fragment.mRecyclerView.refreshComplete(pageSize);
                        fragment.notifyDataSetChanged();
                    }
                    mRecyclerView.setNoMore(true);
                    if (page == 1) {
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
                    }
                } else {
                    // Any other code ends a pending refresh and keeps the rows already shown; the
                    // reload hook re-sends the same page through requestData.
                    if (fragment.isRefresh) {
                        fragment.isRefresh = false;
                        fragment.mRecyclerView.refreshComplete(pageSize);
                        fragment.notifyDataSetChanged();
                    }
                    mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                        @Override
                        public void reload() {
                            requestData();
                        }
                    });
                }
            }
        } else {
            // A reply received while hidden is dropped, but a pending refresh is still ended so
            // the refresh state does not linger.
            isRefresh = false;
            mRecyclerView.refreshComplete(pageSize);
        }

    }

    /**
     * Nothing is cancelled when the fragment is hidden; replies arriving then are discarded by the
     * isVisible check in resultJSON.
     */
    @Override
    public void onInvisible() {

    }

    @Override
    public void onResume() {
        // Only delegates to the superclass; the list is not reloaded when the fragment resumes.
        super.onResume();
    }
}
