// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

/** Call settings; kept, though no call here ever carries media. */
public class EMCallOptions {
    boolean fixedVideoResolution;
    int videoWidth = 640;
    int videoHeight = 480;
    int maxVideoKbps;
    int minVideoKbps;
    int maxVideoFrameRate;
    int maxAudioKbps;
    int audioSampleRate;
    boolean externalVideoData;
    boolean sendPushIfOffline;

    public void enableFixedVideoResolution(boolean enable) {
        fixedVideoResolution = enable;
    }

    public void setVideoResolution(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setMaxVideoKbps(int kbps) {
        maxVideoKbps = kbps;
    }

    public void setMinVideoKbps(int kbps) {
        minVideoKbps = kbps;
    }

    public void setMaxVideoFrameRate(int rate) {
        maxVideoFrameRate = rate;
    }

    public void setMaxAudioKbps(int kbps) {
        maxAudioKbps = kbps;
    }

    public void setAudioSampleRate(int rate) {
        audioSampleRate = rate;
    }

    public void setEnableExternalVideoData(boolean enable) {
        externalVideoData = enable;
    }

    public void setIsSendPushIfOffline(boolean send) {
        sendPushIfOffline = send;
    }
}
