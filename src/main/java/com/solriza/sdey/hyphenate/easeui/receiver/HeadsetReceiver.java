/*
 * Reroutes call audio when a wired headset is plugged or unplugged, a Bluetooth headset connects
 * or disconnects, or audio becomes noisy. Each case picks one AudioUtils route: headset, receiver
 * or speaker. The speaker is chosen only when CallManager reports it open.
 */
package com.solriza.sdey.hyphenate.easeui.receiver;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.solriza.sdey.hyphenate.easeui.ui.call.CallManager;
import com.solriza.sdey.hyphenate.easeui.utils.AudioUtils;

public class HeadsetReceiver extends BroadcastReceiver {
	private static final String TAG = "HeadsetPlugReceiver";
    /**
     * Set on each onReceive() and used only as a guard in updateBluetoothIndication(), which does
     * nothing before the first broadcast arrives.
     */
    private AudioManager audioManager;
	@Override
	public void onReceive(Context context, Intent intent) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
			// State 0 means unplugged and 1 means plugged; a missing extra counts as unplugged.
			int state = intent.getIntExtra("state", 0);
			if (state == 0) {
				if (AudioUtils.isBluetoothHeadsetConnected()) {
					AudioUtils.changeToHeadset();
				} else {
                    if (CallManager.getInstance().isOpenSpeaker()){
                        AudioUtils.changeToSpeaker();
                    }else {
                        AudioUtils.changeToReceiver();
                    }
				}
			} else if (state == 1) {
				AudioUtils.changeToReceiver();
			}
		} else if (action.equals(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
			// A missing EXTRA_STATE defaults to 0, which is STATE_DISCONNECTED.
			int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
			updateBluetoothIndication(state);
		} else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			if(AudioUtils.isWiredHeadsetOn()){
				AudioUtils.changeToReceiver();
			} else {
                if (CallManager.getInstance().isOpenSpeaker()){
                    AudioUtils.changeToSpeaker();
                }else {
                    AudioUtils.changeToReceiver();
                }
			}
		}
	}

	/**
	 * Connecting switches to the headset; disconnecting goes to the receiver when a wired headset
	 * is on, else to speaker or receiver per the CallManager setting; other states, such as
	 * connecting, are ignored.
	 */
	public void updateBluetoothIndication(int state) {
		if (state == BluetoothProfile.STATE_CONNECTED) {
			if (audioManager == null) return;
				AudioUtils.changeToHeadset();
		} else if (state == BluetoothProfile.STATE_DISCONNECTED) {
			if (audioManager == null) return;
            if(AudioUtils.isWiredHeadsetOn()){
                AudioUtils.changeToReceiver();
            } else {
                if (CallManager.getInstance().isOpenSpeaker()){
                    AudioUtils.changeToSpeaker();
                }else {
                    AudioUtils.changeToReceiver();
                }
            }
		}
	}

}
