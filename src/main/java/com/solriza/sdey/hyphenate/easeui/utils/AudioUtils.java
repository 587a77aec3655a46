package com.solriza.sdey.hyphenate.easeui.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;

import com.hyphenate.chat.EMClient;

/**
 * Routes call audio to the speaker, the receiver or a headset (wired or Bluetooth).
 */
public class AudioUtils {

    private static AudioManager audioManager() {
        Context context = EMClient.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Call audio to the Bluetooth headset.
     */
    public static void changeToHeadset() {
        AudioManager am = audioManager();
        if (am == null) {
            return;
        }
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(false);
        am.startBluetoothSco();
        am.setBluetoothScoOn(true);
    }

    /**
     * Call audio to the ear piece (or a wired headset, which takes over the ear piece).
     */
    public static void changeToReceiver() {
        routeOffBluetooth(false);
    }

    /**
     * Call audio to the loudspeaker.
     */
    public static void changeToSpeaker() {
        routeOffBluetooth(true);
    }

    /** Leaves Bluetooth, then plays call audio on the loudspeaker or the ear piece. */
    private static void routeOffBluetooth(boolean speaker) {
        AudioManager am = audioManager();
        if (am == null) {
            return;
        }
        if (am.isBluetoothScoOn()) {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
        }
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(speaker);
    }

    /**
     * Picks the route for what is plugged in: Bluetooth headset, then wired headset (receiver),
     * else the speaker.
     */
    public static void choiceAudioModel() {
        if (isBluetoothHeadsetConnected()) {
            changeToHeadset();
        } else if (isWiredHeadsetOn()) {
            changeToReceiver();
        } else {
            changeToSpeaker();
        }
    }

    public static boolean isBluetoothHeadsetConnected() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter != null && adapter.isEnabled()
                    && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        } catch (SecurityException e) {
            return false;
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isWiredHeadsetOn() {
        AudioManager am = audioManager();
        return am != null && am.isWiredHeadsetOn();
    }

    /**
     * After a call: audio back to normal. context, when given, is used instead of the client's.
     */
    public static void dispose(Context context) {
        AudioManager am = context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : audioManager();
        if (am == null) {
            return;
        }
        if (am.isBluetoothScoOn()) {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
        }
        am.setSpeakerphoneOn(false);
        am.setMode(AudioManager.MODE_NORMAL);
    }
}
