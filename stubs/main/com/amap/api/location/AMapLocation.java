// Stand-in for the AMap (Gaode) location SDK, which needs its location service and native code and
// which no registry serves here: only the members this app calls.
package com.amap.api.location;

import android.location.Location;

/** A location result: a fix (error code 0) or the error that kept the SDK from one. */
public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** No location permission was granted. */
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    /** Neither wifi nor cell information was at hand, so no fix could be made. */
    public static final int ERROR_CODE_FAILURE_NOWIFIANDAP = 13;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    // The reverse-geocoded address of a fix; there is no geocoder here, so there is none.
    public String getAddress() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getDistrict() {
        return "";
    }
}
