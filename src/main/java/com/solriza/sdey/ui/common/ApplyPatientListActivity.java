/*
 * Paged list of patients who have applied, fetched with getPatients(pageIndex, pageSize) into a
 * ListView inside a pull-to-refresh layout. Pull-down, the error retry and the first load all
 * reset pageIndex to 1. Load-more raises pageIndex, but only after a full page has come back.
 * getData shares pageIndex and loadMoreEnable with the refresh callbacks. Its observer clears the
 * adapter only for page 1, appends rows and switches the MultiStateView between content, empty and
 * error. Tapping a row opens ReportListActivity for that patient's ID card.
 */
package com.solriza.sdey.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.CLAdapter;
import com.solriza.sdey.entity.ApplyPatientList;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.weight.MultiStateView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_apply_patient_list)
public class ApplyPatientListActivity extends BaseActivity {

    @ViewInject(R.id.mTvContent)
    private TextView tvTitle;

    @ViewInject(R.id.multi_state_view)
    private MultiStateView multiStateView;

    @ViewInject(R.id.listView)
    private ListView listView;

    @ViewInject(R.id.refresh_layout)
    private BGARefreshLayout refreshLayout;

    private Adapter adapter;

    /**
     * 1-based page number. It is set before getData runs, and onError lowers it again when a later
     * page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * True only when the last successful page was full. It starts false, so load-more does nothing
     * before the first response.
     */
    private boolean loadMoreEnable = false;

    protected LoginUser user;

    private BGARefreshViewHolder bgaRefreshViewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("申请患者列表");

        user = GreenDaoManager.getInstance().getLoginUser();

        adapter = new Adapter(this);
        listView.setAdapter(adapter);

        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Old rows are cleared in onNext, not here, so the list stays visible until page 1
                // arrives.
                pageIndex = 1;
                getData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // This always returns false. A new page is requested only when the previous one
                // filled pageSize.
                if (loadMoreEnable) {
                    pageIndex++;
                    getData();
                }
                return false;
            }
        });

        bgaRefreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        refreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);
        bgaRefreshViewHolder.setLoadingMoreText("正在加载...");

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The patient's ID card goes to the report list under the key "idcard".
                Intent intent = new Intent(context, ReportListActivity.class);
                intent.putExtra("idcard", adapter.getItem(position).getIdCard());
                startActivity(intent);
            }
        });

        multiStateView.setOnErrorRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 加载中
                multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });

        getData();
    }

    /**
     * Requests page pageIndex of size pageSize. The observer decides from pageIndex whether to
     * replace or append rows.
     */
    private void getData() {
        Observable<ApplyPatientList> observable = RequestManager.instance().getService().getPatients(pageIndex, pageSize);
        Disposable disposable = RequestManager.instance().async(observable, new Observer<ApplyPatientList>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Both indicators are stopped as soon as the request is subscribed. They are
                // stopped again in onComplete.
                CLogger.e(TAG, "onSubscribe d = " + d);
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void onNext(ApplyPatientList result) {
                CLogger.e(TAG, "onNext result = " + result);
                // Reset before each check, so a failed or short page ends paging. With pageSize
                // 15, a page of 15 rows enables more and 14 rows does not. A total of exactly 15
                // costs one extra request that returns an empty page.
                loadMoreEnable = false;
                if (result.success()) {
                    if (pageIndex == 1) {
                        adapter.clear();
                    }
                    if (result.getData().size() >= pageSize) {
                        loadMoreEnable = true;
                    }
                    adapter.addData(result.getData());
                    adapter.notifyDataSetChanged();
                    // 0: 内容, 2: 空
                    int state = MultiStateView.VIEW_STATE_CONTENT;
                    // The empty state depends on the adapter's total count after the merge, so an
                    // empty later page still shows the rows already loaded.
                    if (adapter.getCount() == 0) {
                        state = MultiStateView.VIEW_STATE_EMPTY;
                    }
                    multiStateView.setViewState(state);
                } else {
                    // A failed later page leaves the current view as it is.
                    if (pageIndex == 1) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                CLogger.e(TAG, "onError error = " + CLogger.exception2String(e));
                if (pageIndex > 1) {
                    // A failed later page keeps the rows already shown and can be loaded again.
                    pageIndex--;
                } else {
                    // 错误
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
            }

            @Override
            public void onComplete() {
                CLogger.e(TAG, "onComplete---------------------");
                // onComplete does not follow onError. After an error the indicators rely on the
                // calls made in onSubscribe.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
        CLogger.e(TAG, "disposable = " + disposable);
    }

    /**
     * Takes a View, so it is bound to the back arrow and does not replace the system back
     * handling.
     */
    @Event(R.id.mIvBack)
    private void onBackPressed(View view){
        finish();
    }

    /**
     * Binds ApplyPatientList.Child rows into item_apply_patient_list cards through CLAdapter's
     * ViewHolder helper.
     */
    private class Adapter extends CLAdapter<ApplyPatientList.Child> {

        public Adapter(Context context) {
            super(context, R.layout.item_apply_patient_list);
        }

        @Override
        protected View getViewNew(int position, View convertView, ViewGroup parent) {

            CardView cardView = (CardView) ViewHolder.get(convertView, R.id.card_view);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            // The card's layout top margin is saved once in a tag on the card. Recycled views can
            // then restore it.
            if (cardView.getTag(R.id.card_view) == null) {
                cardView.setTag(R.id.card_view, params.topMargin);
            }
            // Row 0 keeps the saved margin and every other row gets 0. A view zeroed at row 5 and
            // reused for row 0 gets back the saved margin, say 12, instead of staying at 0.
            params.topMargin = position != 0 ? 0 : (Integer) cardView.getTag(R.id.card_view);
            cardView.setLayoutParams(params);

            ApplyPatientList.Child item = getItem(position);
            TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
            TextView tvGender = (TextView) ViewHolder.get(convertView, R.id.tv_gender);
            TextView tvIDCard = (TextView) ViewHolder.get(convertView, R.id.tv_id_card);

            tvName.setText(item.getPatientName());
            // A sex of 1 shows 男; any other value shows 女.
            tvGender.setText(item.getSex() == 1 ? "男" : "女");
            tvIDCard.setText("身份证：" + item.getIdCard());

            return convertView;
        }
    }
}
