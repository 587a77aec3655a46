// Stand-in for the AMap (Gaode) location SDK, which needs its location service and native code and
// which no registry serves here: only the members this app calls.
package com.amap.api.location;

/** Gets each location result, a fix or an error. */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
