/*
 * Shows two pages of MDT consultation lists under tabs, and opens two follow-up screens only after
 * a server permission check. onCreate builds two instances of ConsultationRequestMDTListFragment
 * that differ only in the "isForMe" argument. It hands them to the inner pager adapter, binds the
 * TabLayout to the ViewPager, and then gives each tab a custom view taken from the same title
 * array. The right icon and the MDT icon each show a loading dialog and call a verification
 * endpoint with the logged-in user's rdid; the next activity starts only when the response reports
 * success, and otherwise a toast shows. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_consultation_mdt)
public class ConsultationMDTActivity extends BaseActivity {
    /**
     * This activity, held as the Context used for the dialogs, toasts, intents and tab inflation.
     */
    private Context mContext = this;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mViewPager)
    public ViewPager mViewPager;
    @ViewInject(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @ViewInject(R.id.mIvMDT)
    public ImageView mIvMDT;
    /**
     * Pages in tab order; the adapter reads positions straight from this list, so its size and
     * order must match tabTitle.
     */
    private List<Fragment> mViewList = new ArrayList<>();
    /**
     * Titles indexed by page position, used by both getPageTitle and the custom tab views; index 0
     * labels the "isForMe"="1" page and index 1 labels the "0" page.
     */
    private String[] tabTitle = {"发给我的","我发出的"};
    private MyFrageStatePagerAdapter mAdapter;
    /**
     * Read once in onCreate; its rdid is sent with both verification requests, so those requests
     * need it to be non-null.
     */
    private LoginUser user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = GreenDaoManager.getInstance().getLoginUser();
        // Paired with the unregister call in onDestroy; both calls must stay in place together.
        EventBus.getDefault().register(this);
        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mTvContent.setText("MDT会诊");


        ConsultationRequestMDTListFragment forMeFragment = new ConsultationRequestMDTListFragment();
        Bundle bundle = new Bundle();
        // The only difference between the two page instances is this "isForMe" argument value.
        bundle.putString("isForMe","1");
        forMeFragment.setArguments(bundle);
        mViewList.add(forMeFragment);

        ConsultationRequestMDTListFragment fromMeFragment = new ConsultationRequestMDTListFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("isForMe","0");
        fromMeFragment.setArguments(bundle1);
        mViewList.add(fromMeFragment);

        // Fixed mode spreads the two tabs across the full width instead of letting them scroll.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager rebuilds the tabs from the adapter's titles, so the custom views must
        // be set after this call or they would be discarded.
        mTabLayout.setupWithViewPager(mViewPager);
        // After the binding, getTabCount equals mViewList.size(), which is 2, so tabTitle[i] stays
        // in range.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(mAdapter.getTabView(i));
            }
        }
    }

    /**
     * Checks with the server whether the user may send an MDT request, passing the rdid and the
     * fixed code "4"; on success it opens ConsultationMDTRequestActivity.
     */
    private void goToRequestOut() {
        showDialog(mContext);

        Observable<BaseEntity<Boolean>> observable = RequestManager.instance().getServiceHZ()
                .doctorPowerVerify(user.getRdid(),"4");
        // The dialog shown above is closed in onComplete or onError, not in onNext.
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<Boolean> response) {
                CLogger.e("response = " + response);
                if(response.success()) {

                    Intent intent = new Intent(mContext, ConsultationMDTRequestActivity.class);
                    startActivity(intent);
                } else {
                    // TextUtils.isEmpty covers both null and "", so either case shows the fallback
                    // text instead of the server message.
                    Toast.makeText(mContext,TextUtils.isEmpty(response.getMessage())?"获取数据失败":response.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable t) {
                CLogger.e(t);
                dismissDialog();
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }

    /**
     * 检查MDT督导
     */
    private void checkMDTSupervision() {
        showDialog(mContext);

        // Same flow as goToRequestOut, but it calls doctorMDTVerify with the extra "Supervision"
        // argument and opens SupervisionMDTActivity on success.
        Observable<BaseEntity<Boolean>> observable = RequestManager.instance().getServiceHZ()
                .doctorMDTVerify(user.getRdid(),"4","Supervision");
        RequestManager.instance().async(observable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseEntity<Boolean> response) {
                CLogger.e("response = " + response);
                if(response.success()) {

                    Intent intent = new Intent(mContext, SupervisionMDTActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,response.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable t) {
                CLogger.e(t);
                dismissDialog();
            }

            @Override
            public void onComplete() {
                dismissDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * xUtils binds this method as the click listener for the three ids; each case only dispatches
     * to one action.
     */
    @Event(value = {R.id.mIvBack, R.id.mIvRight, R.id.mIvMDT}, type = View.OnClickListener.class)
    private void btnCLick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mIvRight:
                goToRequestOut();

                break;
            case R.id.mIvMDT:
                checkMDTSupervision();
                break;

                default:
                    break;
        }
    }


    /**
     * Serves the fragments already built in onCreate instead of creating new ones, so getItem and
     * getCount both follow mViewList.
     */
    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {
        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        /**
         * Inflates a fresh tab layout with a null parent; position indexes tabTitle, so it must be
         * 0 or 1.
         */
        public View getTabView(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_work_tablayout, null);
            TextView tv = view.findViewById(R.id.txt_title);
            tv.setText(tabTitle[position]);
            return view;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }
    }
}
