/*
 * Shows the profile of a user passed in as a SearchResultBean under the "user_info" extra, and
 * lets the viewer open a chat with them. onCreate registers with EventBus and then takes one of
 * two lookups based on isOA: an OA lookup by empid, whose reply arrives at resultOAJSON through
 * the tag "tag_oa_user_info", or a doctor lookup by rdid, whose reply arrives at resultJSON
 * through "tag_doctor_info". Each reply is parsed with Gson and fills the views. It also sets
 * userName, the chat identity the send button passes to ChatActivity. The button is hidden when
 * the profile belongs to the logged-in user, and the EventBus subscription lasts until onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DoctorInfoBean;
import com.solriza.sdey.entity.OAInfoBean;
import com.solriza.sdey.entity.SearchResultBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.widget.EaseAlertDialog;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is the same one DoctorInfoNoQRActivity uses, so every view id injected below must
 * exist in it.
 */
@ContentView(R.layout.activity_doctor_info_no_qr)
public class DoctorInfoActivity extends BaseActivity {

    /**
     * These are action tokens for BTN_MESSAGE_INFO; setData and setOAData both assign
     * SEND_MESSAGE.
     */
    private static final String ADD_FRIEND = "add_friend";
    private static final String SEND_MESSAGE = "send_message";
    private static final String AGREE_FRIEND = "agree_friend";
    //控件。。。。
    @ViewInject(R.id.mImgHeader)
    private ImageView mImgHeader;
    @ViewInject(R.id.mTvName)
    private TextView mTvName;
    @ViewInject(R.id.mTvRoom)
    private TextView mTvRoom;
    @ViewInject(R.id.mTvGoodAt)
    private TextView mTvGoodAt;
    @ViewInject(R.id.mTvInfo)
    private TextView mTvInfo;
    @ViewInject(R.id.mTvHospital)
    private TextView mTvHospital;
    @ViewInject(R.id.mTvSendMessage)
    private TextView mTvSendMessage;
    //标题。。。
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;

    /**
     * Because this field is static, all instances of this activity share one value, which is
     * whatever setData or setOAData last wrote.
     */
    private static String BTN_MESSAGE_INFO;
    private Context mContext = this;
    private SearchResultBean resultBean;
    private DoctorInfoBean infoBean;
    private String from;
    /**
     * This is the chat user name built by Utils.cidToHxName with the "_doc" suffix. It stays null
     * until a reply has been handled, so a send tapped before then passes a null userId.
     */
    private String userName;
    private OAInfoBean oaInfoBean;

    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before either request is sent lets the tagged reply be delivered to this
        // instance; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        user= GreenDaoManager.getInstance().getLoginUser();
        // The caller must supply this extra with a non-null isOA, because the branch below
        // dereferences both at once.
        resultBean = (SearchResultBean) getIntent().getSerializableExtra("user_info");
        from = getIntent().getStringExtra("from");
        String title = getIntent().getStringExtra("nick_name");
        // A missing or empty "nick_name" falls back to a fixed title. init() later writes that
        // same fixed title, so only the OA path keeps the nick name.
        if (TextUtils.isEmpty(title)) {
            mTvContent.setText("个人信息");
        } else {
            mTvContent.setText(title);
        }
        // An isOA of exactly "1" selects the empid lookup; any other value selects the rdid
        // lookup.
        if (resultBean.getIsOA().equals("1")) {
            initOA();
        } else {
            init();
        }
    }
    private void initOA() {
        showDialog(mContext);
        Map<String, Object> mapInfo = new HashMap<>();
        mapInfo.put("empid", resultBean.getEmpid());
        // The last argument is the EventBus tag the reply is posted under, and it must equal the
        // @Subscriber tag on resultOAJSON.
        DataUtils.requestData(mContext, "get", "https://api.hospital.example/doc/toservice.ashx?from=doc&api=doctor/GetUserEmp", mapInfo, "tag_oa_user_info");
    }
    @Subscriber(tag = "tag_oa_user_info")
    private void resultOAJSON(String result) {
        // The progress dialog shown by initOA is dismissed before the reply is checked, so a null
        // or empty reply still clears it.
        dismissDialog();
        if (result != null && !TextUtils.isEmpty(result)) {
            LogUtils.json(result);
            Gson gson = new Gson();
            oaInfoBean = gson.fromJson(result, OAInfoBean.class);
            setOAData();
        }
    }
    /**
     * OA data carries no department, specialty, introduction or hospital here, so those four views
     * are blanked.
     */
    private void setOAData() {
        if (oaInfoBean == null || oaInfoBean.getData() == null) {
            return;
        }
        Glide.with(mContext).load("https://api.hospital.example/doc/toservice.ashx?from=oa&api=FileLibrary/GetImg&path=Photos/" + oaInfoBean.getData().getPhotoUrl()).placeholder(R.mipmap.icon_image_loading).error(R.mipmap.icon_default_image).into(mImgHeader);
        mTvName.setText(oaInfoBean.getData().getNickName());
        mTvRoom.setText("");
        mTvGoodAt.setText("");
        mTvInfo.setText("");
        mTvHospital.setText("");
        // For OA profiles the chat name comes from EmpID rather than a cid.
        userName = Utils.cidToHxName(oaInfoBean.getData().getEmpID(), "_doc");
        mTvSendMessage.setText("发送信息");
        BTN_MESSAGE_INFO = SEND_MESSAGE;
        String doctorUserName = resultBean.getCid();
        String cid = GreenDaoManager.getInstance().getLoginUser().getCid();
        // The self-check strips "_doc" from both sides, so "123_doc" and "123" match and the
        // button is hidden. It compares the search result's cid, not the OA reply's.
        if (doctorUserName != null && cid != null && doctorUserName.replace("_doc", "").equals(cid.replace("_doc", ""))) {
            mTvSendMessage.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "tag_doctor_info")
    private void resultJSON(String result) {
        dismissDialog();
        // Null or empty replies, and replies without data, are ignored here.
        if (result != null && !TextUtils.isEmpty(result)) {
            LogUtils.json(result);
            Gson gson = new Gson();
            infoBean = gson.fromJson(result, DoctorInfoBean.class);
            if (infoBean.getData() != null) {
                setData();
            }
        }
    }

    private void init() {

        // This overwrites any nick name title set in onCreate.
        mTvContent.setText("个人信息");
        mIvBack.setVisibility(View.VISIBLE);

        showDialog(mContext);
        Map<String, Object> mapInfo = new HashMap<>();
        mapInfo.put("rdid", resultBean.getRdid());
        DataUtils.requestData(mContext, "get", "https://api.hospital.example/doc/toservice.ashx?from=doc&api=doctor/GetDoctorDetail", mapInfo, "tag_doctor_info");
    }

    private void setData() {
        Glide.with(mContext).load("https://api.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path=Photos/" + infoBean.getData().getRegDoctor().getPhotoUrl()).placeholder(R.mipmap.icon_image_loading).error(R.mipmap.icon_default_image).into(mImgHeader);
        mTvName.setText(infoBean.getData().getRegDoctor().getDoctorName());
        // Only the first department is used, and the doctor level is appended after three spaces.
        // With an empty list, room, specialty and introduction keep their layout text.
        if (infoBean.getData().getBaseDeptInfos() .size() > 0) {
            mTvRoom.setText(infoBean.getData().getBaseDeptInfos().get(0).getDeptName()+"   "+infoBean.getData().getBaseDoctorInfo().getDoctorLevel());
            mTvGoodAt.setText(infoBean.getData().getBaseDeptInfos().get(0).getSpecialty());
            mTvInfo.setText(infoBean.getData().getBaseDeptInfos().get(0).getIntroduction());
        }
        mTvHospital.setText(infoBean.getData().getHospitalInfo().getHospitalName());
        // For doctor profiles, userName comes from the doctor's cid.
        userName = Utils.cidToHxName(infoBean.getData().getRegDoctor().getCid(), "_doc");
        mTvSendMessage.setText("发送信息");
        BTN_MESSAGE_INFO = SEND_MESSAGE;
        String doctorUserName = resultBean.getCid();
        String cid = GreenDaoManager.getInstance().getLoginUser().getCid();
        if (doctorUserName != null && cid != null && doctorUserName.replace("_doc", "").equals(cid.replace("_doc", ""))) {
            mTvSendMessage.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils routes clicks on these two ids to this method.
     */
    @Event(value = {R.id.mTvSendMessage, R.id.mIvBack}, type = View.OnClickListener.class)
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mTvSendMessage:
                sendMessage();
                break;
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    /**
     * This rejects the logged-in chat user and existing contacts with an alert. Otherwise it
     * builds a JSON reason string and calls addContact on a worker thread, then posts the outcome
     * back with runOnUiThread so the dialog and snackbar are touched on the UI thread.
     */
    private void addFriend() {
        if (EMClient.getInstance().getCurrentUser().equals(userName)) {
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }
        if (EMHelper.getInstance().getContactList().containsKey(userName)) {
            new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }
        showDialog(mContext);
        new Thread(new Runnable() {
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("applyID",user.getCid()+"");
                    obj.put("cid",user.getCid());
                    obj.put("sex",user.getSex());
                    // isDoctor is normalised to "1" when the login user's flag equals "1", and to
                    // "0" for any other value.
                    if(user.getIs_doctor().equals("1")){
                        obj.put("isDoctor","1");
                    }else{
                        obj.put("isDoctor","0");
                    }
                    obj.put("pid","");
                    obj.put("rdid", resultBean.getRdid());
                    obj.put("isApproved", "0");
                    obj.put("userName", user.getUser_name());
                    String str = obj.toString();
                    EMClient.getInstance().contactManager().addContact(Utils.cidToHxName(userName, "_doc"), str);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissDialog();
                            String s1 = getResources().getString(R.string.send_successful);
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, s1);
                            // After a successful request, the activity closes.
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dismissDialog();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            // The failure message has the exception text appended to it.
                            SnackBarUtils.getInstance().showShortSnackBar(mContext, s2 + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    private void agreeFrend() {
    }

    private void sendMessage() {
        // ChatActivity receives the doctor's rdid and userName. The "from" value tells it the chat
        // was opened as a friend message.
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("userType", "1");
        intent.putExtra("rdid", resultBean.getRdid());
        intent.putExtra("from", "send_friend_message");
        // userName is set for both doctor and OA profiles
        intent.putExtra("userId", userName);
        startActivity(intent);
    }
}
