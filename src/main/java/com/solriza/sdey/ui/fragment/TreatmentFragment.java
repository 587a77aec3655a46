/*
 * Builds a doctor's treatment home screen from three requests, started in order once the activity
 * exists: the latest visit summary, the yearly report cards, and the permission-driven button
 * grid. Pull-to-refresh repeats only the visit request. Taps either open native activities or load
 * the bundled H5 index page with a hash route, which is also stored under CURRENT_PAGE in SPUtils.
 * Three entries first fetch a qcode token and then open a web page built from it. RxJava
 * subscriptions go into one CompositeDisposable that is cleared when the view is destroyed, and
 * the xUtils callbacks return early when getActivity() is null. The field list is filled by the
 * permission request and read by position in the grid click handler, so both must refer to the
 * same entries in the same order.
 */
package com.solriza.sdey.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.player.svideo.common.utils.DensityUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.DoctorTimeLineBean;
import com.solriza.sdey.entity.PermissionByMcDocBean;
import com.solriza.sdey.entity.PermissionByMcDocBtnListBean;
import com.solriza.sdey.entity.RetportCardBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.Api;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.ContinuingEduActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.doctor_work.work.ConsultationActivity;
import com.solriza.sdey.ui.doctor_work.work.ConsultationMDTActivity;
import com.solriza.sdey.ui.doctor_work.work.MineVisitsActivity;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 诊疗
 */
@ContentView(R.layout.fragment_treatment)
public class TreatmentFragment extends BaseFragment {
    /**
     * Token endpoint shared by the suspend, referral and hospital-manager flows; the qcode in its
     * response is appended to one of the page bases below.
     */
    private static final String HOSPITAL_TOKEN_URL = "https://test.clinic.example/auth/AuthService/DocAuthorization.ashx";
    /**
     * Continuing-education endpoint; it is sent the rdid and returns the page address in its data
     * field.
     */
    private static final String CONTINUING_EDUCATION_URL = "https://test.clinic.example/auth/service/ContinuingEdu.ashx";
    /**
     * Base for the suspend page; the final address is this base + qcode + "/" + mobile.
     */
    private static final String HOSPITALS_DEFAULT_URL = "https://test.clinic.example/doc/mp/qyiapp4.0/#/sv/";
    /**
     * Base for the referral page, built the same way as the suspend page: base + qcode + "/" +
     * mobile.
     */
    private static final String HOSPITALS_DEFAULT_REFERRAL_URL = "https://test.clinic.example/doc/mp/qyiapp4.0/#/rf/";
    /**
     * Base for the hospital-manager page, which adds one more segment: base + qcode + "/" + mobile
     * + "/" + hid.
     */
    private static final String HOSPITALS_MANAGER_URL = "https://test.clinic.example/doc/mp/qyiapp4.0/#/dm/";

    @ViewInject(R.id.refresh_layout)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.tv_date)
    private TextView tvDate;
    @ViewInject(R.id.tv_dept)
    private TextView tvDept;
    @ViewInject(R.id.tv_week)
    private TextView tvWeek;
    @ViewInject(R.id.tv_empty_tip)
    private TextView tvEmptyTip;
    @ViewInject(R.id.tv_total)
    private TextView tvTotal;
    /**
     * Card that gets a 10dp top margin when the report request returns no entries.
     */
    @ViewInject(R.id.card_view_patient_list)
    private CardView cardViewPatientList;

    /**
     * Combined report card holding both titles; it is shown only when the report list has more
     * than one entry and at least one has ShowType "0".
     */
    @ViewInject(R.id.report_card_all_rl)
    private RelativeLayout reportCardAllRl;

    /**
     * Single personal report card, used when the combined card is not chosen and the first entry's
     * ShowType is not "0".
     */
    @ViewInject(R.id.report_card_personage_rl)
    private RelativeLayout reportCardPersonageRl;

    /**
     * Single department report card, used when the combined card is not chosen and the first
     * entry's ShowType is "0".
     */
    @ViewInject(R.id.report_card_dept_rl)
    private RelativeLayout reportCardDeptRl;

    /**
     * Four-column button grid, set up in initRecycleView.
     */
    @ViewInject(R.id.horizontal_recycle)
    private RecyclerView recyclerView;

    /**
     * Fallback menu that is made visible when the permission request fails or leaves no buttons.
     */
    @ViewInject(R.id.menu_ll)
    private LinearLayout linearLayout;

    /**
     * Data behind the grid; the click handler indexes it by adapter position, so it must hold the
     * same entries as the adapter, in the same order.
     */
    private List<PermissionByMcDocBtnListBean> list = new ArrayList<>();

    /**
     * Holds every RxJava subscription made here so that onDestroyView can cancel them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created in initRecycleView with an empty list and later filled through setNewData.
     */
    private TreatmentAdapter adapter;
    /**
     * Left and right titles of the combined card; titles that start with "我的" go left and all
     * others go right.
     */
    @ViewInject(R.id.my_repoet_tv)
    private TextView myRepoeTv;
    @ViewInject(R.id.dept_repoet_tv)
    private TextView deptPepoetTv;
    /**
     * Title views of the two single cards.
     */
    @ViewInject(R.id.my_repoet)
    private TextView myRepoet;
    @ViewInject(R.id.dept_repoet)
    private TextView deptRepoet;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout named by @ContentView, binds the @ViewInject fields and @Event
        // handlers, and returns the root view.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onDestroyView() {
        // Cancels in-flight requests so their callbacks cannot touch views after they are gone.
        // clear, unlike dispose, leaves the container usable if the view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onVisible() {
        // Uses light status-bar icons whenever this fragment becomes visible.
        ImmersionBar.with(this).statusBarDarkFont(false).init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter must exist before checkPrescribeForNotice runs, because its onNext calls
        // adapter.setNewData.
        initRecycleView();
        getTopData();
        GetYearReportInfo();
        checkPrescribeForNotice();

        // A refresh re-requests only the visit summary; the report cards and buttons are loaded
        // once per activity creation.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTopData();
            }
        });
    }

    private void getTopData() {
        // Asks for the current user's visit list with the arguments 1, 1 and uses only the first
        // row. The work runs on the io scheduler and the results arrive on the main thread,
        // because onNext writes to TextViews.
        RequestManager.instance().getService()
                .doctorVisitList(GreenDaoManager.getInstance().getLoginUser().getRdid(), 1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DoctorTimeLineBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(DoctorTimeLineBean doctorTimeLineBean) {
                        String errorcode = doctorTimeLineBean.getErrorcode();
                        // Only the eight-zero code counts as success; any other code shows the
                        // empty tip.
                        if ("00000000".equals(errorcode)) {
                            int total = doctorTimeLineBean.getData().getTotal();
                            List<DoctorTimeLineBean.DataBean.RowsBean> rows = doctorTimeLineBean.getData().getRows();
                            // A null or empty row list also shows the empty tip. Otherwise the
                            // first row fills date, department, weekday and count, and the tip is
                            // hidden.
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
                        // RxJava calls either onError or onComplete, never both, so this branch
                        // also stops the spinner itself.
                        CrashReport.postCatchedException(e);
                        // onComplete is not called after an error
                        refreshLayout.setRefreshing(false);
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        // Stops the pull-to-refresh spinner after a normal finish.
                        refreshLayout.setRefreshing(false);
                        dismissDialog();
                    }
                });
    }

    /**
     * xUtils routes clicks on these ids to this private method. An id with no matching case falls
     * through the switch and does nothing.
     */
    @Event({R.id.layout_treatment_visit, R.id.layout_treatment_consultation_management, R.id.layout_treatment_hospitalization_management, R.id.layout_treatment_education, R.id.layout_treatment_mdt, R.id.online_inquiry_ll, R.id.mTvCommon})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_treatment_consultation_management:
                startActivity(new Intent(getActivity(), ConsultationActivity.class));
                break;
            case R.id.layout_treatment_education:
                //继续教育
                education();
                break;
            case R.id.layout_treatment_hospitalization_management:
                //住院管理
                hospitalManager();
                break;
            case R.id.layout_treatment_mdt:
                startActivity(new Intent(getActivity(), ConsultationMDTActivity.class));
                break;
            case R.id.layout_treatment_visit:
                startActivity(new Intent(getActivity(), MineVisitsActivity.class));
                break;
            case R.id.online_inquiry_ll:
                // The route carries CID and hOrgID from Utils.getUserInfoBean(); for example, CID
                // 12 and org 3 give "#/FixedArrangementPage/12/3/1".
                String s = "#/FixedArrangementPage/" + Utils.getUserInfoBean().getCID() + "/" + Utils.getUserInfoBean().gethOrgID() + "/1";
                String url = "file:///android_asset/www_ihospital/index.html" + s;
                // The route is saved under CURRENT_PAGE, and the full file address, index.html
                // plus route, is passed as startUrl.
                SPUtils.setSP("CURRENT_PAGE", s);
                Intent intent = new Intent(getActivity(), H5Activity.class);
                intent.putExtra("startUrl", url);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows a wait dialog, requests the token with a request map built from an empty JSON object,
     * and on errcode "0" opens NoTitleWebActivity with the suspend address. The grid calls this
     * with a null view, which works because the parameter is never read.
     */
    @Event(R.id.layout_treatment_suspend)
    private void toSuspendTreatment(View view) {
        try {
            showDialog(getActivity(), "请稍等...");
            XUtil.Get_NoSignature(HOSPITAL_TOKEN_URL,
                    Utils.getRequestMap(getActivity(), new JSONObject()), new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // The fragment may have detached while the request was in flight; in
                            // that case nothing is started.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String errorCode = jsonObject.optString("errcode");
                                // This endpoint signals success with "0", unlike the eight-zero
                                // code checked by the other requests.
                                if (errorCode.equals("0")) {
                                    String qcode = jsonObject.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // For example, qcode "q1" and mobile "m1" give the suspend
                                    // base followed by "q1/m1".
                                    intent.putExtra("web_url", HOSPITALS_DEFAULT_URL + qcode + "/" + user.getMobile());
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                // Malformed JSON is logged and the failure message shown. The
                                // dialog is still closed by onFinished.
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            // Errors are sent to CrashReport and shown with the same generic
                            // message as a failed errcode; cancellation shows that message too.
                            CrashReport.postCatchedException(throwable);
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException e) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                            // onFinished follows success, error and cancel alike, so the dialog
                            // closes in every callback outcome.
                            dismissDialog();
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are only printed.
            e.printStackTrace();
        }
    }

    /**
     * Same flow as toSuspendTreatment, except that the page address uses the referral base.
     */
    @Event(R.id.layout_treatment_referral)
    private void toReferralTreatment(View view) {
        try {
            showDialog(getActivity(), "请稍等...");
            XUtil.Get_NoSignature(HOSPITAL_TOKEN_URL,
                    Utils.getRequestMap(getActivity(), new JSONObject()), new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String errorCode = jsonObject.optString("errcode");
                                if (errorCode.equals("0")) {
                                    String qcode = jsonObject.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // Address = referral base + qcode + "/" + mobile.
                                    intent.putExtra("web_url", HOSPITALS_DEFAULT_REFERRAL_URL + qcode + "/" + user.getMobile());
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            CrashReport.postCatchedException(throwable);
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException e) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                            dismissDialog();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends HID and CID, encrypted through encryptionJson, to the year-report service and
     * subscribes through RequestManager.async. The result decides which of the three report cards
     * appears, if any.
     */
    private void GetYearReportInfo() {
        Service8012 service8012 = RequestManager.instance().getService8012();
        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();

        Observable<BaseEntity<List<RetportCardBean>>> observable = null;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("HID", loginUser.getHid());
            jsonObject.put("CID", loginUser.getCid());


            // The JSON is encrypted before it is passed to the service call.
            observable = service8012.GetYearReportInfo(RequestManager.instance().encryptionJson(getActivity(), jsonObject));

            RequestManager.instance().async(observable, new Observer<BaseEntity<List<RetportCardBean>>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<List<RetportCardBean>> entity) {
                    // Returns before touching views or starting activities once the fragment has
                    // lost its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (entity.success()) {
                        // With no entries, no report card is shown; the patient-list card instead
                        // gets a 10dp top margin, converted to pixels by dip2px.
                        if (entity.getData() == null || entity.getData().isEmpty()) {
                            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) cardViewPatientList.getLayoutParams();
                            layoutParam.topMargin = DensityUtils.dip2px(getContext(), 10);
                            cardViewPatientList.setLayoutParams(layoutParam);
                            return;
                        }
                        // The combined card is chosen when the list has two or more entries and
                        // any of them has ShowType "0". For example, ["1","0"] picks the combined
                        // card, while a single "0" entry picks the department card.
                        boolean config = false;
                        for (RetportCardBean retportCardBean :
                                entity.getData()) {
                            if ("0".equals(retportCardBean.getShowType()) && entity.getData().size()>1) {
                                config = true;
                            }
                        }
                        // One Intent is shared by every listener below; each listener overwrites
                        // startUrl before it starts the activity, so each tap carries its own
                        // route.
                        final Intent intent = new Intent(getContext(), H5Activity.class);
                        if (config) {
                            for (RetportCardBean retportCardBean :
                                    entity.getData()) {
                                // Every entry is sorted by its title prefix, so when several
                                // titles land on the same side, the last one wins.
                                if (retportCardBean.getTitle().startsWith("我的")){
                                    myRepoeTv.setText(retportCardBean.getTitle());
                                } else {
                                    deptPepoetTv.setText(retportCardBean.getTitle());
                                }

                            }
                            reportCardAllRl.setVisibility(View.VISIBLE);
                            myRepoeTv.setOnClickListener(v -> {
                                // The personal route ends in "/1/1" and the department route ends
                                // in "/0/1". For example, hid 5 and cid 7 give ".../5/7/1/1".
                                String myReport = Api.DOCTOR_GROUP_DOC_REPORTPAGE + "/" + loginUser.getHid() + "/" + loginUser.getCid() + "/1/1";
                                intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + myReport);
                                SPUtils.setSP("CURRENT_PAGE", myReport);
                                getActivity().startActivity(intent);
                            });
                            deptPepoetTv.setOnClickListener(v -> {
                                String myReport = Api.DOCTOR_GROUP_DOC_REPORTPAGE + "/" + loginUser.getHid() + "/" + loginUser.getCid() + "/0/1";
                                intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + myReport);
                                SPUtils.setSP("CURRENT_PAGE", myReport);
                                getActivity().startActivity(intent);
                            });
                        } else {
                            // In the single-card case, only the first entry's ShowType matters:
                            // "0" shows the department card and any other value shows the personal
                            // card.
                            if ("0".equals(entity.getData().get(0).getShowType())) {
                                deptRepoet.setText(entity.getData().get(0).getTitle());
                                reportCardDeptRl.setVisibility(View.VISIBLE);
                                reportCardDeptRl.setOnClickListener(v -> {
                                    String myReport = Api.DOCTOR_GROUP_DOC_REPORTPAGE + "/" + loginUser.getHid() + "/" + loginUser.getCid() + "/0/1";
                                    intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + myReport);
                                    SPUtils.setSP("CURRENT_PAGE", myReport);
                                    getActivity().startActivity(intent);
                                });
                            } else {
                                myRepoet.setText(entity.getData().get(0).getTitle());
                                reportCardPersonageRl.setVisibility(View.VISIBLE);
                                reportCardPersonageRl.setOnClickListener(v -> {
                                    String myReport = Api.DOCTOR_GROUP_DOC_REPORTPAGE + "/" + loginUser.getHid() + "/" + loginUser.getCid() + "/1/1";
                                    intent.putExtra("startUrl", "file:///android_asset/www_ihospital/index.html" + myReport);
                                    SPUtils.setSP("CURRENT_PAGE", myReport);
                                    getActivity().startActivity(intent);
                                });
                            }
                        }
                    } else {
                        // A response that is not successful shows the server's message, and no
                        // card is shown.
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), entity.getMessage());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only reported and logged; no card is shown and the layout is left
                    // as it is.
                    CrashReport.postCatchedException(e);
                    Logger.e("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    // Closes any open wait dialog when the request ends normally.
                    dismissDialog();
                    Logger.e("onComplete");
                }
            });
        } catch (Exception e) {
            // Catches failures while building the JSON, encrypting it or subscribing.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Sets up the four-column grid with an empty adapter, which checkPrescribeForNotice fills
     * later, and maps each tapped button's name to its destination.
     */
    private void initRecycleView()
    {

        //1.布局管理器
        GridLayoutManager  layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        //2.适配器
        adapter = new TreatmentAdapter(getContext(), R.layout.treatment_item, new ArrayList<>());
        //3.设置适配器
        recyclerView.setAdapter(adapter);
        //4.点击事件
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Dispatches on the button name of the entry at the tapped position in list.
            // Server-supplied buttons reach a destination only if their name matches one of these
            // cases; any other name is ignored.
            switch (list.get(position).getBtnName()) {
                case "我的出诊":
                    startActivity(new Intent(getActivity(), MineVisitsActivity.class));
                    break;
                case "我的停诊":
                    // Reuses the click handlers, passing null because they never read the view.
                    toSuspendTreatment(null);
                    break;
                case "我的转诊":
                    toReferralTreatment(null);
                    break;
                case "会诊管理":
                    startActivity(new Intent(getActivity(), ConsultationActivity.class));
                    break;
                case "住院管理":
                    hospitalManager();
                    break;
                case "MDT会诊":
                    startActivity(new Intent(getActivity(), ConsultationMDTActivity.class));
                    break;
                case "远程会诊":
                    Log.i("jdy","getDoctor_id"+user.getCid());
                    Log.i("jdy","getDoctor_id"+user.getDoctor_id());
                    // Remote-consultation route whose third segment is doctor_id, followed by
                    // "/1".
                    String consultationList = "#/ConsultationListPage/" + null +"/"+ user.getDoctor_id() +"/1";
                    String url = "file:///android_asset/www_ihospital/index.html" + consultationList;
                    // As with the other H5 routes, the route is saved under CURRENT_PAGE and the
                    // full file address is passed as startUrl.
                    SPUtils.setSP("CURRENT_PAGE", consultationList);
                    Intent intent = new Intent(getActivity(), H5Activity.class);
                    intent.putExtra("startUrl", url);
                    startActivity(intent);
                    break;

                case "继续教育":
                    //继续教育跳转
                    education();
                    break;
                case "医联体转诊":
                    // Referral list route; for example, rdid 42 gives "#/ReferralUpListPage/42/1".
                    String referralListPage = "#/ReferralUpListPage/" + user.getRdid() +"/"+ 1;
                    String url2 = "file:///android_asset/www_ihospital/index.html" + referralListPage;
                    SPUtils.setSP("CURRENT_PAGE", referralListPage);
                    Intent intent2 = new Intent(getActivity(), H5Activity.class);
                    intent2.putExtra("startUrl", url2);
                    startActivity(intent2);
                    break;
                case "医联体转院":
                    // Transfer list route built from rdid and doctor_id, then "/1".
                    String transferListPage = "#/TransferListPage/" + user.getRdid() +"/"+ user.getDoctor_id() +"/1";
                    String url3 = "file:///android_asset/www_ihospital/index.html" + transferListPage;
                    SPUtils.setSP("CURRENT_PAGE", transferListPage);
                    Intent intent3 = new Intent(getActivity(), H5Activity.class);
                    intent3.putExtra("startUrl", url3);
                    startActivity(intent3);
                    break;
                default:
                    break;

            }
        });
    }
    /**
     * Sends the user's rdid to the education endpoint. On the eight-zero code, it opens
     * ContinuingEduActivity with the returned data as web_url and a fixed title.
     */
    private void education()
    {
        try
        {
            showDialog(getActivity(), "请稍等...");
            // A null user stops here with a message, and no request is sent.
            if (user == null) {
                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "user == null");
                return;
            }
            Map<String, Object> params = new HashMap<>();

            params.put("rdid", user.getRdid());

            XUtil.Get_NoSignature(CONTINUING_EDUCATION_URL, params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String s) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Logs the raw response before parsing it.
                    CLogger.e(TAG, "result == " + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String errorCode = jsonObject.optString("errcode");
                        if ("00000000".equals(errorCode)) {
                            // The data field is passed on unchanged as the page address.
                            String dataUrl = jsonObject.optString("data");
                            Intent intent = new Intent(getActivity(), ContinuingEduActivity.class);
                            intent.putExtra("web_url", dataUrl);
                            intent.putExtra("title", "首页");
                            startActivity(intent);
                        } else {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a parse failure, the raw response text itself is shown to the user.
                        SnackBarUtils.getInstance().showLongSnackBar(getActivity(), s);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    CrashReport.postCatchedException(throwable);
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                }

                @Override
                public void onCancelled(CancelledException e) {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                }

                @Override
                public void onFinished() {
                    // Closes the wait dialog after any callback outcome.
                    dismissDialog();
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same token flow as toSuspendTreatment, but the page address adds hid as a last segment:
     * manager base + qcode + "/" + mobile + "/" + hid.
     */
    private void hospitalManager()
    {
        try
        {
            showDialog(getActivity(), "请稍等...");
            XUtil.Get_NoSignature(HOSPITAL_TOKEN_URL,
                    Utils.getRequestMap(getActivity(), new JSONObject()), new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String errorCode = jsonObject.optString("errcode");
                                if (errorCode.equals("0")) {
                                    String qcode = jsonObject.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // For example, qcode "q1", mobile "m1" and hid "h1" give the
                                    // manager base followed by "q1/m1/h1".
                                    intent.putExtra("web_url", HOSPITALS_MANAGER_URL + qcode  + "/" + user.getMobile() + "/" + user.getHid());
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            CrashReport.postCatchedException(throwable);
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException e) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                            dismissDialog();
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Requests the user's button permissions with RDID, HID, roleType "1" and btnType "0". A
     * successful response rebuilds list from seven fixed buttons plus the first role's buttons and
     * hands it to the adapter; failures reveal the fallback menu.
     */
    private void checkPrescribeForNotice()
    {
        Service8012 service8012 = RequestManager.instance().getService8012();
        // The dialog shown here is closed in onComplete or onError.
        showDialog(getActivity());

        try
        {
            JSONObject jsonObject = new JSONObject();
            // The request fields are encrypted through encryptionJson before they are sent.
            jsonObject.put("RDID", user.getRdid());
            jsonObject.put("roleType", "1");
            jsonObject.put("btnType", "0");
            jsonObject.put("HID", user.getHid());

            Observable<BaseEntity<PermissionByMcDocBean>> observable = service8012.getPermissionByMcDoc(RequestManager.instance().encryptionJson(getActivity(), jsonObject));

            RequestManager.instance().async(observable, new Observer<BaseEntity<PermissionByMcDocBean>>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposables.add(d);
                    Logger.e("onSubscribe d = " + d);
                }

                @Override
                public void onNext(BaseEntity<PermissionByMcDocBean> entity) {
                    if (entity.success()) {
                        // Clearing first keeps a repeated successful call from duplicating
                        // buttons.
                        list.clear();
                        // The fixed buttons are added in grid order, and each one carries only its
                        // name, which is all the click handler reads.
                        PermissionByMcDocBtnListBean mPermissionByMcDocBtnListBean = new PermissionByMcDocBtnListBean();
                        mPermissionByMcDocBtnListBean.setBtnName("我的出诊");
                        list.add(mPermissionByMcDocBtnListBean);

                        PermissionByMcDocBtnListBean mPermissionByMcDocBtnListBean2 = new PermissionByMcDocBtnListBean();
                        mPermissionByMcDocBtnListBean2.setBtnName("我的停诊");
                        list.add(mPermissionByMcDocBtnListBean2);

                        PermissionByMcDocBtnListBean mPermissionByMcDocBtnListBean3 = new PermissionByMcDocBtnListBean();
                        mPermissionByMcDocBtnListBean3.setBtnName("我的转诊");
                        list.add(mPermissionByMcDocBtnListBean3);

                        PermissionByMcDocBtnListBean mPermissionByMcDocBtnListBean4 = new PermissionByMcDocBtnListBean();
                        mPermissionByMcDocBtnListBean4.setBtnName("会诊管理");
                        list.add(mPermissionByMcDocBtnListBean4);


                        PermissionByMcDocBtnListBean mPermissionByMcDocBtnListBean6 = new PermissionByMcDocBtnListBean();
                        mPermissionByMcDocBtnListBean6.setBtnName("住院管理");
                        list.add(mPermissionByMcDocBtnListBean6);

                        PermissionByMcDocBtnListBean mPermissionByMcDocBtnListBean7 = new PermissionByMcDocBtnListBean();
                        mPermissionByMcDocBtnListBean7.setBtnName("继续教育");
                        list.add(mPermissionByMcDocBtnListBean7);

                        PermissionByMcDocBtnListBean mPermissionByMcDocBtnListBean8 = new PermissionByMcDocBtnListBean();
                        mPermissionByMcDocBtnListBean8.setBtnName("MDT会诊");
                        list.add(mPermissionByMcDocBtnListBean8);

                        // Server-provided buttons are appended after the seven fixed ones, and
                        // only those of the first role. When the role list is null or empty, only
                        // the fixed buttons are shown.
                        if (entity.getData().getRoleList() != null && !entity.getData().getRoleList().isEmpty())
                        {
                            list.addAll(entity.getData().getRoleList().get(0).getBtnList());
                        }
                        // The adapter gets the same list the click handler reads, so positions
                        // match.
                        adapter.setNewData(list);
                    } else {
                        // On a response that is not successful, list keeps whatever it held before
                        // and the fallback menu is shown with the server's message.
                        linearLayout.setVisibility(View.VISIBLE);
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), entity.getMessage());
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // Because onComplete does not follow an error, this branch closes the dialog
                    // and shows the fallback itself.
                    dismissDialog();
                    linearLayout.setVisibility(View.VISIBLE);
                    CrashReport.postCatchedException(e);
                    Logger.e("onError error = " + CLogger.exception2String(e));
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                    // After a successful response list holds at least seven buttons, so the
                    // fallback appears here only if list is still empty.
                    if (list.size() < 1) {
                        linearLayout.setVisibility(View.VISIBLE);
                    }
                    Logger.e("onComplete");
                }
            });
        } catch (Exception e) {
            // A failure before subscribing shows the fallback only when no buttons were loaded
            // earlier.
            if (list.size() < 1) {
                linearLayout.setVisibility(View.VISIBLE);
            }
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }

    }
}
