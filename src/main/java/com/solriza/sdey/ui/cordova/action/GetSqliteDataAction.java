/*
 * Looks up a stored value by key in the local LoginInfo table and returns it to the Cordova
 * caller. execute reads the key from the first argument object and runs the GreenDao query on an
 * RxJava io thread. The resulting list goes to an observer on the main thread, which answers the
 * CallbackContext. For one fixed key, the stored value is rewritten before it is returned: two
 * fixed-position slices are hashed with today's date. An empty result answers success with an
 * empty string, and a call without arguments answers an error.
 */
package com.solriza.sdey.ui.cordova.action;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.greendao.IonicDBDaoManager;
import com.solriza.sdey.greendao.entity.LoginInfo;
import com.solriza.sdey.greendao.gen.LoginInfoDao;
import com.solriza.sdey.tools.MD5;
import com.solriza.sdey.ui.cordova.BaseAction;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSqliteDataAction extends BaseAction {

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if(args.length()>0){
            // The cast means the first argument must be a JSON object; any other type throws
            // ClassCastException before the query is built.
            final JSONObject jsonObj = (JSONObject) args.get(0);
            final String key = jsonObj.optString("key");
            Observable.create(new ObservableOnSubscribe<List<LoginInfo>>() {
                @Override
                public void subscribe(ObservableEmitter<List<LoginInfo>> emitter) throws Exception {
                    Log.i("jdy","subscribe");
                    // Each call opens a new session and filters on Key equal to the requested key.
                    // Only the first matching row is used later.
                    List<LoginInfo> loginInfoList = IonicDBDaoManager.getInstance().getNewSession().getLoginInfoDao().queryBuilder().where(LoginInfoDao.Properties.Key.eq(key)).build().list();
                    // Only onNext is emitted, and it may carry an empty list, which the observer's
                    // else branch handles.
                    emitter.onNext(loginInfoList);
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<LoginInfo>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<LoginInfo> loginInfoList) {
                            Log.i("jdy","onNext");
                            if(loginInfoList.size()>0){
                                String value = loginInfoList.get(0).getValue();
                                // For this one key the value is read as a fixed layout. Characters
                                // 1 to 8 are a user code, characters 10 to 25 are a device code,
                                // and everything from index 26 on is kept unchanged. Characters 0
                                // and 9 are dropped.
                                if(key.equals("emhlc2hpaXlnZW1peWFv")){
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                                    // The date is formatted as yyyyMMdd in the device's default
                                    // time zone. Because it is part of the hash input, the
                                    // rewritten codes change with each calendar day.
                                    String timestamp = simpleDateFormat.format(System.currentTimeMillis());
                                    // The value must be at least 26 characters long for these
                                    // substrings to succeed.
                                    String usercode = value.substring(1,9);
                                    String devicecode = value.substring(10,26);
                                    // The user code becomes the first 8 characters of
                                    // MD5.stringToMD5 over code plus date, upper-cased. The device
                                    // code gets the first 16 characters in the same way.
                                    usercode = MD5.stringToMD5(usercode + timestamp).substring(0, 8).toUpperCase();
                                    devicecode = MD5.stringToMD5(devicecode + timestamp).substring(0, 16).toUpperCase();
                                    // The result starts with a double quote, then
                                    // userCode|deviceCode, then the untouched tail from index 26.
                                    value = "\""+usercode+"|"+devicecode+value.substring(26);
                                }
                                callbackContext.success(value);
                                Logger.i("数据库取值成功 key = "+key);
                            }else{
                                // 数据库无返回
                                callbackContext.success("");
                                Logger.i("数据库没有该Key的信息 key = "+key);
                            }


                        }

                        // A failure in the query ends here, and the callback receives an error.
                        @Override
                        public void onError(Throwable e) {
                            // String.valueOf turns a null exception message into the text "null"
                            // instead of failing.
                            callbackContext.error(String.valueOf(e.getMessage()));
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }else{
            Logger.i("数据库查询 入参是空");
            // With no arguments no query runs, and the caller gets an error at once.
            callbackContext.error("入参不正确");
        }

    }

}
