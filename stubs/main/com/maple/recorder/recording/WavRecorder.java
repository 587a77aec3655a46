// Stand-in for the MsRecorder library, which no registry serves here: only the members this app calls.
package com.maple.recorder.recording;

import android.media.AudioRecord;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records from {@link AudioRecord} on its own thread and hands the PCM buffers to the transport.
 * The caller saves them; {@link #writeWavHeader(File)} then turns such a file of raw PCM into a
 * WAV file.
 */
public class WavRecorder implements Recorder {
    private static final String TAG = "WavRecorder";
    private final AudioRecordConfig config;
    private final PullTransport transport;
    private AudioRecord audioRecord;
    private Thread thread;

    public WavRecorder(AudioRecordConfig config, PullTransport transport) {
        this.config = config;
        this.transport = transport;
    }

    @Override
    public synchronized void startRecording() {
        if (thread != null) {
            return;
        }
        int bufferSize = AudioRecord.getMinBufferSize(config.sampleRateInHz(), config.channelConfig(),
                config.audioFormat());
        if (bufferSize <= 0) {
            bufferSize = config.sampleRateInHz() * config.channels() * config.bitsPerSample() / 8 / 10;
        }
        final int size = bufferSize;
        try {
            audioRecord = new AudioRecord(config.audioSource(), config.sampleRateInHz(),
                    config.channelConfig(), config.audioFormat(), size);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord not initialized");
            }
            audioRecord.startRecording();
        } catch (RuntimeException e) {
            // No microphone, or RECORD_AUDIO not granted.
            Log.e(TAG, "cannot start recording", e);
            release();
            return;
        }
        final AudioRecord record = audioRecord;
        // The buffers go only to the transport's listener. The MsRecorder library's recorders
        // write the audio to the file they are given, but this stub writes nothing to disk, so the
        // caller must save the buffers and then call writeWavHeader.
        thread = new Thread(() -> transport.start(record, size), "WavRecorder");
        thread.start();
    }

    @Override
    public void pauseRecording() {
        transport.pause(true);
    }

    @Override
    public void resumeRecording() {
        transport.pause(false);
    }

    @Override
    public synchronized void stopRecording() {
        transport.stop();
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
        release();
    }

    private void release() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    /**
     * Puts a 44-byte RIFF/WAVE header, for this recorder's format, in front of the raw PCM in the
     * given file, and returns the same file.
     */
    public File writeWavHeader(File file) throws IOException {
        long dataLength = file.length();
        int channels = config.channels();
        int bits = config.bitsPerSample();
        int rate = config.sampleRateInHz();
        File tmp = new File(file.getPath() + ".tmp");
        try (InputStream in = new FileInputStream(file); OutputStream out = new FileOutputStream(tmp)) {
            out.write(header(dataLength, rate, channels, bits));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("cannot replace " + file);
        }
        return file;
    }

    static byte[] header(long dataLength, int rate, int channels, int bits) {
        long byteRate = (long) rate * channels * bits / 8;
        int blockAlign = channels * bits / 8;
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        put(h, 0, "RIFF");
        le(h, 4, riffLength, 4);
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        le(h, 16, 16, 4);
        le(h, 20, 1, 2);
        le(h, 22, channels, 2);
        le(h, 24, rate, 4);
        le(h, 28, byteRate, 4);
        le(h, 32, blockAlign, 2);
        le(h, 34, bits, 2);
        put(h, 36, "data");
        le(h, 40, dataLength, 4);
        return h;
    }

    private static void put(byte[] h, int at, String tag) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) tag.charAt(i);
        }
    }

    private static void le(byte[] h, int at, long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            h[at + i] = (byte) (value >> (8 * i));
        }
    }
}
