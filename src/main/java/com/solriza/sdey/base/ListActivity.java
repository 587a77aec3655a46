/*
 * Abstract pull-to-refresh list screen: its layout and views come from BaseActivity's xUtils
 * injection, after which init sets the title, attaches the subclass's adapter and wires the
 * refresh layout. Pulling down asks for page 1, and loading more asks for the page after
 * pageIndex, both at pageSize.
 */
package com.solriza.sdey.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.solriza.sdey.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 实现了下拉刷新的ListView。
 */
@ContentView(R.layout.activity_list)
public abstract class ListActivity<T> extends BaseActivity {

    public static final int DEFAULT_PAGE_SIZE = 10;//每页默认显示的项数
    @ViewInject(R.id.refresh_layout)
    protected BGARefreshLayout refreshLayout;
    @ViewInject(R.id.list_view)
    protected ListView listView;
    @ViewInject(R.id.mTvContent)
    protected TextView tvTitle;
    private BGARefreshViewHolder bgaRefreshViewHolder;

    private int pageIndex = 1;//当前加载出来的页数
    private int pageSize = DEFAULT_PAGE_SIZE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, since the views init uses stay null until injection runs
        // there.
        init();
    }

    private void init() {
        // getTitle() is the activity's own title, such as its manifest label.
        tvTitle.setText(getTitle());
        CLAdapter<T> adapter = getAdapter();
        listView.setAdapter(adapter);

        //需手动初始化BGARefreshViewHolder
        bgaRefreshViewHolder = new BGANormalRefreshViewHolder(this, isLoadMoreEnable());//是否支持加载更多
        refreshLayout.setRefreshViewHolder(bgaRefreshViewHolder);
        bgaRefreshViewHolder.setLoadingMoreText("正在加载...");
        refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                requestData(1, pageSize);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                requestData(pageIndex + 1, pageSize);
                return false;
            }
        });
    }

    @Event(R.id.iv_back)
    private void onBackClick(View view) {
        finish();
    }

    private void requestData(int pageIndex, int pageSize) {
    }

    protected abstract CLAdapter<T> getAdapter();

    /**
     * 是否支持加载更多
     */
    protected boolean isLoadMoreEnable() {
        return false;
    }

}
