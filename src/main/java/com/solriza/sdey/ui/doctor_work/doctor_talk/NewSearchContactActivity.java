/*
 * Browses the organisation tree one department at a time and lists both the sub-departments and
 * the employees of the current department. onCreate runs initData, initView and then requestData
 * in that order, because requestData needs the logged-in user and the adapter those steps set.
 * requestData fetches the child departments. If no department id came in the intent, it takes the
 * first top-level entry as the root and requests again. Its completion then calls getEmpList,
 * which appends that department's employees to the same adapter and sets the empty, content or
 * error state. Tapping a department opens another instance of this screen one level deeper with a
 * longer breadcrumb; tapping an employee opens a profile screen.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.CLAdapter;
import com.solriza.sdey.entity.GetDeptLevelBean;
import com.solriza.sdey.entity.GetEmpByDeptIdOrRealNameBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.MultiStateView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Comparator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_new_search_contact)
public class NewSearchContactActivity extends BaseActivity {


    public static final String KEY_DEPT_ID = "dept_id";
    public static final String KEY_PATH = "path";

    @ViewInject(R.id.divider)
    private View actionBarDivider;
    @ViewInject(R.id.refresh_layout)
    private BGARefreshLayout refreshLayout;
    @ViewInject(R.id.mTvContent)
    private TextView tvTitle;
    @ViewInject(R.id.listView)
    private ListView listView;
    @ViewInject(R.id.tv_path)
    private TextView tvPath;
    @ViewInject(R.id.multi_state_view)
    private MultiStateView multiStateView;

    private Adapter adapter;

    private LoginUser user;
    /**
     * Empty means no department was chosen yet; requestData, getEmpList and onSearchClick all
     * branch on this.
     */
    private String deptId = "";
    private String oaToken;
    /**
     * Breadcrumb text shown in tvPath and extended by " > name" for each level opened.
     */
    private String path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        requestData();
    }

    private void requestData() {
        // With an empty deptId this asks for the top level; after onNext resolves the root, the
        // same call is made again with the real id.
        Observable<GetDeptLevelBean> listObservable = RequestManager.instance().getServiceOA().getDeptLevel(deptId, user.getHid());
        RequestManager.instance().async(listObservable, new Observer<GetDeptLevelBean>() {
            // Set when this response re-requests for the resolved root, whose own completion
            // loads the employees.
            private boolean requeued;

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GetDeptLevelBean getDeptLevelBean) {
                // Only a successful, non-empty reply is used; any other reply goes to the error
                // branches below.
                if (getDeptLevelBean.success() && getDeptLevelBean.getData() != null && getDeptLevelBean.getData().size() > 0) {
                    if ("".equals(deptId)) {
                        // No department given: start from the first top-level department
                        GetDeptLevelBean.Child child = getDeptLevelBean.getData().get(0);
                        deptId = child.getDeptId();
                        path = child.getDeptName();
                        tvPath.setText(path);
                        // Set before the recursive call so that this Observer's onComplete, which
                        // runs after onNext, does not also call getEmpList.
                        requeued = true;
                        requestData();
                    } else {
                        for (GetDeptLevelBean.Child child : getDeptLevelBean.getData()) {
                            // Departments go into the adapter first; employees are appended later
                            // by getEmpList into the same list.
                            adapter.addData(child);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // This error code is shown to the user as a toast; other failures are logged,
                    // and the error view is shown only while no department has been resolved yet.
                    if ("94000000".equals(getDeptLevelBean.getErrorcode())) {
                        Toast.makeText(context, getDeptLevelBean.getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        CLogger.e(getDeptLevelBean.getMessage());
                        if ("".equals(deptId)) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                            multiStateView.setErrorMessage(getDeptLevelBean.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Under the Observer contract onComplete does not follow onError, so a failed
                // department request never loads employees.
                CLogger.e(e);
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                multiStateView.setErrorMessage(e.getMessage());
            }

            @Override
            public void onComplete() {
                // When the top-level reply failed, deptId is still empty and getEmpList returns at
                // once without a request.
                if (!requeued) {
                    getEmpList();
                }
            }
        });
    }

    private void getEmpList() {
        if (!"".equals(deptId)) {
            // The OA token is read again from the stored login user here rather than from the
            // oaToken field.
            Observable<GetEmpByDeptIdOrRealNameBean> listObservable = RequestManager.instance().getService().getEmployeeByDeptIdOrRealName(GreenDaoManager.getInstance().getLoginUser().getOa_access_token(), deptId, "");
            RequestManager.instance().async(listObservable, new Observer<GetEmpByDeptIdOrRealNameBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GetEmpByDeptIdOrRealNameBean getEmpByDeptIdOrRealNameBean) {
                    if (getEmpByDeptIdOrRealNameBean.success() && getEmpByDeptIdOrRealNameBean.getData() != null && getEmpByDeptIdOrRealNameBean.getData().size() > 0) {
                        for (GetEmpByDeptIdOrRealNameBean.Child child : getEmpByDeptIdOrRealNameBean.getData()) {
                            adapter.addData(child);
                        }
                        adapter.notifyDataSetChanged();
                    } else if (!getEmpByDeptIdOrRealNameBean.success()) {
                        SnackBarUtils.getInstance().showLongSnackBar(context, getEmpByDeptIdOrRealNameBean.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    multiStateView.setErrorMessage(e.getMessage());
                }

                @Override
                public void onComplete() {
                    // An error set earlier is kept. The count includes departments added by
                    // requestData, so a department with sub-departments but no staff still shows
                    // content.
                    if (multiStateView.getViewState() != MultiStateView.VIEW_STATE_ERROR) {
                        if (adapter.getCount() == 0) {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                            multiStateView.setEmptyMessage("空空如也");
                        } else {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        }
                    }
                }
            });
        }
    }

    @Event(value = {R.id.iv_back})
    private void onBackClick(View view) {
        finish();
    }

    private void initData() {
        user = GreenDaoManager.getInstance().getLoginUser();
        // oaToken stays empty unless the stored user's is_oa flag is exactly "1".
        if ("1".equals(user.getIs_oa())) {
            oaToken = user.getOa_access_token();
        } else {
            oaToken = "";
        }

        if (getIntent().getExtras() != null) {
            // Both extras are optional; deptId defaults to "" so the root lookup runs when the
            // screen is opened without one.
            deptId = getIntent().getExtras().getString(KEY_DEPT_ID, "");
            path = getIntent().getExtras().getString(KEY_PATH);
        }
    }

    private void initView() {
        tvTitle.setText("搜索好友");

        actionBarDivider.setVisibility(View.GONE);
        adapter = new Adapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {

            Object item = adapter.getItem(position);

            // 0 is VIEW_TYPE_DEPT_LIST, so items are told apart by the same instanceof test that
            // getItemViewType uses.
            if (adapter.getItemViewType(position) == 0) {
                GetDeptLevelBean.Child child = (GetDeptLevelBean.Child) item;
                Intent intent = new Intent(context, NewSearchContactActivity.class);
                intent.putExtra(KEY_DEPT_ID, child.getDeptId());
                // The child's name is appended to this screen's breadcrumb, so "Surgery" plus
                // child "Cardiology" opens the next level with "Surgery > Cardiology".
                intent.putExtra(KEY_PATH, path + " > " + child.getDeptName());
                startActivity(intent);
            } else {
                GetEmpByDeptIdOrRealNameBean.Child child = (GetEmpByDeptIdOrRealNameBean.Child) item;
                Intent intent = new Intent(context, DoctorInfoNoQRActivity.class);
                intent.putExtra("rdid", child.getRDID());
                // Missing employee and company ids are sent as "" instead of null; rdid and the
                // real name are passed as they are.
                intent.putExtra("empid", child.getEmpID() == null ? "" : child.getEmpID());
                intent.putExtra("cid", child.getCID() == null ? "" : child.getCID());
                intent.putExtra("nick_name", child.getRealName());
                startActivity(intent);
            }
        });
        tvPath.setText(path);

    }


    /**
     * One list holds two item kinds, GetDeptLevelBean.Child for departments and
     * GetEmpByDeptIdOrRealNameBean.Child for employees, and each position's row layout is chosen
     * by the item's runtime type.
     */
    private class Adapter extends CLAdapter<Object> {


        private final int VIEW_TYPE_DEPT_LIST = 0;
        private final int VIEW_TYPE_EMP_LIST = 1;

        public Adapter(Context context) {
            super(context, 0);
        }

        @Override
        protected View getViewNew(int position, View convertView, ViewGroup parent) {

            // convertView is expected to be the row inflated by getConvertViewByViewType for this
            // position's type, so each branch only looks up ids from its own layout.
            if (getItemViewType(position) == VIEW_TYPE_DEPT_LIST) {

                TextView tvDeptName = ViewHolder.get(convertView, R.id.tv_dept_name);
                tvDeptName.setText(((GetDeptLevelBean.Child) getItem(position)).getDeptName());
                tvDeptName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {

                TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
                TextView tvDept = ViewHolder.get(convertView, R.id.tv_dept);
                ImageView ivAvatar = ViewHolder.get(convertView, R.id.iv_avatar);
                TextView tvAvatar = ViewHolder.get(convertView, R.id.tv_avatar);

                GetEmpByDeptIdOrRealNameBean.Child child = (GetEmpByDeptIdOrRealNameBean.Child) getItem(position);
                tvName.setText(child.getRealName());
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // The department line is hidden because every employee listed here belongs to the
                // department already shown in the breadcrumb.
                tvDept.setVisibility(View.GONE);

                //头像
                Utils.showUserAvatar(context, child.getPhotoUrl(), child.getSex(), child.getRealName(), ivAvatar, tvAvatar);
            }

            return convertView;
        }

        @Override
        protected Comparator<Object> getComparator() {
            // Departments are listed before employees
            return (o1, o2) -> {
                // An employee ranks after a department. Two items of the same kind compare as 0,
                // so the comparator leaves their order unchanged.
                if (o1 instanceof GetEmpByDeptIdOrRealNameBean.Child && o2 instanceof GetDeptLevelBean.Child) {
                    return 1;
                } else if (o1 instanceof GetDeptLevelBean.Child && o2 instanceof GetEmpByDeptIdOrRealNameBean.Child) {
                    return -1;
                } else {
                    return 0;
                }
            };
        }

        @Override
        protected View getConvertViewByViewType(int viewType) {
            if (viewType == VIEW_TYPE_DEPT_LIST) {

                return View.inflate(context, R.layout.item_dept_level, null);
            } else {
                return View.inflate(context, R.layout.item_dept_contact_list, null);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Any item that is not a department is treated as an employee; the employee branch of
            // getViewNew casts it as such.
            if (getItem(position) instanceof GetDeptLevelBean.Child) {
                return VIEW_TYPE_DEPT_LIST;
            } else {
                return VIEW_TYPE_EMP_LIST;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns, or ListView recycling would hand
            // rows of the wrong layout to getViewNew.
            return 2;
        }
    }


    @Event(value = {R.id.tv_search})
    private void onSearchClick(View v) {
        // Search is ignored until a department is known, since SearchActivity receives deptId as
        // its scope.
        if ("".equals(deptId)) return;
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_DEPT_ID, deptId);
        startActivity(intent);
    }


}
