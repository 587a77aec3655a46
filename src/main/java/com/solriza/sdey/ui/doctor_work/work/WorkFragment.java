/*
 * Office-management tab that shows the user's common menus in a three-column grid, followed by an
 * extra "add" tile. requestData fetches the menu list, rebuilds mStrings and commonList in the
 * same order as bean's data, and appends the add tile last, so the last grid position always means
 * "add". Tapping a locked menu while gesture lock is on goes through GestureLockActivity first.
 * Its result returns the position to onActivityResult, which calls openMenu. openMenu sends
 * relative paths to go2OA and absolute URLs to goHotMap, which makes an auth call before filling
 * in placeholders. QR scan results and the EventBus tag "refresh_common_function_list" are also
 * handled here.
 */
package com.solriza.sdey.ui.doctor_work.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.entity.FunctionListBean;
import com.solriza.sdey.entity.MyWorkBean;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.common.QrScanActivity;
import com.solriza.sdey.ui.doctor_work.user_center.SafetyActivity;
import com.solriza.sdey.weight.tab.TabView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_my)
public class WorkFragment extends BaseFragment implements TabView.OnBackPressed {
    @ViewInject(R.id.recycler_view)
    private SwipeMenuRecyclerView swipeMenuRecyclerView;
    private MenuAdapter mMenuAdapter;
    private List<MyWorkBean> mStrings;
    private Activity mContext;

    /**
     * Menu ids of the current common menus, in grid order and without the add tile. It is cleared
     * and refilled together with mStrings and handed to FunctionListActivity as "list_menuid".
     */
    private ArrayList<String> commonList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @ViewInject(R.id.mIvRight)
    public ImageView mIvRight;
    @ViewInject(R.id.mTvContent)
    public TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    public ImageView mIvBack;
    private String qrid;

    @Override
    public void onVisible() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refreshList receives events only
        // between those two calls.
        EventBus.getDefault().register(this);
        // The back view is hidden but set up as a scan button. Its click starts QrScanActivity
        // with request code 0, which onActivityResult matches.
        mIvBack.setVisibility(View.GONE);
        mIvBack.setImageResource(R.mipmap.icon_scan_black);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, QrScanActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        mTvContent.setText("办公管理");
        // Set after the click listener above is created. The listener reads mContext only when
        // clicked, by which point it has been assigned.
        mContext = getActivity();
        mStrings = new ArrayList<>();
        swipeMenuRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));// 布局管理器。
        swipeMenuRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        swipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        mMenuAdapter = new MenuAdapter(getActivity());
        // The adapter starts with the empty list. requestData later clears and fills this same
        // list object in place rather than replacing it.
        mMenuAdapter.notifyDataSetChanged(mStrings);
        mMenuAdapter.setOnItemClickListener(onItemClickListener);
        swipeMenuRecyclerView.setAdapter(mMenuAdapter);
        requestData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == getActivity().RESULT_OK && requestCode == 0) {
            if (null != intent.getExtras()) {
                try {
                    // A result containing "?" is refused with a message. Anything else is parsed
                    // as JSON, and text that is not JSON throws JSONException and shows the
                    // invalid-code snackbar.
                    if (intent.getStringExtra("RESULT_STRING").contains("?")) {
                        SnackBarUtils.getInstance().showShortSnackBar(getActivity(), "目前仅支持扫码登录");
                    } else {
                        JSONObject json = new JSONObject(intent.getStringExtra("RESULT_STRING"));
                        qrid = json.optString("QRid");
                        // The scan is only forwarded when the JSON has a non-empty "QRid". userId
                        // and isOpen are sent as empty strings.
                        if (qrid != null && !TextUtils.isEmpty(qrid)) {
                            Map<String, Object> params1 = new HashMap<>();
                            params1.put("qRid", qrid);
                            params1.put("userId", "");
                            params1.put("isOpen", "");
                            params1.put("HID", user.getHid());
                            DataUtils.requestData(mContext, "get",
                                    "https://service.example/doc/toservice.ashx?from=oa&api=Account/SaveUserIdToQr",
                                    params1, "TAG_QR_SCAN_LOGIN1");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, "无效二维码");
                }
            }
        } else if (getActivity().RESULT_OK == resultCode &&
                (requestCode == SafetyActivity.REQUEST_GESTURE_CHECK || requestCode ==
                        SafetyActivity.REQUEST_GESTURE_SETTING)) {
            // Both gesture request codes return the tapped position. A missing extra gives -1, and
            // then no menu opens.
            int position = intent.getIntExtra("position", -1);
            if (position != -1) {
                openMenu(position);
            }
        }
    }

    private void requestData() {
        String userId;
        // Uses user_id when Is_oa is "1" and cid otherwise. The items below pick their userId by a
        // different rule.
        if (user.getIs_oa().equals("1")) {
            userId = user.getUser_id();
        } else {
            userId = user.getCid();
        }
        Map<String, Object> params1 = new HashMap<>();
        params1.put("userId", userId);
        params1.put("whereShow", "1");
        params1.put("HID", user.getHid());
        XUtil.Get("https://service.example/doc/toservice.ashx?from=oa&api=MenuComm/GetMenuCommonByEmpId", null,
                params1, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        CLogger.e(result);
                        if (null == result || TextUtils.isEmpty(result)) {
                            return;
                        }
                        Gson gson = new Gson();
                        FunctionListBean newBean = gson.fromJson(result, FunctionListBean.class);
                        // Only errorcode "00000000" replaces bean and rebuilds the lists. Any
                        // other code, or an empty body, leaves the current grid as it was.
                        if ("00000000".equals(newBean.getErrorcode())) {
                            bean = newBean;
                            commonList.clear();
                            mStrings.clear();
                            // mStrings is built in bean.getData() order, so a grid position below
                            // the add tile indexes both lists. onItemClick relies on this to read
                            // getIsLock by position.
                            for (FunctionListBean.DataBean dataBean : bean.getData()) {
                                MyWorkBean MyWorkBean = new MyWorkBean();
                                MyWorkBean.setMenuName(dataBean.getMenuName());
                                MyWorkBean.setMenuId(dataBean.getMenuId());
                                MyWorkBean.setIcon(dataBean.getBigIcon());
                                MyWorkBean.setMenuPath(dataBean.getMobileMenuPath());
                                // Falls back to cid only when user_id is null, whatever Is_oa
                                // holds.
                                MyWorkBean.setUserId((user.getUser_id() == null)
                                        ? user.getCid() : user.getUser_id());
                                mStrings.add(MyWorkBean);
                                commonList.add(dataBean.getMenuId());
                            }
                            // The add tile always goes last, with a fixed menu id and an empty
                            // path and icon. onItemClick detects it by its position, not by its
                            // id.
                            MyWorkBean MyWorkBean = new MyWorkBean();
                            MyWorkBean.setMenuName("添加");
                            MyWorkBean.setMenuId("22222222");
                            MyWorkBean.setIcon("");
                            MyWorkBean.setMenuPath("");
                            MyWorkBean.setUserId((user.getUser_id() == null) ? user.getCid() : user.getUser_id());
                            mStrings.add(MyWorkBean);
                            mMenuAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        CLogger.e(ex);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                }, true);
    }

    /**
     * Any post with this tag re-runs requestData, whatever the string payload is.
     */
    @Subscriber(tag = "refresh_common_function_list")
    private void refreshList(String s) {
        requestData();
    }

    private FunctionListBean bean;
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            // The last position is the add tile. FunctionListActivity receives the menu ids
            // currently shown.
            if (position == mStrings.size() - 1) {
                //添加
                Intent intent = new Intent(getActivity(), FunctionListActivity.class);
                intent.putStringArrayListExtra("list_menuid", commonList);
                startActivity(intent);
            } else {
                // Gesture lock counts as enabled when nothing is stored under this key.
                boolean isOpenGesture = (boolean) SPUtils.getSp("SHARE_GESTURE_STATUS", true);
                // A lock check is needed only when bean is loaded, the item's IsLock is 1 and
                // gesture lock is on. Example: a locked item at position 2 with no stored password
                // starts GestureLockActivity with fromType 1002 and REQUEST_GESTURE_SETTING. With
                // a stored password it uses fromType 1001 and REQUEST_GESTURE_CHECK. Both paths
                // reach openMenu(2) through onActivityResult.
                if (bean != null && bean.getData().get(position).getIsLock() == 1 && isOpenGesture) {
                    String gesture = (String) SPUtils.getSp("SHARE_GESTURE_PASSWORD", "");
                    if (gesture.equals("")) {//无密码,即第一次设置密码
                        Intent intent = new Intent(getActivity(), GestureLockActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("fromType", 1002);
                        startActivityForResult(intent, SafetyActivity.REQUEST_GESTURE_SETTING);
                    } else {
                        Intent intent = new Intent(getActivity(), GestureLockActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("fromType", 1001);
                        startActivityForResult(intent, SafetyActivity.REQUEST_GESTURE_CHECK);
                    }
                } else {
                    openMenu(position);
                }

            }
        }
    };

    /** A web address opens as a web page, anything else through the OA login. */
    private void openMenu(int position) {
        if (mStrings.get(position).getMenuPath() == null
                || !mStrings.get(position).getMenuPath().contains("http://") &&
                !mStrings.get(position).getMenuPath().contains("https://")) {
            go2OA(position);
        } else {
            goHotMap(position);
        }
    }

    private void go2OA(final int position) {
        Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
        String menuPath = mStrings.get(position).getMenuPath();
        if (menuPath != null && !("").equals(menuPath)) {
            // The first character is dropped before the path is appended to a base URL, for
            // example "/Home/Index" becomes "Home/Index". An empty path is caught above and shows
            // a snackbar instead.
            String s = menuPath.substring(1, mStrings.get(position).getMenuPath().length());
            // The base URL depends on whether the user's Hid matches either of two fixed ids,
            // compared case-insensitively.
            if ("AB4EE970-6C0F-4878-8CEA-359DE909293E".equalsIgnoreCase(user.getHid())
                    || "3BBA9684-FAA3-4008-8F9F-C77576EC2C4E".equalsIgnoreCase(user.getHid())) {
                intent.putExtra("web_url", "https://portal.example:8020/OAappYd2y/" + s);
            } else {
                intent.putExtra("web_url", "https://service.example/doc/oaapp2/" + s);
            }
            startActivity(intent);
            // After the page starts, an infoData request with the user's RdId runs with a null
            // observer. Its reply is not used here.
            Observable<String> sdey = RequestManager.instance().getService8012().infoData("D-0002-01", "001", user.getRdid());
            RequestManager.instance().async(sdey, null);
        } else {
            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "连接不存在");
        }
    }


    private void goHotMap(final int position){
        try {
            // The dialog is dismissed in onSuccess, onError and onCancelled, so each outcome
            // closes it.
            showDialog(getActivity());
            JSONObject object = new JSONObject();
            Map<String, Object> params = Utils.getRequestMap(getActivity(), object);
            XUtil.Get_NoSignature("https://service.example/auth/AuthService/DocAuthorization.ashx", params,
                    new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            dismissDialog();
                            // The response can arrive after the fragment has left its activity. In
                            // that case nothing is shown or started.
                            if (getActivity() == null) {
                                return;
                            }
                            try {
                                JSONObject json = new JSONObject(result);
                                // Only errcode "0" opens the page. Any other code, or an
                                // unparsable body, shows the same retry message.
                                if (json.optString("errcode").equals("0")) {
                                    String qCode = json.optString("qcode");
                                    String h5Name = mStrings.get(position).getMenuPath().replace(":native", qCode)
                                            .replace(":phone", user.getMobile()).replace(":rdid", user.getRdid());
                                    Intent intent = new Intent(getActivity(),
                                            NoTitleWebActivity.class);
                                    intent.putExtra("web_url", h5Name);
                                    LogUtils.i(h5Name);
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            dismissDialog();
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            dismissDialog();
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }
    @Override
    public boolean onBackPressed() {
        // Returns false on every call and does nothing else.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }
}
