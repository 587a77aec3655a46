/*
 * Wraps a list view and its letter sidebar from one layout, handing the list to the sidebar when
 * built. The owner supplies the adapter through init; until then refresh does nothing, and
 * afterwards it only tells that adapter its data changed, so the owner must update the adapter's
 * list first.
 */
package com.solriza.sdey.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solriza.sdey.R;

/**
 * A contact list with its letter sidebar. The owner gives it the adapter; refresh() redraws the
 * rows after the adapter's list changed.
 */
public class EaseContactList extends RelativeLayout {
    protected ListView listView;
    protected EaseSidebar sidebar;
    protected BaseAdapter adapter;

    public EaseContactList(Context context) {
        this(context, null);
    }

    public EaseContactList(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_contact_list, this);
        listView = (ListView) findViewById(R.id.list);
        sidebar = (EaseSidebar) findViewById(R.id.sidebar);
        // The sidebar is bound to this list at construction, before any adapter exists.
        sidebar.setListView(listView);
    }

    public void init(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public ListView getListView() {
        return listView;
    }

    public void setShowSiderBar(boolean show) {
        sidebar.setVisibility(show ? VISIBLE : GONE);
    }
}
