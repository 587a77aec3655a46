// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate;

/** The error codes this stand-in reports. */
public class EMError {
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_NOT_LOGIN = 201;
    public static final int GROUP_INVALID_ID = 600;
    public static final int GROUP_ALREADY_JOINED = 303; // what ChatFragment reads as "already in the group"
    public static final int GROUP_NOT_JOINED = 602;
    public static final int GROUP_PERMISSION_DENIED = 603;
    public static final int MESSAGE_INVALID = 500;
    public static final int MESSAGE_RECALL_TIME_LIMIT = 504;
    public static final int CALL_NO_ACTIVE = 800;
    public static final int CALL_SERVICE_NOT_READY = 801;
}
