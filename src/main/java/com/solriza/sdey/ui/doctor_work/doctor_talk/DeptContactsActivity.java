/*
 * Shows the logged-in user's department contacts. onCreate first builds the list and its tap
 * handling, then requestData fetches the contacts using the stored cid and OA token. The response
 * moves the MultiStateView to content, empty or error. Tapping a row opens DoctorInfoNoQRActivity
 * with that contact's ids, and the error view's retry runs the same request again. Each received
 * contact is also mapped onto an IMUser marked as a department contact.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.CLAdapter;
import com.solriza.sdey.entity.FriendPatientGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMUser;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.weight.MultiStateView;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_dept_contacts)
public class DeptContactsActivity extends BaseActivity {

    @ViewInject(R.id.list_view)
    private ListView listView;
    @ViewInject(R.id.mTvContent)
    private TextView tvTitle;
    @ViewInject(R.id.multi_state_view)
    private MultiStateView multiStateView;
    private Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before requestData, because the response callback writes into the
        // adapter and list that initView sets up.
        initView();
        requestData();

    }

    private void initView() {
        tvTitle.setText("科室联系人");
        adapter = new Adapter(context);
        listView.setAdapter(adapter);
        // This list has no header view, so the click position indexes the adapter directly.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            FriendPatientGsonBean.DataBean dataBean = adapter.getItem(position);
            Intent intent = new Intent(context, DoctorInfoNoQRActivity.class);
            // A null id is sent as an empty string, so the next screen always gets a String extra;
            // nick_name is passed unchanged and may be null.
            intent.putExtra("rdid", dataBean.getRDID() == null ? "" : dataBean.getRDID());
            intent.putExtra("empid", dataBean.getEmpId() == null ? "" : dataBean.getEmpId().toString());
            intent.putExtra("cid", dataBean.getCID() != null ? dataBean.getCID() : "");
            intent.putExtra("nick_name", dataBean.getName());
            startActivity(intent);
        });

        // Retry reuses requestData, which first switches the view back to the loading state.
        multiStateView.setOnErrorRetryClick(view -> requestData());
    }

    private void requestData() {
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The cid and OA access token from the locally stored login record are the credentials for
        // the request.
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        String cid = loginUser.getCid();
        String token = loginUser.getOa_access_token();
        Observable<FriendPatientGsonBean> observable = RequestManager.instance().getService()
                .getDeptContacts(cid, token);
        RequestManager.instance().async(observable, new Observer<FriendPatientGsonBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FriendPatientGsonBean bean) {
                // "00000000" is the success code. Any other code shows the error state with the
                // server's message.
                if ("00000000".equals(bean.getErrorcode())) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // The content state is set first and is replaced by the empty state when data
                    // is null or has no items; in that case the adapter is also cleared.
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        adapter.addData(bean.getData());
                        adapter.notifyDataSetChanged();

                        saveDeptContactList(bean.getData());

                    } else {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                    multiStateView.setErrorMessage(bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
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

    /**
     * Maps each contact field by field. isFriend is always "0", a null empid becomes "", and isOA
     * is "1" only when empid is non-empty. For example, a contact with empid null gets empid ""
     * and isOA "0", while empid "1024" gets isOA "1".
     */
    private void saveDeptContactList(List<FriendPatientGsonBean.DataBean> data) {
        GreenDaoManager.getInstance().getNewSession().getIMUserDao();
        for (FriendPatientGsonBean.DataBean dataBean : data) {
            IMUser imUser = new IMUser();

            imUser.setIsFriend("0");
            imUser.setEmpid(dataBean.getEmpId() == null ? "" : (String) dataBean.getEmpId());
            imUser.setIsOA(imUser.getEmpid().equals("") ? "0" : "1");
            imUser.setName(dataBean.getName());
            imUser.setPhotoUrl(dataBean.getPhotoUrl());
            imUser.setCID(dataBean.getCID());
            imUser.setSex(dataBean.getSex());
            imUser.setDeptName(dataBean.getDeptName());
            imUser.setHospitalName(dataBean.getHospitalName());
            imUser.setDeptContact(true);
        }
    }

    @Event(R.id.mIvBack)
    private void onBackImageClick(View view) {
        finish();
    }


    /**
     * Row adapter for the contact list, built on CLAdapter with the item_dept_contact_list layout;
     * getViewNew fills a row that is passed in.
     */
    private class Adapter extends CLAdapter<FriendPatientGsonBean.DataBean> {
        public Adapter(Context context) {
            super(context, R.layout.item_dept_contact_list);
        }

        @Override
        protected View getViewNew(int position, View convertView, ViewGroup parent) {
            ImageView ivAvatar = ViewHolder.get(convertView, R.id.iv_avatar);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvDept = ViewHolder.get(convertView, R.id.tv_dept);
            View divider = ViewHolder.get(convertView, R.id.divider);
            // Only the last row hides its divider. With 5 contacts, position 4 gets GONE.
            // Resetting to VISIBLE matters because a recycled row may still carry GONE from an
            // earlier last position.
            if (position == data.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            FriendPatientGsonBean.DataBean dataBean = getItem(position);
            Utils.showUserAvatar(dataBean.getPhotoUrl(), dataBean.getSex(), ivAvatar);
            tvName.setText(dataBean.getName());
            tvDept.setText(dataBean.getDeptName());
            return convertView;
        }
    }

}
