/*
 * Shows a doctor's work menu as a cover flow of picture tiles and routes a tap on the centered
 * tile to the matching screen. When user.getIsCom() is "1" the list holds three tiles and taps go
 * through checkOldOrNewHomeDoctor; otherwise it holds five and taps go through checkOldOrNew, so
 * list order and switch cases must stay in step. Some tiles open a local activity at once. The
 * others first request a code from the authorization service and open a web page built from that
 * code and user fields. A shared LoadingDialog is shown on each handled tap and dismissed by
 * whichever branch or callback finishes it.
 */
package com.solriza.sdey.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseFragment;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.doctor_work.work.ConsultationActivity;
import com.solriza.sdey.ui.doctor_work.work.MineVisitsActivity;
import com.solriza.sdey.weight.LoadingDialog;
import com.solriza.sdey.weight.fancy.FancyCoverFlow;
import com.solriza.sdey.weight.fancy.FancyCoverFlowAdapter;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 医疗工作
 */
@ContentView(R.layout.fragment_common_fancy)
public class MedicalWorkFragment extends BaseFragment {
    /**
     * Filled by the xUtils injection in onCreateView, so it is null until that call has run.
     */
    @ViewInject(R.id.fancyCoverFlow)
    private FancyCoverFlow fancyCoverFlow;
    //   整体适配器
    private ViewGroupExampleAdapter viewGroupExampleAdapter;
//    标记未读消息
    private List<Map<String, Integer>> unReadLists;
//    加载对话框
    private LoadingDialog loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the pair spans the fragment's whole
        // life after its activity exists.
        EventBus.getDefault().register(this);
        // The adapter starts with an empty list; initContent or initContentHomeDoctor fills it
        // further down.
        viewGroupExampleAdapter = new MedicalWorkFragment.ViewGroupExampleAdapter();
        fancyCoverFlow.setAdapter(viewGroupExampleAdapter);
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a tap on the tile that is already selected, which is the centered one, is
                // handled; a tap on any other tile returns here without showing the dialog.
                boolean isCurrentItem = MedicalWorkFragment.this.fancyCoverFlow.getSelectedItemPosition() == position;

                if (!isCurrentItem) {
                    return;
                }
                // Shown before dispatch; local branches dismiss it at once, and request branches
                // dismiss it in onSuccess and onFinished.
                loadingDialog.show();
                if ("1".equals(user.getIsCom())) {
                    checkOldOrNewHomeDoctor(position);
                } else {
                    checkOldOrNew(position);
                }
            }
        });
//        加载对话框构造
        loadingDialog = new LoadingDialog(getActivity(), "请等待...");
        // The same flag is checked in the click listener, so the tile set built here always
        // matches the switch that handles its positions; with "1", position 2 is the transfer tile
        // and maps to the tp web page.
        if ("1".equals(user.getIsCom())) {
            initContentHomeDoctor();
        } else {
            initContent();
        }
        // Position 1 is the second tile, so the flow opens with a neighbour on each side of the
        // centered one in both tile sets.
        fancyCoverFlow.setSelection(1, true);

        // 获取未读消息数
        EventBus.getDefault().post("", "refresh_unread_message");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

//    初始化页面
    private void initContent() {
//        获取的数据类型有image和unRead两项
        unReadLists = new ArrayList<>();
        // Each map carries "image", a drawable id, and "unRead", a badge count where 0 hides the
        // badge; all counts start at 0 here.
        Map<String, Integer> map1 = new HashMap<>(2);
        map1.put("image", R.drawable.icon_consultation_manager);
        map1.put("unRead", 0);
        // Adds order is tile order: 0 consultation, 1 visits, 2 to 4 the web pages in
        // checkOldOrNew, so reordering these blocks changes what each tile opens.
        unReadLists.add(map1);
        Map<String, Integer> map2 = new HashMap<>(2);
        map2.put("image", R.drawable.icon_mine_visit);
        map2.put("unRead", 0);
        unReadLists.add(map2);
        Map<String, Integer> map3 = new HashMap<>(2);
        map3.put("image", R.drawable.icon_stop);
        map3.put("unRead", 0);
        unReadLists.add(map3);
        Map<String, Integer> map4 = new HashMap<>(2);
        map4.put("image", R.drawable.icon_transfer);
        map4.put("unRead", 0);
        unReadLists.add(map4);
        Map<String, Integer> map5 = new HashMap<>(2);
        map5.put("image", R.drawable.icon_manager_hospital);
        map5.put("unRead", 0);
        unReadLists.add(map5);
        // The adapter copies the entries into its own list and refreshes, so later edits to
        // unReadLists are not seen until this is called again.
        viewGroupExampleAdapter.setUnReadLists(unReadLists);
    }

    /**
     * Builds three tiles whose positions 0, 1 and 2 match the cases in checkOldOrNewHomeDoctor.
     */
    private void initContentHomeDoctor() {
        unReadLists = new ArrayList<>();
        Map<String, Integer> map1 = new HashMap<>(2);
        map1.put("image", R.drawable.icon_consultation_manager);
        map1.put("unRead", 0);
        unReadLists.add(map1);
        Map<String, Integer> map2 = new HashMap<>(2);
        map2.put("image", R.drawable.icon_patient_manager);
        map2.put("unRead", 0);
        unReadLists.add(map2);
        Map<String, Integer> map3 = new HashMap<>(2);
        map3.put("image", R.drawable.icon_transfer);
        map3.put("unRead", 0);
        unReadLists.add(map3);
        viewGroupExampleAdapter.setUnReadLists(unReadLists);
    }

    /**
     * Positions 0 and 1 start local activities; 2, 3 and 4 fetch a qcode and open
     * NoTitleWebActivity with a path segment chosen by position.
     */
    private void checkOldOrNew(int position) {
        switch (position) {
            case 0:
                loadingDialog.dismiss();
                // Consultation management opens only when rdid is non-null, non-empty and not the
                // one literal id the code excludes; otherwise the snackbar explains the screen is
                // for doctors.
                if (user.getRdid() != null && !"".equals(user.getRdid()) &&
                        !"00000000-0000-0000-0000-000000000000".equals(user.getRdid())) {
                    startActivity(new Intent(getActivity(), ConsultationActivity.class));
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "只有医生才能进行会诊管理");
                }
                break;
            case 1:
                loadingDialog.dismiss();
                Intent mMineVisitIntent = new Intent(getActivity(), MineVisitsActivity.class);
                startActivity(mMineVisitIntent);
                break;
            case 2:
                // An exception thrown while building or sending the request is only printed.
                try {
                    JSONObject jo = new JSONObject();
                    // The request parameters come from Utils.getRequestMap applied to an empty
                    // JSON object.
                    Map<String, Object> map = Utils.getRequestMap(getActivity(), jo);
                    // Results arrive through this callback; onSuccess or onError or onCancelled
                    // runs, then onFinished.
                    XUtil.Get_NoSignature("https://test.hospital.example/auth/AuthService/DocAuthorization.ashx", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // Dismissing here and again in onFinished means the dialog is closed
                            // on every callback path.
                            loadingDialog.dismiss();
                            try {
                                // If the fragment has been detached, getActivity is null and no
                                // Intent can be built, so the result is dropped.
                                if (getActivity() == null) {
                                    return;
                                }
                                JSONObject json = new JSONObject(result);
                                // optString returns an empty string for a missing key, so a
                                // response without errcode takes the failure branch just like any
                                // non-"0" code.
                                if (json.optString("errcode").equals("0")) {
                                    String qcode = json.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // The page address is the web base followed by sv/, the qcode
                                    // and the mobile number; qcode "Q1" and mobile "M1" give a
                                    // path ending in sv/Q1/M1.
                                    intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/" +
                                            "sv/" + qcode + "/" + user.getMobile());
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON lands here. The dialog was already
                                // dismissed above; the failure message is shown.
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // The error is sent to crash reporting before the generic failure
                            // message is shown.
                            CrashReport.postCatchedException(ex);
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            // Cancellation shows the same message; onFinished still closes the
                            // dialog.
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                            loadingDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject jo = new JSONObject();
                    Map<String, Object> map = Utils.getRequestMap(getActivity(), jo);
                    XUtil.Get_NoSignature("https://test.hospital.example/auth/AuthService/DocAuthorization.ashx", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            loadingDialog.dismiss();
                            try {
                                if (getActivity() == null) {
                                    return;
                                }
                                JSONObject json = new JSONObject(result);
                                if (json.optString("errcode").equals("0")) {
                                    String qcode = json.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // Same flow as the previous case, with rf/ as the path
                                    // segment, so qcode "Q1" and mobile "M1" end in rf/Q1/M1.
                                    intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/" +
                                            "rf/" + qcode + "/" + user.getMobile());
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                // Reached when the body is not valid JSON; the dialog is already
                                // closed and the same failure message appears.
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            CrashReport.postCatchedException(ex);
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                            loadingDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    JSONObject jo = new JSONObject();
                    Map<String, Object> map = Utils.getRequestMap(getActivity(), jo);
                    XUtil.Get_NoSignature("https://test.hospital.example/auth/AuthService/DocAuthorization.ashx", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            loadingDialog.dismiss();
                            try {
                                if (getActivity() == null) {
                                    return;
                                }
                                JSONObject json = new JSONObject(result);
                                if (json.optString("errcode").equals("0")) {
                                    String qcode = json.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // This page adds the hospital id as a fourth segment: qcode
                                    // "Q1", mobile "M1", hid "H1" give a path ending in
                                    // dm/Q1/M1/H1.
                                    intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/" +
                                            "dm/" + qcode + "/" + user.getMobile() + "/" + user.getHid());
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
                            CrashReport.postCatchedException(ex);
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                            loadingDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Handles taps for the three-tile set; position 0 behaves as in checkOldOrNew, while 1 and 2
     * open web pages that also carry rdid.
     */
    private void checkOldOrNewHomeDoctor(int position) {
        switch (position) {
            case 0:
                loadingDialog.dismiss();
                // Same rdid condition as in checkOldOrNew; a failing check shows the doctor-only
                // message instead of opening the screen.
                if (user.getRdid() != null && !"".equals(user.getRdid()) &&
                        !"00000000-0000-0000-0000-000000000000".equals(user.getRdid())) {
                    startActivity(new Intent(getActivity(), ConsultationActivity.class));
                } else {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "只有医生才能进行会诊管理");
                }
                break;
            case 1:
                try {
                    JSONObject jo = new JSONObject();
                    Map<String, Object> map = Utils.getRequestMap(getActivity(), jo);
                    // Same request and callback pattern as the web cases in checkOldOrNew; only
                    // the path segment and trailing fields differ.
                    XUtil.Get_NoSignature("https://test.hospital.example/auth/AuthService/DocAuthorization.ashx", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            loadingDialog.dismiss();
                            try {
                                if (getActivity() == null) {
                                    return;
                                }
                                JSONObject json = new JSONObject(result);
                                if (json.optString("errcode").equals("0")) {
                                    String qcode = json.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // The path is hzgl/ followed by qcode, mobile and rdid, e.g.
                                    // hzgl/Q1/M1/R1 for qcode "Q1", mobile "M1", rdid "R1".
                                    intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/" +
                                            "hzgl/" + qcode + "/" + user.getMobile() + "/" + user.getRdid());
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
                            CrashReport.postCatchedException(ex);
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                            loadingDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jo = new JSONObject();
                    Map<String, Object> map = Utils.getRequestMap(getActivity(), jo);
                    XUtil.Get_NoSignature("https://test.hospital.example/auth/AuthService/DocAuthorization.ashx", map, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            loadingDialog.dismiss();
                            try {
                                if (getActivity() == null) {
                                    return;
                                }
                                JSONObject json = new JSONObject(result);
                                if (json.optString("errcode").equals("0")) {
                                    String qcode = json.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // Built as tp/ followed by qcode, mobile and rdid, e.g.
                                    // tp/Q1/M1/R1.
                                    intent.putExtra("web_url", "https://test.hospital.example/doc/mp/qyiapp4.0/#/" +
                                            "tp/" + qcode + "/" + user.getMobile() + "/" + user.getRdid());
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
                            CrashReport.postCatchedException(ex);
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(), "获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {
                            loadingDialog.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Spacing is reset on every start from the screen width in pixels.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // Only exact widths match: 480 gives -140, 540 gives -180, 720 gives -130, 1080 gives -50,
        // 1440 gives -10; any other width, such as 800, takes the default of -50.
        if (width == 480) {
            fancyCoverFlow.setSpacing(-140);
        } else if (width == 540) {
            fancyCoverFlow.setSpacing(-180);
        } else if (width == 720) {
            fancyCoverFlow.setSpacing(-130);
        } else if (width == 1080) {
            fancyCoverFlow.setSpacing(-50);
        } else if (width == 1440) {
            fancyCoverFlow.setSpacing(-10);
        } else {
            fancyCoverFlow.setSpacing(-50);
        }
    }

    /**
     * Besides the base behaviour, the whole fragment view is hidden when the menu is marked not
     * visible and shown again when it is marked visible.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The view can be null when this is called before onCreateView has run, so the visibility
        // change is skipped then.
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Static, so it holds no reference to the fragment; its list is its own copy, filled only
     * through setUnReadLists.
     */
    private static class ViewGroupExampleAdapter extends FancyCoverFlowAdapter {
        private List<Map<String, Integer>> unReadLists;

        private ViewGroupExampleAdapter() {
            unReadLists = new ArrayList<>();
        }

        /**
         * Clearing before adding makes each call replace the tiles instead of appending to them;
         * an empty argument leaves zero tiles.
         */
        private void setUnReadLists(List<Map<String, Integer>> unReadLists) {
            this.unReadLists.clear();
            this.unReadLists.addAll(unReadLists);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return unReadLists.size();
        }

        @Override
        public Integer getItem(int i) {
            // The item is the tile's drawable resource id, which getCoverFlowItem passes to
            // setImageResource.
            return unReadLists.get(i).get("image");
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the position, so ids stay stable only while the list order is
            // unchanged.
            return i;
        }


        /**
         * A recycled view is cast back and reused; only new views get fixed 300 by 600 pixel
         * layout params.
         */
        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
            CustomViewGroup customViewGroup;

            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams(300, 600));
            }
            // A count of 0 hides the badge; any other count is shown as text, so 3 is displayed as
            // "3".
            if (unReadLists.get(i).get("unRead") == 0) {
                customViewGroup.getTextView().setVisibility(View.GONE);
            } else {
                customViewGroup.getTextView().setText("" + unReadLists.get(i).get("unRead"));
            }
            // The image is set on every bind, so a recycled view always shows the tile for
            // position i.
            customViewGroup.getImageView().setImageResource(getItem(i));
            return customViewGroup;
        }
    }

    /**
     * A vertical LinearLayout whose single child is the inflated item layout; the getters look up
     * the image and badge views inside that child.
     */
    private static class CustomViewGroup extends LinearLayout {
        private View view;

        private CustomViewGroup(Context context) {
            super(context);
            setOrientation(VERTICAL);
            // Inflated with no parent, then added as the only child of this group.
            view = LayoutInflater.from(context).inflate(R.layout.item_fancy_cover_flow, null);
            this.addView(view);
        }

        /**
         * Looks the view up on every call instead of caching it.
         */
        private ImageView getImageView() {
            return (ImageView) view.findViewById(R.id.mImageView);
        }

        /**
         * The badge TextView that getCoverFlowItem hides or fills with the unread count.
         */
        private TextView getTextView() {
            return (TextView) view.findViewById(R.id.mTvUnread);
        }
    }
}
