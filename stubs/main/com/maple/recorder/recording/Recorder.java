// Stand-in for the MsRecorder library, which no registry serves here: only the members this app calls.
package com.maple.recorder.recording;

/** A recording that can be started, paused, resumed and stopped. */
public interface Recorder {
    void startRecording();

    void pauseRecording();

    void resumeRecording();

    void stopRecording();
}
