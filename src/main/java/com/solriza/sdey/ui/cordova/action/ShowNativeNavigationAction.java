/*
 * Asks the native side to show its bottom tab bar by posting an empty-string event under the
 * TAG_SHOW_TAB_BOTTOM_VIEW tag on the default EventBus; the Cordova arguments and callback are not
 * used.
 */
package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.simple.eventbus.EventBus;

public class ShowNativeNavigationAction extends BaseAction {

	public ShowNativeNavigationAction() {
	}

	@Override
	public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
	    //显示native底部tab
        EventBus.getDefault().post("", "TAG_SHOW_TAB_BOTTOM_VIEW");

	}
}
