/*
 * Builds the treatment screen that a community-hospital doctor sees, using the logged-in user
 * loaded from GreenDao to fill in the addresses of web pages. In onActivityCreated the fragment
 * stores that user and registers with EventBus, which onDestroy undoes. For RDID type "3" it asks
 * the permission service which of three cards to show and what to label them. Tapping a card opens
 * a bundled H5 page, while the patient-manager and TP entries first fetch a qcode and then open a
 * remote web page. The education entry fetches a URL from the server before opening it, so every
 * handler depends on user having been set first.
 */
package com.solriza.sdey.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gyf.immersionbar.ImmersionBar;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.PermissionByMcDocBean;
import com.solriza.sdey.entity.PermissionByMcDocBtnListBean;
import com.solriza.sdey.entity.QCodeEntity;
import com.solriza.sdey.entity.TreatmentEduBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.http.service.ServicePatient;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.common.ContinuingEduActivity;
import com.solriza.sdey.ui.common.H5Activity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_treatment_for_community_hospital)
public class TreatmentForCommunityHospitalFragment extends BaseFragment {

    /**
     * Set in onActivityCreated and read without a null check by every click handler and callback,
     * so those run only after it has been loaded.
     */
    private LoginUser user;
    @ViewInject(R.id.far_consulatation_tv)
    private TextView farConsulatationTv;
    @ViewInject(R.id.change_apply_tv)
    private TextView changeApplyTv;
    @ViewInject(R.id.up_consulatation_tv)
    private TextView upConsulatationTv;
    /**
     * These three cards start in whatever visibility the layout gives them; only
     * checkPrescribeForNotice makes them visible and relabels them from the permission response.
     */
    @ViewInject(R.id.card_view_far_consulatation)
    private CardView farConsulatationCardView;
    @ViewInject(R.id.card_view_change_apply)
    private CardView changeApplyCardView;
    @ViewInject(R.id.card_view_up_consulatation)
    private CardView upConsulatationCardView;
    /**
     * These two codes are used only inside requestQCode to choose which page opens once the qcode
     * arrives, so they just need to differ from each other.
     */
    private static final int REQUEST_CODE_MAKE_IN_PATIENT_MANAGER = 4;
    private static final int REQUEST_CODE_MAKE_IN_PATIENT_TP = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the root view that xUtils inflates; the injected fields are filled by the time
        // it returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must come before any click handler can run, because every handler builds its URL or
        // request from this user.
        user = GreenDaoManager.getInstance().getLoginUser();
        // Registration is paired with the unregister call in onDestroy; a second register without
        // that pairing would mean a duplicate subscriber.
        EventBus.getDefault().register(this);
        // The null check comes first so equalsIgnoreCase is never called on a missing type; only
        // type "3" triggers the permission lookup.
        if (user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("3")) {
            checkPrescribeForNotice();
        }
    }

    @Override
    public void onVisible() {
        // Runs each time the fragment becomes visible, so the light status-bar text is restored
        // after another screen has changed it.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Event(value = {R.id.card_view_change_apply, R.id.card_view_far_consulatation, R.id.card_view_up_consulatation})
    private void onClick(View view) {
        // Each branch adds a hash route to the bundled index page; for example, rdid "A" and
        // doctor id "D" give "#/TransferListPage/A/D/1". The route alone is saved under
        // CURRENT_PAGE before the H5 screen starts.
        switch (view.getId()) {
            case R.id.card_view_change_apply:
                String changedUrl = "#/TransferListPage/" + user.getRdid() + "/" + user.getDoctor_id() + "/1";
                String changeWholeUrl = "file:///android_asset/www_ihospital/index.html" + changedUrl;
                SPUtils.setSP("CURRENT_PAGE", changedUrl);
                Intent intentChange = new Intent(getActivity(), H5Activity.class);
                intentChange.putExtra("startUrl", changeWholeUrl);
                startActivity(intentChange);
                break;
            case R.id.card_view_far_consulatation:
                // Unlike the transfer route, this one has the literal text "null" in the doctor-id
                // slot rather than an id.
                String farUrl = "#/ConsultationListPage/" + user.getRdid() + "/null/1";
                String wholeUrl = "file:///android_asset/www_ihospital/index.html" + farUrl;
                SPUtils.setSP("CURRENT_PAGE", farUrl);
                Intent intentFar = new Intent(getActivity(), H5Activity.class);
                intentFar.putExtra("startUrl", wholeUrl);
                startActivity(intentFar);
                break;
            case R.id.card_view_up_consulatation:
                String upUrl = "#/ReferralUpListPage/" + user.getRdid() + "/1";
                String wholeUpUrl = "file:///android_asset/www_ihospital/index.html" + upUrl;
                SPUtils.setSP("CURRENT_PAGE", upUrl);
                Intent intentUp = new Intent(getActivity(), H5Activity.class);
                intentUp.putExtra("startUrl", wholeUpUrl);
                startActivity(intentUp);
                break;
        }
    }

    /**
     * Fetches a qcode with an encrypted empty JSON body, then uses requestCode to open either the
     * patient-manager or the TP web page with it.
     */
    private void requestQCode(final int requestCode) {
        // The dialog shown here is closed only in onError or onComplete of the observer below.
        showDialog(getContext());
        CLogger.e(TAG, "Api.GET_QCODE==" +  "https://test.hospital-app.example/auth/AuthService/DocAuthorization.ashx");
        ServicePatient servicePatient = RequestManager.instance().getServicePatient();
        // Stays null if encryptionJson throws; the exception is only printed and the null is then
        // passed to async.
        Observable<QCodeEntity> observable = null;
        try {
            observable = servicePatient.getQCode(RequestManager.instance().encryptionJson(getActivity(), new JSONObject()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestManager.instance().async(observable,
                new Observer<QCodeEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        CLogger.e(TAG, "onSubscribe d = " + d);
                        // Sets SquareFragment's static refresh flag as soon as the request is
                        // subscribed, whatever the result turns out to be.
                        SquareFragment.isNeedRefresh = true;
                    }

                    @Override
                    public void onNext(QCodeEntity result) {
                        // Skips the result if the fragment has already left its activity, since
                        // starting an activity then would need a context it no longer has.
                        if (getActivity() == null) {
                            return;
                        }
                        CLogger.e(TAG, "onNext result = " + result);
                        if (result.success()) {
                            String qCode = result.getQcode();
                            // A code matching neither constant, or a result that is not a success,
                            // opens nothing; the dialog still closes in onComplete.
                            switch (requestCode) {
                                case REQUEST_CODE_MAKE_IN_PATIENT_MANAGER:
                                    toPatientManager(qCode);
                                    break;
                                case REQUEST_CODE_MAKE_IN_PATIENT_TP:
                                    toMyPatientTp(qCode);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        CLogger.e(TAG, "onError e = " + CLogger.exception2String(e));
                        SnackBarUtils.getInstance().showLongSnackBar(getActivity(), CLogger.exception2String(e));
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so EventBus holds no reference to the fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Event(R.id.patientManager)
    private void patientManager(View view) {
        requestQCode(REQUEST_CODE_MAKE_IN_PATIENT_MANAGER);
    }

    private void toPatientManager(String qCode) {
        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
        // The hash route holds the qcode, mobile number, rdid and hid in that order, each
        // separated by a slash.
        intent.putExtra("web_url",
                 "https://test.hospital-app.example/doc/mp/qyiapp4.0/#/hzgl/" + qCode + "/"
                        + user.getMobile() + "/"
                        + user.getRdid() + "/" + user.getHid());
        startActivity(intent);
    }

    @Event(R.id.patientTp)
    private void patientTp(View view) {
        requestQCode(REQUEST_CODE_MAKE_IN_PATIENT_TP);
    }

    private void toMyPatientTp(String qCode) {
        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
        // Same layout of segments as the patient-manager page, only under the tp route.
        intent.putExtra("web_url",
                 "https://test.hospital-app.example/doc/mp/qyiapp4.0/#/tp/" + qCode + "/"
                        + user.getMobile() + "/"
                        + user.getRdid() + "/" + user.getHid());
        startActivity(intent);
    }

    @Event(R.id.treatmentEducation)
    private void treatmentEducation(View view) {
        String rdid = user.getRdid();
        // A null or empty rdid is replaced by the fixed all-zero GUID, so the request always
        // carries a value in GUID form.
        if (rdid == null || "".equals(rdid) || "00000000-0000-0000-0000-000000000000".equals(rdid)) {
            rdid = "00000000-0000-0000-0000-000000000000";
        }
        Observable<TreatmentEduBean> treatmentEdu = RequestManager.instance().getServicePatient().getTreatmentEducation(rdid);
        RequestManager.instance().async(treatmentEdu, new Observer<TreatmentEduBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                CLogger.e(TAG, "onSubscribe d = " + d);
            }

            @Override
            public void onNext(TreatmentEduBean eduBean) {
                if (getActivity() == null) {
                    return;
                }
                CLogger.e(TAG, "onNext result = " + eduBean);
                // Opens the education screen only when errcode equals the fixed string; the data
                // field is used directly as the page URL, with a fixed title.
                if (eduBean != null && "00000000".equals(eduBean.getErrcode())) {
                    Intent intent = new Intent(getActivity(), ContinuingEduActivity.class);
                    intent.putExtra("web_url", eduBean.getData());
                    intent.putExtra("title", "继续教育");
                    startActivity(intent);
                } else {
                    // A null body or any other errcode shows a fixed failure message.
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                }
            }

            // Network errors are only logged here and the user sees no message; this request shows
            // no dialog, so nothing needs dismissing.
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
     * Asks the permission service which buttons this doctor may see, and shows and labels the
     * matching cards.
     */
    private void checkPrescribeForNotice() {
        Service8012 service8012 = RequestManager.instance().getService8012();
        showDialog(getActivity());
        String roleType = "1";
        // Type "3" gives roleType "0" and any other type gives "1"; since the only caller runs
        // this for type "3" alone, the request it sends uses "0".
        if (user.getRDIDType().equalsIgnoreCase("3")) {
            roleType = "0";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RDID", user.getRdid());
            jsonObject.put("roleType", roleType);
            jsonObject.put("btnType", "0");
            jsonObject.put("HID", user.getHid());
            // The body is built as JSON and encrypted before it is sent, in the same way the qcode
            // request does.
            Observable<BaseEntity<PermissionByMcDocBean>> observable =
                    service8012.getPermissionByMcDoc(RequestManager.instance().encryptionJson(getActivity(), jsonObject));
            RequestManager.instance().async(observable,
                    new Observer<BaseEntity<PermissionByMcDocBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Logger.e("onSubscribe d = " + d);
                        }

                        @Override
                        public void onNext(BaseEntity<PermissionByMcDocBean> entity) {
                            if (entity.success()) {
                                PermissionByMcDocBean bean = entity.getData();
                                // An empty role list leaves the cards as the layout set them;
                                // otherwise only the first role's button list is read.
                                if (bean.getRoleList().isEmpty()) {
                                    return;
                                }
                                List<PermissionByMcDocBtnListBean> btnList =
                                        bean.getRoleList().get(0).getBtnList();
                                for (PermissionByMcDocBtnListBean btnBean : btnList) {
                                    // Codes "0001", "0002" and "0003" map to the far-consultation,
                                    // change-apply and up-consultation cards, and each one shows
                                    // its card with the name the server sends; other codes are
                                    // ignored and no card is ever hidden here.
                                    switch (btnBean.getBtnCode()) {
                                        case "0001":
                                            farConsulatationCardView.setVisibility(View.VISIBLE);
                                            farConsulatationTv.setText(btnBean.getBtnName());
                                            break;
                                        case "0002":
                                            changeApplyCardView.setVisibility(View.VISIBLE);
                                            changeApplyTv.setText(btnBean.getBtnName());
                                            break;
                                        case "0003":
                                            upConsulatationCardView.setVisibility(View.VISIBLE);
                                            upConsulatationTv.setText(btnBean.getBtnName());
                                            break;
                                    }
                                }
                            } else {
                                // When the call does not succeed, the server's own message is
                                // shown in a short snackbar.
                                SnackBarUtils.getInstance().showShortSnackBar(getActivity(), entity.getMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The failure is reported to Bugly as a caught exception and logged,
                            // and the dialog is closed.
                            CrashReport.postCatchedException(e);
                            Logger.e("onError error = " + CLogger.exception2String(e));
                            dismissDialog();
                        }

                        @Override
                        public void onComplete() {
                            dismissDialog();
                            Logger.e("onComplete");
                        }
                    });
        } catch (Exception e) {
            // Catches errors from building the JSON or encrypting it, in which case no request is
            // sent; these are reported and printed, and the dialog shown above is not closed here.
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }
}
