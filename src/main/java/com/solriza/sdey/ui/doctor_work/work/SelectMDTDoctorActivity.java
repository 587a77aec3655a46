/*
 * Lets the user pick one doctor from a department and hands that doctor back to the caller.
 * onCreate reads the "mdtDeptID" and "docIDList" extras and the logged-in user. It then sets up a
 * pull-to-refresh list and a search box; their refresh, load-more and search handlers share the
 * page counter and mdtDocList, and all call getMDtDoctorList. Tapping a row refuses a doctor
 * already in docIDList or the logged-in user. Otherwise it returns a bean with the doctor's ID and
 * name under "mdt_dept_doc" and finishes, and SelectMDTDeptActivity adds the department to that
 * bean.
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
import com.solriza.sdey.entity.SelectMDTDoctorBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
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

@ContentView(R.layout.activity_select_mdt_doctor)
public class SelectMDTDoctorActivity extends BaseActivity {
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
     * Number of rows per request; only a full page lets load-more ask for the next one.
     */
    private int pageSize = 10;
    private int page = 1;
    private DataAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    /**
     * Department whose doctors are listed; it is sent as the first argument of every query.
     */
    private String mdtDeptID;
    /**
     * Holds only the rows of the latest response: it is cleared before each request, while the
     * adapter keeps all pages.
     */
    private List<SelectMDTDoctorBean.DataBean.RowsBean> mdtDocList = new ArrayList<>();
    /**
     * IDs of doctors already chosen, supplied by the caller; tapping a doctor in this list is
     * refused.
     */
    private ArrayList<String> docIDList;
    /**
     * Logged-in user, read once here and used to stop users from picking themselves.
     */
    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        mdtDeptID = getIntent().getStringExtra("mdtDeptID");
        docIDList = getIntent().getStringArrayListExtra("docIDList");

        user = GreenDaoManager.getInstance().getLoginUser();

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("选择专家");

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

        // Refresh restarts at page 1, empties both lists and redraws the now-empty list before
        // fetching.
        mRecyclerView.setOnRefreshListener(() -> {
            page = 1;
            mDataAdapter.clear();
            mdtDocList.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            getMDtDoctorList();
        });
        mRecyclerView.setOnLoadMoreListener(() -> {
            // Only a full previous page means there may be more to load
            if (mdtDocList.size() >= pageSize) {
                page++;
                // Cleared so the next size check sees only the page about to arrive. Example: with
                // pageSize 10, a page of 10 rows requests page 2, while a page of 4 rows sets
                // no-more.
                mdtDocList.clear();
                getMDtDoctorList();
            } else
                mRecyclerView.setNoMore(true);
        });
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);

        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        // Starts the first load through the refresh listener.
        mRecyclerView.refresh();

        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            // This duplicate check uses List.contains, so IDs must match exactly; the self check
            // below ignores case.
            if (docIDList.contains(mDataAdapter.getDataList().get(position).getRdId())) {
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "已经添加该医生");
                return;
            }
            if (mDataAdapter.getDataList().get(position).getRdId().equalsIgnoreCase(user.getRdid())) {
                SnackBarUtils.getInstance().showLongSnackBar(mContext, "不能添加自己");
                return;
            }
            // The result carries only the doctor's ID and name;
            // SelectMDTDeptActivity.onActivityResult adds the department before passing the result
            // on.
            Intent intent = new Intent();
            RequestDoctorMDTListGsonBean gsonBean = new RequestDoctorMDTListGsonBean();
            gsonBean.setDocID(mDataAdapter.getDataList().get(position).getRdId());
            gsonBean.setDocName(mDataAdapter.getDataList().get(position).getDocName());
            intent.putExtra("mdt_dept_doc", gsonBean);
            setResult(RESULT_OK, intent);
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
                // The clear icon shows only while the box holds text.
                if (s.length() > 0)
                    mIvClear.setVisibility(View.VISIBLE);
                else
                    mIvClear.setVisibility(View.GONE);
            }
        });
        // The keyboard's search action reloads from page 1 with the current text. Returning false
        // leaves the event unconsumed, so the editor keeps its default handling.
        mEtUserName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                page = 1;
                mDataAdapter.clear();
                mdtDocList.clear();
                mLRecyclerViewAdapter.notifyDataSetChanged();
                getMDtDoctorList();
            }
            return false;
        });
    }

    private void getMDtDoctorList() {
        // The trimmed search text is sent as the name filter, together with the department ID and
        // the current page.
        String docName = mEtUserName.getText().toString().trim();
        // Goes through getServiceHZ, where the department screen uses getService.
        Observable<SelectMDTDoctorBean> observable = RequestManager.instance().getServiceHZ().getMDTDocList(mdtDeptID,docName, page, pageSize);
        RequestManager.instance().async(observable, new Observer<SelectMDTDoctorBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SelectMDTDoctorBean bean) {
                // Rows are appended only for this error code; any other code shows the server's
                // message instead.
                if (bean.getErrorcode().equals("00000000")) {
                    mdtDocList.addAll(bean.getData().getRows());
                    mDataAdapter.addAll(mdtDocList);
                    // An empty page also marks the list as having no more rows, besides showing
                    // the notice.
                    if (mdtDocList.size() == 0) {
                        mRecyclerView.setNoMore(true);
                        SnackBarUtils.getInstance().showLongSnackBar(mContext, "没有找到相关数据");
                    }
                } else {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, bean.getMessage());
                }
                // Reports pageSize as the loaded count, whatever the response held; whether
                // load-more fetches again depends on the size of mdtDocList.
                mRecyclerView.refreshComplete(pageSize);
            }

            @Override
            public void onError(Throwable e) {
                SnackBarUtils.getInstance().showShortSnackBar(mContext, "网络不给力啊，请稍后再试");
                // After a failed request the list still leaves its loading state, again reporting
                // pageSize.
                mRecyclerView.refreshComplete(pageSize);
            }

            @Override
            public void onComplete() {
                // Redraws the list once the request has finished.
                mLRecyclerViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Adapter for doctor rows. It binds mDataList from ListBaseAdapter, which grows through addAll
     * in getMDtDoctorList.
     */
    class DataAdapter extends ListBaseAdapter<SelectMDTDoctorBean.DataBean.RowsBean> {
        private LayoutInflater mLayoutInflater;

        public DataAdapter(Context context) {
            this.mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DataAdapter.ViewHolder(mLayoutInflater.inflate(R.layout.item_mdt_select_doctor, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder viewHolder = (ViewHolder) holder;

            // Each row shows the doctor's name, and the getDocProf value in the level view.
            viewHolder.mTvDocName.setText(mDataList.get(position).getDocName());
            viewHolder.mTvLevelName.setText(mDataList.get(position).getDocProf());
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView mTvDocName;
            private TextView mTvLevelName;

            ViewHolder(View v) {
                super(v);
                mTvDocName = (TextView) v.findViewById(R.id.mTvDocName);
                mTvLevelName = (TextView) v.findViewById(R.id.mTvLevelName);
            }
        }
    }
}
