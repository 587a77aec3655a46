// Stand-in for the Huawei HMS SDK's HmsInstanceId, which needs HMS Core on the device and which no
// registry serves here: only the members this app calls.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/** Hands out the HMS push token for this app. */
public class HmsInstanceId {

    /** Status code HMS gives when HMS Core is not installed on the device. */
    public static final int SERVICE_MISSING = 1;

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Asks HMS Core for the push token. There is no HMS Core here, so this fails as the SDK does on
     * a device without it.
     */
    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(SERVICE_MISSING, "HMS Core is not installed");
    }
}
