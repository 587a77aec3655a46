package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_consultation_mdt_request)
public class ConsultationRequestMDTListFragment
        extends BaseLazyFragment {
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;

    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    private int pageSize = 10;//每页请求的数据量
    private int page = 1;  //当前请求的页码
    private ArrayList<RequestListGsonBean20170419.DataBean.RowsBean> dataList = new ArrayList<>();
    private  boolean isRefresh = false;
    //    我的申请  会诊申请
    private String isForMe = "0";
    private int type;
    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mTvSearchTime)
    private TextView mTvSearchTime;
    @ViewInject(R.id.mTvSearchName)
    private TextView mTvSearchName;
    @ViewInject(R.id.mTvSearchStatus)
    private TextView mTvSearchStatus;
    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;
    @ViewInject(R.id.mRlSearch)
    private RelativeLayout mRlSearch;

    private String orderBy = "0";//0:AddTime desc,1:AddTime asc
    private String status = "1";//0-全部, 1-进行中, 2-已完成
    private String isOther = "0";//是否指定会诊科室 （与DeptId配合）
    private String searchName = "";//搜索的病人信息
    private String DeptId = "";//科室ID


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Event(value = {R.id.mTvSearchName, R.id.mTvSearchStatus,
            R.id.mTvSearchTime}, type = View.OnClickListener.class)
    private void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.mTvSearchName:
                if(mRlSearch.getVisibility() == View.VISIBLE){
                    mRlSearch.setVisibility(View.GONE);
                    searchName = "";
                    mEtUserName.setText("");
                    mRecyclerView.refresh();
                }else {
                    mRlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.mTvSearchStatus:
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
                if(orderBy.equals("0")){
                    orderBy = "1";
                }else {
                    orderBy = "0";
                }
                mRecyclerView.refresh();
                break;
        }
    }

    private SimpleCustomPop mQuickCustomPopup;

    @Override
    protected void initPrepare() {
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        //状态筛选的popupwindow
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
        isForMe = bundle.getString("isForMe");
        mDataAdapter = new DataAdapter(getActivity());
        mDataAdapter.addAll(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setRefreshProgressStyle(23);//设置下拉刷新Progress的样式
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);//设置下拉刷新箭头
        mRecyclerView.setLoadingMoreProgressStyle(22);//设置加载更多Progress的样式
        mRecyclerView.addItemDecoration(new ListViewDecoration(getActivity()));
        //如果需要设置顶部刷新
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isVisible) {
                    mDataAdapter.clear();
                    dataList.clear();
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    isRefresh = true;
                    page = 1;
                    searchName = mEtUserName.getText().toString().trim();
                    requestData();
                } else {
                    mRecyclerView.refreshComplete(pageSize);
                }
            }
        });
        //如果需要设置加载更多功能
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isVisible) {
                    requestData();
                }
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");


        //item点击事件
        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent(getActivity(), ConsultationMDTDetailActivity.class);
            if (dataList.get(position).getIsRead() == 0 && bean.getData().getNoReadNum() == 1) {
                EventBus.getDefault().post("0", "CONSULTATION_IS_SHOW_RED_POINT");
            } else if (dataList.get(position).getIsRead() == 0 && bean.getData().getNoReadNum() > 1) {
                bean.getData().setNoReadNum(bean.getData().getNoReadNum() - 1);
            }

            dataList.get(position).setIsRead(1);
            mLRecyclerViewAdapter.notifyDataSetChanged();
            intent.putExtra("itemId", dataList.get(position).getItemId());
            intent.putExtra("isForMe", isForMe);
            intent.putExtra("consultationId", dataList.get(position).getConsultationID());
            startActivity(intent);
        });

        //搜索按钮的监听
        mEtUserName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (mEtUserName.getText().toString().trim().equals("")) {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "请输入搜索内容");
                } else {
                    mRecyclerView.refresh();
                }
            }
            return false;
        });
        //清空搜索内容
        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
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
                mEtUserName.setText("");
            }
        });
    }

    @Override
    protected void initData() {
        mRecyclerView.refresh();
    }

    @Subscriber(tag = "EVENT_BUS_REFRESH_REQUEST_LIST_TAG")
    private void refreshData(String refreshID) {
        mRecyclerView.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private  class DataAdapter extends ListBaseAdapter<RequestListGsonBean20170419.DataBean.RowsBean> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_consultation_mdt_list, parent, false);
            ViewHolder mViewHolder = new ViewHolder(view);
            x.view().inject(mViewHolder, view);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ViewHolder vh = (ViewHolder) viewHolder;
            if (mDataList.get(position).getPatientSex().equals("2")) {//2是女性
                vh.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0",  "2"));
                vh.mTvName.setText(mDataList.get(position).getPatientName());
                if (mDataList.get(position).getPatientAge() == 0) {
                    vh.mTvSex.setText("女");
                } else {
                    vh.mTvSex.setText("女 " + mDataList.get(position).getPatientAge() + "岁");
                }
            } else {
                vh.mImgPhoto.setImageResource(Utils.getUserDefalutPhotoUrl("0",  "1"));
                vh.mTvName.setText(mDataList.get(position).getPatientName());
                if (mDataList.get(position).getPatientAge() == 0) {
                    vh.mTvSex.setText("男");
                } else {
                    vh.mTvSex.setText("男 " + mDataList.get(position).getPatientAge() + "岁");
                }
            }
            vh.mTvInfo.setText(mDataList.get(position).getWard());
            vh.mTvBed.setText(!mDataList.get(position).getBedNo().equals("")?
                    mDataList.get(position).getBedNo():"");
            //把各种状态统一成一个数字：接诊列表取 ItemStatus，申请列表取 Status，9 和 10 映射到 5 或 6

            int status_new;
            if (isForMe.equals("1")) {
                status_new = mDataList.get(position).getItemStatus();
                if (status_new == 10) {
                    status_new = 6;
                }
                if (status_new == 9) {
                    status_new = 5;
                }
            } else {
                status_new = mDataList.get(position).getStatus();
                if (status_new == 9) {
                    status_new = 6;
                }
                if (status_new == 10) {
                    status_new = 5;
                }
            }

            switch (String.valueOf(status_new)) {
                //显示的不同状态与颜色
                case "2": //待会诊
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#FF1200'>待会诊</font>"));
                    break;
                case "5": //待评价
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#008000'>待评价</font>"));
                    break;
                case "6": //已完成
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已完成</font>"));
                    break;
                case "11": //作废
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>已作废</font>"));
                    break;
                case "12": //计费中
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>计费中</font>"));
                    break;
                case "13": //计费失败
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#cccccc'>计费失败</font>"));
                    break;
                case "14": //已指派
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#008000'>已指派</font>"));
                    break;
                default:
                    vh.mTvStatus.setText(Html.fromHtml("<font color='#008000'>待处理</font>"));
                    break;
            }

            vh.mTvTime.setText(mDataList.get(position).getAddTimeFormat());
            if (isForMe.equals("0") && mDataList.get(position).getIsRead() == 0) {//未读状态
                vh.mImgRedPoint.setVisibility(View.VISIBLE);
            } else {
                vh.mImgRedPoint.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            @ViewInject(R.id.mTvTime)
            private TextView mTvTime;
            @ViewInject(R.id.mTvInfo)
            private TextView mTvInfo;
            @ViewInject(R.id.mTvStatus)
            private TextView mTvStatus;
            @ViewInject(R.id.mImgPhoto)
            private ImageView mImgPhoto;
            @ViewInject(R.id.mTvName)
            private TextView mTvName;
            @ViewInject(R.id.mTvSex)
            private TextView mTvSex;
            @ViewInject(R.id.mTvBed)
            private TextView mTvBed;
            @ViewInject(R.id.mImgRedPoint)
            private ImageView mImgRedPoint;


            public ViewHolder(View view) {
                super(view);

            }
        }

    }

    private RequestListGsonBean20170419 bean;

    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();//加载数据,刷新页面
    }

    private void addItems(ArrayList<RequestListGsonBean20170419.DataBean.RowsBean> list) {
        mDataAdapter.addAll(list);
    }

    //请求网路获取数据
    private void requestData() {
        ConsultationRequestMDTListFragment fragment = new WeakReference<>(this).get();
        if (fragment == null || getActivity().isFinishing()) {
            return;
        }
        if (NetUtils.isConnected(getActivity())) {
            getData(fragment);
        } else {
            if (fragment.isRefresh) {
                fragment.isRefresh = false;
                fragment.mRecyclerView.refreshComplete(pageSize);
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
                fragment.mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                    @Override
                    public void reload() {
                        requestData();
                    }
                });
            }
        }
    }


    private void getData(ConsultationRequestMDTListFragment fragment) {
        activity = fragment;
        requestSent();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("rdid", user.getRdid());

        hashMap.put("isForMe", isForMe);
        hashMap.put("orderBy", orderBy);
        hashMap.put("status", status);
        hashMap.put("isOther", isOther);
        hashMap.put("searchName", searchName);
        hashMap.put("DeptId", DeptId);
        hashMap.put("pageIndex", page + "");
        hashMap.put("pageSize", pageSize + "");
        hashMap.put("consultationType", "4");
        DataUtils.requestData(getActivity(), "get",
                "https://api.clinic.example/doc/toservice.ashx?from=doc&api=Consultation/GetAllConsultationsByRdid",
                hashMap, "tag_MDT_REQUEST" + isForMe);
    }

    private ConsultationRequestMDTListFragment activity;

    /** The 发给我的 list's reply; both tabs' fragments hear it, and only that list takes it. */
    @Subscriber(tag = "tag_MDT_REQUEST1")
    private void resultForMe(String result) {
        if (isForMe.equals("1")) {
            resultJSON(result);
        }
    }

    /** A failed request of the 发给我的 list is answered too, so it is no longer waited for. */
    @Subscriber(tag = "tag_MDT_REQUEST1")
    private void errorForMe(Throwable e) {
        if (isForMe.equals("1")) {
            requestFailed();
        }
    }

    /** A failed request of the 我发出的 list. */
    @Subscriber(tag = "tag_MDT_REQUEST0")
    private void errorFromMe(Throwable e) {
        if (isForMe.equals("0")) {
            requestFailed();
        }
    }

    /** The 我发出的 list's reply. */
    @Subscriber(tag = "tag_MDT_REQUEST0")
    private void resultFromMe(String result) {
        if (isForMe.equals("0")) {
            resultJSON(result);
        }
    }

    private void resultJSON(String result) {
        if (replyReplaced()) {
            return;
        }
        if(!isVisible){
            isRefresh = false;
            mRecyclerView.refreshComplete(pageSize);
            return;
        }
        if (result != null) {
            LogUtils.json(result);
            bean = new Gson().fromJson(result, RequestListGsonBean20170419.class);
            if (bean.getErrorcode().equals("00000000")) {
                if (activity.isRefresh) {
                    activity.mDataAdapter.clear();
                    dataList.clear();
                }
                if (page == 1) {
                    dataList.clear();
                }
                page++;
                dataList.addAll(bean.getData().getRows());
                activity.addItems((ArrayList<RequestListGsonBean20170419.DataBean.RowsBean>) bean.getData().getRows());
                if (activity.isRefresh) {
                    activity.isRefresh = false;
                    activity.mRecyclerView.refreshComplete(pageSize);
                }

                if (bean.getData().getRows().size() < pageSize) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mRecyclerView.setNoMore(false);
                }
                notifyDataSetChanged();

                if (isForMe.equals("0") && bean.getData().getNoReadNum() != 0) {
                    EventBus.getDefault().post("1", "CONSULTATION_IS_SHOW_RED_POINT");
                } else if (isForMe.equals("0")) {
                    EventBus.getDefault().post("0", "CONSULTATION_IS_SHOW_RED_POINT");
                }
            } else {
                if (bean.getErrorcode().equals("93000000")) {
                    if (activity.isRefresh) {
                        activity.isRefresh = false;
                        activity.mRecyclerView.refreshComplete(pageSize);
                        notifyDataSetChanged();
                    }
                    mRecyclerView.setNoMore(true);
                    if (page == 1) {
                        SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
                    }
                } else {
                    if (activity.isRefresh) {
                        activity.isRefresh = false;
                        activity.mRecyclerView.refreshComplete(pageSize);
                        notifyDataSetChanged();
                    }
                    mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
                        @Override
                        public void reload() {
                            requestData();
                        }
                    });
                }
            }
        }

    }



    @Override
    public void onInvisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
