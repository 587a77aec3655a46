// Stand-in for the MsRecorder library, which no registry serves here: only the members this app calls.
package com.maple.recorder.recording;

import android.media.AudioFormat;
import android.media.MediaRecorder;

/** Source, sample rate, channels and sample format of a recording. */
public class AudioRecordConfig {
    private final int audioSource;
    private final int sampleRateInHz;
    private final int channelConfig;
    private final int audioFormat;

    public AudioRecordConfig(int audioSource, int sampleRateInHz, int channelConfig, int audioFormat) {
        this.audioSource = audioSource;
        this.sampleRateInHz = sampleRateInHz;
        this.channelConfig = channelConfig;
        this.audioFormat = audioFormat;
    }

    public int audioSource() {
        return audioSource;
    }

    public int sampleRateInHz() {
        return sampleRateInHz;
    }

    public int channelConfig() {
        return channelConfig;
    }

    public int audioFormat() {
        return audioFormat;
    }

    public int channels() {
        return channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }

    public int bitsPerSample() {
        return audioFormat == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
    }

    /** Microphone, 44.1 kHz, mono, 16-bit PCM. */
    public static class Default extends AudioRecordConfig {
        public Default() {
            super(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
        }
    }
}
