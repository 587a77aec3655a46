// Stand-in for the MsRecorder library, which no registry serves here: only the members this app calls.
package com.maple.recorder.recording;

import java.util.Arrays;

/** One buffer of PCM samples as read from the microphone. */
public class AudioChunk {
    private final byte[] bytes;

    public AudioChunk(byte[] buffer, int length) {
        this.bytes = Arrays.copyOf(buffer, Math.max(0, length));
    }

    /** The raw PCM bytes, little-endian as the platform delivers them. */
    public byte[] toBytes() {
        return bytes;
    }
}
