/*
 * Hands a phrasebook choice from the web page back to native code. The first argument's Phrasebook
 * value is posted on the event bus under a fixed tag, and then the hosting activity is closed.
 */
package com.solriza.sdey.ui.cordova.action;

import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.solriza.sdey.ui.cordova.BaseAction;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PhrasebookSedAction extends BaseAction {

    @Override
    public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
        JSONObject jsonObject = (args.getJSONObject(0));
        String phrasebook = jsonObject.optString("Phrasebook");
        // optString gives an empty string for a missing key, so an absent or empty value posts
        // nothing and leaves the activity open.
        if (!TextUtils.isEmpty(phrasebook)) {
            Logger.i(phrasebook);
            EventBus.getDefault().post(phrasebook, "TAG_EVENT_SELECT_PHRASEBOOK");
            cordovaPlugin.cordova.getActivity().finish();
        }
    }
}
