package com.solriza.sdey.hyphenate.easeui.trtc_av.trtc.basic;

/**
 * The TRTC call under way, shared by the chat that starts it and the call screens: the user
 * signature the server issued (api/Common/GetUserSigOfTX), the room and stream, and who takes
 * part. Written before a call screen opens; nothing here is computed on the device.
 */
public class GenerateTestUserSig {
    /**
     * the user signature from the server, used as TRTC's userSig
     */
    public static String USER_SIG = "";
    /**
     * the room from api/Chat/GetCreateRoomId
     */
    public static String roomId = "";
    public static String streamId = "";
    /**
     * this doctor's TRTC user id (the chat name)
     */
    public static String mUserId = "";
    public static String docName = "";
    public static String patientName = "";
    public static String patientCid = "";
    public static String callCID = "";
    public static String conversataionID = "";
    public static String toSex = "";
    public static String visitsId = "";
    public static boolean isConsultation = false;
    public static boolean isDoctorCall = false;
}
