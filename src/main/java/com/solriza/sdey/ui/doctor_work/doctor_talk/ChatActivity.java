/*
 * Opens a chat screen by choosing, from the launching intent's extras, one server lookup or none,
 * then adding a ChatFragment whose arguments are those extras plus whatever the lookup returned.
 * onCreate tests serviceid, then BussNo, then extra_igid, then toCID, and the first non-empty one
 * picks the request; with none set the fragment is added at once with message roaming off. Each
 * lookup posts a JSON body encrypted by RequestManager.encryptionJson and, on a success reply,
 * turns roaming on and then adds the fragment; all but GetIntgNowStatus also update the push
 * nickname on a separate thread. A failure reply shows a snackbar and finishes the activity. The
 * static activityInstance and getToChatUsername expose the open chat to other code.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseBackstageEntity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.ConsultationInfoBean;
import com.solriza.sdey.entity.GetFrientInfoBean;
import com.solriza.sdey.entity.NurseAndPatientInfoBean;
import com.solriza.sdey.entity.SpecialDiseasesBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.http.service.ServiceSD8012;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_chat)
public class ChatActivity extends BaseActivity {

    /**
     * Points at the newest instance from onCreate; onDestroy clears it only while it still points
     * at the instance being destroyed.
     */
    public static ChatActivity activityInstance;
    private LoginUser loginUser;
    /**
     * Peer chat name made from the required userId extra by Utils.cidToHxName.
     */
    public String toChatUsername;
    /**
     * Stays null until a fragment is added; on a lookup path that is only when a success reply
     * arrives.
     */
    private EaseChatFragment chatFragment;
    private String pharmacyType;
    /**
     * Forwarded to the fragment only by getConsultationDetail.
     */
    private boolean isBackToHome;
    /**
     * A non-empty value selects the getConsultationDetail path in onCreate, unless an earlier key
     * was set.
     */
    private String toCID;
    /**
     * chatType, groupName, BusinessId and pharmacyType together decide in getFriendInfo whether
     * the request carries a CID.
     */
    private int chatType;
    private String groupName;
    private String BusinessId;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .statusBarColor(R.color.white).init();
        activityInstance = this;
        loginUser = GreenDaoManager.getInstance().getLoginUser();
        // Objects.requireNonNull throws NullPointerException when the intent has no extras or no
        // userId, so such a launch fails here before any branch runs.
        toChatUsername = Utils.cidToHxName(Objects.requireNonNull(Objects.requireNonNull(getIntent().getExtras()).getString("userId")));
        CLogger.i("toChatUsername===" + toChatUsername);
        String ServiceID = getIntent().getExtras().getString("groupid");
        String serviceId = getIntent().getExtras().getString("serviceid");
        String busstype = getIntent().getExtras().getString("busstype");
        String igid = getIntent().getExtras().getString("extra_igid");
        String igsaleid = getIntent().getStringExtra("extra_igsaleid");

        String BussNo = getIntent().getStringExtra("BussNo");//获取护患通讯的桥梁
        pharmacyType = getIntent().getStringExtra("pharmacyType");
        isBackToHome = getIntent().getBooleanExtra("isBackToHome", false);
        toCID = getIntent().getStringExtra("toCID");
        chatType = getIntent().getExtras().getInt("chatType");
        groupName = getIntent().getExtras().getString("groupName");
        BusinessId = getIntent().getExtras().getString("BusinessId");
        title = getIntent().getExtras().getString("title");
        // The order of these tests is the priority: for example, an intent carrying both serviceid
        // and BussNo only takes the GetIntgNowStatus path, and BussNo is never sent.
        if (!TextUtils.isEmpty(serviceId)) {
            showDialog(this);
            GetIntgNowStatus(serviceId);
        } else if (!TextUtils.isEmpty(BussNo)) {
            showDialog(this);
            getNurseAndPatientInfo(BussNo);
        } else if (!TextUtils.isEmpty(igid)) {
            showDialog(this);
            Logger.i("IGID=" + igid);
            getFriendInfo(igid, igsaleid);
        } else if (!TextUtils.isEmpty(toCID)) {
            getConsultationDetail(toCID);
        } else {
            // With no lookup key the fragment opens straight from the raw extras, and roaming is
            // set off, whereas every lookup success path sets it on.
            EMHelper.getInstance().getModel().setMsgRoaming(false);
            //new出EaseChatFragment或其子类的实例
            Bundle bundle = getIntent().getExtras();
            // BusinessId and title go back into the same extras bundle they were read from, so the
            // fragment finds them under the same keys.
            bundle.putString("BusinessId", BusinessId);
            bundle.putString("title", title);
            chatFragment = new ChatFragment();
            //传入参数
            chatFragment.setArguments(bundle);
            // add places the fragment into R.id.container.
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
        }
    }

    /**
     * 获取当前所在聊天室的信息
     *
     * @param ServiceID
     */
    private void getSpecialRecommendInfo(String ServiceID) {
        // Sends ServiceID and the login user's Cid to specialRecommend; an exception while
        // building or sending is only printed, which leaves the activity open with no fragment.
        try {
            Service8012 service8012 = RequestManager.instance().getService8012();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ServiceID", ServiceID);
            jsonObj.put("Cid", loginUser.getCid());
            Observable<BaseEntity<SpecialDiseasesBean>> observable = service8012.specialRecommend(RequestManager.instance().encryptionJson(context, jsonObj));
            RequestManager.instance().async(observable, new Observer<BaseEntity<SpecialDiseasesBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<SpecialDiseasesBean> objectBaseEntity) {
                    // The dialog is dismissed as soon as any reply arrives, before the errorcode
                    // is examined.
                    dismissDialog();
                    // Only this exact errorcode string counts as success; any other value,
                    // including a different spelling of success, goes to the else branch.
                    if (objectBaseEntity.getErrorcode().equals("00000000")) {
                        // The push nickname is set off the main thread; a HyphenateException there
                        // is only printed and does not stop the chat from opening.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMClient.getInstance().pushManager().updatePushNickname(objectBaseEntity.getData().getPatientName());
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        //new出EaseChatFragment或其子类的实例
                        Bundle bundle = getIntent().getExtras();
                        SpecialDiseasesBean specialDiseaseBean = objectBaseEntity.getData();
                        // The request's ServiceID is copied onto the returned bean so the fragment
                        // receives it together with the reply data.
                        specialDiseaseBean.setServiceID(ServiceID);
                        bundle.putSerializable("specialDiseaseBean", specialDiseaseBean);
                        // The server's group name overwrites any groupName extra the intent
                        // carried.
                        bundle.putString("groupName", specialDiseaseBean.getGroupName());

                        // Roaming is switched on before the fragment is created and added.
                        EMHelper.getInstance().getModel().setMsgRoaming(true);
                        //传入参数
                        chatFragment = new ChatFragment();
                        chatFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, chatFragment).commit();
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar( objectBaseEntity.getMessage());
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.i(e.getMessage());
                }

                @Override
                public void onComplete() {
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 根据ServiceID查询房间号
     *
     * @param ServiceID
     */
    private void GetIntgNowStatus(String ServiceID) {
        // Sends ServiceID, the login user's Cid as DocCID and a fixed Source to GetIntgNowStatus
        // on the SD service; the returned TUISpecialDiseasesBean reaches the fragment under the
        // same specialDiseaseBean key that getSpecialRecommendInfo uses for its own bean type.
        try {
            ServiceSD8012 service8012 = RequestManager.instance().getServiceSD8012();
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("ServiceID", ServiceID);
            jsonObj.put("DocCID", loginUser.getCid());
            jsonObj.put("Source","2");

            Observable<BaseEntity<TUISpecialDiseasesBean>> observable = service8012.GetIntgNowStatus(RequestManager.instance().encryptionJson(context, jsonObj));
            RequestManager.instance().async(observable, new Observer<BaseEntity<TUISpecialDiseasesBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<TUISpecialDiseasesBean> objectBaseEntity) {
                    dismissDialog();
                    if (objectBaseEntity.getErrorcode().equals("00000000")) {
                        //new出EaseChatFragment或其子类的实例
                        Bundle bundle = getIntent().getExtras();
                        TUISpecialDiseasesBean specialDiseaseBean = objectBaseEntity.getData();
                        // As in getSpecialRecommendInfo, the ServiceID from the request is stored
                        // on the bean before it is serialized into the arguments.
                        specialDiseaseBean.setServiceID(ServiceID);
                        bundle.putSerializable("specialDiseaseBean", specialDiseaseBean);
                        bundle.putString("groupName", specialDiseaseBean.getGroupName());
                        EMHelper.getInstance().getModel().setMsgRoaming(true);
                        //传入参数
                        chatFragment = new ChatFragment();
                        chatFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, chatFragment).commit();
                    } else {
                        // finish() only marks the activity to close and returns, so the snackbar
                        // call after it still runs.
                        finish();
                        SnackBarUtils.getInstance().showLongSnackBar( objectBaseEntity.getMessage());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A transport error closes the chat without any snackbar, unlike a failure
                    // reply.
                    Logger.i(e.getMessage());
                    dismissDialog();
                    finish();
                }

                @Override
                public void onComplete() {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Looks up the chat peer by IGID and IGSaleID with HID taken from the user info, then adds the
     * fragment with the peer data under the getfrientInfoBean key.
     */
    private void getFriendInfo(String igid, String igsaleid) {
        Service8012 service8012 = RequestManager.instance().getService8012();
        // Utils.getUserInfoBean() is read outside the try, so an exception thrown here is not
        // caught by this method's catch blocks.
        String hOrgID = Utils.getUserInfoBean().gethOrgID();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("IGID", igid);
            jsonObj.put("IGSaleID", igsaleid);
            jsonObj.put("HID", hOrgID);
            // hCID is sent as CID for a group chatType, a non-empty groupName or pharmacyType, or
            // BusinessId 13, 14 or 15; for example a one-to-one chat with BusinessId "12" and no
            // group or pharmacy extras sends no CID. The literals sit on the left of equals, so a
            // null BusinessId simply fails those tests.
            if (chatType == EaseConstant.CHATTYPE_GROUP || !TextUtils.isEmpty(groupName) || !TextUtils.isEmpty(pharmacyType) || "13".equals(BusinessId) || "14".equals(BusinessId)|| "15".equals(BusinessId)) {
                jsonObj.put("CID", Utils.getUserInfoBean().gethCID());
            }
            Observable<GetFrientInfoBean> observable = service8012.getChatUserInfo(RequestManager.instance().encryptionJson(context, jsonObj));
            RequestManager.instance().async(observable, new Observer<GetFrientInfoBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(GetFrientInfoBean getfrientInfoBean) {
                    // The dialog is dismissed only while the activity is not finishing.
                    if (ChatActivity.this != null && !ChatActivity.this.isFinishing()){
                        dismissDialog();
                    }
                    if (getfrientInfoBean.getErrorcode().equals("00000000")) {
                        Logger.i(getfrientInfoBean.toString());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    EMClient.getInstance().pushManager().updatePushNickname(getfrientInfoBean.getData().getPatientName());
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        //new出EaseChatFragment或其子类的实例
                        Bundle bundle = getIntent().getExtras();
                        bundle.putSerializable("getfrientInfoBean", getfrientInfoBean.getData());
                        // groupName and BusinessId are written back from the fields, so they match
                        // what decided the CID above.
                        bundle.putString("groupName",groupName);
                        bundle.putString("BusinessId", BusinessId);
                        if (pharmacyType != null && !TextUtils.isEmpty(pharmacyType)) {
                            bundle.putString("pharmacyType", pharmacyType);
                        }
                        EMHelper.getInstance().getModel().setMsgRoaming(true);
                        //传入参数
                        chatFragment = new ChatFragment();
                        chatFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, chatFragment).commit();
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(ChatActivity.this, getfrientInfoBean.getMessage());
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The snackbar appends the exception message, and the full stack text goes to
                    // the error log before the activity closes.
                    SnackBarUtils.getInstance().showLongSnackBar(ChatActivity.this, "获取医患信息失败 " + e.getMessage());
                    Logger.e("onError error = " + CLogger.exception2String(e));
                    if (ChatActivity.this != null && !ChatActivity.this.isFinishing()){
                        dismissDialog();
                    }
                    finish();
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (JSONException e) {
            // A JSON build failure closes the activity; any other setup exception is only printed,
            // leaving it open with no fragment.
            e.printStackTrace();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches nurse-patient chat data for BussNo from the nurse service; success is judged by
     * result.success() instead of an errorcode string.
     */
    private void getNurseAndPatientInfo(String bussNo) {
        // An empty value sends nothing; onCreate only calls this with a non-empty BussNo.
        if (TextUtils.isEmpty(bussNo)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("BussNo", bussNo);
            Observable<BaseBackstageEntity<NurseAndPatientInfoBean>> observable = RequestManager.instance().getServiceNurse().getNursePatientChat(RequestManager.instance().encryptionJson(getBaseContext(), json));
            RequestManager.instance().async(observable, new Observer<BaseBackstageEntity<NurseAndPatientInfoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseBackstageEntity<NurseAndPatientInfoBean> result) {
                    dismissDialog();
                    if (result.success()) {
                        Logger.i(result.toString());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The nickname is the patient name nested inside the
                                    // patient_info part of the reply.
                                    EMClient.getInstance().pushManager().updatePushNickname(result.getData().getPatient_info().getPatient_name());
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        //new出EaseChatFragment或其子类的实例
                        Bundle bundle = getIntent().getExtras();
                        bundle.putSerializable("nurseAndPatientInfo", result.getData());
                        // BussNo is put back under the key it arrived with, next to the fetched
                        // data under nurseAndPatientInfo.
                        bundle.putString("BussNo", bussNo);
                        EMHelper.getInstance().getModel().setMsgRoaming(true);
                        //传入参数
                        chatFragment = new ChatFragment();
                        chatFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(ChatActivity.this, result.getMsg());
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    e.printStackTrace();
                    SnackBarUtils.getInstance().showLongSnackBar(ChatActivity.this, "未能获取到护患信息");
                    finish();
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts an empty string under the EASE_REFRESH_UNREAD_COUNT tag each time the chat returns
        // to the foreground, so subscribers to that tag are notified.
        EventBus.getDefault().post("", "EASE_REFRESH_UNREAD_COUNT");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check keeps an older instance that is destroyed after a newer one has started from
        // clearing the newer reference.
        if (activityInstance == this) {
            activityInstance = null;
        }
        // Both broadcasts are sent on every destroy, whichever branch opened the chat.
        Intent intent = new Intent();
        intent.setAction("com.careate.doctor.BROADCAST_ACTION_SHOW_CHAT_VIEW_ACTION");
        sendBroadcast(intent);
        sendBroadcast(new Intent("com.careate.doctor.BROADCAST_ACTION_REFRESH_PAGE_VIEW_ACTION"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent finishes this instance and starts a fresh one, so onCreate runs its branch
        // selection again on the new extras.
        finish();
        startActivity(intent);
    }

    /**
     * 获取聊天对象的信息
     *
     * @param cid
     */
    private void getConsultationDetail(String cid) {
        // Fetches the peer's details for a CID through getDoctorInfo and passes them to the
        // fragment under getConsultationInfoBean.
        Service8012 service8012 = RequestManager.instance().getService8012();
        // A CID without '-' is passed through Utils.setReductionCID and then has every "_doc"
        // removed; for example, a value of "x_doc" after that call becomes "x". A CID that
        // contains '-' is sent unchanged.
        if (!cid.contains("-")){
            cid = Utils.setReductionCID(cid);
            cid = cid.replace("_doc", "");
        }
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("CID", cid);
            Observable<BaseEntity<ConsultationInfoBean>> observable = service8012.getDoctorInfo(RequestManager.instance().encryptionJson(context, jsonObj));
            // cid is reassigned above, so the anonymous observer needs this final copy.
            String finalCID = cid;
            RequestManager.instance().async(observable, new Observer<BaseEntity<ConsultationInfoBean>>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(BaseEntity<ConsultationInfoBean> result) {
                    dismissDialog();
                    if (result.getErrorcode().equals("00000000")) {
                        Logger.i(result.toString());
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The doctor name from the reply becomes the push nickname.
                                    EMClient.getInstance().pushManager().updatePushNickname(result.getData().getDocName());
                                } catch (HyphenateException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        //new出EaseChatFragment或其子类的实例
                        Bundle bundle = getIntent().getExtras();
                        bundle.putSerializable("getConsultationInfoBean", result.getData());
                        // The fragment's toCID is the normalized CID converted back by
                        // cidToHxName, replacing the raw toCID extra.
                        bundle.putString("toCID", Utils.cidToHxName(finalCID));
                        bundle.putBoolean("isBackToHome", isBackToHome);
                        EMHelper.getInstance().getModel().setMsgRoaming(true);
                        //传入参数
                        chatFragment = new ChatFragment();
                        chatFragment.setArguments(bundle);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.container, chatFragment).commit();
                    } else {
                        SnackBarUtils.getInstance().showLongSnackBar(ChatActivity.this, result.getMessage());
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    SnackBarUtils.getInstance().showLongSnackBar(ChatActivity.this, "获取医患信息失败");
                    Logger.e("onError error = " + CLogger.exception2String(e));
                    dismissDialog();
                    // Any transport error shows a fixed message and closes the activity.
                    finish();
                }

                @Override
                public void onComplete() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public String getToChatUsername() {
        return toChatUsername;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //保证在执行这行代码的时候实例化了chatFragment，否则空指针异常
        chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
