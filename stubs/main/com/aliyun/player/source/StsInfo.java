// Stand-in for the Aliyun (ApsaraVideo) player SDK, which plays through Aliyun's video cloud and
// native code and which no registry serves here: only the members this app calls.
package com.aliyun.player.source;

/** Temporary (STS) credentials for fetching videos by id from the video cloud. */
public class StsInfo {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
