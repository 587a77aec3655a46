/*
 * Shows the authorizations listed for the msspid passed in the intent, lets the user filter them
 * by doctor name, and deletes one through a right swipe menu. mDataList holds the full server
 * list. mSearchList holds the filtered subset, and the adapter keeps a reference to that list, not
 * a copy. getAuthCert replaces both lists, searchResult rebuilds mSearchList from mDataList, and
 * deleteUserDevice removes the entry from both once the server confirms. Each change ends with the
 * adapter's notifyDataSetChanged(list). The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.solriza.sdey.ui.ca;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.BaseAdapter;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.CAAuthBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_all_auth_cert)
public class AllAuthCertActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mRecyclerView)
    private SwipeMenuRecyclerView mRecyclerView;
    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;

    /**
     * RecyclerView 使用的 adapter。
     */
    protected AuthCertListAdpater mAdapter;
    /**
     * LayoutManager.
     */
    protected RecyclerView.LayoutManager mLayoutManager;

    private Context mContext = this;
    /**
     * The full list from the last successful getAuthCert. Filtering never changes it; only a
     * refresh or a delete does.
     */
    private List<CAAuthBean.Child> mDataList;
    /**
     * The rows the adapter shows, so swipe positions index this list, not mDataList.
     */
    private List<CAAuthBean.Child> mSearchList;
    /**
     * Read from the "msspid" intent extra. If the extra is missing, getAuthCert and
     * deleteUserDevice show a message and send nothing.
     */
    private String msspid;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus does not keep this activity after it
        // is destroyed.
        EventBus.getDefault()
                .register(this);
        mDataList = new ArrayList<>();
        mSearchList = new ArrayList<>();
        msspid = getIntent().getStringExtra("msspid");
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("我的授权");
        mIvBack.setOnClickListener(v -> onBackPressed());
        // Clearing the text fires afterTextChanged, which refilters. Then a refresh is requested
        // and the rows held so far are copied back at once. Because the request is async, the copy
        // shows the old data until onNext replaces both lists.
        mIvClear.setOnClickListener(v -> {
            mEtUserName.setText("");
            getAuthCert(msspid);
            mSearchList.clear();
            mSearchList.addAll(mDataList);
            mAdapter.notifyDataSetChanged(mSearchList);
        });


        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeItemClickListener(swipeItemClickListener);

        // The adapter first gets the still-empty mSearchList, so it shows no rows until
        // getAuthCert returns.
        mAdapter = new AuthCertListAdpater(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged(mSearchList);

        getAuthCert(msspid);

        mEtUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The clear icon appears only while there is text, and every edit re-runs the
                // filter.
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
                searchResult();
            }
        });

        // Returning false leaves the key event unconsumed, so the editor's default handling still
        // runs after the search.
        mEtUserName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchResult();
            }
            return false;
        });
    }

    final SwipeItemClickListener swipeItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(final View itemView, final int position) {
        }
    };

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(final SwipeMenu swipeLeftMenu, final SwipeMenu swipeRightMenu, final int viewType) {
            // dp_70 is resolved to pixels for the button width. MATCH_PARENT height makes the
            // button fill the row.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext).setBackground(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。
        }
    };
    /**
     * RecyclerView的Item的Menu点击监听器。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the request starts, so the row slides back even if the
            // delete later fails.
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();// 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition();// RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();// 菜单在RecyclerView的Item中的Position。

            // Only the right menu gets a button in swipeMenuCreator, so only the right direction
            // acts. adapterPosition is an index into mSearchList.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                deleteUserDevice(adapterPosition, mSearchList.get(adapterPosition)
                        .getDeviceId(), mSearchList.get(adapterPosition)
                        .getMssPid());
            }
        }
    };

    /**
     * Keeps the names that contain the trimmed query as a substring, with case counted. An empty
     * query matches every name because contains("") is true, so clearing the box restores all
     * rows. For example, with names "王一" and "李二", the query "王" keeps only "王一".
     */
    private void searchResult() {
        mSearchList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i)
                    .getDoctorName()
                    .contains(mEtUserName.getText()
                            .toString()
                            .trim())) {
                mSearchList.add(mDataList.get(i));
            }
        }
        mAdapter.notifyDataSetChanged(mSearchList);
    }

    /**
     * No dialog is shown here, but onError and onComplete still dismiss one. This matters when a
     * refresh is running at the same time as another request's dialog.
     */
    private void getAuthCert(String msspId) {
        //判断msspid是否为空
        if (TextUtils.isEmpty(msspId)) {
            SnackBarUtils.getInstance().showLongSnackBar(mContext, "msspid不能为空");
            return;
        }
        Observable<CAAuthBean> observable = RequestManager.instance()
                .getServiceCA()
                .getAuthList(msspId);
        RequestManager.instance().async(observable, new Observer<CAAuthBean>() {
            @Override
            public void onSubscribe(final Disposable d) {

            }

            @Override
            public void onNext(final CAAuthBean cAAuthBean) {
                // Both lists are replaced only when data is present. Otherwise the rows already
                // displayed stay.
                if (cAAuthBean.success()) {
                    if (cAAuthBean.getData() != null) {
                        mDataList.clear();
                        mDataList.addAll(cAAuthBean.getData());
                        mSearchList.clear();
                        mSearchList.addAll(mDataList);
                    }
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, cAAuthBean.getMessage());
                }
                // Called on every response, including failures, which leaves both lists unchanged.
                mAdapter.notifyDataSetChanged(mSearchList);
            }

            @Override
            public void onError(final Throwable e) {
                dismissDialog();
                CLogger.e(e);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * position is the mSearchList index captured when the swipe button was tapped. The lists are
     * changed only after the server reports success.
     */
    private void deleteUserDevice(int position, String deviceId, String msspId) {
        //判断msspid是否为空
        if (TextUtils.isEmpty(msspId)) {
            SnackBarUtils.getInstance().showLongSnackBar(mContext, "msspid不能为空");
            return;
        }
        showDialog(mContext);
        Observable<BaseEntity<Boolean>> observable = RequestManager.instance()
                .getServiceCA()
                .deleteUserDevice(deviceId, msspId);
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(final Disposable d) {

            }

            @Override
            public void onNext(final BaseEntity<Boolean> entity) {
                if (entity.success()) {
                    // Matches the same entry object, so only the deleted entry is removed from
                    // mDataList.
                    for (int i = 0; i < mDataList.size(); i++) {
                        if (mSearchList.get(position) == mDataList.get(i)) {
                            mDataList.remove(i);
                            break;
                        }
                    }
                    // Must come after the loop, which reads the row at this position to find its
                    // entry.
                    mSearchList.remove(position);
                    mAdapter.notifyDataSetChanged(mSearchList);
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, entity.getMessage());
                }
            }

            @Override
            public void onError(final Throwable e) {
                dismissDialog();
                CLogger.e(e);
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault()
                .unregister(this);
    }

    /**
     * Holds a reference to the list passed to notifyDataSetChanged, not a copy. Later edits to
     * that list show only after the next notify call.
     */
    class AuthCertListAdpater extends BaseAdapter<AuthCertListAdpater.CustomViewHolder> {

        private List<CAAuthBean.Child> mDataList;

        public void notifyDataSetChanged(List<CAAuthBean.Child> dataList) {
            this.mDataList = dataList;
            super.notifyDataSetChanged();

        }

        public AuthCertListAdpater(final Context context) {
            super(context);
        }

        @Override
        public CustomViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = getInflater().inflate(R.layout.item_ca_auth_cert, parent, false);
            return new CustomViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final CustomViewHolder holder, final int position) {
            // Each "T" in the time string becomes a space, so a date and time joined by "T"
            // display with a space between them.
            holder.mTvName.setText(mDataList.get(position)
                    .getDoctorName());
            holder.mTvTime.setText((mDataList.get(position)
                    .getReqCertTime()).replace("T", " "));
        }

        @Override
        public int getItemCount() {
            // The list is null until the first notifyDataSetChanged(list) call, so the view shows
            // no rows instead of throwing.
            return mDataList == null ? 0 : mDataList.size();
        }

        class CustomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView mTvName;
            TextView mTvTime;

            public CustomViewHolder(final View itemView) {
                super(itemView);
                // The two labels are looked up once per created holder and reused whenever
                // onBindViewHolder binds a new row.
                mTvName = (TextView) itemView.findViewById(R.id.mTvName);
                mTvTime = (TextView) itemView.findViewById(R.id.mTvTime);
            }

            @Override
            public void onClick(final View v) {

            }
        }
    }
}
