/*
 * Lets the user choose which work menu items to keep as common functions. onCreate builds the
 * list, and its refresh() call leads to requestData through the refresh listener. requestData
 * loads the user's menus, turns them into MyWorkBean entries in workBeanList, and marks as
 * selected those whose IDs came in the list_menuid extra. DataAdapter shows each entry with a
 * button that flips its selection flag, and the save button posts every selected entry as one JSON
 * array string. After a successful save the screen finishes, and onDestroy posts
 * refresh_common_function_list on EventBus for subscribers of that tag.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.FunctionListBean;
import com.solriza.sdey.entity.MyWorkBean;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.xutils.XUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_function_list)
public class FunctionListActivity extends BaseActivity {
    private Context mContext = this;
    private LoginUser user;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mTvRight)
    public TextView mTvRight;
    private DataAdapter mDataAdapter = null;
    private FunctionListBean listBean;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Holds the selection state: the adapter keeps the same MyWorkBean objects, so the flags its
     * buttons flip are the ones btnOnClick reads on save.
     */
    private List<MyWorkBean> workBeanList = new ArrayList<>();
    /**
     * Menu IDs that are already chosen, from the list_menuid extra; used only to preselect entries
     * when the list loads, and empty when the extra is absent.
     */
    private List<String> selectedMenuID = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = GreenDaoManager.getInstance().getLoginUser();
        EventBus.getDefault().register(this);
        initTitle();
        if (getIntent().hasExtra("list_menuid")) {
            // The empty default list is replaced only when the extra is present.
            selectedMenuID = getIntent().getStringArrayListExtra("list_menuid");
        }
        mDataAdapter = new DataAdapter();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        DividerDecoration divider = new DividerDecoration.Builder(this)
                .setHeight(R.dimen.default_divider_height)
                .setPadding(R.dimen.default_divider_padding)
                .setColorResource(R.color.split)
                .build();
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // Starts a refresh, which the listener above answers with requestData; no other call in
        // this class loads the list.
        mRecyclerView.refresh();
    }

    private void initTitle() {
        mIvBack.setVisibility(View.VISIBLE);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("保存");
        mTvContent.setText("选择工作项");
    }

    @Event(value = {R.id.mIvBack, R.id.mTvRight}, type = View.OnClickListener.class)
    private void btnOnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mTvRight:
                //保存数据
                JSONArray jsonArray = new JSONArray();
                // Only entries whose flag is set are saved, in list order, each with the UserId
                // assigned when the list was loaded.
                for (MyWorkBean workBean : workBeanList) {
                    if (workBean.getIsSelect()) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Icon", workBean.getIcon());
                            jsonObject.put("MenuId", workBean.getMenuId());
                            jsonObject.put("UserId", workBean.getUserId());
                            jsonObject.put("MenuName", workBean.getMenuName());
                            jsonObject.put("MenuPath", workBean.getMenuPath());
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 未选择任何项时提交一个空菜单占位
                if (jsonArray.length() == 0) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Icon", "");
                        jsonObject.put("MenuId", "00000000-0000-0000-0000-000000000000");
                        // The placeholder uses the same user_id-or-cid rule as the items and also
                        // carries HID, so an empty selection still sends one entry identifying the
                        // user.
                        jsonObject.put("UserId", user.getUser_id() == null ? user.getCid() : user.getUser_id());
                        jsonObject.put("MenuName", "");
                        jsonObject.put("MenuPath", "");
                        jsonObject.put("HID",user.getHid());
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                CLogger.e("-------------------------" + jsonArray.toString());
                Map<String, Object> params = new HashMap<>();
                // The whole array goes as a single string value under the key "josin", e.g. two
                // selected items give one string holding a two-element array.
                params.put("josin", jsonArray.toString());
                showDialog(mContext);
                // onFinished dismisses the dialog on both success and error; on the success code
                // the message is shown and finish() leads to onDestroy's refresh event, otherwise
                // the screen stays open with the server message.
                XUtil.PostJson("https://test.service.example/doc/toservice.ashx?from=oa&api=MenuComm/AddMenuCommon", params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        CLogger.e(result);
                        if (result != null && !TextUtils.isEmpty(result)) {
                            NoDataBean gsonBean = new Gson().fromJson(result, NoDataBean.class);
                            if (gsonBean.getErrorcode().equals("00000000")) {
                                SnackBarUtils.getInstance().showLongSnackBar(mContext, gsonBean.getMessage());
                                finish();
                            } else {
                                SnackBarUtils.getInstance().showLongSnackBar(mContext, gsonBean.getMessage());
                            }
                        } else {
                            // A null or empty body is reported with the same message as a network
                            // error.
                            SnackBarUtils.getInstance().showLongSnackBar(mContext, "请求失败");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "请求失败");
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {
                        dismissDialog();
                    }
                }, true);
                break;
        }

    }

    private void requestData() {
        // The userId parameter is user_id only when is_oa is "1" and cid otherwise; this differs
        // from the per-item UserId rule below, which falls back to cid only when user_id is null.
        String userId = user.getIs_oa().equals("1")?user.getUser_id():user.getCid();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("whereShow", "1");
        params.put("HID", user.getHid());
        XUtil.Get("https://test.service.example/doc/toservice.ashx?from=oa&api=sys/GetUserMenus", null, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    Gson gson = new Gson();
                    listBean = gson.fromJson(result, FunctionListBean.class);
                    if (listBean.getErrorcode().equals("00000000")) {
                        // Cleared only on the success code, so a failed reload keeps the previous
                        // entries and their flags; on success, fresh beans are built and only IDs
                        // found in selectedMenuID are set selected here.
                        workBeanList.clear();
                        for (FunctionListBean.DataBean dataBean : listBean.getData()) {
                            MyWorkBean workBean = new MyWorkBean();
                            workBean.setMenuName(dataBean.getMenuName());
                            workBean.setMenuId(dataBean.getMenuId());
                            workBean.setIcon(dataBean.getMobileSmallIcon());
                            workBean.setMenuPath(dataBean.getMobileMenuPath());
                            // Each item takes user_id, or cid when user_id is null. On save this
                            // becomes the UserId sent for that item.
                            workBean.setUserId(user.getUser_id() == null ? user.getCid() : user.getUser_id());
                            if (selectedMenuID.contains(dataBean.getMenuId())) {
                                workBean.setIsSelect(true);
                            }
                            workBeanList.add(workBean);
                        }
                        // setDataList copies these references into the adapter's own list, so both
                        // lists hold the same beans in the same order.
                        mDataAdapter.setDataList(workBeanList);
                    }

                    LogUtils.json(result);
                    // Reached only for a non-null body; onError also calls refreshComplete so the
                    // refresh state ends on both paths.
                    mRecyclerView.refreshComplete(0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mRecyclerView.refreshComplete(0);
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "请求失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        }, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted on every exit, whether or not anything was saved, and before unregistering.
        EventBus.getDefault().post("", "refresh_common_function_list");
        EventBus.getDefault().unregister(this);
    }

    private class DataAdapter extends RecyclerView.Adapter {
        private LayoutInflater mLayoutInflater;
        /**
         * Holds the same bean references as workBeanList, replaced as a whole by setDataList.
         */
        protected ArrayList<MyWorkBean> mDataList = new ArrayList<>();

        public DataAdapter() {
            mLayoutInflater = LayoutInflater.from(mContext);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mLayoutInflater.inflate(R.layout.item_function_list_recyclerview, parent, false);
            MyViewHolder holder = new MyViewHolder(itemView);
            // MyViewHolder's constructor sets no fields; this xUtils injection fills mIvIcon,
            // mTvContent and mTvBtn from the inflated item view, and without it they would stay
            // null.
            x.view().inject(holder, itemView);
            return holder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyViewHolder viewHolder = (MyViewHolder) holder;
            // 本地菜单按ID末三位选择内置图标
            if (mDataList.get(position).getMenuId().contains("11111111")) {
                // The last three characters pick the icon, e.g. an ID ending in "107" gets
                // icon_mine_pho_seven_normal; a suffix other than 103, 107 or 114 sets no image in
                // this branch.
                switch (mDataList.get(position).getMenuId().substring(mDataList.get(position).getMenuId().length() - 3, mDataList.get(position).getMenuId().length())) {
                    case "103":
                        viewHolder.mIvIcon.setImageResource(R.mipmap.icon_mine_pho_three_normal);
                        break;
                    case "107":
                        viewHolder.mIvIcon.setImageResource(R.mipmap.icon_mine_pho_seven_normal);
                        break;
                    case "114":
                        viewHolder.mIvIcon.setImageResource(R.mipmap.icon_pho_four_normal);
                        break;
                }
            } else {
                // A null icon loads an empty string instead of building a URL; otherwise the icon
                // path is appended to the image endpoint, with the placeholder shown until the
                // image arrives.
                Glide.with(mContext)
                        .load(mDataList.get(position).getIcon() == null ? "" : "https://test.service.example/doc/toservice.ashx?from=oa&api=FileLibrary/GetImg&path=" + mDataList.get(position).getIcon())
                        .placeholder(R.mipmap.icon_list_function_error)
                        .into(viewHolder.mIvIcon);
            }
            viewHolder.mTvContent.setText(mDataList.get(position).getMenuName());
            // Selection is read from workBeanList rather than mDataList; both give the same bean
            // at each position because setDataList copies workBeanList in order.
            if (workBeanList.get(position).getIsSelect()){
                viewHolder.mTvBtn.setText("取消");
                viewHolder.mTvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_btn_cancel));
            }else {
                viewHolder.mTvBtn.setText("选择");
                viewHolder.mTvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_main_old));
            }
            // The listener captures this bind's position and updates the button text and color
            // directly rather than asking the adapter to rebind.
            viewHolder.mTvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!workBeanList.get(position).getIsSelect()){
                        workBeanList.get(position).setIsSelect(true);
                        viewHolder.mTvBtn.setText("取消");
                        viewHolder.mTvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_btn_cancel));
                    }else {
                        workBeanList.get(position).setIsSelect(false);
                        viewHolder.mTvBtn.setText("选择");
                        viewHolder.mTvBtn.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_main_old));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public List<MyWorkBean> getDataList() {
            return mDataList;
        }

        public void setDataList(Collection<MyWorkBean> list) {
            mDataList.clear();
            mDataList.addAll(list);
            notifyDataSetChanged();
        }

        /**
         * Appends and notifies only the new range, e.g. with 5 items and 3 added it reports 3
         * insertions starting at index 5; for an empty collection addAll returns false and nothing
         * is notified.
         */
        public void addAll(Collection<MyWorkBean> list) {
            int lastIndex = mDataList.size();
            if (mDataList.addAll(list)) {
                notifyItemRangeInserted(lastIndex, list.size());
            }
        }

        /**
         * Removes by index and notifies that single position; an index outside 0 to size-1 makes
         * remove throw IndexOutOfBoundsException.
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

    private class MyViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.mIvIcon)
        private ImageView mIvIcon;
        @ViewInject(R.id.mTvContent)
        private TextView mTvContent;
        @ViewInject(R.id.mTvBtn)
        private TextView mTvBtn;

        public MyViewHolder(View itemView) {
            super(itemView);

        }
    }
}
