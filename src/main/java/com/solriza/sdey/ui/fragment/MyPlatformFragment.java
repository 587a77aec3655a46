/*
 * Shows a three-item cover-flow menu and opens a different screen for the item the user taps.
 * onActivityCreated wires the adapter and click listener, fills the adapter with one icon and
 * unread count per item, then selects the middle item. A tap acts only on the item that is already
 * selected. checkOldOrNew then either requests an authorization code and opens NoTitleWebActivity
 * with a URL built from it, or, for the middle item, checks the user's rdid before opening
 * ShareActivity. onStart picks the item spacing from the exact screen width in pixels.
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
import com.solriza.sdey.ui.doctor_work.share.ShareActivity;
import com.solriza.sdey.weight.LoadingDialog;
import com.solriza.sdey.weight.fancy.FancyCoverFlow;
import com.solriza.sdey.weight.fancy.FancyCoverFlowAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_common_fancy)
public class MyPlatformFragment extends BaseFragment {
    @ViewInject(R.id.fancyCoverFlow)
    private FancyCoverFlow fancyCoverFlow;
    private LoadingDialog loadingDialog;
    private ViewGroupExampleAdapter viewGroupExampleAdapter;
    /**
     * One map per cover-flow position: "image" holds a drawable resource id and "unRead" holds the
     * badge count. The list order fixes which action checkOldOrNew runs for each position.
     */
    private List<Map<String, Integer>> unReadLists;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View insertView = x.view().inject(this, inflater, container);
        return insertView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is built here, empty, and gets its rows from initContent further down.
        viewGroupExampleAdapter = new ViewGroupExampleAdapter();
        fancyCoverFlow.setAdapter(viewGroupExampleAdapter);
        fancyCoverFlow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on an item that is not centred returns without showing the dialog or
                // starting any request.
                boolean isSelected = fancyCoverFlow.getSelectedItemPosition() == position;
                if (!isSelected) {
                    return;
                }
                // The dialog is shown before the branch. Each branch of checkOldOrNew must dismiss
                // it, either right away or in a network callback.
                loadingDialog.show();
                checkOldOrNew(position);
            }
        });
        // The listener above only reads loadingDialog when a tap arrives, so it is enough to
        // create the dialog here, after the listener is set.
        loadingDialog = new LoadingDialog(getActivity(), "请等待...");
        initContent();
        // Index 1 is the middle of the three items, so the menu opens centred on the publish
        // entry.
        fancyCoverFlow.setSelection(1, true);
    }

    /**
     * Builds the three rows in position order (my info, release, square icons), each with an
     * unread count of 0. With a count of 0, getCoverFlowItem hides every badge.
     */
    private void initContent() {
        unReadLists = new ArrayList<>();
        Map<String, Integer> map1 = new HashMap<>();
        map1.put("image", R.drawable.icon_my_info);
        map1.put("unRead", 0);
        unReadLists.add(map1);

        Map<String, Integer> map2 = new HashMap<>();
        map2.put("image", R.drawable.icon_information_release);
        map2.put("unRead", 0);
        unReadLists.add(map2);

        Map<String, Integer> map3 = new HashMap<>();
        map3.put("image", R.drawable.icon_famous_square);
        map3.put("unRead", 0);
        unReadLists.add(map3);
        // The adapter copies the rows into its own list and refreshes. Later changes to this
        // field's list reach the adapter only through another call to setUnReadLists.
        viewGroupExampleAdapter.setUnReadLists(unReadLists);
    }

    /**
     * position is the adapter index: 0 and 2 need a server round trip, and 1 is decided locally.
     */
    private void checkOldOrNew(final int position) {
        switch (position) {
            case 0:
                String url = "https://test.clinic.example/auth/AuthService/DocAuthorization.ashx";
                try {
                    // The request body is an empty JSON object run through Utils.getRequestMap.
                    // Only the result callbacks below close the dialog.
                    XUtil.Get_NoSignature(url, Utils.getRequestMap(getActivity(), new JSONObject()), new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            loadingDialog.dismiss();
                            try {
                                // The reply can arrive after the fragment is detached. Returning
                                // here avoids building an Intent from a null context.
                                if (getActivity() == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(result);
                                // optString returns "" when errcode is absent, so a reply without
                                // errcode takes the failure branch.
                                if (jsonObject.optString("errcode").equals("0")) {
                                    String qcode = jsonObject.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    // The page address joins qcode, the user's mobile and rdid
                                    // with "/", and this route also ends with "/1".
                                    intent.putExtra("web_url", "https://test.clinic.example/doc/mp/qyiapp4.0/#/cfu/" + qcode + "/"
                                            + user.getMobile() + "/" + user.getRdid() + "/1");
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                // The dialog is already dismissed here; an unparsable reply
                                // shows the failure message.
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            loadingDialog.dismiss();
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            loadingDialog.dismiss();
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                // No request is made for this item, so the dialog shown by the click handler is
                // closed at once.
                loadingDialog.dismiss();
                // An rdid that is null, empty, or the all-zero GUID string gets the "only doctors"
                // message instead of opening ShareActivity.
                if (user.getRdid() == null || "".equals(user.getRdid()) ||
                        "00000000-0000-0000-0000-000000000000".equals(user.getRdid())) {
                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"只有医生才能发布动态信息");
                } else {
                    Intent intent = new Intent(getActivity(), ShareActivity.class);
                    startActivity(intent);
                }
                break;
            case 2:
                try {
                    // Same request and reply handling as position 0. Only the route segment of the
                    // web URL differs, and it has no trailing "/1".
                    XUtil.Get_NoSignature("https://test.clinic.example/auth/AuthService/DocAuthorization.ashx", Utils.getRequestMap(getActivity(), new JSONObject()), new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            loadingDialog.dismiss();
                            try {
                                if (getActivity() == null) {
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.optString("errcode").equals("0")) {
                                    String qcode = jsonObject.optString("qcode");
                                    Intent intent = new Intent(getActivity(), NoTitleWebActivity.class);
                                    intent.putExtra("web_url", "https://test.clinic.example/doc/mp/qyiapp4.0/#/cfh4d/" + qcode + "/"
                                            + user.getMobile() + "/" + user.getRdid());
                                    startActivity(intent);
                                } else {
                                    SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            loadingDialog.dismiss();
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            loadingDialog.dismiss();
                            SnackBarUtils.getInstance().showLongSnackBar(getActivity(),"获取信息失败，请稍后重试");
                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Serves the cover-flow items from its own copy of the row list. getItem returns the drawable
     * id, not the map.
     */
    private static class ViewGroupExampleAdapter extends FancyCoverFlowAdapter {
        private List<Map<String, Integer>> unReadLists = new ArrayList<>();

        /**
         * Clearing and then adding in place keeps the adapter's list as a separate copy of the
         * caller's list.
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
            return unReadLists.get(i).get("image");
        }

        @Override
        public long getItemId(int i) {
            // The item id is just the position, so ids stay stable only while the row order does.
            return i;
        }

        @Override
        public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
            // A recycled view is reused with a cast, which holds as long as this adapter is the
            // only one creating views for the widget.
            CustomViewGroup customViewGroup = null;
            if (reuseableView != null) {
                customViewGroup = (CustomViewGroup) reuseableView;
            } else {
                customViewGroup = new CustomViewGroup(viewGroup.getContext());
                // Layout params are set only on new views, so each item keeps a fixed 300 x 600
                // pixel size whatever the screen density.
                customViewGroup.setLayoutParams(new FancyCoverFlow.LayoutParams(300, 600));
            }
            // A count of 0 hides the badge; any other count is shown as text, for example 3
            // becomes "3".
            if (unReadLists.get(i).get("unRead") == 0) {
                customViewGroup.getTextView().setVisibility(View.GONE);
            } else {
                customViewGroup.getTextView().setText("" + unReadLists.get(i).get("unRead"));
            }
            customViewGroup.getImageView().setImageResource(getItem(i));
            return customViewGroup;
        }
    }

    /**
     * Vertical LinearLayout that wraps one inflated item layout and exposes its image and badge
     * views.
     */
    private static class CustomViewGroup extends LinearLayout {
        private View view;

        private CustomViewGroup(Context context) {
            super(context);

            this.setOrientation(LinearLayout.VERTICAL);
            // The item layout is inflated without a parent and then added as the only child. The
            // getters below look their views up again on every call.
            view = LayoutInflater.from(context).inflate(R.layout.item_fancy_cover_flow, null);

            addView(view);
        }

        private ImageView getImageView() {
            return (ImageView) view.findViewById(R.id.mImageView);
        }

        private TextView getTextView() {
            return (TextView) view.findViewById(R.id.mTvUnread);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // getDisplayMetrics replaces the object created on the line above, so only the resource
        // metrics are used.
        dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeigth = dm.heightPixels;
        // Spacing is chosen by an exact width match: 480, 540, 720, 1080 and 1440 each have their
        // own value. Any other width, for example 1200, falls to the final branch and gets -50,
        // the same as 1080.
        if (screenWidth == 480) {
            fancyCoverFlow.setSpacing(-140);
        } else if (screenWidth == 540) {
            fancyCoverFlow.setSpacing(-180);
        } else if (screenWidth == 720) {
            fancyCoverFlow.setSpacing(-130);
        } else if (screenWidth == 1080) {
            fancyCoverFlow.setSpacing(-50);
        } else if (screenWidth == 1440) {
            fancyCoverFlow.setSpacing(-10);
        } else {
            fancyCoverFlow.setSpacing(-50);
        }
    }
}
