/*
 * Shows a user profile from the "rdid", "empid" and "cid" intent extras, with a chat button and a
 * report button. onCreate picks one of two view containers. An rdid that is empty or contains
 * "00000000" shows the OA container and requests the empid lookup with an OA bearer token; any
 * other rdid shows the doctor container and requests the rdid lookup. Replies come back through
 * EventBus tags to resultOAJSON or resultJSON, are parsed with Gson, and fill the visible
 * container. The avatar is loaded by CLImageLoader with a sex-based default picture. The send
 * button is shown only when a cid was passed and it is not the logged-in user's, and it opens
 * ChatActivity for that cid.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.DoctorInfoBean;
import com.solriza.sdey.entity.OAInfoBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.CLImageLoader;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The same layout holds both the OA container and the doctor container; only one is made visible.
 */
@ContentView(R.layout.activity_doctor_info_no_qr)
public class DoctorInfoNoQRActivity extends BaseActivity {
    //标题...
    @ViewInject(R.id.mIvBack)
    private ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    private TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    private ImageView mIvRight;

    //控件......
    @ViewInject(R.id.layout_container_oa)
    private View layoutContainerOA;
    @ViewInject(R.id.mImgHeaderOA)
    private ImageView mImgHeaderOA;
    @ViewInject(R.id.mTvNameOA)
    private TextView mTvNameOA;
    @ViewInject(R.id.mTvRoomOA)
    private TextView mTvRoomOA;
    @ViewInject(R.id.mTvHospitalOA)
    private TextView mTvHospitalOA;

    @ViewInject(R.id.layout_container)
    private View layoutContainer;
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

    private Context mContext = this;

    private DoctorInfoBean infoBean;
    private OAInfoBean oaInfoBean;

    private LoginUser user;
    /**
     * This is the chat partner's cid from the intent. It decides whether the send button appears,
     * drives the self-checks and builds the chat userId.
     */
    private String cid;
    private String empid;
    private String rdid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        user = GreenDaoManager.getInstance().getLoginUser();
        mTvContent.setText("个人信息");
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.icon_report_black);
        mIvBack.setVisibility(View.VISIBLE);
        rdid = getIntent().getStringExtra("rdid");
        empid = getIntent().getStringExtra("empid");
        cid = getIntent().getStringExtra("cid");

        // The button's visibility is first set here from the cid extra; setData and setOAData can
        // only hide it afterwards.
        if (TextUtils.isEmpty(cid)) {
            mTvSendMessage.setVisibility(View.GONE);
        } else {
            mTvSendMessage.setVisibility(View.VISIBLE);
        }

        // This check decides both which container is shown and which request is sent.
        if (TextUtils.isEmpty(rdid)||rdid.contains("00000000")) {
            layoutContainer.setVisibility(View.GONE);
            layoutContainerOA.setVisibility(View.VISIBLE);
            initOA();
        } else {
            layoutContainerOA.setVisibility(View.GONE);
            layoutContainer.setVisibility(View.VISIBLE);
            init();
        }
    }

    private void initOA() {
        showDialog(mContext);
        Map<String, Object> mapInfo = new HashMap<>();
        mapInfo.put("empid", empid);
        // The token read from shared preferences is sent as "Bearer <token>". When none is stored,
        // an empty string is sent, so the "OAtoken" key is always present.
        String token = SPUtils.getSp("oa_access_token", "").toString();
        if (TextUtils.isEmpty(token)) {
            mapInfo.put("OAtoken","");
        }else{
            mapInfo.put("OAtoken","Bearer "+token);
        }
        CLogger.e("mapInfo empid = "+empid);
        DataUtils.requestData(mContext, "get", "https://api.hospital.example/doc/toservice.ashx?from=doc&api=doctor/GetUserEmp", mapInfo, "tag_oa_user_info");
    }

    @Subscriber(tag = "tag_oa_user_info")
    private void resultOAJSON(String result) {
        dismissDialog();
        if (result != null && !TextUtils.isEmpty(result)) {
            CLogger.d(result);
            Gson gson = new Gson();
            oaInfoBean = gson.fromJson(result, OAInfoBean.class);
            setOAData();
        }
    }

    private void setOAData() {
        if (oaInfoBean == null || oaInfoBean.getData() == null) {
            return;
        }
        String photoUrl = null;
        try {
            // The whole "Photos/<name>" path is URL-encoded, so the slash becomes %2F and a space
            // becomes "+". For example, "Photos/a b.jpg" becomes "Photos%2Fa+b.jpg". UTF-8 is a
            // standard charset, so the catch is not expected to run.
            photoUrl = "https://api.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg&path="+ URLEncoder.encode("Photos/"+oaInfoBean.getData().getPhotoUrl(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The loading image and the error image are the same default picture, chosen from "1" and
        // the profile's sex.
        CLImageLoader.newInstance().
                setErrorImage(Utils.getUserDefalutPhotoUrl("1",oaInfoBean.getData().getSex())).
                setLoadingImage(Utils.getUserDefalutPhotoUrl("1",oaInfoBean.getData().getSex())).
                url(photoUrl,mImgHeaderOA);
        mTvNameOA.setText(oaInfoBean.getData().getNickName());
        mTvRoomOA.setText(oaInfoBean.getData().getDeptName());
        // A missing hospital name clears the view rather than leaving the layout's text.
        if (oaInfoBean != null && oaInfoBean.getData() != null && oaInfoBean.getData().getHospName() != null) {
            mTvHospitalOA.setText(oaInfoBean.getData().getHospName());
        } else {
            mTvHospitalOA.setText("");
        }

        // There are two self-checks: an exact match of the reply's cid against the login cid, then
        // a match of the intent cid with "_doc" stripped. Either one hides the button.
        String regDoctor = oaInfoBean.getData().getCid().toString();
        if (regDoctor.equals(user.getCid())) {
            mTvSendMessage.setVisibility(View.GONE);
        }
        mTvSendMessage.setText("发送信息");
        // This local cid shadows the field; this.cid refers to the intent value.
        String cid = GreenDaoManager.getInstance().getLoginUser().getCid();
        if (this.cid != null && cid != null && this.cid.replace("_doc", "").equals(cid.replace("_doc", ""))) {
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
        if (result != null && !TextUtils.isEmpty(result)) {
            CLogger.d(result);
            Gson gson = new Gson();
            infoBean = gson.fromJson(result, DoctorInfoBean.class);
            if (infoBean.getData() != null) {
                setData();
            }
        }
    }

    private void init() {
        showDialog(mContext);
        Map<String, Object> mapInfo = new HashMap<>();
        mapInfo.put("rdid", rdid);
        DataUtils.requestData(mContext, "get", "https://api.hospital.example/doc/toservice.ashx?from=doc&api=doctor/GetDoctorDetail", mapInfo, "tag_doctor_info");
    }

    private void setData() {
        // Sex defaults to "3" when the doctor record has none. That value selects the default
        // avatar.
        String sex="3";
        if(infoBean.getData().getRegDoctor().getSex()==null){
            sex="3";
        }else{
            sex= (String) infoBean.getData().getRegDoctor().getSex();
        }

        String url=null;
        try {
          url =  "https://api.hospital.example/doc/toservice.ashx?from=doc&api=User/GetImg" +
                    "&path=" + URLEncoder.encode("Photos/"+infoBean.getData().getRegDoctor().getPhotoUrl(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        CLImageLoader.newInstance().
                setErrorImage(Utils.getUserDefalutPhotoUrl("1",sex)).
                setLoadingImage(Utils.getUserDefalutPhotoUrl("1",sex)).url(url,mImgHeader);
        mTvName.setText(infoBean.getData().getRegDoctor().getDoctorName());
        // Only the first department name is shown, trimmed. An empty list leaves the room view
        // unchanged.
        if (infoBean.getData().getBaseDeptInfos().size() > 0) {
            mTvRoom.setText((infoBean.getData().getBaseDeptInfos().get(0).getDeptName()).trim());
        }
        // Unlike DoctorInfoActivity, specialty and introduction are read from RegDoctor. Null
        // values leave their views untouched, and any exception is only printed.
        try {
            Object specialty = infoBean.getData().getRegDoctor().getSpecialty();
            Object introduction = infoBean.getData().getRegDoctor().getIntroduction();
            if(specialty!=null){
                mTvGoodAt.setText(specialty.toString());
            }
            if(introduction!=null){
                mTvInfo.setText(introduction.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exact cid match with the login user hides the button before the "_doc"-insensitive
        // check further down.
        if(infoBean.getData().getRegDoctor().getCid().equals(user.getCid())){
            mTvSendMessage.setVisibility(View.GONE);
        }
        mTvHospital.setText(infoBean.getData().getHospitalInfo().getHospitalName());
        mTvSendMessage.setText("发送信息");
        String cid = GreenDaoManager.getInstance().getLoginUser().getCid();
        if (this.cid != null && cid != null && this.cid.replace("_doc", "").equals(cid.replace("_doc", ""))) {
            mTvSendMessage.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils routes clicks on these three ids to this method; the right icon opens the report
     * screen.
     */
    @Event(value = {R.id.mTvSendMessage, R.id.mIvBack, R.id.mIvRight}, type = View.OnClickListener.class)
    private void btnClick(View v) {
        switch (v.getId()) {
            case R.id.mTvSendMessage:
                sendMessage();
                break;
            case R.id.mIvRight:
                Intent intent1 = new Intent(mContext, TalkReportActivity.class); // 举报
                startActivity(intent1);
                break;
            case R.id.mIvBack:
                finish();
                break;
        }
    }

    private void sendMessage() {
        Intent intent = new Intent(mContext, ChatActivity.class);
        intent.putExtra("from", "send_friend_message");
        // The chat userId is built from the intent cid with the "_doc" suffix. The button is
        // visible only when that cid is non-empty.
        intent.putExtra("userId", Utils.cidToHxName(cid, "_doc"));
        startActivity(intent);
    }
}
