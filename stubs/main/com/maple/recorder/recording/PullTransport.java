// Stand-in for the MsRecorder library, which no registry serves here: only the members this app calls.
package com.maple.recorder.recording;

import android.media.AudioRecord;

/** Pulls buffers from a started {@link AudioRecord} and hands each one to a listener. */
public interface PullTransport {
    /** Called on the recording thread for every buffer read. */
    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    /** Reads until {@link #stop()}; while paused, buffers are read but not handed on. */
    void start(AudioRecord audioRecord, int bufferSize);

    void stop();

    void pause(boolean paused);

    class Default implements PullTransport {
        private volatile boolean running;
        private volatile boolean paused;
        private OnAudioChunkPulledListener listener;

        public Default setOnAudioChunkPulledListener(OnAudioChunkPulledListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        public void start(AudioRecord audioRecord, int bufferSize) {
            running = true;
            byte[] buffer = new byte[bufferSize];
            while (running) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    break;
                }
                if (read > 0 && !paused && listener != null) {
                    listener.onAudioChunkPulled(new AudioChunk(buffer, read));
                }
            }
        }

        @Override
        public void stop() {
            running = false;
        }

        @Override
        public void pause(boolean paused) {
            this.paused = paused;
        }
    }
}
