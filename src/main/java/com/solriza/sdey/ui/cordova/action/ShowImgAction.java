/*
 * Shows a native image viewer on the Cordova host activity for a semicolon-separated list of image
 * addresses, passing the requested index along.
 */
package com.solriza.sdey.ui.cordova.action;

import com.solriza.sdey.tools.ImageUtil;
import com.solriza.sdey.ui.cordova.BaseAction;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowImgAction extends BaseAction{

	public ShowImgAction() {
	}

	@Override
	public void execute(CordovaPlugin cordovaPlugin, JSONArray args, CallbackContext callbackContext) throws JSONException {
		JSONObject json = args.getJSONObject(0);
		String imgs = json.optString("imgs");
		String index = json.optString("index");

		// String.split drops trailing empty pieces, so "a.jpg;b.jpg;" yields two entries, while
		// "a.jpg;;b.jpg" keeps an empty middle entry.
		String[] src = imgs.split(";");
		List<String> imgs_list = new ArrayList<String>();
		for(String img:src){
			imgs_list.add(img);
		}
        // index must be a decimal integer string; otherwise parseInt throws NumberFormatException
        // out of execute.
        ImageUtil.showImages(cordovaPlugin.cordova.getActivity(),Integer.parseInt(index), imgs_list);
	}
}
