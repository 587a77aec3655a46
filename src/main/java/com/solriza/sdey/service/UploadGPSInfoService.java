/*
 * Uploads the nurse's position for a home service visit. A start intent may carry the nurse's NID,
 * and the first start begins continuous location with this service as the listener. Each
 * successful fix is sent with the stored order type and id as encrypted JSON, and the response is
 * only logged. A "stop_location" event on EventBus stops the service, and onDestroy then stops
 * location and unregisters.
 */
package com.solriza.sdey.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.orhanobut.logger.Logger;
import com.solriza.sdey.entity.BaseBackstageEntity;
import com.solriza.sdey.http.RequestManager;
import com.solriza.sdey.tools.GetLocationUtils;
import com.solriza.sdey.tools.SPNoClearUtils;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 护士上门服务期间上传GPS定位: started by UploadInfoAction with the nurse's NID, it locates
 * continuously (GetLocationUtils) and uploads each fix with the order stored by the action, until
 * the web app posts "stop_location".
 */
public class UploadGPSInfoService extends Service implements AMapLocationListener {

    /**
     * Stays "" until a start intent carries an NID.
     */
    private String nid = "";
    /**
     * Guards against a second location setup when the service gets more start commands.
     */
    private boolean locating;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registration must come before any "stop_location" event can reach stopUpload.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; nid then keeps its current value.
        if (intent != null && intent.getStringExtra("NID") != null) {
            nid = intent.getStringExtra("NID");
        }
        if (!locating) {
            locating = true;
            GetLocationUtils.initLocation(getApplicationContext(), this);
        }
        // Asks the system to recreate the service after it is killed, so location restarts.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null or failed fix is logged and skipped, and nothing is uploaded for it.
        if (location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            Logger.e("定位失败: " + (location == null ? "" : location.getErrorCode() + " " + location.getErrorInfo()));
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("NID", nid);
            // The order type and id are read at each fix, so a changed order is used from the next
            // upload; either is "" when absent.
            json.put("OrderType", SPNoClearUtils.getSp("SP_ORDER_TYPE", ""));
            json.put("OrderID", SPNoClearUtils.getSp("SP_ORDEI_ID", ""));
            json.put("Longitude", location.getLongitude());
            json.put("Latitude", location.getLatitude());
            // The JSON is encrypted before it is sent, and the request runs asynchronously.
            RequestManager.instance().async(RequestManager.instance().getServiceNurse()
                    .gpsUploadInfo(RequestManager.instance().encryptionJson(this, json)), new Observer<BaseBackstageEntity<String>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseBackstageEntity<String> entity) {
                    Logger.i("上传定位: " + entity.success());
                }

                @Override
                public void onError(Throwable e) {
                    Logger.e(e.toString());
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (Exception e) {
            // A JSON or encryption error only drops this fix; location continues.
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this for events posted with the "stop_location" tag; stopSelf leads to
     * onDestroy.
     */
    @Subscriber(tag = "stop_location")
    private void stopUpload(String tag) {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Location is stopped only if it was started.
        if (locating) {
            GetLocationUtils.stopLocation(this);
            locating = false;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
