package com.solriza.sdey.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.base.QYiApplication;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.hyphenate.EMHelper;
import com.solriza.sdey.interfaces.OpenDrawer;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.doctor_work.doctor_talk.DoctorTalkFragment;
import com.solriza.sdey.ui.doctor_work.share.HealthIndustryFragment;
import com.solriza.sdey.ui.doctor_work.user_center.UserCenterFragment;
import com.solriza.sdey.ui.doctor_work.work.WorkFragment;
import com.solriza.sdey.service.UpdateH5Service;
import com.solriza.sdey.ui.fragment.IHospitalFragment;
import com.solriza.sdey.ui.fragment.MedicalWorkFragment;
import com.solriza.sdey.ui.fragment.MineFragment;
import com.solriza.sdey.ui.fragment.MyPlatformFragment;
import com.solriza.sdey.ui.fragment.NurseFragment;
import com.solriza.sdey.ui.fragment.SquareFragment;
import com.solriza.sdey.ui.fragment.TreatmentForCommunityHospitalFragment;
import com.solriza.sdey.ui.fragment.TreatmentForOtherHospitalFragment;
import com.solriza.sdey.ui.fragment.TreatmentFragment;
import com.solriza.sdey.weight.TabItemLayout;
import com.solriza.sdey.weight.tab.TabView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * 主界面. Bottom tabs, chosen by the account type of the logged-in user:
 * 首页 (the hospital's web app; the nurse web app for nurses), 诊疗 (community hospital, new doctor
 * service or the default treatment page), 消息 (with the user centre in a side drawer), 工作 and 我的,
 * then 广场 (the square web page), 医疗工作, 我的平台 and 圈子 (the circle's posts).
 * The tabs are kept and switched by show/hide, so each keeps its state; the bottom bar can be
 * hidden and shown again by the web pages. Logging out from anywhere ("tag_logout_app") ends the
 * session here and goes back to the login screen.
 */
@ContentView(R.layout.activity_tab_main)
public class TabMainActivity extends BaseActivity implements OpenDrawer {

    public static final int TAB_HOME = 0;
    public static final int TAB_TREATMENT = 1;
    public static final int TAB_MESSAGE = 2;
    public static final int TAB_WORK = 3;
    public static final int TAB_MINE = 4;
    public static final int TAB_SQUARE = 5;
    public static final int TAB_MEDICAL_WORK = 6;
    public static final int TAB_PLATFORM = 7;
    public static final int TAB_CIRCLE = 8;

    private static final int[] TAB_TITLES = {R.string.start_tab_home, R.string.start_tab_treatment,
            R.string.start_tab_message, R.string.start_tab_work, R.string.start_tab_mine, R.string.start_tab_square,
            R.string.start_tab_medical_work, R.string.start_tab_platform, R.string.start_tab_circle};
    private static final String TAG_TAB = "main_tab_";
    private static final String TAG_DRAWER = "main_drawer";
    private static final String KEY_CURRENT_TAB = "current_tab";

    /** Cordova actions start these with the activity (GoToWhScanAction, SelectPhotoAction, ...). */
    private static final int REQUEST_H5_SCAN_CODE = 10001;
    private static final int REQUEST_H5_CAMERA = 909;
    private static final int REQUEST_H5_PIC = 999;
    private static final int RESULT_H5_SCAN = 9999;

    @ViewInject(R.id.main_drawer_layout)
    private DrawerLayout mDrawerLayout;
    @ViewInject(R.id.main_tab_bottom)
    private View mBottomView;
    @ViewInject(R.id.main_tab_bar)
    private TabView mTabBar;

    private final Fragment[] fragments = new Fragment[TAB_TITLES.length];
    private final TabItemLayout[] tabItems = new TabItemLayout[TAB_TITLES.length];
    private int currentTab = -1;
    private LoginUser user;
    private boolean isLoggingOut;
    private long exitTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        QYiApplication.STATUS_BAR_HEIGHT = ImmersionBar.getStatusBarHeight(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (isLoginTimeOut(getIntent())) {
            return;
        }
        user = GreenDaoManager.getInstance().getLoginUser();
        initTabs();
        initDrawer();
        int tab = savedInstanceState == null ? -1 : savedInstanceState.getInt(KEY_CURRENT_TAB, -1);
        if (tab < 0 || fragments[tab] == null) {
            tab = firstTab();
        }
        selectTab(tab);
        refreshUnreadCount();
        if (savedInstanceState == null) {
            // hot update of the web tabs' bundles: "1" both (护士 first), "2" the internet hospital's
            startService(new Intent(this, UpdateH5Service.class).putExtra("loadH5Type", isNurse() ? "1" : "2"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isLoginTimeOut(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUnreadCount();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_TAB, currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The fragment of a tab for this user.
     */
    private Fragment newTabFragment(int tab) {
        switch (tab) {
            case TAB_HOME:
                return isNurse() ? new NurseFragment() : new IHospitalFragment();
            case TAB_TREATMENT:
                if (isOfficeOnly()) {
                    return null;
                }
                return isCommunityHospital() ? new TreatmentForCommunityHospitalFragment()
                        : isNewDoctorService() ? new TreatmentForOtherHospitalFragment() : new TreatmentFragment();
            case TAB_MESSAGE:
                return new DoctorTalkFragment();
            case TAB_WORK:
                // the office tab takes the treatment tab's place for an OA account that is no doctor
                return isOfficeOnly() ? new WorkFragment() : null;
            case TAB_MINE:
                return new MineFragment();
            case TAB_SQUARE:
                return new SquareFragment();
            case TAB_MEDICAL_WORK:
                return new MedicalWorkFragment();
            case TAB_PLATFORM:
                return new MyPlatformFragment();
            case TAB_CIRCLE:
                return new HealthIndustryFragment();
            default:
                return null;
        }
    }

    /** 护士: the checks the chat and the web actions make. */
    private boolean isNurse() {
        return user != null && ("4".equals(user.getIsCom())
                || (user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("1")));
    }

    /** OA账号, 非医生 */
    private boolean isOfficeOnly() {
        return user != null && "1".equals(user.getIs_oa()) && !"1".equals(user.getIs_doctor());
    }

    /** 社区医院 */
    private boolean isCommunityHospital() {
        return user != null && user.getRDIDType() != null && user.getRDIDType().equalsIgnoreCase("3");
    }

    private boolean isNewDoctorService() {
        return (boolean) SPUtils.getSp("NEW_DOCTOR_SERVICE", false);
    }

    private void initTabs() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TAB_TITLES.length; i++) {
            // after a restart the fragment manager has brought the tabs back
            Fragment fragment = fm.findFragmentByTag(TAG_TAB + i);
            if (fragment == null) {
                fragment = newTabFragment(i);
                if (fragment == null) {
                    continue;
                }
                ft.add(R.id.main_tab_content, fragment, TAG_TAB + i);
            }
            ft.hide(fragment);
            attachDrawer(fragment);
            fragments[i] = fragment;

            TabItemLayout item = (TabItemLayout) inflater.inflate(R.layout.item_main_tab, mTabBar, false);
            ((TextView) item.findViewById(R.id.main_tab_title)).setText(TAB_TITLES[i]);
            final int tab = i;
            item.setOnClickListener(v -> selectTab(tab));
            mTabBar.addView(item);
            tabItems[i] = item;
        }
        ft.commitNow();
    }

    /** The user centre of the side drawer. */
    private Fragment newDrawerFragment() {
        return new UserCenterFragment();
    }

    /** Lets the messages tab open the drawer (its title bar's left icon). */
    private void attachDrawer(Fragment fragment) {
        if (fragment instanceof DoctorTalkFragment) {
            ((DoctorTalkFragment) fragment).setOpenDrawer(this);
        }
    }

    /** The user centre in the side drawer, opened from the messages tab. */
    private void initDrawer() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment drawer = fm.findFragmentByTag(TAG_DRAWER);
        if (drawer == null) {
            drawer = newDrawerFragment();
            if (drawer != null) {
                fm.beginTransaction().add(R.id.main_drawer_content, drawer, TAG_DRAWER).commitNow();
            }
        }
        if (drawer == null) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private int firstTab() {
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Shows the tab's page and hides the one shown before (their onVisible/onInvisible follow).
     */
    public void selectTab(int tab) {
        if (tab < 0 || tab >= fragments.length || fragments[tab] == null) {
            return;
        }
        if (tab != currentTab) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (currentTab >= 0 && fragments[currentTab] != null) {
                ft.hide(fragments[currentTab]);
            }
            ft.show(fragments[tab]);
            ft.commitNowAllowingStateLoss();
            for (int i = 0; i < tabItems.length; i++) {
                if (tabItems[i] != null) {
                    tabItems[i].setSelected(i == tab);
                }
            }
            currentTab = tab;
        }
        if (tab == TAB_HOME && !isNurse()) {
            // the hospital web app listens for its tab being chosen
            EventBus.getDefault().post("", "SELECT_IHOSPITAL_TAB");
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** 显示底部导航栏 */
    public void show(String s) {
        mBottomView.setVisibility(View.VISIBLE);
    }

    /** 隐藏底部导航栏 */
    public void hide(String s) {
        mBottomView.setVisibility(View.GONE);
    }

    @Override
    public void openDrawer() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment current = currentTab >= 0 ? fragments[currentTab] : null;
        if (current instanceof TabView.OnBackPressed && ((TabView.OnBackPressed) current).onBackPressed()) {
            return;
        }
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(getApplicationContext(), R.string.string_exit_app, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A fragment's own request (upper bits set) was already delivered to it.
        if ((requestCode & 0xffff0000) != 0) {
            return;
        }
        // Requests of the web tabs, started through this activity
        if (requestCode == REQUEST_H5_SCAN_CODE && resultCode == RESULT_OK && data != null) {
            EventBus.getDefault().post(data, "H5_CALL_SCAN_CODE");
        }
        if (data != null && data.getExtras() != null) {
            if (requestCode == REQUEST_H5_CAMERA) {
                EventBus.getDefault().post(data, "H5_CALL_CAMERA");
            }
            if (requestCode == REQUEST_H5_PIC) {
                EventBus.getDefault().post(data, "H5_CALL_PIC");
            }
        }
        if (resultCode == RESULT_H5_SCAN) {
            EventBus.getDefault().post(data, "H5_CALL_SCAN");
        }
        if (currentTab >= 0 && fragments[currentTab] != null) {
            fragments[currentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    /** The messages tab's badge: the chat's unread count. */
    private void refreshUnreadCount() {
        int count = EMClient.getInstance().chatManager().getUnreadMessageCount();
        TabItemLayout item = tabItems[TAB_MESSAGE];
        if (item != null) {
            TextView badge = item.findViewById(R.id.main_tab_badge);
            badge.setText(count > 99 ? "99+" : String.valueOf(count));
            badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        ShortcutBadger.applyCount(getApplicationContext(), count);
    }

    @Subscriber(tag = "EASE_REFRESH_UNREAD_COUNT")
    private void onRefreshUnreadCount(String s) {
        refreshUnreadCount();
    }

    @Subscriber(tag = "refresh_unread_message")
    private void onRefreshUnreadMessage(String s) {
        refreshUnreadCount();
    }

    @Subscriber(tag = "event_ease_conversation_deleted")
    private void onConversationDeleted(String s) {
        refreshUnreadCount();
    }

    @Subscriber(tag = "event_ease_new_message")
    private void onNewMessage(String s) {
        refreshUnreadCount();
    }

    @Subscriber(tag = "TAG_SHOW_TAB_BOTTOM_VIEW")
    private void onShowBottomView(String s) {
        show(s);
    }

    @Subscriber(tag = "TAG_HIDE_TAB_BOTTOM_VIEW")
    private void onHideBottomView(String s) {
        hide(s);
    }

    /**
     * 退出登录: posted by the "me" tab, the web app's logout and a failed token refresh
     * ("DataUtils").
     */
    @Subscriber(tag = "tag_logout_app")
    private void onLogoutApp(String from) {
        Logger.i("退出登录: " + from);
        logoutToLogin("DataUtils".equals(from) ? getString(R.string.string_token_timeout) : null, true, false);
    }

    /** The chat account was logged in on another device (or removed). */
    @Subscriber(tag = "tag_ease_login_conflict")
    private void onLoginConflict(String s) {
        logoutToLogin(null, false, true);
    }

    /** Started with LOGIN_TIME_OUT (the login has expired): back to login. */
    private boolean isLoginTimeOut(Intent intent) {
        if (intent != null && "LOGIN_TIME_OUT".equals(intent.getStringExtra("LOGIN_TIME_OUT"))) {
            logoutToLogin(getString(R.string.string_token_timeout), true, false);
            return true;
        }
        return false;
    }

    /**
     * Ends the chat session and the user's local data, empties the session prefs (what
     * SPNoClearUtils holds stays) and opens the login screen, which closes every other screen.
     */
    private void logoutToLogin(String message, boolean unbindToken, boolean conflict) {
        if (isLoggingOut) {
            return;
        }
        isLoggingOut = true;
        EMHelper.getInstance().logout(unbindToken, true, new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(() -> toLogin(message, conflict));
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String error) {
                runOnUiThread(() -> toLogin(message, conflict));
            }
        });
    }

    private void toLogin(String message, boolean conflict) {
        if (!conflict) {
            // on a conflict the login screen asks first, then clears them itself
            SPUtils.cleanAllSP();
        }
        ShortcutBadger.applyCount(getApplicationContext(), 0);
        if (message != null) {
            SnackBarUtils.getInstance().showShortSnackBar(this, message);
        }
        Intent intent = new Intent(this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (conflict) {
            intent.putExtra("key_login_conflict", true);
        }
        startActivity(intent);
        finish();
    }
}
