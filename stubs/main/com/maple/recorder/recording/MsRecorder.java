// Stand-in for the MsRecorder library, which no registry serves here: only the members this app calls.
package com.maple.recorder.recording;

/** Makes recorders. */
public final class MsRecorder {
    private MsRecorder() {
    }

    /** A recorder of PCM audio whose buffers go to the transport's listener, to be saved as WAV. */
    public static Recorder wav(AudioRecordConfig config, PullTransport pullTransport) {
        return new WavRecorder(config, pullTransport);
    }
}
