/*
 * Starts or stops a recording service for an order on request from the page, once microphone
 * permission is granted. The caller chooses the step with setType and supplies the connection with
 * setServiceConnection before calling execute. When permission is granted, the order ids are saved
 * to preferences. Type 0 then binds RecordingService with the ids, and any other type unbinds it
 * or, when there is no connection, posts a stop event. When permission is denied, the page gets an
 * error JSON and the user sees a notice.
 */
package com.solriza.sdey.ui.cordova.action;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;

import com.solriza.sdey.service.RecordingService;
import com.solriza.sdey.tools.SPNoClearUtils;
import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.tools.permission.CustomRequestPermission;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class RecordAction extends BaseAction {
    private int type;//type=0，开始录音服务。type=1停止录音服务
    private ServiceConnection serviceConnection;//录音服务

    private static String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ServiceConnection getServiceConnection() {
        return serviceConnection;
    }

    public void setServiceConnection(ServiceConnection serviceConnection) {
        this.serviceConnection = serviceConnection;
    }

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // All the work happens in the permission result callbacks, so execute can return before
        // the page is answered.
        CustomRequestPermission.requestPermisson(cordovaPlugin.cordova.getActivity(), new CustomRequestPermission.RequestPermissonResult() {
            @Override
            public void onGranted() {
                try {
                    // Success is reported once the requested step has been carried out.
                    JSONObject jsonObject = (args.getJSONObject(0));
                    String cid = jsonObject.optString("CID");
                    String orderIdl = jsonObject.optString("OrderIDL");
                    String bussID = jsonObject.optString("BussID");
                    // Saved before the type check, so both start and stop overwrite the stored
                    // order id and set the order type to "1".
                    SPNoClearUtils.setSP("SP_ORDEI_ID", bussID);
                    SPNoClearUtils.setSP("SP_ORDER_TYPE", "1");
                    if (type == 0) {
                        // With no connection, a start does nothing more, but success is still
                        // sent.
                        if (serviceConnection == null) {
                            callbackContext.success("");
                            return;
                        }
                        Intent it = new Intent(cordovaPlugin.cordova.getActivity().getApplicationContext(), RecordingService.class);
                        it.putExtra("CID", cid);
                        it.putExtra("OrderIDL", orderIdl);
                        it.putExtra("BussID", bussID);
                        it.setAction("ACTION_START_RECORDING_SERVICE");
                        // BIND_AUTO_CREATE creates the service if it is not running, and the ids
                        // travel in the intent to the service.
                        cordovaPlugin.cordova.getActivity().bindService(it, serviceConnection, cordovaPlugin.cordova.getActivity().BIND_AUTO_CREATE);
                    } else {
                        // Any type other than 0 counts as stop. When there is no connection to
                        // unbind, the stop goes out as a stop_recording event-bus post instead.
                        if (serviceConnection != null) {
                            cordovaPlugin.cordova.getActivity().unbindService(serviceConnection);
                        } else {
                            EventBus.getDefault().post("stop", "stop_recording");
                        }
                    }
                    callbackContext.success("");
                } catch (
                        Exception e) {

                    e.printStackTrace();
                    // Any failure ends here, for example a missing first argument making
                    // getJSONObject throw, and is reported with its message; String.valueOf turns
                    // a null message into "null".
                    callbackContext.error(String.valueOf(e.getMessage()));
                }

            }

            @Override
            public void onDenied() {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The error reaches the page as a JSON string with a fixed errorCode and
                    // message, so the page must parse it.
                    jsonObject.put("errorCode", "00000001");
                    jsonObject.put("message", "录音权限获取失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callbackContext.error(jsonObject.toString());
                SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "请在设置中开启权限，否则此功能无法正常使用");
            }
        }, new String[]{Manifest.permission.RECORD_AUDIO});
    }

}
