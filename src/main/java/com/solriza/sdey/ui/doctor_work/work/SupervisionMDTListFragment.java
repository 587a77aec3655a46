/*
 * Shows a paged, pull-to-refresh list of MDT consultation records under supervision, filtered by
 * status, a name search and time order. Every reload goes through mRecyclerView.refresh(), whose
 * listener empties the lists, resets page to 1, sets isRefresh and calls requestData. Load-more
 * calls requestData without resetting anything. getData posts the filter fields through DataUtils
 * under a tag, and the reply comes back through EventBus to resultJSON, which parses it, appends
 * rows, advances page and updates the header and footer. The EventBus registration made in
 * initPrepare is undone in onDestroy.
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
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseLazyFragment;
import com.solriza.sdey.base.QYiApplication;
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
 * 督导会诊列表
 */
@ContentView(R.layout.fragment_supervision_mdt_request)
public class SupervisionMDTListFragment extends BaseLazyFragment {

    @ViewInject(R.id.mTvSearchName)
    private TextView mTvSearchName;

    @ViewInject(R.id.mRlSearch)
    private RelativeLayout mRlSearch;
    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;

    @ViewInject(R.id.mTvSearchStatus)
    private TextView mTvSearchStatus;


    @ViewInject(R.id.mTvSearchTime)
    private TextView mTvSearchTime;

    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;

    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Rows asked for per page, and also the end-of-list threshold: a reply with fewer rows than
     * this, say 7, turns on setNoMore.
     */
    private int pageSize = 10;
    /**
     * One-based page index sent as pageIndex. The refresh listener resets it to 1 and each
     * successful reply increments it, so the next load-more asks for the following page.
     */
    private int page = 1;

    /**
     * Rows in display order, filled alongside the adapter's own list; item clicks read ids from it
     * by position.
     */
    private ArrayList<RequestListGsonBean20170419.DataBean.RowsBean> dataList = new ArrayList<RequestListGsonBean20170419.DataBean.RowsBean>();

    private RequestListGsonBean20170419 bean;

    /**
     * Set by the refresh listener and cleared once a reply or the offline branch ends the refresh;
     * tells resultJSON to clear lists and call refreshComplete.
     */
    private boolean isRefresh = false;
    /**
     * Overwritten from the arguments in initPrepare; sent as SupervisionType and passed to the
     * detail screen as isSupervision.
     */
    private String SupervisionType = "ByMe";
    /**
     * Sent as OrderBy; the time header toggles it between DESC and ASC.
     */
    private String orderBy = "DESC";
    //0全部 1进行中 2已完成
    private String status = "1";

    /**
     * Sent as SearchKey.
     */
    private String searchName = "";


    private SimpleCustomPop mQuickCustomPopup;
    private int type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void initPrepare() {
        // Needed before any request, because both the request reply and the external refresh
        // request arrive as EventBus posts to methods of this object.
        EventBus.getDefault().register(this);
        //获取传递参数
        Bundle bundle = getArguments();
        //状态筛选弹窗
        mQuickCustomPopup = new SimpleCustomPop(mContext, new PopListener() {
            @Override
            public void setPosition(int position) {
                // Positions 1, 2 and 3 set status to "0", "1" and "2"; any other position leaves
                // status unchanged but still reloads.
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
                // refresh() runs the refresh listener, which reloads page 1 with the new status.
                mRecyclerView.refresh();
                mQuickCustomPopup.dismiss();

            }
        });
        // The fragment must carry an arguments Bundle, since it is read without a null check; a
        // missing key leaves SupervisionType null.
        SupervisionType = bundle.getString("SupervisionType");
        mDataAdapter = new DataAdapter(getActivity());
        // dataList is still empty here, so the adapter starts with no rows.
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
                // A hidden fragment skips the reload entirely, so lists, page and isRefresh stay
                // as they were.
                if (SupervisionMDTListFragment.this.isVisible) {
                    mDataAdapter.clear();
                    dataList.clear();
                    // Notifying before the request makes the old rows disappear while the reply is
                    // awaited.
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
                // page was already advanced by the last successful reply and isRefresh stays
                // false, so resultJSON appends this page after the shown rows.
                if (SupervisionMDTListFragment.this.isVisible) {
                    requestData();
                }
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), SupervisionMDTDetailActivity.class);
                // position indexes dataList, which must hold the same rows in the same order as
                // the adapter.
                intent.putExtra("itemId", dataList.get(position).getItemId());
                intent.putExtra("isSupervision", SupervisionType);
                intent.putExtra("consultationId", dataList.get(position).getConsultationID());
                startActivity(intent);
            }
        });

        mEtUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; a blank trimmed query shows a hint
                // and does not reload.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mEtUserName.getText().toString().trim().equals("")) {
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "请输入搜索内容");
                    } else {
                        mRecyclerView.refresh();
                    }
                }
                // Returning false lets the default handling of the editor action go on.
                return false;
            }
        });
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // searchName is taken from the text at each reload, including a status or sort
                // change, even if search was never pressed. Load-more keeps the shown filter.
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });
        mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through afterTextChanged, which hides this button.
                mEtUserName.setText("");
            }
        });
    }

    @Override
    protected void initData() {
        // First load of the list; it runs through the same refresh path as every later reload.
        mRecyclerView.refresh();
    }

    @Event(value = {R.id.mTvSearchStatus, R.id.mTvSearchTime, R.id.mTvSearchName}, type = View.OnClickListener.class)
    private void clickBtn(View v) {
        switch (v.getId()) {
            case R.id.mTvSearchName:
                //名字搜索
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
                // Shows the status choice popup under the status header; picking an entry is
                // handled by the PopListener set in initPrepare.
                mQuickCustomPopup.showAnim(null)
                        .dismissAnim(null)
                        .dimEnabled(true)
                        .anchorView(mTvSearchStatus)
                        .offset(0, -QYiApplication.STATUS_BAR_HEIGHT + 40)
                        .dimEnabled(false)
                        .gravity(Gravity.BOTTOM)
                        .show();
                break;
            case R.id.mTvSearchTime:
                // For example, DESC becomes ASC and the refresh reloads from page 1 in the new
                // order.
                if (orderBy.equals("DESC")) {
                    orderBy = "ASC";
                } else {
                    orderBy = "DESC";
                }
                mRecyclerView.refresh();
                break;
        }
    }

    /**
     * Any post with this tag reloads the list while the fragment is visible; the message text is
     * not used.
     */
    @Subscriber(tag = "EVENT_BUS_REFRESH_REQUEST_LIST_TAG")
    private void refreshData(String msg) {
        if (isVisible) {
            mRecyclerView.refresh();
        }
    }

    /**
     * Binds rows from the base class's mDataList, which addAll fills and clear empties alongside
     * dataList.
     */
    private class DataAdapter extends ListBaseAdapter<RequestListGsonBean20170419.DataBean.RowsBean> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, as RecyclerView adds
            // the view itself.
            View view = mLayoutInflater.inflate(R.layout.item_consultation_mdt_list, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Fills the holder's @ViewInject fields from the inflated item view.
            x.view().inject(viewHolder, view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            ViewHolder viewHolder = (ViewHolder) holder;
            // Sex "2" gets the female photo and label, and any other value gets the male ones; the
            // value must not be null, since equals is called on it.
            if (mDataList.get(position).getPatientSex().equals("2")) {
                viewHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "2"));
                viewHolder.mTvName.setText(mDataList.get(position).getPatientName());
                // An age of 0 shows the sex alone; an age of 35 shows "女 35岁".
                if (mDataList.get(position).getPatientAge() == 0) {
                    viewHolder.mTvSex.setText("女");
                } else {
                    viewHolder.mTvSex.setText("女 " + mDataList.get(position).getPatientAge() + "岁");
                }
            } else {
                viewHolder.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0", "1"));
                viewHolder.mTvName.setText(mDataList.get(position).getPatientName());
                if (mDataList.get(position).getPatientAge() == 0) {
                    viewHolder.mTvSex.setText("男");
                } else {
                    viewHolder.mTvSex.setText("男 " + mDataList.get(position).getPatientAge() + "岁");
                }
            }
            viewHolder.mTvInfo.setText(mDataList.get(position).getWard());
            // getBedNo must not return null, since equals is called on it.
            viewHolder.mTvBed.setText((!mDataList.get(position).getBedNo().equals("")) ? mDataList.get(position).getBedNo() : "");
            int newStatus = mDataList.get(position).getStatus();
            if (newStatus == 9) {
                //状态9按状态6显示
                newStatus = 6;
            }
            //状态10按状态5显示
            if (newStatus == 10) {
                newStatus = 5;
            }

            // After the folding above, the code is matched as a string. For example, status 10
            // becomes "5" and shows 待评价, while an unlisted value such as 3 falls to the default
            // 待处理.
            switch (String.valueOf(newStatus)) {
                case "2":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>待会诊</font>"));
                    break;
                case "11":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已作废</font>"));
                    break;
                case "12":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>计费中</font>"));
                    break;
                case "13":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>计费失败</font>"));
                    break;
                case "14":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>已指派</font>"));
                    break;
                case "6":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已完成</font>"));
                    break;
                case "5":
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>待评价</font>"));
                    break;
                default:
                    viewHolder.mTvStatus.setText(Html.fromHtml("<font color='#008000'>待处理</font>"));
                    break;
            }
            viewHolder.mTvTime.setText(mDataList.get(position).getAddTimeFormat());

            // The red dot is hidden for every row.
            viewHolder.mImgRedPoint.setVisibility(View.INVISIBLE);

        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.mImgPhoto)
            private ImageView mImgPhoto;
            @ViewInject(R.id.mTvName)
            private TextView mTvName;
            @ViewInject(R.id.mTvSex)
            private TextView mTvSex;
            @ViewInject(R.id.mTvInfo)
            private TextView mTvInfo;
            @ViewInject(R.id.mTvBed)
            private TextView mTvBed;
            @ViewInject(R.id.mTvStatus)
            private TextView mTvStatus;
            @ViewInject(R.id.mTvTime)
            private TextView mTvTime;
            @ViewInject(R.id.mImgRedPoint)
            private ImageView mImgRedPoint;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in initPrepare, so no further posts reach this fragment.
        EventBus.getDefault().unregister(this);
    }

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void addItems(ArrayList<RequestListGsonBean20170419.DataBean.RowsBean> list) {
        mDataAdapter.addAll(list);
    }

    /**
     * Set by getData to the fragment passed in and read by resultJSON, so a reply can only be
     * handled after getData has run.
     */
    private SupervisionMDTListFragment activity;

    /**
     * Needs a live host activity, since getActivity() is dereferenced. If the device is offline, a
     * refresh is ended with refreshComplete and its flag cleared. A load-more instead gets a
     * network-error listener that calls requestData again, leaving page unchanged so the same page
     * is retried.
     */
    private void requestData() {
        SupervisionMDTListFragment fragment = new WeakReference<>(this).get();
        if (fragment == null || getActivity().isFinishing()) {
            return;
        }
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

    /**
     * The request is sent asynchronously; its reply arrives at resultJSON through the EventBus tag
     * given as the last argument. page and pageSize go out as strings.
     */
    private void getData(SupervisionMDTListFragment activity) {
        this.activity = activity;
        Map<String, Object> map = new HashMap<>();
        map.put("rdid", user.getRdid());
        map.put("SupervisionType", SupervisionType);
        map.put("OrderBy", orderBy);
        map.put("Status", status);
        map.put("SearchKey", searchName);
        map.put("HID", user.getHid());
        map.put("pageIndex", "" + page);
        map.put("pageSize", "" + pageSize);
        DataUtils.requestData(getActivity(), "post",
                "https://host.example/doc/toservice.ashx?from=doc&api=Consultation/GetMdtOfSupervision", map,
                "tag_MIME_TAG_MDT_OF_SUPERVISIONREQUEST");
    }

    @Subscriber(tag = "tag_MIME_TAG_MDT_OF_SUPERVISIONREQUEST")
    private void resultJSON(String result) {
        // Responses that arrive while the fragment is hidden are dropped, unless a refresh is
        // still waiting for one.
        if (!this.isVisible && !this.isRefresh) return;
        // A null result is ignored, which leaves isRefresh and the refresh header as they were.
        if (result != null) {
            LogUtils.json(result);
            Gson gson = new Gson();
            bean = gson.fromJson(result, RequestListGsonBean20170419.class);
            // The success code appends the page. Refresh replies empty both lists first, and page
            // 1 also empties dataList, so the first page replaces earlier rows.
            if (bean.getErrorcode().equals("00000000")) {
                if (this.activity.isRefresh) {
                    this.activity.mDataAdapter.clear();
                    dataList.clear();
                }
                if (this.page == 1) {
                    dataList.clear();
                }
                // Trace: refresh sets page 1; 10 rows arrive, so page becomes 2 and
                // setNoMore(false); a load-more asks for page 2, gets 4 rows, page becomes 3 and
                // setNoMore(true).
                page++;
                dataList.addAll(bean.getData().getRows());
                this.activity.addItems((ArrayList) bean.getData().getRows());
                if (this.activity.isRefresh) {
                    this.activity.isRefresh = false;
                    this.activity.mRecyclerView.refreshComplete(pageSize);
                }
                if (bean.getData().getRows().size() < pageSize) {
                    // the end
                    mRecyclerView.setNoMore(true);
                } else {
                    mRecyclerView.setNoMore(false);
                }
                this.activity.notifyDataSetChanged();
            } else if (bean.getErrorcode().equals("93000000")) {
                if (this.activity.isRefresh) {
                    this.activity.isRefresh = false;
                    this.activity.mRecyclerView.refreshComplete(pageSize);
                    this.activity.notifyDataSetChanged();
                }
                mRecyclerView.setNoMore(true);
                if (this.page == 1) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
                }
            } else {
                // Any other code ends a pending refresh and sets a retry listener that calls
                // requestData with the same page.
                if (this.activity.isRefresh) {
                    this.activity.isRefresh = false;
                    this.activity.mRecyclerView.refreshComplete(pageSize);
                    this.activity.notifyDataSetChanged();
                }
                mRecyclerView.setOnNetWorkErrorListener(
                        new OnNetWorkErrorListener() {
                            @Override
                            public void reload() {
                                requestData();
                            }
                        }
                );
            }
        }
    }

    /**
     * Hiding the fragment cancels nothing; replies to requests already sent still arrive, and
     * resultJSON decides whether to use them.
     */
    @Override
    public void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
