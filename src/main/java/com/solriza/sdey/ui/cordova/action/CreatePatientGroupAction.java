package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.simple.eventbus.EventBus;

/**
 * 新建患者分组: the page has created the group on the server; the native group lists reload
 * (refresh_groups_tag) and the page closes.
 */
public class CreatePatientGroupAction extends BaseAction {
    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        EventBus.getDefault().post("", "refresh_groups_tag");
        callbackContext.success("");
        cordovaPlugin.cordova.getActivity().finish();
    }
}
