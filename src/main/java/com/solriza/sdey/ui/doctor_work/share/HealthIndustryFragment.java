/*
 * Shows a paged feed of posts in a pull-to-refresh list, where each row has the author's name,
 * avatar, text, relative time and an image grid, plus a delete button on the logged-in user's own
 * posts. A pull-to-refresh clears the list and resets page to 1, while load-more keeps the current
 * page; both call requestData, which checks connectivity before asking DataUtils to fetch. The
 * reply arrives later on the EventBus tag tag_HEALTH_INDUSTRY in resultJSON, which appends rows,
 * advances page, ends the refresh spinner and switches off load-more when a page comes back short.
 * A delete confirmed in the dialog stores the row in removeItem and sends a request whose reply,
 * on tag_DEL_DYNAMIC, removes that row. EventBus registration in initPrepare, undone in onDetach,
 * connects these handlers, and a "refresh_share_tag" event starts a fresh refresh.
 */
package com.solriza.sdey.ui.doctor_work.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseLazyFragment;
import com.solriza.sdey.entity.HealthIndustryGsonBean;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.listener.DialogBtnListener;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.FormatCurrentData;
import com.solriza.sdey.tools.NetUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.CommonDialogTwoBtn;
import com.solriza.sdey.weight.NoScrollGridView;
import com.solriza.sdey.weight.imagepicker.bean.ImageItem;
import com.solriza.sdey.weight.imagepicker.ui.ImagePreviewDelActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 行业圈子
 */
@ContentView(R.layout.fragment_health_industry)
public class HealthIndustryFragment extends BaseLazyFragment {

    /**
     * Confirmation dialog for the current delete tap. It is replaced on every tap and dismissed by
     * the delete reply handler, so that handler relies on a tap having created it first.
     */
    private CommonDialogTwoBtn dialog;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    private DataAdapter mDataAdapter;
    /**
     * page is the next page index to request, starting at 1. Only a successful reply advances it,
     * so a failed or offline load-more asks for the same page again. pageSize is both sent to the
     * server and compared with the returned row count to detect the last page.
     */
    private int pageSize = 10, page = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private boolean isAllowRefresh;
    /**
     * Empty list given to the adapter at setup; ArrayList.addAll copies its elements, so rows live
     * in the adapter's own list and not here.
     */
    ArrayList<HealthIndustryGsonBean.DataBean.RowsBean> dataList = new ArrayList<>();
    private HealthIndustryGsonBean bean;
    /**
     * Set in getData to this same fragment, and resultJSON reads list state through it. It must
     * therefore be set by a getData call before a feed reply is handled.
     */
    private HealthIndustryFragment activity;
    /**
     * Logged-in user loaded in initPrepare; it supplies the token, the cid sent on delete and the
     * ownership check for the delete button.
     */
    private LoginUser user;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    /**
     * True from the start of a pull-to-refresh until its reply or the offline branch ends it; it
     * tells the handlers to drop old rows and to call refreshComplete.
     */
    private boolean isRefresh = false;
    /**
     * The row whose delete was last confirmed, looked up again when the reply arrives. Null means
     * no delete has been confirmed yet.
     */
    private HealthIndustryGsonBean.DataBean.RowsBean removeItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView");
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields that
        // initPrepare then uses.
        return x.view().inject(this, inflater, container);
    }

    @Override
    protected void initPrepare() {
        // Lets the @Subscriber methods below receive request replies and refresh events; onDetach
        // removes the registration.
        EventBus.getDefault().register(this);
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.mipmap.icon_select_photo);
        mTvContent.setText("圈子");
        // getData and onBindViewHolder both dereference user, so it must be loaded here before any
        // request or bind.
        user = GreenDaoManager.getInstance().getLoginUser();
        initView();
    }

    @Override
    protected void initData() {
        // A programmatic refresh runs the OnRefreshListener set in initView, so the first page
        // loads the same way as a pull.
        mRecyclerView.refresh();
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.i("onDetach");
        EventBus.getDefault().unregister(this);
    }

    @Event(value = {R.id.mIvBack, R.id.mIvRight}, type = View.OnClickListener.class)
    private void btnOnClick(View view) {
        // Only the right icon has a case, so a tap on mIvBack matches nothing and does nothing
        // here.
        switch (view.getId()) {
            case R.id.mIvRight:
                startActivity(new Intent(getActivity(), ShareActivity.class));
                break;
        }
    }

    private void initView() {

        mDataAdapter = new DataAdapter();
        mDataAdapter.addAll(dataList);
        // The adapter is wrapped so LRecyclerView can add its header and footer; whole-list
        // notifications go through the wrapper in notifyDataSetChanged.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置头部加载样式
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // 设置是否允许下拉刷新
        mRecyclerView.setPullRefreshEnabled(true);
        // 设置刷新监听事件
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows vanish as soon as the pull starts; on success resultJSON clears again
                // before it appends page 1.
                mDataAdapter.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                isRefresh = true;
                page = 1;
                requestData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the current page without changing it, since the last successful reply
                // has already advanced page.
                requestData();
            }
        });
    }

    /**
     * 刷新列表
     */
    private void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 加载列表
     *
     * @param itemList
     */
    private void addItems(ArrayList<HealthIndustryGsonBean.DataBean.RowsBean> itemList) {
        mDataAdapter.addAll(itemList);
    }

    private void requestData() {
        WeakReference<HealthIndustryFragment> weakReference = new WeakReference<HealthIndustryFragment>(this);
        HealthIndustryFragment activity = weakReference.get();
        // No request is made once the host activity is finishing; getActivity() must be attached
        // at this point.
        if (activity != null && !getActivity().isFinishing()) {
            if (NetUtils.isConnected(getActivity())) {
                getData(activity);
            } else {
                // Offline during a refresh, only the spinner is stopped. Offline during load-more,
                // a reload callback is registered so a retry calls requestData again with the same
                // page.
                if (activity.isRefresh) {
                    activity.isRefresh = false;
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

    /**
     * 刷新列表
     *
     * @param tag
     */
    @Subscriber(tag = "refresh_share_tag")
    private void refreshData(String tag) {
        // Any code posting on this tag triggers the same path as a pull-to-refresh.
        mRecyclerView.refresh();
    }

    private void getData(HealthIndustryFragment activity) {
        this.activity = activity;
        // A missing OA token is sent as an empty string, and page and pageSize are sent as
        // strings.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cid", Utils.getUserInfoBean().getCID());
        params.put("OAtoken", user.getOa_access_token() == null ? "" : user.getOa_access_token());
        params.put("pageIndex", page + "");
        params.put("pageSize", pageSize + "");
        // The reply is delivered asynchronously to resultJSON through the tag given here.
        DataUtils.requestData(getActivity(), "get",
                "https://test.clinic.example/doc/toservice.ashx?from=doc&api=dynamic/GetDynamicList", params,
                "tag_HEALTH_INDUSTRY");
    }

    @Subscriber(tag = "tag_HEALTH_INDUSTRY")
    private void resultJSON(String json) {
        LogUtils.json(json);
        // Three outcomes follow: a success code, an error code, or a null payload; only success
        // changes page.
        if (json != null) {
            bean = new Gson().fromJson(json, HealthIndustryGsonBean.class);
            if (bean.getErrorcode().equals("00000000")) {
                // A refresh replaces the list, while load-more appends to it.
                if (activity.isRefresh) {
                    activity.mDataAdapter.clear();
                }
                // Example: a refresh sends page 1; on success page becomes 2, so the next
                // load-more asks for page 2.
                page++;
                activity.addItems((ArrayList) bean.getData().getRows());
                if (activity.isRefresh) {
                    activity.isRefresh = false;
                    activity.mRecyclerView.refreshComplete(pageSize);
                }
                // A short page marks the end. With pageSize 10, a reply of 7 rows calls
                // setNoMore(true); exactly 10 rows leaves load-more on, and a following reply of 0
                // rows then ends it.
                if (bean.getData().getRows().size() < pageSize) {
                    mRecyclerView.setNoMore(true);
                } else {
                    mRecyclerView.setNoMore(false);
                }
                activity.notifyDataSetChanged();
            } else {
                if (activity.isRefresh) {
                    activity.isRefresh = false;
                }
                // On an error code page stays unchanged, so a later load-more retries the same
                // page, and the server message is shown.
                activity.mRecyclerView.refreshComplete(pageSize);
                activity.notifyDataSetChanged();
                SnackBarUtils.getInstance().showShortSnackBar(getActivity(), bean.getMessage());
            }
        } else {
            // A null payload only stops the spinner; rows and page are left as they were.
            isRefresh = false;
            mRecyclerView.refreshComplete(pageSize);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除动态
     */
    @Subscriber(tag = "tag_DEL_DYNAMIC")
    private void resultJson(String json) {
        // The dialog is closed whatever the outcome.
        dialog.dismiss();
        if (json != null) {
            LogUtils.json(json);
            NoDataBean bean = new Gson().fromJson(json, NoDataBean.class);
            if (bean.getErrorcode().equals("00000000")) {
                // The row is looked up again by equals because the list may have changed while the
                // request was in flight; an index of -1 means the row is already gone, so nothing
                // is removed.
                int index = mDataAdapter.getDataList().indexOf(removeItem);
                if (index >= 0) {
                    mDataAdapter.delete(index);
                }
                notifyDataSetChanged();
                SnackBarUtils.getInstance().showShortSnackBar(getActivity(), bean.getMessage());
            } else {
                SnackBarUtils.getInstance().showShortSnackBar(getActivity(), bean.getMessage());
            }
        }
    }

    private class DataAdapter extends RecyclerView.Adapter {

        /**
         * Rows in display order; positions given to onBindViewHolder index into this list.
         */
        protected ArrayList<HealthIndustryGsonBean.DataBean.RowsBean> mDataList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;

        public DataAdapter() {
            mLayoutInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.item_health_industry, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            x.view().inject(viewHolder, view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.mTvName.setText(mDataList.get(position).getName());
            // Visibility is set in both branches because holders are recycled and could otherwise
            // keep a previous row's state.
            if (mDataList.get(position).getDynamicContent().equals("")) {
                myViewHolder.mTvContent.setVisibility(View.GONE);
            } else {
                myViewHolder.mTvContent.setVisibility(View.VISIBLE);
                myViewHolder.mTvContent.setText(mDataList.get(position).getDynamicContent());
            }
            // A photo name is appended to the image endpoint. With no name an empty string is
            // loaded, leaving the sex-based default avatar placeholder.
            Glide.with(getActivity())
                    .load(mDataList.get(position).getPhotoUrl() != null
                            ? "https://test.clinic.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/"
                            + mDataList.get(position).getPhotoUrl() : "")
                    .placeholder(Utils.getUserDefalutPhotoUrl("1", mDataList.get(position).getSex()))
                    .into(myViewHolder.mTvHeader);
            // AddTime is turned into a Long and formatted by getTimeRange.
            myViewHolder.mTvTime.setText(FormatCurrentData.getTimeRange(Long.valueOf(mDataList.get(position).getAddTime())));
            // The delete button shows only when the row's CID matches the logged-in user's cid.
            // INVISIBLE keeps its space in the layout, and both branches are needed because of
            // recycling.
            if (user.getCid().equals(mDataList.get(position).getCID())) {
                myViewHolder.mTvRemove.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.mTvRemove.setVisibility(View.INVISIBLE);
            }
            myViewHolder.mTvRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap and kept in the field so btnCancel and the
                    // reply handler can dismiss it.
                    dialog = Utils.getTwoBtnToastDialog("确定删除吗?", getActivity(), new DialogBtnListener() {
                        @Override
                        public void btnCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void btnSubmit() {
                            // The row is kept in a field so the tag_DEL_DYNAMIC handler
                            // knows which row to drop. A single field means only one delete can be
                            // pending at a time.
                            removeItem = mDataList.get(position);
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("cid", user.getCid());
                            params.put("id", mDataList.get(position).getDynamicID());
                            DataUtils.requestData(getActivity(), "get",
                                    "https://test.clinic.example/doc/toservice.ashx?from=doc&api=dynamic/DelDynamic",
                                    params, "tag_DEL_DYNAMIC");
                        }
                    }, false, "");
                    dialog.show();
                }
            });
            // Image names are separated by semicolons, and each one becomes an ImageItem with a
            // full URL path and the raw name. For example "a.jpg;b.jpg" gives two items, and
            // "a.jpg;" gives one because split drops trailing empty strings; a null value leaves
            // the grid empty.
            final ArrayList<ImageItem> tempList = new ArrayList<ImageItem>();
            if (mDataList.get(position).getDynamicImgs() != null) {
                String[] imgPaths = mDataList.get(position).getDynamicImgs().split(";");
                for (String imgPath : imgPaths) {
                    ImageItem item = new ImageItem();
                    item.path = "https://test.clinic.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=" + imgPath;
                    item.name = imgPath;
                    tempList.add(item);
                }
            }
            // A fresh grid adapter is built on every bind, so a recycled row never shows the
            // previous row's images.
            NoScrollGridAdapter adapter = new NoScrollGridAdapter(tempList);
            myViewHolder.mGridView.setAdapter(adapter);
            // The preview receives the whole image list of this row, the tapped index, and
            // "no_del" under "from".
            myViewHolder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int fromPosition, long id) {
                    Intent intent = new Intent(getActivity(), ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", tempList);
                    intent.putExtra("selected_image_position", fromPosition);
                    intent.putExtra("from", "no_del");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public List<HealthIndustryGsonBean.DataBean.RowsBean> getDataList() {
            return mDataList;
        }

        /**
         * Replaces all rows and redraws the whole list.
         */
        public void setDataList(Collection<HealthIndustryGsonBean.DataBean.RowsBean> list) {
            this.mDataList.clear();
            this.mDataList.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Example: with 10 rows, adding 10 notifies an insert at 10 of count 10. An empty
         * collection makes addAll return false, so no notification is sent.
         */
        public void addAll(Collection<HealthIndustryGsonBean.DataBean.RowsBean> list) {
            int lastIndex = this.mDataList.size();
            if (this.mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        /**
         * position must be a valid index into mDataList, otherwise remove throws.
         */
        public void delete(int position) {
            mDataList.remove(position);
            notifyItemRemoved(position);
        }

        public void clear() {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    private class NoScrollGridAdapter extends BaseAdapter {

        private List<ImageItem> mList = new ArrayList<>();

        /**
         * Keeps the caller's list itself, so the grid shows that list as built in
         * onBindViewHolder.
         */
        public NoScrollGridAdapter(List<ImageItem> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridViewHolder holder;
            // A new cell is inflated only when there is no view to reuse; recycled cells keep
            // their holder in the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_noscroll_gridview, null);
                holder = new GridViewHolder();
                holder.itemImgNoScroll = (ImageView) convertView.findViewById(R.id.itemImgNoScroll);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }
            // Shows a loading image while fetching and a default image if the load fails.
            Glide.with(getActivity())
                    .load(mList.get(position).path)
                    .placeholder(R.mipmap.icon_image_loading)
                    .error(R.mipmap.icon_default_image)
                    .into(holder.itemImgNoScroll);
            return convertView;
        }
    }

    private class GridViewHolder {
        private ImageView itemImgNoScroll;
    }

    /**
     * Fields are filled by x.view().inject in onCreateViewHolder, not by the constructor.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.mTvHeader)
        private ImageView mTvHeader;
        @ViewInject(R.id.mTvName)
        private TextView mTvName;
        @ViewInject(R.id.mTvContent)
        private TextView mTvContent;
        @ViewInject(R.id.mGridView)
        private NoScrollGridView mGridView;
        @ViewInject(R.id.mTvTime)
        private TextView mTvTime;
        @ViewInject(R.id.mTvRemove)
        private TextView mTvRemove;

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
