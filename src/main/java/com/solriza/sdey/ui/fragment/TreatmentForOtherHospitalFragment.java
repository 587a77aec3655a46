/*
 * Runs a doctor's work screen. xUtils injection inflates the layout, fills the view fields and
 * binds the @Event click handlers, and some cards are then hidden by comparing the user's hid with
 * fixed ids. On start and on every swipe-to-refresh, three independent requests run: a permission
 * check that shows or hides the patient-list card, the hospitalization list that fills the
 * ListView or the empty layout, and the first registration row that fills the date, department and
 * week header. Most card taps and every list row tap go through requestQCode, which fetches a
 * qcode and, keyed by a request-code constant, opens NoTitleWebActivity with a page address built
 * from that qcode and user fields. The continuing-education card instead gets its address from a
 * service and opens ContinuingEduActivity.
 */
package com.solriza.sdey.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.apkfuns.logutils.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.base.CLAdapter;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.DoctorTimeLineBean;
import com.solriza.sdey.entity.HospitalizationManagement;
import com.solriza.sdey.entity.QCodeEntity;
import com.solriza.sdey.entity.TreatmentEduBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.ServiceQCode;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.xutils.NetUtils;
import com.solriza.sdey.ui.common.ApplyPatientListActivity;
import com.solriza.sdey.ui.common.ContinuingEduActivity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.doctor_work.work.ConsultationActivity;
import com.solriza.sdey.ui.doctor_work.work.MineVisitsActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_treatment_for_other_hospital)
public class TreatmentForOtherHospitalFragment extends BaseFragment {

    @ViewInject(R.id.tv_week)
    private TextView tvWeek;
    @ViewInject(R.id.tv_date)
    private TextView tvDate;
    @ViewInject(R.id.tv_empty)
    private TextView tvEmpty;
    @ViewInject(R.id.tv_total)
    private TextView tvTotal;
    @ViewInject(R.id.tv_dept)
    private TextView tvDept;
    @ViewInject(R.id.layout_empty)
    private View layoutEmpty;

    @ViewInject(R.id.listView)
    private ListView listView;

    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.card_view_inhospital_manager)
    private CardView inHospitalManager;// 入院证明管理

    @ViewInject(R.id.card_view_consultation_manager)
    private CardView patientListConsultationManager;//会诊管理-申请列表

    @ViewInject(R.id.card_view_treatment_education)
    private CardView treatmentEducation;// 继续教育


    @ViewInject(R.id.card_view_treatment_hospital_takecare)
    private CardView hospitalTakecare;//看护患者

    @ViewInject(R.id.education_tv)
    private TextView educationTv;//继续教育

    @ViewInject(R.id.hospital_takecare_tv)
    private TextView hospitalTakecareTv;

    /**
     * Created in onActivityCreated before any request starts; getData replaces its contents with
     * each successful, non-empty response.
     */
    private Adapter listAdapter;

    @ViewInject(R.id.tv_empty_tip)
    private TextView tvEmptyTip;


    @ViewInject(R.id.card_view_patient_list)
    private CardView cardViewPatientList;


    /**
     * These constants are used only as switch keys in requestQCode's onNext, where they choose
     * which web page opens once the qcode arrives; their values just have to stay distinct from
     * each other.
     */
    private static final int REQUEST_CODE_MAKE_IN_HOSPITAL_PROVED = 1;//添加住院证明
    private static final int REQUEST_CODE_HOSPITAL_PROVED_LIST = 2;//根据病历号查看住院证明列表 页面
    private static final int REQUEST_CODE_HOSPITAL_PROVED_DETAIL = 3;//根据病历号查看住院证明详情 页面
    private static final int REQUEST_CODE_HOSPITAL_PATIENT_TP = 4;//患者教育
    private static final int REQUEST_CODE_HOSPITAL_TAKE_CARE = 153;//看护患者


    @Override
    public void onVisible() {
        // Switches the status bar to light icons each time the fragment becomes visible, since
        // other screens may have changed it.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout comes from @ContentView, and every @ViewInject field is null until
        // this call returns, so no view may be touched before onCreateView.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; removing either side leaves
        // the bus holding this fragment or receiving events twice.
        EventBus.getDefault().register(this);
        // For this hid, three cards are hidden, and getData returns early for the same hid, so the
        // hospitalization list is never loaded for it.
        if ("97AE35EC-445B-4DC6-9D16-203E7F4CE71C".equalsIgnoreCase(user.getHid())) {
            patientListConsultationManager.setVisibility(View.GONE);
            treatmentEducation.setVisibility(View.GONE);
            inHospitalManager.setVisibility(View.GONE);
        }

        // The adapter must be attached before getData runs, because getData's onNext writes
        // straight into listAdapter.
        listAdapter = new Adapter(getContext());
        listView.setAdapter(listAdapter);

        // The clicked position is not passed on, so every row opens the detail page built only
        // from a new qcode and the user's mobile and hid.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                requestQCode(REQUEST_CODE_HOSPITAL_PROVED_DETAIL);
            }
        });

        // The care card is hidden for these two hids and explicitly shown for all others, so the
        // result never depends on the layout's default visibility.
        if ("AB4EE970-6C0F-4878-8CEA-359DE909293E".equalsIgnoreCase(user.getHid()) || "3BBA9684-FAA3-4008-8F9F-C77576EC2C4E".equalsIgnoreCase(user.getHid())) {
            hospitalTakecare.setVisibility(View.GONE);
        } else {
            hospitalTakecare.setVisibility(View.VISIBLE);
        }
        // A pull reruns all three loads, but only getData turns the spinner off, so the spinner
        // tracks the list request alone.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkCurrentDoctorPermission();
                getData();
                getTopData();
            }
        });
        // Calling setRefreshing(true) in code does not fire onRefresh, so the first load is
        // started by hand below; getData's onComplete, onError or early return ends the spinner.
        refreshLayout.setRefreshing(true);
        checkCurrentDoctorPermission();
        getData();
        getTopData();
    }

    /**
     * Shows a progress dialog and sends an encrypted empty JSON object to get a qcode; on success,
     * code picks the page, for example REQUEST_CODE_HOSPITAL_PATIENT_TP (4) leads to
     * onPatientTp(qcode). The dialog closes in onError or onComplete.
     */
    private void requestQCode(final int code) {
        showDialog(getContext());
        ServiceQCode service = RequestManager.instance().getServicePatientAuth();
        Observable<QCodeEntity> observable = null;
        try {
            observable = service.getQCode(RequestManager.instance().encryptionJson(getActivity(), new JSONObject()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.instance().async(observable, new Observer<QCodeEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                CLogger.e(TAG, "onSubscribe d = " + d);
                SquareFragment.isNeedRefresh = true;

            }

            @Override
            public void onNext(QCodeEntity entity) {
                // Once the fragment is detached, getActivity() is null and the Intents below would
                // have no Context, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                CLogger.e(TAG, "onNext result = " + entity);
                // An unsuccessful response opens nothing and shows no message; only the dialog is
                // closed, in onComplete.
                if (entity.success()) {
                    String qcode = entity.getQcode();
                    // A code outside the five constants falls through with no action.
                    switch (code) {
                        case REQUEST_CODE_MAKE_IN_HOSPITAL_PROVED://添加住院证明
                            onMakeInHospitalProved(qcode);
                            break;
                        case REQUEST_CODE_HOSPITAL_PROVED_LIST://查看住院证明列表
                            onHospitalProvedList(qcode);
                            break;
                        case REQUEST_CODE_HOSPITAL_PROVED_DETAIL://查看住院证明详情
                            onHospitalProvedDetail(qcode);
                            break;
                        case REQUEST_CODE_HOSPITAL_PATIENT_TP://患者教育
                            onPatientTp(qcode);
                            break;
                        case REQUEST_CODE_HOSPITAL_TAKE_CARE://看护患者
                            onTakeCareTp(qcode);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                CLogger.e(TAG, "onError e = " + CLogger.exception2String(e));
                dismissDialog();
                // The raw exception text is shown to the user as a long snackbar after the dialog
                // is closed.
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getTopData() {

        Observable<DoctorTimeLineBean> observable = RequestManager.instance().getServiceHZ().getDoctorRegisterInfo(user.getRdid(), 1, 1);
        RequestManager.instance().async(observable, new Observer<DoctorTimeLineBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                CLogger.e(TAG, "onSubscribe d = " + d);
            }

            @Override
            public void onNext(DoctorTimeLineBean result) {
                CLogger.e(TAG, "onNext result = " + result);
                // Success means errorcode "00000000". Only the first row is shown, and tvTotal
                // shows that row's num. With no rows or another code, only the empty tip appears,
                // so header texts from an earlier load stay on screen.
                if (result != null && "00000000".equals(result.getErrorcode())) {
                    result.getData().getTotal();
                    List<DoctorTimeLineBean.DataBean.RowsBean> rows = result.getData().getRows();
                    if (rows != null && rows.size() > 0) {
                        DoctorTimeLineBean.DataBean.RowsBean rowsBean = rows.get(0);
                        tvDate.setText(rowsBean.getShortDate());
                        tvDept.setText(rowsBean.getDeptName());
                        tvWeek.setText(rowsBean.getWeekString());
                        tvEmptyTip.setVisibility(View.GONE);
                        tvTotal.setText(rowsBean.getNum() + "");
                    } else {
                        tvEmptyTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvEmptyTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged; the header and the empty tip keep their previous
                // state.
                CLogger.e(TAG, "onError error = " + CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
                CLogger.e(TAG, "onComplete");
            }
        });
    }

    /**
     * Sends a signed GET with the user's rdid. A successful response with a true data flag shows
     * the patient-list card and a false flag hides it. Failures and cancellations have empty
     * callbacks, so the card keeps whatever visibility it had.
     */
    private void checkCurrentDoctorPermission() {
        Map<String, Object> params = new HashMap<>();
        params.put("rdid", user.getRdid());
        new NetUtils.Builder()
                .url("https://test.hospital.example/doc/toservice.ashx?from=doc&api=we/GetParientByDoc")
                .requestType(NetUtils.RequestType.string)
                .isOA(false).sign(true).params(params)
                .build()
                .get(new Callback.CommonCallback<BaseEntity<Boolean>>() {
                    @Override
                    public void onSuccess(BaseEntity<Boolean> result) {
                        CLogger.e(TAG, "success : " + result);
                        if (result.success()) {
                            boolean data = result.getData();
                            if (data) {
                                cardViewPatientList.setVisibility(View.VISIBLE);
                            } else {
                                cardViewPatientList.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }
                });
    }

    private void getData() {
        // This early return must stop the spinner itself, because no request is made and
        // onComplete will never run to do it.
        if (user.getHid().equalsIgnoreCase("97AE35EC-445B-4DC6-9D16-203E7F4CE71C")) {
            refreshLayout.setRefreshing(false);
            return;
        }

        Observable<HospitalizationManagement> observable = RequestManager.instance().getServiceHZ()
                .getAppIdentificationList(user.getCid() ,user.getHid(), "6", "3");
        RequestManager.instance().async(observable, new Observer<HospitalizationManagement>() {
            @Override
            public void onSubscribe(Disposable d) {
                CLogger.e(TAG, "onSubscribe d = " + d);
            }

            @Override
            public void onNext(HospitalizationManagement result) {
                CLogger.e(TAG, "onNext result = " + result);
                // A non-empty list replaces the adapter contents and shows the ListView. An empty
                // list clears the adapter and shows the empty layout. An unsuccessful response
                // hides the ListView without clearing the adapter.
                if (result.success()) {
                    if (result.getData() != null && result.getData().getData() != null
                            && result.getData().getData() != null
                            && result.getData().getData().size() > 0) {
                        listAdapter.clear();
                        listAdapter.addData(result.getData().getData());
                        listAdapter.notifyDataSetChanged();
                        listView.setVisibility(View.VISIBLE);
                        layoutEmpty.setVisibility(View.GONE);
                    } else {
                        listAdapter.clear();
                        listView.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                        tvEmpty.setText("空空如也");
                    }
                } else {
                    listView.setVisibility(View.GONE);
                    layoutEmpty.setVisibility(View.VISIBLE);
                    tvEmpty.setText("空空如也");
                }
            }

            @Override
            public void onError(Throwable e) {
                CLogger.e(TAG, "onError error = " + CLogger.exception2String(e));
                // The spinner is stopped in both onError and onComplete, so a pull-to-refresh ends
                // whichever way the list request finishes.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                CLogger.e(TAG, "onComplete---------------------");
                refreshLayout.setRefreshing(false);
            }
        });

    }

    @Event(value = R.id.card_view_patient_list)
    private void onPatientListClick(View view) {
        startActivity(new Intent(getActivity(), ApplyPatientListActivity.class));
    }


    @Event(value = R.id.card_view_consultation_manager)
    private void onConsultationManager(View view) {
        startActivity(new Intent(getActivity(), ConsultationActivity.class));
    }

    /**
     * The continuing-education card does not use requestQCode; Education fetches its page address
     * from a separate service.
     */
    @Event(value = R.id.card_view_treatment_education)
    private void treatmentEducation(View view) {
        Education();
    }

    /**
     * The care card goes through requestQCode, whose onNext opens onTakeCareTp with the fetched
     * qcode.
     */
    @Event(value = R.id.card_view_treatment_hospital_takecare)
    private void hospitalTakecare(View view) {
        requestQCode(REQUEST_CODE_HOSPITAL_TAKE_CARE);
    }

    @Event(value = R.id.card_view_to_visit)
    private void toVisit(View view) {
        startActivity(new Intent(getActivity(), MineVisitsActivity.class));
    }

    @Event(value = R.id.card_view_patient_tp)
    private void patientTp(View view) {

        // The patient-education card needs a fresh qcode, so the web page opens only after
        // requestQCode's onNext succeeds.
        requestQCode(REQUEST_CODE_HOSPITAL_PATIENT_TP);

    }

    /**
     * 查看教育管理
     */
    private void onPatientTp(String qcode) {
        // The page address ends with the qcode followed by the user's mobile as path segments; it
        // is logged and passed under the web_url extra, which NoTitleWebActivity reads.
        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
        intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/rf/" + qcode + "/" + user.getMobile());
        LogUtils.i("https://test.hospital.example/doc/mp/qyiapp4.0/#/rf/" + qcode + "/" + user.getMobile());
        startActivity(intent);
    }

    /**
     * 护理患者
     */
    private void onTakeCareTp(String qcode) {
        // Segments are added in the order qcode, mobile, hid; the web page reads them by position,
        // so reordering them changes what it receives.
        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
        intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/EscortPage/" + qcode + "/" + user.getMobile() + "/" + user.getHid());
        startActivity(intent);
    }

    @Event(value = R.id.card_view_hospitalization_management)
    private void hospitalizationManagement(View view) {
        // Opening the hospitalization-certificate list needs a fresh qcode, fetched with
        // REQUEST_CODE_HOSPITAL_PROVED_LIST (2).
        requestQCode(REQUEST_CODE_HOSPITAL_PROVED_LIST);
    }

    @Event(value = R.id.bt_make_inhospital_proved)
    private void onButtonClick(View view) {//添加住院证明
        requestQCode(REQUEST_CODE_MAKE_IN_HOSPITAL_PROVED);
    }

    /**
     * 添加住院证明
     */
    private void onMakeInHospitalProved(String qcode) {
        // This address carries four segments after the route, in the order qcode, mobile, cid,
        // hid; it is the only one here that includes the cid.
        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
        intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/AddDocHospitalCertPage/" + qcode + "/" + user.getMobile() + "/" + user.getCid() + "/" + user.getHid());
        startActivity(intent);
    }

    /**
     * 查看住院证明列表
     */
    private void onHospitalProvedList(String qcode) {
        // Same segment pattern as the care page (qcode, mobile, hid), but under a different route.
        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
        intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/dm/" + qcode + "/" + user.getMobile() + "/" + user.getHid());
        startActivity(intent);
    }

    /**
     * 查看住院证明详情
     */
    private void onHospitalProvedDetail(String qcode) {
        // Reached from any list row click; the address holds no item data, only qcode, mobile and
        // hid.
        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
        intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/DocHospitalCertDetailPage/" + qcode + "/" + user.getMobile() + "/" + user.getHid());
        startActivity(intent);
    }

    /**
     * Gets the continuing-education page address for the user's rdid, using the constant default
     * id when the rdid is null or empty. Unlike requestQCode, it shows no progress dialog, and a
     * network error is only logged.
     */
    private void Education() {
        String rdid = "00000000-0000-0000-0000-000000000000";
        if (user.getRdid() == null || "".equals(user.getRdid())
                || "00000000-0000-0000-0000-000000000000".equals(user.getRdid())) {
            rdid = "00000000-0000-0000-0000-000000000000";
        } else {
            rdid = user.getRdid();
        }
        // Either the user's own rdid or the default id is sent here; no other value is possible.
        Observable<TreatmentEduBean> observable = RequestManager.instance().getServicePatient().getTreatmentEducation(rdid);

        RequestManager.instance().async(observable, new Observer<TreatmentEduBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                CLogger.e(TAG, "onSubscribe d = " + d);
            }

            @Override
            public void onNext(TreatmentEduBean result) {
                // A result that arrives after the fragment is detached is dropped, because no
                // activity is available to start from.
                if (getActivity() == null) {
                    return;
                }
                CLogger.e(TAG, "onNext result = " + result);
                // Success means errcode "00000000"; the data string is used directly as the page
                // address, and the screen gets a fixed title. Any other result shows a retry
                // snackbar.
                if (result != null && "00000000".equals(result.getErrcode())) {
                    Intent intent = new Intent(getActivity(), ContinuingEduActivity.class);
                    intent.putExtra("web_url", result.getData());
                    intent.putExtra("title", "继续教育");
                    startActivity(intent);
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable e) {
                CLogger.e(TAG, "onError error = " + CLogger.exception2String(e));
            }

            @Override
            public void onComplete() {
                CLogger.e(TAG, "onComplete");
            }
        });
    }

    /**
     * Binds HospitalizationManagement.Child rows to the item layout; getViewNew reads the row
     * views through ViewHolder and returns convertView itself.
     */
    private class Adapter extends CLAdapter<HospitalizationManagement.Child> {
        public Adapter(Context context) {
            super(context, R.layout.item_treatment_hospitalization_consultation);
        }

        @Override
        protected View getViewNew(int position, View convertView, ViewGroup parent) {
            TextView tvHeadName = ViewHolder.get(convertView, R.id.tv_head_name);
            TextView tvName = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvDate = ViewHolder.get(convertView, R.id.tv_date);
            TextView tvDept = ViewHolder.get(convertView, R.id.tv_dept);
            TextView tvAge = ViewHolder.get(convertView, R.id.tv_age);
            TextView tvStatus = ViewHolder.get(convertView, R.id.tv_status);

            HospitalizationManagement.Child item = getItem(position);
            // Only sex == 1 gets the man circle background; every other value, including unknown
            // ones, gets the woman circle.
            if (item.getSex() == 1) {
                tvHeadName.setBackgroundResource(R.drawable.bg_circle_man);
            } else {
                tvHeadName.setBackgroundResource(R.drawable.bg_circle_woman);
            }
            // The round head view shows the full name, the same text as tvName.
            tvHeadName.setText(item.getName());

            tvName.setText(item.getName());
            tvDate.setText(item.getAddTime());
            tvDept.setText(item.getCureDeptName());
            // The age is shown as a number followed by the suffix "岁".
            tvAge.setText(item.getAge() + "岁");
            tvStatus.setText(item.getCertStatusName());
            // The status text is orange only when the status name exactly equals "待鉴定"; any other
            // status, including null, is green.
            if ("待鉴定".equals(item.getCertStatusName())) {
                tvStatus.setTextColor(Color.parseColor("#ffa800"));
            } else {
                tvStatus.setTextColor(Color.parseColor("#67be8e"));
            }
            CLogger.e(TreatmentForOtherHospitalFragment.this.TAG, item.toString());
            return convertView;
        }
    }
}
