/*
 * Contract for one plugin action: execute gets the calling plugin, the JSON arguments from the
 * page and the callback used to answer it.
 */
package com.solriza.sdey.ui.cordova;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class BaseAction {
    /**
     * Set per instance, so it holds the concrete subclass name.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * 执行cordova的action
     *
     * @param cordova
     * @param args
     * @param callbackContext
     */
    public abstract void execute(CordovaPlugin cordova, JSONArray args, CallbackContext callbackContext) throws JSONException;
}
