/*
 * Pages through the MDT schemes for the logged-in user, optionally filtered by the name typed in
 * the search field, and returns the tapped scheme to the caller. Requests go through
 * RequestManager as an RxJava Observable, ten rows per page. Pull-to-refresh and the keyboard
 * search action both reset to page one and empty the adapter. Load-more asks for the next page
 * only when the previous page came back full. mdtList holds just the last page received, while
 * DataAdapter accumulates every page. A tap picks from the adapter's list and puts the row under
 * "select_mdt" with RESULT_OK.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.SelectMDTBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.ListBaseAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_mdt)
public class SelectMDTActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;

    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;

    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;

    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;

    private Context mContext = this;
    /**
     * Page length sent with every request. It is also the threshold that load-more compares the
     * last page's row count against.
     */
    private int pageSize = 10;
    /**
     * One-based page number sent to the server. It is reset to 1 on refresh and search and is only
     * increased by load-more.
     */
    private int page = 1;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LoginUser user;
    private String rdid;
    /**
     * Holds only the rows of the most recent page, because it is cleared before each fetch.
     * DataAdapter keeps the full list.
     */
    private List<SelectMDTBean.DataBean.RowsBean> mdtList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        rdid = user.getRdid();

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("选择MDT方案");

        mIvBack.setOnClickListener(view -> onBackPressed());

        // Emptying the field fires afterTextChanged, which hides this button again.
        mIvClear.setOnClickListener(view -> mEtUserName.setText(""));

        mDataAdapter = new DataAdapter(this);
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
        // Refresh starts from page 1 with both lists empty, so the new first page is not appended
        // after old rows.
        mRecyclerView.setOnRefreshListener(() -> {

            page = 1;
            mDataAdapter.clear();
            mdtList.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();

            getMDTList();

        });
        mRecyclerView.setOnLoadMoreListener(() -> {

            // Example: page 1 returns 10 rows, so load-more asks for page 2. If page 2 returns 4
            // rows, the next load-more finds 4 < 10 and marks the list as complete.
            if(mdtList.size()>= pageSize){
                page ++;
                // Cleared so mdtList will hold only the coming page; the adapter keeps the earlier
                // pages.
                mdtList.clear();

                getMDTList();
            }else{
                mRecyclerView.setNoMore(true);
            }


        });

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark , android.R.color.white );
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark , android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // onCreate makes no direct getMDTList call, so the first page depends on this refresh.
        mRecyclerView.refresh();

        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            Intent intent = new Intent();
            // Indexes the adapter's accumulated rows, not mdtList. The row type must implement
            // Serializable, otherwise this cast throws ClassCastException.
            intent.putExtra("select_mdt",(Serializable) mDataAdapter.getDataList().get(position));
            setResult(Activity.RESULT_OK,intent);
            finish();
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
                // The clear button is shown only while the field has text.
                if(s.length() > 0){
                    mIvClear.setVisibility(View.VISIBLE);
                }else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });

        // The search key does the same reset as pull-to-refresh, so a new filter starts on page 1.
        // Returning false leaves the event to its default handling.
        mEtUserName.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                page = 1;
                mDataAdapter.clear();
                mdtList.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();

                getMDTList();
            }
            return false;
        });
    }

    private void getMDTList() {

        // The trimmed text is sent as the filter, so an empty field sends an empty name.
        String mdtName = mEtUserName.getText().toString().trim();

        // page and pageSize are read at this moment, so they must be set before the call.
        Observable<SelectMDTBean> observable = RequestManager.instance().getServiceHZ().getMDTList(rdid,mdtName,page,pageSize);
        RequestManager.instance().async(observable, new Observer<SelectMDTBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SelectMDTBean selectMDTBean) {
                if (selectMDTBean.getErrorcode().equals("00000000")) {

                    // The page goes into mdtList first. Then mdtList, now holding just this page,
                    // is appended to the adapter.
                    mdtList.addAll(selectMDTBean.getData().getRows());
                    mDataAdapter.addAll(mdtList);

                    // Shown for any page that comes back empty, not only the first one.
                    if(mdtList.size() == 0){
                        SnackBarUtils.getInstance().showLongSnackBar(mContext,"没有找到相关数据");
                    }

                } else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, selectMDTBean.getMessage());
                }

                // Reports this page's row count to end the refresh or load-more indicator.
                mRecyclerView.refreshComplete(mdtList.size());
            }

            // mdtList stays as it was before the call, which is empty after a refresh, search or
            // load-more. On load-more, page has already been increased.
            @Override
            public void onError(Throwable e) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "加载失败，请稍后再试");
                mRecyclerView.refreshComplete(mdtList.size());
            }

            @Override
            public void onComplete() {
                // Runs only after a normal finish, since RxJava never calls onComplete after
                // onError.
                mLRecyclerViewAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * mDataList comes from ListBaseAdapter and is filled through its addAll.
     */
    class DataAdapter extends ListBaseAdapter<SelectMDTBean.DataBean.RowsBean> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_mdt_select, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolder myHolder = (ViewHolder) holder;

            myHolder.mTvName.setText(mDataList.get(position).getSchemeName());

        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvName;

            ViewHolder(View view) {
                super(view);
                mTvName = view.findViewById(R.id.mTvName);

            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
