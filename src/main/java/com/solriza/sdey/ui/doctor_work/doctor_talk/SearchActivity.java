/*
 * Lets the user look up employees by name within one department and open a chosen person's
 * profile. initData reads the department id and a path label from the launch extras, then initView
 * wires the list, the item click and the keyboard search action. Each search sends the stored
 * login user's access token, the department id and the trimmed query through RequestManager. The
 * observer switches a MultiStateView between loading, empty, content and error while filling the
 * shared adapter. A new subscription disposes the previous one, so only the newest request is
 * kept.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.CLAdapter;
import com.solriza.sdey.entity.GetEmpByDeptIdOrRealNameBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.MultiStateView;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_search)
public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.et_search)
    private EditText etSearch;
    @ViewInject(R.id.tv_path)
    private TextView tvPath;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.multi_state_view)
    private MultiStateView multiStateView;
    @ViewInject(R.id.mTvContent)
    private TextView tvTitle;
    @ViewInject(R.id.divider)
    private View divider;

    /**
     * Label text from the "path" extra. It stays null when the activity starts without extras.
     */
    private String path;
    /**
     * Department id sent with every search. It is null when the launching intent had no "dept_id"
     * extra.
     */
    private String deptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initView writes path into tvPath.
        initData();
        initView();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            path = extras.getString("path");
            deptId = extras.getString("dept_id");
        }
    }

    private void initView() {
        tvTitle.setText("搜索好友");
        tvPath.setText(path);
        divider.setVisibility(View.GONE);
        // The adapter is kept in a field so the item click handler and the search observer work on
        // the same list.
        adapter = new Adapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            GetEmpByDeptIdOrRealNameBean.Child data = adapter.getItem(position);
            Intent intent = new Intent(context, DoctorInfoNoQRActivity.class);
            intent.putExtra("rdid", data.getRDID());
            // A missing employee id or CID is sent as an empty string. The RDID and the real name
            // are passed as they are.
            intent.putExtra("empid", data.getEmpID() == null ? "" : data.getEmpID());
            intent.putExtra("cid", data.getCID() == null ? "" : data.getCID());
            intent.putExtra("from", "add_friend_invitee");
            intent.putExtra("nick_name", data.getRealName());
            startActivity(intent);
        });

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard search action starts a query. Returning false leaves the event
            // unconsumed, so the editor still applies its default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchData();
            }
            return false;
        });
    }

    private Adapter adapter;

    /**
     * Handle of the in-flight search, used to cancel it when the next search subscribes.
     */
    private Disposable searchDisposable;

    private void searchData() {
        String searchText = etSearch.getText().toString().trim();
        // Blank or whitespace-only input shows a prompt and sends no request.
        if (TextUtils.isEmpty(searchText)) {
            SnackBarUtils.getInstance().showLongSnackBar(context, "请输入好友名称");
            return;
        }
        LoginUser user = GreenDaoManager.getInstance().getLoginUser();
        Observable<GetEmpByDeptIdOrRealNameBean> observable = RequestManager.instance().getService().getEmployeeByDeptIdOrRealName(user.getOa_access_token(), deptId, searchText);
        RequestManager.instance().async(observable, new Observer<GetEmpByDeptIdOrRealNameBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Disposing the older request stops an earlier, slower response from adding its
                // rows after the newer search has cleared the list.
                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }
                searchDisposable = d;
                // 加载中
                multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                // Old results are cleared before the new ones arrive, so the list never mixes two
                // queries.
                adapter.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onNext(GetEmpByDeptIdOrRealNameBean bean) {
                CLogger.e(bean);
                // A reply that is not a success shows the server's message in the error state. A
                // success with a null or empty list shows the empty state rather than a blank
                // list.
                if (bean.success()) {
                    if (bean.getData() == null || bean.getData().size() <= 0) {
                        // 空
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        multiStateView.setEmptyMessage("空空如也");
                    } else {
                        // Rows are appended to the adapter that onSubscribe emptied, so the list
                        // holds only this response.
                        adapter.addData(bean.getData());
                        adapter.notifyDataSetChanged();
                        // 内容
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                } else {
                    // 错误
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    multiStateView.setErrorMessage(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is reported to the crash reporter, logged, and shown as an
                // error with the exception's message.
                CrashReport.postCatchedException(e);
                CLogger.e(e);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                multiStateView.setErrorMessage(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Event(value = R.id.tv_back, type = View.OnClickListener.class)
    private void onBackClick(View v) {
        //返回键
        finish();
    }

    /**
     * Row adapter for search results. Each row shows the name, the department and an avatar that
     * Utils builds from the photo URL, sex and real name.
     */
    private class Adapter extends CLAdapter<GetEmpByDeptIdOrRealNameBean.Child> {

        public Adapter(Context context) {
            super(context, R.layout.item_dept_contact_list);
        }

        @Override
        protected View getViewNew(int position, View convertView, ViewGroup parent) {
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvDept = ViewHolder.get(convertView, R.id.tv_dept);
            TextView tvAvatar = ViewHolder.get(convertView, R.id.tv_avatar);
            ImageView ivAvatar = ViewHolder.get(convertView, R.id.iv_avatar);
            GetEmpByDeptIdOrRealNameBean.Child data = getItem(position);
            Utils.showUserAvatar(context, data.getPhotoUrl(), data.getSex(), data.getRealName(), ivAvatar, tvAvatar);
            tvName.setText(data.getRealName());
            tvDept.setText(data.getDeptName());
            // The filled convertView itself is returned as the row.
            return convertView;
        }
    }
}
