/*
 * Shows one system message passed in by Intent extras and, when its body is tapped, opens a
 * follow-up screen chosen by the "type" extra. onCreate loads the logged-in user and fills the
 * title, time and content views. onClick later reads the remaining extras on demand, using the
 * stored Intent and user. Type "0" opens a consultation detail screen, but only for a user whose
 * rdid passes a check. Type "1" opens a web page built from a route. Type "2" opens continuing
 * education, asking a server for the page address when no route was given.
 */
package com.solriza.sdey.ui.doctor_work.doctor_talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solriza.sdey.R;
import com.solriza.sdey.base.BaseActivity;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.xutils.XUtil;
import com.solriza.sdey.ui.common.ContinuingEduActivity;
import com.solriza.sdey.ui.common.NoTitleWebActivity;
import com.solriza.sdey.ui.doctor_work.work.RequestDetailForMeActivity;
import com.solriza.sdey.ui.doctor_work.work.RequestDetailFromMeActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_system_message_content)
public class SystemMessageContentActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.mTvContent)
    TextView mTvContent;
    @ViewInject(R.id.mIvBack)
    ImageView mIvBack;
    @ViewInject(R.id.mLLRoot)
    LinearLayout mLLRoot;
    @ViewInject(R.id.mTvTitle)
    TextView mTvTitle;
    @ViewInject(R.id.mTvTime)
    TextView mTvTime;
    @ViewInject(R.id.mTvMsgContent)
    TextView mTvMsgContent;


    /**
     * Kept from onCreate so onClick can read the extras that only the chosen branch needs.
     */
    private Intent intentRoot;
    private String consultationId;
    private String itemId;
    private String type;
    private String route;
    /**
     * Value sent as the rdid parameter of the continuing-education request; it is set only in the
     * type "2" branch that has no route.
     */
    private String tempRdid;
    /**
     * Loaded once in onCreate; its rdid decides both the check in type "0" and the request
     * parameter in type "2".
     */
    private LoginUser user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = GreenDaoManager.getInstance().getLoginUser();
        mLLRoot.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvBack.setVisibility(View.VISIBLE);

        intentRoot = getIntent();
        // Read here because onClick switches on it; the other branch-specific extras are read only
        // when the body is tapped.
        type = intentRoot.getStringExtra("type");
        mTvTitle.setText(intentRoot.getStringExtra("title"));
        mTvTime.setText(intentRoot.getStringExtra("time"));
        mTvMsgContent.setText(intentRoot.getStringExtra("content"));
        // The header text is fixed; the message's own title goes to mTvTitle instead.
        mTvContent.setText("消息内容");
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mIvBack:
                finish();
                break;
            case R.id.mLLRoot:
                // Only "0", "1" and "2" lead anywhere; any other value falls to the default and
                // the tap is ignored.
                switch (type) {
                    case "0":
                        consultationId = intentRoot.getStringExtra("consultationId");
                        itemId = intentRoot.getStringExtra("itemId");
                        // An rdid that is null, empty or the all-zero GUID gets a message instead,
                        // and the break leaves the inner switch before any screen is started.
                        if (user.getRdid() == null || "".equals(user.getRdid()) || "00000000-0000-0000-0000-000000000000".equals(user.getRdid())) {
                            SnackBarUtils.getInstance().showLongSnackBar(this, "只有医生才能进行会诊管理");
                            break;
                        }
                        // A non-empty itemId opens RequestDetailForMeActivity and an empty one
                        // opens RequestDetailFromMeActivity. A missing (null) itemId is not equal
                        // to "", so it also takes the first branch. Both targets receive the same
                        // two extras.
                        if (!"".equals(itemId)) {
                            intent = new Intent(SystemMessageContentActivity.this, RequestDetailForMeActivity.class);
                        } else {
                            intent = new Intent(SystemMessageContentActivity.this, RequestDetailFromMeActivity.class);
                        }
                        intent.putExtra("itemId", itemId);
                        intent.putExtra("consultationId", consultationId);
                        startActivity(intent);
                        break;
                    case "1":
                        route = intentRoot.getStringExtra("route");
                        // A null or empty route does nothing. Otherwise the route is appended to a
                        // fixed base address and also saved under CURRENT_PAGE before the web
                        // screen starts.
                        if (route != null && !"".equals(route)) {
                            intent = new Intent(SystemMessageContentActivity.this, NoTitleWebActivity.class);
                            intent.putExtra("web_url", "https://test.app.example/doc/oaapp2/" + route);
                            SPUtils.setSP("CURRENT_PAGE", route);
                            startActivity(intent);
                        }
                        break;
                    case "2":
                        route = intentRoot.getStringExtra("route");
                        // A given route is used as the page address as it is; without one, the
                        // address is fetched from the server below.
                        if (route != null && !"".equals(route)) {
                            intent = new Intent(SystemMessageContentActivity.this, ContinuingEduActivity.class);
                            intent.putExtra("web_url", route);
                            intent.putExtra("title", "继续教育");
                            startActivity(intent);
                        } else {
                            /*获取继续教育url*/
                            showDialog(this);

                            // This is the same test as in type "0", but here a rejected rdid is
                            // replaced by the all-zero value and the request still goes out.
                            if (user.getRdid() == null || "".equals(user.getRdid()) || "00000000-0000-0000-0000-000000000000".equals(user.getRdid())) {
                                tempRdid = "00000000-0000-0000-0000-000000000000";//未认证
                            } else {
                                tempRdid = user.getRdid();
                            }
                            try {
                                Map<String, Object> param = new HashMap<>();
                                param.put("rdid", tempRdid);
                                String url = "https://test.app.example/auth/service/ContinuingEdu.ashx";
                                XUtil.Get_NoSignature(url, param, new Callback.CommonCallback<String>() {
                                    @Override
                                    public void onSuccess(String result) {
                                        dismissDialog();
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            String errcode = jsonObject.optString("errcode");
                                            // Only errcode "00000000" counts as success, and then
                                            // the data field is taken as the page address. Any
                                            // other code shows a generic retry message.
                                            if ("00000000".equals(errcode)) {
                                                String url = jsonObject.optString("data");
                                                Intent intent = new Intent(SystemMessageContentActivity.this, ContinuingEduActivity.class);
                                                intent.putExtra("web_url", url);
                                                intent.putExtra("title", "继续教育");
                                                startActivity(intent);
                                            } else {
                                                SnackBarUtils.getInstance().showLongSnackBar(SystemMessageContentActivity.this, "获取信息失败，请稍后重试");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            // A response body that is not valid JSON is shown to
                                            // the user word for word.
                                            SnackBarUtils.getInstance().showLongSnackBar(SystemMessageContentActivity.this, result);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable ex, boolean isOnCallback) {
                                        dismissDialog();
                                        SnackBarUtils.getInstance().showLongSnackBar(SystemMessageContentActivity.this, "获取信息失败，请稍后重试");
                                    }

                                    @Override
                                    public void onCancelled(CancelledException cex) {
                                        dismissDialog();
                                        SnackBarUtils.getInstance().showLongSnackBar(SystemMessageContentActivity.this, "获取信息失败，请稍后重试");
                                    }

                                    @Override
                                    public void onFinished() {

                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;


        }

    }
}
