/*
 * Opens a chat without any server lookup, building a ChatFragment from the intent extras with
 * BusinessId, title and userName written back into them. initChat does this both at creation and
 * for each new intent, switching message roaming off every time. onNewIntent stores the new intent
 * before calling initChat, so the rebuild reads the new extras. Because the fragment is placed
 * with replace, the container holds the latest chat instead of stacking one per intent.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.hyphenate.easeui.ui.EaseChatFragment;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.Utils;

import java.util.Objects;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_chat)
public class ConsultationSDChatActivity extends BaseActivity {

    /**
     * Set on each initChat and cleared in onDestroy without checking which instance it points at.
     */
    public static ConsultationSDChatActivity activityInstance;
    private LoginUser loginUser;
    public String toChatUsername;
    private EaseChatFragment chatFragment;
    private String pharmacyType;
    private boolean isBackToHome;
    private String toCID;
    private int chatType;
    private String groupName;
    private String BusinessId;
    private String title;
    private String RCID;
    private String MCID;
    private String userName;
    private String consulationGroupId;
    /**
     * Read from the tuiSpecialDiseasesBean extra; the cast throws ClassCastException if that extra
     * holds another Serializable type, and a missing extra gives null.
     */
    private TUISpecialDiseasesBean specialDiseaseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initChat();
    }

    /**
     * Runs from onCreate and again for each new intent, each time replacing the shown fragment
     * with a ChatFragment built from the current extras.
     */
    private void initChat() {
        ImmersionBar.with(this).statusBarDarkFont(true)
                .statusBarColor(R.color.white).init();
        activityInstance = this;
        loginUser = GreenDaoManager.getInstance().getLoginUser();
        // Throws NullPointerException when extras or userId are missing, on creation and on every
        // new intent.
        toChatUsername = Utils.cidToHxName(Objects.requireNonNull(Objects.requireNonNull(getIntent().getExtras()).getString("userId")));
        CLogger.i("toChatUsername===" + toChatUsername);

        pharmacyType = getIntent().getStringExtra("pharmacyType");
        userName = getIntent().getStringExtra("userName");
        isBackToHome = getIntent().getBooleanExtra("isBackToHome", false);
        toCID = getIntent().getStringExtra("toCID");
        RCID = getIntent().getStringExtra("RCID");

        chatType = getIntent().getExtras().getInt("chatType");
        groupName = getIntent().getExtras().getString("groupName");
        BusinessId = getIntent().getExtras().getString("BusinessId");
        specialDiseaseBean = (TUISpecialDiseasesBean)getIntent().getExtras().getSerializable("tuiSpecialDiseasesBean");
        title = getIntent().getExtras().getString("title");
        EMHelper.getInstance().getModel().setMsgRoaming(false);
        //new出EaseChatFragment或其子类的实例
        Bundle bundle = getIntent().getExtras();
        bundle.putString("BusinessId", BusinessId);
        bundle.putString("title", title);
        bundle.putString("userName", userName);
        chatFragment = new ChatFragment();
        //传入参数
        chatFragment.setArguments(bundle);
        // replace swaps out the fragment from an earlier initChat call instead of adding a second
        // one.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifies EASE_REFRESH_UNREAD_COUNT subscribers on every return to the foreground.
        EventBus.getDefault().post("", "EASE_REFRESH_UNREAD_COUNT");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityInstance = null;
        Intent intent = new Intent();
        intent.setAction("com.careate.doctor.BROADCAST_ACTION_SHOW_CHAT_VIEW_ACTION");
        sendBroadcast(intent);
        sendBroadcast(new Intent("com.careate.doctor.BROADCAST_ACTION_REFRESH_PAGE_VIEW_ACTION"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent in initChat would still return the original launch intent
        // and rebuild the old chat.
        setIntent(intent);
        initChat();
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
