// Stand-in for the Aliyun player demo module alivcplayerexpand, which no registry serves here:
// only the members this app calls.
package com.aliyun.player.alivcplayerexpand.constants;

/** What the next player screen plays: the video id and how to fetch it. */
public class GlobalPlayerConfig {

    /** How the video is fetched: here by id with STS credentials. */
    public enum PLAYTYPE {
        STS
    }

    public static String mVid;
    public static String mRegion;
    public static String mStsAccessKeyId;
    public static String mStsSecurityToken;
    public static String mStsAccessKeySecret;
    public static PLAYTYPE mCurrentPlayType;
}
