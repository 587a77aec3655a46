/*
 * Hosts two tabs of SupervisionMDTListFragment in a ViewPager under a TabLayout. Each fragment's
 * "SupervisionType" argument tells it which list to show: "NotSupervision" for the first tab and
 * "ByMe" for the second. Index i of mViewList pairs with tabTitle[i], which supplies both the page
 * title and the text of the custom tab view. Clicking the back arrow closes the activity through
 * the xUtils @Event handler, and EventBus registration in onCreate is matched by unregistration in
 * onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * MDT调研
 */
@ContentView(R.layout.activity_supervision_mdt)
public class SupervisionMDTActivity extends BaseActivity {

    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @ViewInject(R.id.mViewPager)
    public ViewPager mViewPager;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvMDT)
    public ImageView mIvMDT;

    private Context mContext = this;
    private LoginUser user;

    /**
     * Fragments are created once in onCreate and the pager adapter returns these same instances;
     * their order must match tabTitle.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    private MyFrageStatePagerAdapter mAdapter;
    /**
     * Holds the titles for index 0 and 1; its length must equal mViewList's size because
     * getTabView and getPageTitle index it by pager position.
     */
    private String[] tabTitle = {"未调研", "我的调研"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = GreenDaoManager.getInstance().getLoginUser();
        EventBus.getDefault().register(this);

        mIvBack.setVisibility(View.VISIBLE);
        mTvContent.setText("MDT会诊调研");

        SupervisionMDTListFragment mSupervisionMDTListFragment_NotSupervision = new SupervisionMDTListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("SupervisionType", "NotSupervision");
        mSupervisionMDTListFragment_NotSupervision.setArguments(bundle1);
        mViewList.add(mSupervisionMDTListFragment_NotSupervision);

        SupervisionMDTListFragment mSupervisionMDTListFragment_ByMe = new SupervisionMDTListFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("SupervisionType", "ByMe");
        mSupervisionMDTListFragment_ByMe.setArguments(bundle2);
        mViewList.add(mSupervisionMDTListFragment_ByMe);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // setupWithViewPager builds one tab per page from getPageTitle; the loop below then
        // replaces each tab's content with the custom layout, so it must run after this call.
        mTabLayout.setupWithViewPager(mViewPager);


        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mAdapter.getTabView(i));
            }
        }


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils binds this method as the click listener of mIvBack; the switch handles only that id.
     */
    @Event(R.id.mIvBack)
    private void btnCLick(View view) {
        switch (view.getId()) {

            case R.id.mIvBack:
                finish();
                break;
        }
    }


    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating a new one, so each page keeps the
            // arguments set in onCreate.
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        public View getTabView(int position) {
            // Inflated with a null parent, so the layout root's own layout parameters are not
            // applied; the tab sizes the view itself.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_work_tablayout, null);
            ((TextView) v.findViewById(R.id.txt_title)).setText(tabTitle[position]);
            return v;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

    }
}
