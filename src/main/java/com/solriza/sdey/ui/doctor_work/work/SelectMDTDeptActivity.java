/*
 * Lets the user pick a department for an MDT request, then a doctor in it, and returns both to the
 * caller. onCreate reads the "mid" and "docIDList" extras, sets up a pull-to-refresh list and a
 * search box, and starts the first load with refresh(). Refresh, load-more and search share the
 * page counter and mdtDeptList, and all end in getMDTDeptList, which appends each server page to
 * the adapter. Tapping a row remembers the department and opens SelectMDTDoctorActivity.
 * onActivityResult adds the remembered department to the doctor that screen returns and finishes
 * with RESULT_OK.
 */
package com.solriza.sdey.ui.doctor_work.work;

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
import com.solriza.sdey.entity.RequestDoctorMDTListGsonBean;
import com.solriza.sdey.entity.SelectMDTDeptBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.ListBaseAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_mdt_dept)
public class SelectMDTDeptActivity extends BaseActivity {
    private Context mContext = this;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;

    @ViewInject(R.id.mEtUserName)
    private EditText mEtUserName;
    @ViewInject(R.id.mIvClear)
    private ImageView mIvClear;

    @ViewInject(R.id.mRecyclerView)
    private LRecyclerView mRecyclerView;

    /**
     * Number of rows asked for in each request; the load-more check compares the size of the last
     * page with it.
     */
    private int pageSize = 10;
    /**
     * Page number sent to the server, starting at 1; refresh and search reset it to 1, and
     * load-more increments it.
     */
    private int page = 1;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Read from the "mid" extra and sent as the first argument of every department query.
     */
    private String mid;
    /**
     * Holds only the rows of the latest response, because it is cleared before each request while
     * the adapter keeps every loaded page. Its size therefore tells whether the last page was
     * full.
     */
    private List<SelectMDTDeptBean.DataBean.RowsBean> mdtDeptList = new ArrayList<>();
    /**
     * Passed on unchanged to the doctor picker, which refuses any doctor whose ID is already in
     * it.
     */
    private ArrayList<String> docIDList;
    /**
     * Name and ID of the department clicked before the doctor picker opened. onActivityResult reads
     * them back; they are saved with the instance state, because the list is empty again if this
     * screen is recreated while the picker is open.
     */
    private String deptName, deptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the remembered department if the system recreated this screen while the doctor
        // picker was open.
        if (savedInstanceState != null) {
            deptName = savedInstanceState.getString("deptName");
            deptId = savedInstanceState.getString("deptId");
        }
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        mid = getIntent().getStringExtra("mid");
        docIDList = getIntent().getStringArrayListExtra("docIDList");
        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("选择科室");

        mIvBack.setOnClickListener(v -> onBackPressed());

        mIvClear.setOnClickListener(v -> mEtUserName.setText(""));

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

        // Pull-to-refresh starts over from page 1 and empties both the adapter and the page
        // buffer, so rows are not listed twice.
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            mDataAdapter.clear();
            mdtDeptList.clear();
            getMDTDeptList();
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            // Only a full previous page means there may be more to load
            if (mdtDeptList.size() >= pageSize) {
                page++;
                // Cleared so that the size check on the next load-more sees only the page about to
                // arrive; earlier rows stay in the adapter.
                mdtDeptList.clear();
                getMDTDeptList();
            } else
                mRecyclerView.setNoMore(true);
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);

        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Fires the refresh listener above, so the first page loads as soon as the screen opens.
        mRecyclerView.refresh();

        // The chosen department is kept in fields because the doctor picker returns only the
        // doctor; onActivityResult adds these values back.
        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            deptName = mDataAdapter.getDataList().get(position).getDeptName();
            deptId = mDataAdapter.getDataList().get(position).getDeptId();
            Intent intent = new Intent(mContext, SelectMDTDoctorActivity.class);
            intent.putExtra("mdtDeptID", mDataAdapter.getDataList().get(position).getDeptId());
            intent.putExtra("docIDList", docIDList);
            // Uses the request code defined by ConsultationMDTRequestActivity, which
            // onActivityResult checks before it reads the result.
            startActivityForResult(intent, ConsultationMDTRequestActivity.MDT_DOC_REQUEST_CODE);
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
                // The clear icon shows only while the box holds text.
                if (s.length() > 0)
                    mIvClear.setVisibility(View.VISIBLE);
                else
                    mIvClear.setVisibility(View.GONE);
            }
        });
        // The keyboard's search action reloads from page 1 with the current text as the filter.
        // Returning false leaves the event unconsumed, so the editor still applies its default
        // handling.
        mEtUserName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1;
                mDataAdapter.clear();
                mdtDeptList.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                getMDTDeptList();
            }
            return false;
        });
    }

    private void getMDTDeptList() {
        // The trimmed search text is sent as the name filter, together with mid and the current
        // page.
        String docName = mEtUserName.getText().toString().trim();
        Observable<SelectMDTDeptBean> call = RequestManager.instance().getService().getMDTDeptList(mid, docName, page, pageSize);
        RequestManager.instance().async(call, new Observer<SelectMDTDeptBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SelectMDTDeptBean o) {
                // Rows are used only when the error code equals this constant; any other code
                // shows the server's message and adds nothing.
                if (o.getErrorcode().equals("00000000")) {
                    // The new page is appended to the adapter, which already holds the earlier
                    // pages.
                    mdtDeptList.addAll(o.getData().getRows());
                    mDataAdapter.addAll(mdtDeptList);
                    if (mdtDeptList.size() == 0) {
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "没有找到相关数据");
                    }
                } else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, o.getMessage());
                }
                // Passes the number of rows just received, so the list can end its refresh or
                // load-more state.
                mRecyclerView.refreshComplete(mdtDeptList.size());
            }

            @Override
            public void onError(Throwable e) {
                // On a failed request the list still leaves its loading state, using the row count
                // held for this request.
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络不给力啊");
                mRecyclerView.refreshComplete(mdtDeptList.size());
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onComplete() {
                // Redraws the list once the request has finished after onNext.
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result returns no Intent, so this screen stays open and the
        // user can choose again.
        if (data != null) {
            if (requestCode == ConsultationMDTRequestActivity.MDT_DOC_REQUEST_CODE) {
                // The doctor picker fills in only the doctor fields; the department name and ID
                // come from the row tapped before it opened.
                RequestDoctorMDTListGsonBean gsonBean = (RequestDoctorMDTListGsonBean) data.getSerializableExtra("mdt_dept_doc");
                gsonBean.setDeptName(deptName);
                gsonBean.setDeptID(deptId);
                data.putExtra("mdt_dept_doc", gsonBean);
                // The same Intent, now carrying the completed bean under "mdt_dept_doc", becomes
                // this screen's result for its caller.
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("deptName", deptName);
        outState.putString("deptId", deptId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter for department rows. It binds mDataList, which comes from ListBaseAdapter and grows
     * through addAll in getMDTDeptList.
     */
    class DataAdapter extends ListBaseAdapter<SelectMDTDeptBean.DataBean.RowsBean> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.item_mdt_select_dept, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Each row shows the department name and its type name.
            viewHolder.mTvDeptName.setText(mDataList.get(position).getDeptName());
            viewHolder.mTvLevelName.setText(mDataList.get(position).getDeptTypeName());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvDeptName;
            private TextView mTvLevelName;

            ViewHolder(View v) {
                super(v);
                mTvDeptName = (TextView) v.findViewById(R.id.mTvDeptName);
                mTvLevelName = (TextView) v.findViewById(R.id.mTvLevelName);
            }
        }
    }
}
