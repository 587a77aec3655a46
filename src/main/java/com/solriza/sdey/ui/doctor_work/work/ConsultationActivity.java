package com.solriza.sdey.ui.doctor_work.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.apkfuns.logutils.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.MyDeptOnDutyGsonBean;
import com.solriza.sdey.entity.RequestListGsonBean20170419;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.weight.CommonPopWindow;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_consultation)
public class ConsultationActivity extends BaseActivity implements CommonPopWindow.ViewClickListener {

    private Context mContext = this;
    private LoginUser user;

    @ViewInject(R.id.mIvBack)
    public TextView mIvBack;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTabLayout)
    public TabLayout mTabLayout;
    @ViewInject(R.id.mViewPager)
    public ViewPager mViewPager;
    private MyFrageStatePagerAdapter mAdapter;
    private List<Fragment> mViewList = new ArrayList<>();
    /**
     * Indexed by pager position. When userIsCom is "1", only one page exists and the tab bar is
     * hidden.
     */
    private String[] tabTitle = {"发给我的", "我发出的"};
    private String userIsCom;//1：院校医生，无“转科”功能
    /**
     * Starts false, so the first on-duty reply only tints the change icon. A click on mIvChange
     * sets it to true, and it is never reset, so every later reply with that tag navigates.
     */
    private boolean isToNextActivity;
    @ViewInject(R.id.mIvChange)
    public ImageView mIvChange;
    private MyDeptOnDutyGsonBean beanOnDuty;
    private List<MyDeptOnDutyGsonBean.DataBean> listOnDuty;
    /**
     * Starts false so that an error from the initial on-duty load stays silent. Error replies
     * after that show a snackbar.
     */
    private boolean isShowChangeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = GreenDaoManager.getInstance().getLoginUser();//获取本地缓存用户
        // A null flag is mapped to "" so the later "1".equals checks need no null handling.
        userIsCom = user.getIsCom() ==null ? "" : user.getIsCom();// 是否院校
        // Registered before getData() so the subscribers below can receive both replies.
        EventBus.getDefault().register(this);

        mIvBack.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
        mTvContent.setText("会诊管理");

        //院校医生隐藏tab和转科按钮
        if ("1".equals(userIsCom)) {
            mTabLayout.setVisibility(View.GONE);
            mIvChange.setVisibility(View.GONE);
        } else {
            RequestListForMeFragment frag1 = new RequestListForMeFragment();
            mViewList.add(frag1);
        }

        RequestListFragment frag2 = new RequestListFragment();
        Bundle bundle = new Bundle();
        // These are the same "0" filter values that the red-dot query in getData() sends.
        bundle.putString("isForMe", "0");
        bundle.putString("isOther", "0");
        bundle.putString("DeptId", "");
        frag2.setArguments(bundle);
        mViewList.add(frag2);

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        //初始化viewpager
        mAdapter = new MyFrageStatePagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        //TabLayout关联viewpager
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            if (tab != null) {
                // The custom view contains mImgRedPoint, which resultJSON1 and setRedPoint look
                // up.
                tab.setCustomView(mAdapter.getTabView(i));
            }
        }

        getData();
    }

    /**
     * 院际会诊申请
     */
    private void goToRequestOut() {
        Observable<BaseEntity<Boolean>> baseEntityObservable =
                RequestManager.instance().getServiceHZ().doctorPowerVerify(user.getRdid(), "3");
        RequestManager.instance().async(baseEntityObservable, new Observer<BaseEntity<Boolean>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseEntity<Boolean> response) {
                CLogger.e("response = " + response);
                if (response.success()) {
                    Intent intent = new Intent(mContext, Request20170417Activity.class);
                    intent.putExtra("request_status", "3");
                    intent.putExtra("request_type", Request20170417Activity.HOSPITAL_REQUEST_CODE);
                    intent.putExtra("title", "院际会诊申请");
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                CLogger.e(e);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void getData() {
        //获取医生所有换班信息
        Map<String, Object> paramsMap2 = new HashMap<>();
        paramsMap2.put("rdid", user.getRdid());
        // The reply to this request shares its tag with the mIvChange click request. resultJSON
        // uses isToNextActivity to tell the two apart.
        DataUtils.requestData(mContext, "get", "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetMyDeptsOnDuty", paramsMap2, "TAG_GET_MY_DEPTS_ONDUTY_FRAGMTNG");

        //这个接口用于获取红点数据
        Map<String, Object> paramsMap1 = new HashMap<>();
        paramsMap1.put("rdid", user.getRdid());
        paramsMap1.put("isForMe", "0");
        paramsMap1.put("orderBy", "0");
        paramsMap1.put("status", "0");
        paramsMap1.put("isOther", "0");
        paramsMap1.put("searchName", "");
        paramsMap1.put("DeptId", "");
        paramsMap1.put("pageIndex", "1");
        paramsMap1.put("pageSize", "10");
        DataUtils.requestData(mContext, "get", "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetAllConsultationsByRdid", paramsMap1, "tag_MIME_REQUEST_CON");
    }

    class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

        //实例化FragmentPagerAdapter
        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in onCreate, so the list must be complete before
            // setAdapter is called.
            return mViewList.get(position);
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }
        // 此方法用来显示tab上的名字
        public View getTabView(int position) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_work_tablayout, null);
            TextView tv = (TextView) view.findViewById(R.id.txt_title);
            tv.setText(tabTitle[position]);
            return view;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

    }

    /**
     * 获取是否显示红点
     */
    @Subscriber(tag = "tag_MIME_REQUEST_CON")
    private void resultJSON1(String result) {
        if (result != null) {
            LogUtils.json(result);
            RequestListGsonBean20170419 bean = new Gson().fromJson(result, RequestListGsonBean20170419.class);
            if (bean.getErrorcode().equals("00000000")) {
                // 院校医生只有一个tab
                TabLayout.Tab tab = mTabLayout.getTabAt(1);
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                ImageView mImgRedPoint = (ImageView) tab.getCustomView().findViewById(R.id.mImgRedPoint);
                // Any nonzero unread count shows the dot. INVISIBLE hides the dot but keeps its
                // space in the tab layout.
                if (bean.getData().getNoReadNum() != 0) {
                    mImgRedPoint.setVisibility(View.VISIBLE);
                } else {
                    mImgRedPoint.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * 设置红点显示隐藏
     */
    @Subscriber(tag = "CONSULTATION_IS_SHOW_RED_POINT")
    private void setRedPoint(String isShow) {
        TabLayout.Tab tab = mTabLayout.getTabAt(1);
        if (tab == null || tab.getCustomView() == null) {
            return;
        }
        ImageView mImgRedPoint = (ImageView) tab.getCustomView().findViewById(R.id.mImgRedPoint);
        // "1" shows the dot, and any other value hides it.
        if (isShow.equals("1")) {
            mImgRedPoint.setVisibility(View.VISIBLE);
        } else {
            mImgRedPoint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 去除换班红点
     */
    @Subscriber(tag = "EVENT_BUS_REFRESH_CHANGE_DEPT")
    private void removeRedPoint(String isExit) {
        // Only resets the icon to its plain version; the argument is not used.
        mIvChange.setImageResource(R.mipmap.icon_exchange);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId) {
        // Only the request-type popup layout is wired here.
        if (layoutResId == R.layout.popup_request_type) {
            final TextView mTvUrgent = (TextView) view.findViewById(R.id.mTvUrgent);
            final TextView mTvCommon = (TextView) view.findViewById(R.id.mTvCommon);
            final TextView mTvExpert = (TextView) view.findViewById(R.id.mTvExpert);
            final TextView mTvOtherHospital = (TextView) view.findViewById(R.id.mTvOtherHospital);
            mTvUrgent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type code "0", "1" or "2" matches the request_status extra passed on
                    // success.
                    Observable<BaseEntity<Boolean>> baseEntityObservable =
                            RequestManager.instance().getServiceHZ().doctorPowerVerify(user.getRdid(), "0");
                    RequestManager.instance().async(baseEntityObservable, new Observer<BaseEntity<Boolean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseEntity<Boolean> response) {
                            CLogger.e("response = " + response);
                            // Opening the form requires both a successful response and permission
                            // data equal to true.
                            if (response.success() && response.getData()) {
                                Intent intent = new Intent(mContext, Request20170417Activity.class);
                                intent.putExtra("request_status", "0");
                                intent.putExtra("request_type", Request20170417Activity.HOSPITAL_REQUEST_CODE);
                                intent.putExtra("title", "急会诊");
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CLogger.e(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    // The popup closes at once, before the permission reply arrives.
                    popupWindow.dismiss();
                }
            });

            mTvCommon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Observable<BaseEntity<Boolean>> baseEntityObservable =
                            RequestManager.instance().getServiceHZ().doctorPowerVerify(user.getRdid(), "1");
                    RequestManager.instance().async(baseEntityObservable, new Observer<BaseEntity<Boolean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseEntity<Boolean> response) {
                            CLogger.e("response = " + response);
                            if (response.success() && response.getData()) {
                                Intent intent = new Intent(mContext, Request20170417Activity.class);
                                intent.putExtra("request_status", "1");
                                intent.putExtra("request_type", Request20170417Activity.HOSPITAL_REQUEST_CODE);
                                intent.putExtra("title", "普通会诊");
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CLogger.e(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    popupWindow.dismiss();
                }
            });

            mTvExpert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Observable<BaseEntity<Boolean>> baseEntityObservable =
                            RequestManager.instance().getServiceHZ().doctorPowerVerify(user.getRdid(), "2");
                    RequestManager.instance().async(baseEntityObservable, new Observer<BaseEntity<Boolean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(BaseEntity<Boolean> response) {
                            CLogger.e("response = " + response);
                            if (response.success() && response.getData()) {
                                Intent intent = new Intent(mContext, Request20170417Activity.class);
                                intent.putExtra("request_status", "2");
                                intent.putExtra("request_type", Request20170417Activity.HOSPITAL_REQUEST_CODE);
                                intent.putExtra("title", "专家会诊");
                                startActivity(intent);
                            } else {
                                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            CLogger.e(e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    popupWindow.dismiss();
                }
            });

            mTvOtherHospital.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    goToRequestOut();
                }
            });

        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.mIvBack, R.id.mIvRight, R.id.mIvChange})
    private void btnCLick(View view) {
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mIvChange:
                // Sets the flag and then re-fetches, so the reply navigates instead of only
                // tinting the icon.
                isToNextActivity = true;
                Map<String, Object> paramsMap2 = new HashMap<>();
                paramsMap2.put("rdid", user.getRdid());
                DataUtils.requestData(mContext, "get", "https://test.hospital.example/doc/toservice.ashx?from=doc&api=Consultation/GetMyDeptsOnDuty", paramsMap2, "TAG_GET_MY_DEPTS_ONDUTY_FRAGMTNG");//获取值班科室集合
                break;
            case R.id.mIvRight:
                // "1" users have no popup and go straight to the inter-hospital request.
                if ("1".equals(userIsCom)) {
                    //院校 直接跳转到 院际会诊申请
                    goToRequestOut();
                } else {
                    //其他，弹出popwindow
                    CommonPopWindow.newBuilder()
                            .setView(R.layout.popup_request_type)
                            .setViewOnClickListener(this)
                            .build(ConsultationActivity.this)
                            .showDownPop(mIvRight);
                }
                break;
        }
    }

    @Subscriber(tag = "TAG_GET_MY_DEPTS_ONDUTY_FRAGMTNG")
    private void resultJSON(String result) {
        if (result != null) {
            LogUtils.json(result);
            Gson gson = new Gson();
            beanOnDuty = gson.fromJson(result, MyDeptOnDutyGsonBean.class);
            if (beanOnDuty.getErrorcode().equals("00000000")) {
                listOnDuty = beanOnDuty.getData();
                if (isToNextActivity) {
                    // Clears the red state when the doctor opens the change flow.
                    mIvChange.setImageResource(R.mipmap.icon_exchange);
                    // Exactly one department skips the list and opens DeptChangeActivity directly.
                    // Zero or several departments open ChangeDeptActivity.
                    if (listOnDuty.size() == 1) {
                        Intent intent = new Intent(mContext, DeptChangeActivity.class);
                        intent.putExtra("isApplyed", listOnDuty.get(0).getIsApplyed());
                        intent.putExtra("deptid", listOnDuty.get(0).getDeptID());
                        intent.putExtra("ShiftID", listOnDuty.get(0).getShiftID());
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(mContext, ChangeDeptActivity.class));
                    }
                } else {
                    for (MyDeptOnDutyGsonBean.DataBean bean : listOnDuty) {
                        // An isApplyed value of "3" on any department turns the icon red. The loop
                        // stops at the first match.
                        if (bean.getIsApplyed().equals("3")) {
                            mIvChange.setImageResource(R.mipmap.icon_exchange_red);
                            break;
                        }
                    }
                }
            } else {
                // The first error reply, from the initial load, is suppressed.
                if (isShowChangeInfo) {
                    SnackBarUtils.getInstance().showShortSnackBar(mContext, beanOnDuty.getMessage());
                }
                isShowChangeInfo = true; // 当isShowChangeInfo变为true，再次调用转科接口时，错误信息才会弹出
            }
        }
    }

}
