/*
 * Builds the about screen, which shows version text, a fixed description and a tappable record
 * number. The version text joins the installed app version with the release versions that the
 * content-update plugin has saved under "www_ihospital" and "www_nurse". The nurse line is added
 * only for users whose RDIDType is "1". btnClick handles the back arrow and opens the record
 * number's site in an external viewer.
 */
package com.solriza.sdey.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordnetab.chcp.main.config.PluginInternalPreferences;
import com.nordnetab.chcp.main.storage.PluginInternalPreferencesStorage;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.Utils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 关于我们界面
 */

@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    public ImageView        mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView         mTvContent;
    @ViewInject(R.id.mIvRight)
    public ImageView        mIvRight;

    @ViewInject(R.id.mTvVersionName)
    public TextView         mTvVersionName;

    @ViewInject(R.id.tv_content)
    private TextView tvContent;

    @ViewInject(R.id.record_number)
    private TextView recordNumberTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("关于我们");

        // The plugin storage is read for two keys. A key with no saved preferences gives null, and
        // its version then stays "-".
        PluginInternalPreferencesStorage mPreferencesStorage = new PluginInternalPreferencesStorage(getApplicationContext());
        PluginInternalPreferences mPreferences = mPreferencesStorage.loadFromPreference("www_ihospital");
        PluginInternalPreferences mPreferencesNurse = mPreferencesStorage.loadFromPreference("www_nurse");
        String versionD = "-";
        String versionN = "-";
        if (mPreferences != null) {
            versionD = mPreferences.getCurrentReleaseVersionName();
        }
        if (mPreferencesNurse != null) {
            versionN = mPreferencesNurse.getCurrentReleaseVersionName();
        }

        LoginUser loginUser = GreenDaoManager.getInstance().getLoginUser();
        String sb;
        // The check is null-safe and ignores case. With RDIDType "1" the text has three lines,
        // "Android:V<app>", "Doctor:V<versionD>" and "Nurse:V<versionN>". Any other value, or
        // null, drops the Nurse line.
        if (loginUser.getRDIDType() != null && loginUser.getRDIDType().equalsIgnoreCase("1")) {
            sb = "Android" + ":V" + Utils.getAppVersionName(AboutUsActivity.this) + "\n" +
                    "Doctor" + ":V" + versionD + "\n" +
                    "Nurse" + ":V" + versionN;
        } else {
            sb = "Android" + ":V" + Utils.getAppVersionName(AboutUsActivity.this) + "\n" +
                    "Doctor" + ":V" + versionD;
        }
        mTvVersionName.setText(sb);

        // Each paragraph starts with eight spaces, which give it a first-line indent in the
        // TextView.
        String content = "        "
                + "山大二院医生是专门为医生量身定制的移动工作平台，以医生为核心，全方位提供沟通交流、事务协助、工作支持、内容发布等专业服务，旨在为医生提供更加便捷的工作体验，打造个人品牌形象、提升影响力。"
                + "\n        "
                + "山大二院医生与二院微信小程序通过信息共享、服务互通，形成全闭环的互联网医疗服务体系。";
        tvContent.setText(content);
    }

    /**
     * Only the record number and the back arrow are bound to this handler.
     */
    @Event(value = { R.id.record_number, R.id.mIvBack }, type = View.OnClickListener.class)
    private void btnClick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.record_number:
                // ACTION_VIEW lets the system pick the app that opens the address.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn"));
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
