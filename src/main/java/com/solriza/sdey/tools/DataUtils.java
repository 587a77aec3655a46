/*
 * Sends app HTTP requests through XUtil and renews the access token when it has expired.
 * requestData compares the current time with the stored expiry time. While the token is valid, it
 * sends the request as GET, form POST or JSON POST. Once the token has expired, the first caller
 * starts refreshToken, and later callers are parked in requestList behind the shared
 * isRefeshingToken flag. After a successful refresh the new tokens are saved and every parked
 * request is sent again. Responses and errors are posted on EventBus under each caller's tag. A
 * failed refresh posts a logout event instead.
 */
package com.solriza.sdey.tools;

import android.content.Context;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.R;
import com.solriza.sdey.entity.LoginGsonBean;
import com.solriza.sdey.entity.NoDataGsonBean;
import com.solriza.sdey.entity.UserInfoBean;
import com.solriza.sdey.greendao.IonicDBDaoManager;
import com.solriza.sdey.greendao.entity.LoginInfo;
import com.solriza.sdey.greendao.gen.LoginInfoDao;
import com.solriza.sdey.tools.xutils.MyCallBack;
import com.solriza.sdey.tools.xutils.XUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class DataUtils {
    /**
     * requestData dispatches on these values; any other string matches no case, so nothing is sent
     * and no event is posted.
     */
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String POST_JSON = "post_json";

    /**
     * Holds requests that arrive while a refresh is running, each as a map with the keys context,
     * requestType, url, map and tag. A new list is created each time a refresh starts.
     */
    private static List<Map<String, Object>> requestList;
    /**
     * True from the start of a refresh until the replay loop ends, onError runs or onFinished
     * runs; while it is true, expired calls are queued instead of starting a second refresh.
     */
    private static boolean isRefeshingToken = false;


    private static final String TAG = "DataUtils";

    /**
     * 当前请求之间 需要判断是否存在时间过期
     * 存在过期  并且多次请求 只玩去请求一次刷新Token
     * 本地记录所有需要等待刷新Token的请求 等刷新Token请求完后挨个请求
     *
     * @param context     上下文
     * @param requestType 请求类型
     * @param url         请求地址
     * @param map         请求参数
     * @param strTag      Eventbus 标签
     */
    public static void requestData(Context context, String requestType, String url, Map<String, Object> map, String strTag) {
        // overTime is an absolute epoch time in milliseconds. The refresh path is taken when now
        // is equal to it or later, e.g. overTime 1,000,000 with now 1,000,000 triggers a refresh.
        long currentTime = System.currentTimeMillis();
        long overTime = Utils.getUserInfoBean().getOverTime();
        Logger.i("refreshToken requestData url " + url);
        if (currentTime >= overTime) {
            // The caller that starts the refresh is not queued; its arguments go to refreshToken,
            // which replays that request before the queued ones.
            if (!isRefeshingToken) {
                isRefeshingToken = true;
                requestList = new ArrayList<>();
                refreshToken(context, requestType, url, map, strTag);
            } else {
                // The replay loop and onError read these entries back by these exact keys.
                Map<String, Object> data = new HashMap<>();
                data.put("context", context);
                data.put("requestType", requestType);
                data.put("url", url);
                data.put("map", map);
                data.put("tag", strTag);
                requestList.add(data);
            }
        } else {
            switch (requestType) {
                case GET:
                    get(url, context, map, strTag);
                    break;
                case POST:
                    post(url, context, map, strTag);
                    break;
                case POST_JSON:
                    postJSON(url, context, map, strTag);
                    break;
            }
        }
    }

    public static void get(final String url, Context context, Map<String, Object> map, final String strTag) {
        boolean isOA;
        // The value under "isOA" must be a Boolean; it is removed from the caller's own map so it
        // is not sent as a request parameter, and it is passed to XUtil.Get separately.
        if (map.containsKey("isOA")) {
            isOA = (boolean) map.get("isOA");
        } else {
            isOA = false;
        }
        map.remove("isOA");
        XUtil.Get(url, null, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Every branch posts the raw response under strTag, whether the errorcode matches,
                // differs or is absent, so subscribers must inspect the errorcode themselves.
                NoDataGsonBean noDataGsonBean = new Gson().fromJson(result, NoDataGsonBean.class);
                if (noDataGsonBean.getErrorcode() != null) {
                    if (noDataGsonBean.getErrorcode().equals("00000000")) {
                        EventBus.getDefault().post(result, strTag);
                    } else {
                        EventBus.getDefault().post(result, strTag);
                    }
                } else {
                    EventBus.getDefault().post(result, strTag);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Subscribers on a tag can therefore receive either a String body or a Throwable.
                EventBus.getDefault().post(ex, strTag);
            }

            @Override
            public void onFinished() {

            }
        }, isOA);
    }

    public static void post(String url, final Context context, Map<String, Object> map, final String strTag) {
        XUtil.Post(url, null, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(url + "\n" + result);
                NoDataGsonBean noDataGsonBean = new Gson().fromJson(result, NoDataGsonBean.class);
                // Unlike get, a response without an errorcode posts nothing under strTag and
                // triggers logout instead.
                if (noDataGsonBean.getErrorcode() != null) {
                    if (noDataGsonBean.getErrorcode().equals("00000000")) {
                        EventBus.getDefault().post(result, strTag);
                    } else {
                        EventBus.getDefault().post(result, strTag);
                    }
                } else {
                    Logger.i("refreshToken post请求 跳转登录");
                    toLoginActivity("post请求", context.getString(R.string.string_token_timeout));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                EventBus.getDefault().post(ex, strTag);
                ex.printStackTrace();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void postJSON(String url, final Context context, Map<String, Object> map, final String strTag) {
        XUtil.PostJson(url, map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                NoDataGsonBean noDataGsonBean = new Gson().fromJson(result, NoDataGsonBean.class);
                // Same handling as post: a missing errorcode triggers logout rather than a result
                // event.
                if (noDataGsonBean.getErrorcode() != null) {
                    if (noDataGsonBean.getErrorcode().equals("00000000")) {
                        EventBus.getDefault().post(result, strTag);
                    } else {
                        EventBus.getDefault().post(result, strTag);
                    }
                } else {
                    Logger.i("refreshToken pastJson请求 跳转登录");
                    toLoginActivity("pastJson请求", context.getString(R.string.string_token_timeout));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are posted here as the exception's string form, not as the Throwable
                // object that get and post send.
                EventBus.getDefault().post(ex.toString(), strTag);
            }

            @Override
            public void onFinished() {

            }
        }, false);
    }

    //刷新token 时间厨余现在时间 要刷新token
    public static void refreshToken(final Context context, final String requestType, final String url, final Map<String, Object> map, final String tag) {
        // The refresh token is read from SPNoClearUtils under SP_REFRESH_TOKEN and defaults to an
        // empty string.
        Map<String, Object> mapData = new HashMap<>();
        mapData.put("refreshToken", String.valueOf(SPNoClearUtils.getSp("SP_REFRESH_TOKEN", "")));
        Logger.i("刷新token开始===");
        //刷新token 操作
        String URL;
        // The NEW_DOCTOR_SERVICE flag in SPUtils selects the endpoint; when it is unset, the
        // default false picks the second URL.
        if ((boolean) SPUtils.getSp("NEW_DOCTOR_SERVICE", false)) {
            URL = "https://mobile.hospital.example/authapi/Auth/RefreshToken";
        } else {
            URL = "https://test.clinic.example/auth/authapi/Auth/RefreshToken";
        }
        XUtil.Get(URL, mapData, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    LoginGsonBean loginGsonBean = JsonUtils.fromJson(result, LoginGsonBean.class);
                    // Success requires a parsed bean with a non-empty errorcode equal to
                    // "00000000"; anything else logs the user out.
                    if (loginGsonBean != null && !TextUtils.isEmpty(loginGsonBean.getErrorcode()) && loginGsonBean.getErrorcode().equals("00000000")) {
                        //刷新成功 重新存储成功TOKEN 存储当前时间
                        LogUtils.i("Token刷新成功了========================================================================");
                        UserInfoBean localUserInfo = Utils.getUserInfoBean();
                        //重新存储TOKEN
                        localUserInfo.setAccess_token(loginGsonBean.getData().getAccess_token());
                        localUserInfo.setRefresh_token(loginGsonBean.getData().getRefresh_token());
                        // expires_in is in seconds, so it is scaled to milliseconds, e.g. 7200
                        // gives now + 7,200,000 ms.
                        localUserInfo.setOverTime(System.currentTimeMillis() + (loginGsonBean.getData().getExpires_in() * 1000));

                        // This JSON snapshot of the user info is saved twice: in SPNoClearUtils
                        // under SHARE_USER_INFO and as the value of a LoginInfo row keyed
                        // "userInfo".
                        JSONObject js = new JSONObject();
                        js.put("access_token", localUserInfo.getAccess_token());
                        js.put("refresh_token", localUserInfo.getRefresh_token());

                        //做一次单独存储refresh_token操作
                        Logger.i("DataUtils存储token接口 ");
                        // Stored on its own so the next refresh reads this new value at the start
                        // of refreshToken.
                        SPNoClearUtils.setSP("SP_REFRESH_TOKEN", localUserInfo.getRefresh_token());

                        js.put("empid", localUserInfo.getEmpid());
                        js.put("loginName", localUserInfo.getLoginName());
                        js.put("nickName", localUserInfo.getNickName());
                        js.put("userName", localUserInfo.getNickName());
                        js.put("OverTime", localUserInfo.getOverTime());
                        js.put("PowerType", localUserInfo.getPowerType());
                        js.put("CommentPowerType", localUserInfo.getCommentPowerType());
                        // hCID and hOrgID come from the refresh response, while the other fields
                        // come from the stored user info.
                        js.put("hCID", loginGsonBean.getData().gethCID());
                        js.put("hOrgID", loginGsonBean.getData().gethOrgID());
                        js.put("CID", localUserInfo.getCID());
                        LoginInfoDao loginInfoDao = IonicDBDaoManager.getInstance().getNewSession().getLoginInfoDao();
                        LoginInfo loginInfo = new LoginInfo();
                        loginInfo.setKey("userInfo");
                        SPNoClearUtils.setSP("SHARE_USER_INFO", js.toString());
                        loginInfo.setValue(js.toString());
                        loginInfoDao.insertOrReplace(loginInfo);
                        //重新走一次当前请求及等待中的请求
                        requestData(context, requestType, url, map, tag);
                        for (int i = 0; i < requestList.size(); i++) {
                            requestData((Context) requestList.get(i).get("context"), (String) requestList.get(i).get("requestType"),
                                    (String) requestList.get(i).get("url"), (Map<String, Object>) requestList.get(i).get("map"),
                                    (String) requestList.get(i).get("tag"));
                            // The flag is cleared once the last queued entry has been replayed;
                            // with an empty queue the loop body never runs and onFinished clears
                            // it.
                            if (i == requestList.size() - 1) {
                                isRefeshingToken = false;
                            }
                        }
                    } else {
                        Logger.i("refreshToken refreshToken请求外层 跳转登录");
                        toLoginActivity("refreshToken请求外层", context.getString(R.string.string_token_timeout));
                    }
                } catch (Exception e) {
                    // Parse or storage errors are reported and the user is logged out. The flag is
                    // still reset in onFinished.
                    CrashReport.postCatchedException(e);
                    toLoginActivity("refreshToken请求异常", context.getString(R.string.string_token_timeout));
                }
                Logger.i("刷新token结束===");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The triggering request's tag and every queued tag get the error.
                EventBus.getDefault().post(ex, tag);
                // Queued requests are not retried; each one only receives the error under its own
                // tag.
                for (Map<String, Object> data : requestList) {
                    EventBus.getDefault().post(ex, (String) data.get("tag"));
                }
                isRefeshingToken = false;
                ex.printStackTrace();
            }

            @Override
            public void onFinished() {
                isRefeshingToken = false;
            }
        });
    }

    //Token失效跳转登录页
    public static void toLoginActivity(String methodName, String token) {
        // Both parameters go unused; logout is signalled by posting "DataUtils" under
        // tag_logout_app, and CLogger.save is then called with an empty string.
        EventBus.getDefault().post("DataUtils", "tag_logout_app");
        CLogger.save("");
    }
}
