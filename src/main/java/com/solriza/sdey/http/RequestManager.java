/*
 * Singleton that lazily creates Retrofit service proxies, runs request Observables with
 * subscription on the IO scheduler and delivery on the main thread, and builds signed JSON request
 * bodies. async is the gate. While a token refresh is in flight, or once the stored expiry time
 * has passed, it queues the request and its Observer in requestWaitingList instead of running
 * them. refreshToken calls the auth service. On success it saves the new tokens and user info to
 * SPNoClearUtils and the LoginInfo table, then runs the queue in order. On any failure it posts a
 * logout event and sends each queued Observer an error. refreshing_token and requestWaitingList
 * are the state these methods share.
 */
package com.solriza.sdey.http;

import android.content.Context;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.LoginGsonBean;
import com.solriza.sdey.entity.UserInfoBean;
import com.solriza.sdey.greendao.IonicDBDaoManager;
import com.solriza.sdey.greendao.entity.LoginInfo;
import com.solriza.sdey.greendao.gen.LoginInfoDao;
import com.solriza.sdey.http.service.Service;
import com.solriza.sdey.http.service.Service8012;
import com.solriza.sdey.http.service.ServiceBaidu;
import com.solriza.sdey.http.service.ServiceBaiduToken;
import com.solriza.sdey.http.service.ServiceCA;
import com.solriza.sdey.http.service.ServiceNurse;
import com.solriza.sdey.http.service.ServiceOA;
import com.solriza.sdey.http.service.ServicePatient;
import com.solriza.sdey.http.service.ServiceQCode;
import com.solriza.sdey.http.service.ServiceSD8012;
import com.solriza.sdey.tools.CLogger;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SPUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RequestManager {

    // 是否使用新的接口地址。
    private static boolean NEW_DOCTOR_SERVICE;

    /**
     * Null until init is called; refreshToken passes it to Utils.getRequestMap, so init must run
     * before any refresh.
     */
    private Context mContext;
    private Service service;
    private Service serviceHZ;
    private ServiceBaidu serviceBaidu;
    private ServiceBaiduToken serviceBaiduToken;
    private ServicePatient servicePatient;
    private ServiceQCode serviceQcode;
    private ServiceNurse serviceNurse;
    private ServiceOA serviceOA;
    private ServiceSD8012 serviceSD8012;
    private ServiceCA serviceCA;
    private Service8012 service8012;
    private Service8012 service8012ByVideo;

    /**
     * Set by async when it starts a refresh. It is cleared by the refresh Observer's onNext,
     * onError or onComplete, or by the JSONException path. While it is true, async queues every
     * request.
     */
    private boolean refreshing_token = false;
    /**
     * Each entry is a map with the keys "observable" and "observer". Entries are run or failed in
     * insertion order.
     */
    private List<Map<String, Object>> requestWaitingList = new ArrayList<>();

    public void init(Context context) {
        mContext = context;
    }


    /**
     * The holder class loads on the first instance() call, so the singleton and its preference
     * read are created lazily at that point.
     */
    private static class Holder {
        private static RequestManager instance = new RequestManager();
    }


    private RequestManager() {
        // NEW_DOCTOR_SERVICE is read only here. It picks the base URL of getService,
        // getServicePatientAuth and getService8012 when each first builds its proxy, so a later
        // preference change does not reach this instance.
        NEW_DOCTOR_SERVICE = (boolean) SPUtils.getSp("NEW_DOCTOR_SERVICE", false);
    }


    public static RequestManager instance() {
        if (Holder.instance == null) {
            Holder.instance = new RequestManager();
        }
        return Holder.instance;
    }

    /**
     * Returns null whenever the request is queued, so callers get a Disposable only when the
     * request runs at once. The raw Observable's items are handed to Observer<T> unchecked, so
     * they must really be of type T.
     */
    public <T> Disposable async(Observable o, Observer<T> listener) {
        // 如果正在请求刷新token，这个请求就等待。
        if (refreshing_token) {
            Map<String, Object> map = new HashMap<>();
            map.put("observable", o);
            map.put("observer", listener);
            requestWaitingList.add(map);
            return null;
        }

        // isTokenExpires compares with >=, so with an OverTime of 1,000,000 and a current time of
        // 1,000,000 the token already counts as expired.
        boolean tokenExpires = isTokenExpires();
        Logger.i("token 是否过期 " + tokenExpires);
        if (tokenExpires) {
            CLogger.e("refresh_token");

            // 更新token。并设置正在请求刷新token标志
            refreshing_token = true;

            // The triggering request is queued before refreshToken, so it is replayed with the
            // rest once the refresh succeeds.
            Map<String, Object> map = new HashMap<>();
            map.put("observable", o);
            map.put("observer", listener);
            requestWaitingList.add(map);

            refreshToken();
            return null;
        } else {
            return execute(o, listener);
        }


    }


    /**
     * subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
     * every callback on the Android main thread. Each of the four callbacks checks for a null
     * observer, so passing a null Observer runs the request and discards its results.
     */
    private <T> Disposable execute(Observable o, Observer<T> observer) {
        return o
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T t) throws Exception {
                        if (observer != null) {
                            observer.onNext(t);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (observer != null) {
                            observer.onError(throwable);
                        }

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (observer != null) {
                            observer.onComplete();
                        }

                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Forwarding the Disposable lets the caller's Observer cancel the request
                        // from onSubscribe.
                        if (observer != null) {
                            observer.onSubscribe(disposable);
                        }

                    }
                });
    }

    /**
     * 刷新token接口
     */
    private void refreshToken() {
        JSONObject jsonObject = new JSONObject();
        String refreshToken = String.valueOf(SPNoClearUtils.getSp("SP_REFRESH_TOKEN", ""));
        Logger.i("刷新token接口refresh_token");
        try {
            jsonObject.put("refreshToken", refreshToken);
            // The refresh call goes through execute, not async, so it bypasses both the waiting
            // queue and the refreshing_token check.
            Observable o = getServicePatientAuth().refreshToken(Utils.getRequestMap(mContext, jsonObject));
            execute(o, new Observer<LoginGsonBean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(LoginGsonBean bean) {
                    // On a failed refresh, queued requests are removed from requestWaitingList and
                    // their observers receive onError.
                    refreshing_token = false;
                    // Only errorcode 00000000 counts as success. A null bean or any other code
                    // takes the logout path below.
                    if (bean != null && bean.getErrorcode().equals("00000000")) {
                        Logger.i("RequestManager存储token接口");
                        SPNoClearUtils.setSP("SP_REFRESH_TOKEN", bean.getData().getRefresh_token());
                        Logger.i("刷新token接口 返回refresh_token");
                        // 刷新用户信息,存储到SP中
                        UserInfoBean userInfoBean = Utils.getUserInfoBean();
                        userInfoBean.setAccess_token(bean.getData().getAccess_token());
                        userInfoBean.setRefresh_token(bean.getData().getRefresh_token());
                        //将有效时间转化为毫秒标准
                        userInfoBean.setOverTime(System.currentTimeMillis() + bean.getData().getExpires_in() * 1000);


                        // Mixes fields from the previously stored UserInfoBean with the refreshed
                        // tokens, hCID and hOrgID from the response. A JSONException is only
                        // printed, so storing continues with whatever keys were already added.
                        JSONObject userInfoJson = new JSONObject();
                        try {
                            userInfoJson.put("access_token", userInfoBean.getAccess_token());
                            userInfoJson.put("refresh_token", userInfoBean.getRefresh_token());
                            userInfoJson.put("empid", userInfoBean.getEmpid());
                            userInfoJson.put("loginName", userInfoBean.getLoginName());
                            userInfoJson.put("nickName", userInfoBean.getNickName());
                            userInfoJson.put("userName", userInfoBean.getNickName());
                            userInfoJson.put("OverTime", userInfoBean.getOverTime());
                            userInfoJson.put("PowerType", userInfoBean.getPowerType());
                            userInfoJson.put("CommentPowerType", userInfoBean.getCommentPowerType());
                            userInfoJson.put("hCID", bean.getData().gethCID());
                            userInfoJson.put("hOrgID", bean.getData().gethOrgID());
                            userInfoJson.put("CID", userInfoBean.getCID());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //存储到数据库中
                        LoginInfoDao loginInfoDao =
                                IonicDBDaoManager.getInstance().getNewSession().getLoginInfoDao();
                        LoginInfo info = new LoginInfo();
                        // The same JSON text is stored under the LoginInfo key userInfo and, as a
                        // backup, under SHARE_USER_INFO.
                        info.setKey("userInfo");

                        //存储一个备份。
                        SPNoClearUtils.setSP("SHARE_USER_INFO", userInfoJson.toString());

                        info.setValue(userInfoJson.toString());
                        loginInfoDao.insertOrReplace(info);

                        //继续执行前面未执行的任务。
                        while (requestWaitingList.size() > 0) {
                            // Takes the head each pass, so requests run in the order they were
                            // queued. execute returns at once because subscription happens on the
                            // IO scheduler, so the loop does not wait for any response.
                            Observable o = (Observable) requestWaitingList.get(0).get("observable");
                            Observer observer = (Observer) requestWaitingList.get(0).get("observer");
                            execute(o, observer);

                            requestWaitingList.get(0).clear();
                            requestWaitingList.remove(requestWaitingList.get(0));
                        }
                    } else {
                        Logger.i("refreshToken onError=== 接口返回失败");
                        // simple EventBus post with the tag tag_logout_app; subscribers registered
                        // for that tag handle the logout.
                        EventBus.getDefault().post("DataUtils", "tag_logout_app");
                        failWaitingRequests(new IllegalStateException("refreshToken errorcode"));
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed network call or parse resets the flag so later requests are not
                    // queued forever. Queued observers are failed, and a short snackbar shows the
                    // message.
                    refreshing_token = false;
                    Logger.i("refreshToken onError===" + e.getMessage());
                    EventBus.getDefault().post("DataUtils", "tag_logout_app");
                    failWaitingRequests(e);
                    SnackBarUtils.getInstance().showShortSnackBar(null, "Token刷新Exception e " + e.getMessage());
                }

                @Override
                public void onComplete() {
                    // Also clears the flag when the response completes; after a successful onNext
                    // it is already false.
                    refreshing_token = false;
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // The request body could not be built, so no call was made. The same cleanup as
            // onError runs, so neither the flag nor the queue is left waiting.
            refreshing_token = false;
            Logger.i("refreshToken JSONException===" + e.getMessage());
            EventBus.getDefault().post("DataUtils", "tag_logout_app");
            failWaitingRequests(e);
        }
    }

    private void failWaitingRequests(Throwable e) {
        // Copies and then clears the list, so the shared queue is empty right away and observers
        // are notified from the copy. execute with Observable.error delivers onError to each
        // observer on the main thread; for a null observer the error is dropped.
        List<Map<String, Object>> waiting = new ArrayList<>(requestWaitingList);
        requestWaitingList.clear();
        for (Map<String, Object> map : waiting) {
            execute(Observable.error(e), (Observer) map.get("observer"));
        }
    }

    /**
     * 判断当前token是否过期
     *
     * @return
     */
    private boolean isTokenExpires() {
        long current_time = System.currentTimeMillis();
        long refresh_time = Utils.getUserInfoBean().getOverTime();
        CLogger.d(String.format("current_time(%s) > refresh_time(%s) = %s", current_time, refresh_time, current_time > refresh_time));
        // True once the current time reaches OverTime; an OverTime of 0 makes every check true.
        return current_time >= refresh_time;
    }

    public Service getService() {
        // Each getter creates its proxy on first call and caches it in its field; later calls
        // reuse it unchanged.
        if (service == null) {
            service = RetrofitHelper.retrofit(NEW_DOCTOR_SERVICE ? "https://mobile.example/" : "https://api.example/doc/").create(Service.class);
        }
        return service;
    }


    public Service getServiceHZ() {
        if (serviceHZ == null) {
            // Fixed base URL, independent of NEW_DOCTOR_SERVICE, unlike getService, which builds
            // the same Service type.
            serviceHZ = RetrofitHelper.retrofit("https://api.example/doc/").create(Service.class);
        }
        return serviceHZ;
    }

    public ServiceBaidu getServiceBaidu() {
        if (serviceBaidu == null) {
            serviceBaidu = RetrofitHelper.retrofit("http://vop.baidu.com/").create(ServiceBaidu.class);
        }
        return serviceBaidu;
    }

    public ServiceBaiduToken getServiceBaiduToken() {
        if (serviceBaiduToken == null) {
            serviceBaiduToken = RetrofitHelper.retrofit("https://aip.baidubce.com/").create(ServiceBaiduToken.class);
        }
        return serviceBaiduToken;
    }

    public ServiceNurse getServiceNurse() {
        if (serviceNurse == null) {
            serviceNurse = RetrofitHelper.retrofit("https://api.example/app/").create(ServiceNurse.class);
        }
        return serviceNurse;
    }

    public ServiceOA getServiceOA() {
        if (serviceOA == null) {
            serviceOA = RetrofitHelper.retrofit("https://api.example/doc/").create(ServiceOA.class);
        }
        return serviceOA;
    }


    public ServicePatient getServicePatient() {
        if (servicePatient == null) {
            servicePatient = RetrofitHelper.retrofit("https://api.example/auth/").create(ServicePatient.class);
        }
        return servicePatient;
    }


    /**
     * Caches into serviceQcode; this is the proxy refreshToken uses.
     */
    public ServiceQCode getServicePatientAuth() {
        if (serviceQcode == null) {
            serviceQcode = RetrofitHelper.retrofit(NEW_DOCTOR_SERVICE ? "https://mobile.example/" : "https://api.example/auth/").create(ServiceQCode.class);
        }
        return serviceQcode;
    }


    public ServiceSD8012 getServiceSD8012() {
        if (serviceSD8012 == null) {
            serviceSD8012 = RetrofitHelper.retrofit("https://partner.example/sdapp/").create(ServiceSD8012.class);
        }
        return serviceSD8012;
    }


    public Service8012 getService8012() {
        if (service8012 == null) {
            service8012 = RetrofitHelper.retrofit(NEW_DOCTOR_SERVICE ? "https://mobile.example/" : "https://api.example/app/").create(Service8012.class);
        }
        return service8012;
    }

    public Service8012 getService8012ByVideo() {
        if (service8012ByVideo == null) {
            // Same Service8012 type as getService8012, but always on this fixed base URL and
            // cached in a separate field.
            service8012ByVideo = RetrofitHelper.retrofit("https://api.example/app/").create(Service8012.class);
        }
        return service8012ByVideo;
    }

    public ServiceCA getServiceCA() {
        if (serviceCA == null) {
            serviceCA = RetrofitHelper.retrofit("https://api.example/doc/").create(ServiceCA.class);
        }
        return serviceCA;
    }


    /**
     * The signature covers only the caller's keys, because timestamp (Unix seconds), appsource,
     * clientid and nativeversion are added after it. If getSignature fails, the failure is printed
     * and the body is sent without a signature.
     */
    public RequestBody encryptionJson(Context context, JSONObject json) throws Exception {
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            String encode;
            // JSONObject.toString escapes / as \/. The text is signed with those escapes undone,
            // so {"u":"a\/b"} is signed as {"u":"a/b"}, while the body that is sent keeps the
            // escaped form.
            if (json.toString().contains("\\/")) {
                encode = json.toString().replaceAll("\\\\/", "/");
            } else {
                encode = json.toString();
            }
            json.put("signature", Utils.getSignature(encode, timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        json.put("timestamp", timestamp + "");
        json.put("appsource", "ANDROIDDOC");
        json.put("clientid", Utils.getUUID(context));
        json.put("nativeversion", Utils.getAppVersionName(context));
        // The body is the JSON text after every field has been added, with media type
        // application/json.
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

    public RequestBody encryptionJsonReplace(Context context, JSONObject json) throws Exception {
        String encode = "";
        // replaceAll takes a regex. "\\/" matches a slash and removes it, then "\\\\" turns each
        // backslash into a slash, so the escaped a\/b becomes a\b and then a/b.
        encode = json.toString().replaceAll("\\/", "");
        encode = encode.replaceAll("\\\\", "/");
        long timestamp = System.currentTimeMillis() / 1000;
        try {
            json.put("signature", Utils.getSignature(encode, timestamp));
        } catch (Exception e) {
            e.printStackTrace();
        }
        json.put("timestamp", timestamp + "");
        json.put("appsource", "ANDROIDDOC");
        json.put("clientid", Utils.getUUID(context));
        json.put("nativeversion", Utils.getAppVersionName(context));
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }


    public RequestBody encryptionEncodeJson(Context context, JSONObject json) throws Exception {
        // Does the same \/ to / unescaping with a plain String.replace, not a regex. Unlike the
        // other two builders, a getSignature failure here is not caught and reaches the caller.
        String temp = json.toString().replace("\\/", "/");
        long timestamp = System.currentTimeMillis() / 1000;
        json.put("signature", Utils.getSignature(temp, timestamp));
        json.put("timestamp", timestamp + "");
        json.put("appsource", "ANDROIDDOC");
        json.put("clientid", Utils.getUUID(context));
        json.put("nativeversion", Utils.getAppVersionName(context));
        return RequestBody.create(MediaType.parse("application/json"), json.toString());
    }

}
