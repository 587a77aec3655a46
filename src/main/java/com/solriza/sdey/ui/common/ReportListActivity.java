/*
 * Shows a paged list of reports for the ID card number passed in the launching intent, with
 * pull-to-refresh, load-more, and a multi-state container that switches between loading, empty,
 * error and content views. Every request goes through getData, which asks for page pageIndex of
 * size pageSize. Refresh, the error retry button and onCreate reset pageIndex to 1 first, while
 * load-more advances it only after a full page. The response handler replaces rows for page 1,
 * appends them otherwise, and decides whether another page may exist. Tapping a row opens the
 * detail screen for that report.
 */
package com.solriza.sdey.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.CLAdapter;
import com.solriza.sdey.entity.ReportList;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.weight.MultiStateView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_report_list)
public class ReportListActivity extends BaseActivity {

    @ViewInject(R.id.multi_state_view)
    private MultiStateView multiStateView;
    @ViewInject(R.id.refresh_layout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.mTvContent)
    private TextView tvTitle;

    private Adapter adapter;
    private BGANormalRefreshViewHolder bgaRefreshViewHolder;

    /**
     * Page number starting at 1. The delegate and retry button set it, and the response handler
     * reads it to choose between replacing rows and appending them.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Set to true only when the latest successful page came back full, and reset to false at the
     * start of every response, so a short or empty page stops further loading.
     */
    private boolean loadMoreEnable = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvTitle.setText("报告列表");

        adapter = new Adapter(this);
        listView.setAdapter(adapter);

        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {

            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Starting again at page 1 makes the response handler clear the old rows before
                // adding the new ones.
                pageIndex = 1;
                getData();
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Without a full previous page, pageIndex stays unchanged and no request is sent.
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
                Intent intent = new Intent(context, ReportDetailActivity.class);
                // The report id is passed under the key report_id.
                intent.putExtra("report_id", adapter.getItem(position).getReportId());
                startActivity(intent);
            }
        });

        multiStateView.setOnErrorRetryClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading view is shown while the list restarts from the first page.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });

        getData();
    }

    private void getData() {
        // The ID card number is read from the launching intent on every call, so each page is
        // requested for the same person.
        String idcard = getIntent().getExtras().getString("idcard");
        Observable<ReportList> result = RequestManager.instance().getService().getReportPageByPID(idcard, pageIndex, pageSize);
        RequestManager.instance().async(result, new Observer<ReportList>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReportList result) {
                CLogger.e(TAG, "success, result = " + result);
                // With pageSize 15, a page of 15 rows enables load-more. If the next page returns
                // 7 rows, the flag stays false and loading stops.
                loadMoreEnable = false;
                if (result.success()) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (pageIndex == 1) {
                            adapter.clear();
                        }
                        if (result.getData().size() >= pageSize) {
                            loadMoreEnable = true;
                        }
                        adapter.addData(result.getData());
                        adapter.notifyDataSetChanged();
                    }

                    // The view state follows the total row count, not this page's size. Paging to
                    // an empty page 3 still shows content, while an empty first response shows the
                    // empty view.
                    multiStateView.setViewState(adapter.getCount() == 0 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
                } else {
                    // A failure result on a later page leaves the rows and view state as they
                    // were.
                    if (pageIndex == 1) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                CLogger.e(e);
                if (pageIndex > 1) {
                    // A failed later page keeps the rows already shown and can be loaded again.
                    pageIndex--;
                } else {
                    // A first-page failure shows the error view, whose retry click restarts from
                    // page 1.
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }
                // Both indicators are stopped because the request may have come from either
                // refresh or load-more.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }

            @Override
            public void onComplete() {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();
            }
        });
    }

    @Event(R.id.mIvBack)
    private void onBackPressed(View view) {
        finish();
    }

    /**
     * Binds ReportList.Child rows to item_report_list, showing the report type and the start of
     * the add time.
     */
    private class Adapter extends CLAdapter<ReportList.Child> {

        public Adapter(Context context) {
            super(context, R.layout.item_report_list);
        }

        @Override
        protected View getViewNew(int position, View convertView, ViewGroup parent) {
            TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
            TextView tvDate = (TextView) ViewHolder.get(convertView, R.id.tv_date);

            ReportList.Child item = getItem(position);
            tvTitle.setText(item.getReportType());
            // Only the first ten characters of the add time are shown.
            tvDate.setText(item.getAddTime().substring(0, 10));
            return convertView;
        }
    }
}
