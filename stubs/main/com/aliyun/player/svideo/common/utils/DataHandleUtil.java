// Stand-in for the Aliyun player demo module svideo common utils, which no registry serves here:
// only the members this app calls.
package com.aliyun.player.svideo.common.utils;

/** Number helpers for the player screens. */
public class DataHandleUtil {

    /**
     * a as a whole percent of b, e.g. division(30, 120) is "25". With b at 0 or below there is no
     * percent, and "-" is returned.
     */
    public static String division(int a, int b) {
        if (b <= 0) {
            return "-";
        }
        return String.valueOf((int) (a * 100L / b));
    }
}
