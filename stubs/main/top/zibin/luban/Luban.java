// Stand-in for the Luban image compression library (top.zibin.luban), which no registry serves
// here: only the members this app calls.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shrinks a photo before upload: the image is decoded with a power-of-two sample size so its
 * longer side is at most {@link #MAX_SIDE} pixels, turned upright from its EXIF orientation,
 * and written as a JPEG into the target directory. Files no larger than the ignoreBy limit are
 * handed back unchanged.
 */
public final class Luban {

    static final int MAX_SIDE = 1280;
    static final int JPEG_QUALITY = 60;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Luban");
        t.setDaemon(true);
        return t;
    });

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String path;
        private int ignoreByKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        /** Files of at most this many kilobytes are not compressed. */
        public Builder ignoreBy(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses on a background thread; the listener hears of it on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            final String source = path;
            main.post(() -> {
                if (l != null) l.onStart();
            });
            EXECUTOR.execute(() -> {
                try {
                    final File out = compress(source);
                    main.post(() -> {
                        if (l != null) l.onSuccess(0, out);
                    });
                } catch (final Throwable e) {
                    main.post(() -> {
                        if (l != null) l.onError(0, e);
                    });
                }
            });
        }

        private File compress(String source) throws IOException {
            if (source == null) {
                throw new IOException("no image given");
            }
            File in = new File(source);
            if (!in.isFile()) {
                throw new IOException("image not found: " + source);
            }
            if (in.length() <= ignoreByKb * 1024L) {
                return in;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("not a readable image: " + source);
            }
            int longer = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            // The sample size doubles until the longer side fits. For a 4000-pixel side, 4000
            // becomes 2000 and then 1000, which fits, so the sample is 4. The library works its
            // sample size out from the ratio of the two sides and the longer side, not from a
            // fixed 1280 cap, so its output sizes differ from these.
            while (longer / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source, opts);
            if (bitmap == null) {
                throw new IOException("not a readable image: " + source);
            }
            int degrees = rotationOf(source);
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                    bitmap = rotated;
                }
            }
            // Without a target directory this stub writes into the app's internal cache directory,
            // whereas the library defaults to a luban_disk_cache folder in the external cache
            // directory.
            File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, os)) {
                    throw new IOException("cannot encode " + source);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private static int rotationOf(String source) {
            try {
                int o = new ExifInterface(source).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                switch (o) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }
}
