/*
 * Reports to the JavaScript callback which of three map apps are installed, as a JSON object keyed
 * TencentMap, BaiduMap and AMAP with display names as values. execute checks each package name
 * with isAvilible; if none is installed it shows a snackbar and returns without calling the
 * callback.
 */
package com.solriza.sdey.ui.cordova.action;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solriza.sdey.tools.SnackBarUtils;
import com.solriza.sdey.ui.cordova.BaseAction;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class getInstallMapAction extends BaseAction {
    // 百度地图包名
    public final static String BAIDUMAP_PACKAGENAME = "com.baidu.BaiduMap";
    // 高德地图包名
    public final static String AUTONAVI_PACKAGENAME = "com.autonavi.minimap";
    // 腾讯地图包名
    public final static String QQMAP_PACKAGENAME = "com.tencent.map";

    public getInstallMapAction() {
    }

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // 检测手机上是否安装了腾讯地图
        boolean tencent = isAvilible(cordovaPlugin.cordova.getActivity(), QQMAP_PACKAGENAME);
        // 检测手机上是否安装了百度地图
        boolean baidu = isAvilible(cordovaPlugin.cordova.getActivity(), BAIDUMAP_PACKAGENAME);
        // 检测手机上是否安装了高德地图
        boolean amap = isAvilible(cordovaPlugin.cordova.getActivity(), AUTONAVI_PACKAGENAME);
        if (!tencent && !baidu && !amap) {
            SnackBarUtils.getInstance().showLongSnackBar(cordovaPlugin.cordova.getActivity(), "暂未找到第三方软件,请先下载哦");
            return;
        }
        // Keys appear only for installed apps, e.g. with just Baidu and AMap installed the object
        // has the BaiduMap and AMAP keys and no TencentMap.
        JSONObject jsonObject = new JSONObject();
        try {
            if (tencent) {
                jsonObject.put("TencentMap", "腾讯");
            }
            if (baidu) {
                jsonObject.put("BaiduMap", "百度");
            }
            if (amap) {
                jsonObject.put("AMAP", "高德");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null callback skips reporting, and the object built above is discarded.
        if (callbackContext == null) {
            return;
        } else {
            callbackContext.success(jsonObject.toString());
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName ：应用包名
     */
    private boolean isAvilible(Context context, String packageName) {
        // 获取packagemanager
        PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> packageNames = new ArrayList<String>();
        // 将包名逐一取出，加入packageNames中
        if (packageInfos != null) {
            // Each call copies every installed package name before searching, so execute runs
            // three full scans; a null package list yields false.
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
        return packageNames.contains(packageName);
    }
}
