// Stand-in for ExoPlayer 2, which no registry reached here serves: only the members this app calls,
// playing through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.HashMap;
import java.util.Map;

/** A single media file (such as an mp4) read whole through a data source. */
public class ProgressiveMediaSource {

    private final DefaultDataSourceFactory dataSourceFactory;
    private final Uri uri;

    private ProgressiveMediaSource(DefaultDataSourceFactory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Context getContext() {
        return dataSourceFactory.getContext();
    }

    /** The request headers the data source sends: its user agent. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (dataSourceFactory.getUserAgent() != null) {
            headers.put("User-Agent", dataSourceFactory.getUserAgent());
        }
        return headers;
    }

    public static class Factory {

        private final DefaultDataSourceFactory dataSourceFactory;

        public Factory(DefaultDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ProgressiveMediaSource createMediaSource(Uri uri) {
            return new ProgressiveMediaSource(dataSourceFactory, uri);
        }
    }
}
