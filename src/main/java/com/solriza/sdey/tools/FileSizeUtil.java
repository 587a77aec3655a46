/*
 * Measures a file or a whole directory tree in a chosen unit, and shrinks images into the app's
 * cache. compressBitmap reads only the image bounds through getBitmapOptions and picks a
 * power-of-two sample size for a cheap decode. It then scales the result to fit exactly and writes
 * it to a new file at quality 80.
 */
package com.solriza.sdey.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 文件大小与图片压缩.
 */
public class FileSizeUtil {
    /**
     * Unit codes for getFileOrFilesSize; any other value is treated like SIZETYPE_B and gives
     * plain bytes.
     */
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    private static final int QUALITY = 80;

    /**
     * 文件或文件夹的大小
     *
     * @param sizeType 1 B, 2 KB, 3 MB, 4 GB
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        // A missing path is not a directory and its length() is 0, so it reports 0.
        long size = file.isDirectory() ? getFilesSize(file) : file.length();
        switch (sizeType) {
            case SIZETYPE_KB:
                return size / 1024.0;
            case SIZETYPE_MB:
                // Binary units: 3,145,728 bytes with SIZETYPE_MB gives 3,145,728 / 1,048,576 =
                // 3.0.
                return size / 1048576.0;
            case SIZETYPE_GB:
                return size / 1073741824.0;
            default:
                return size;
        }
    }

    private static long getFilesSize(File dir) {
        long size = 0;
        // listFiles() returns null for an unreadable directory, which then counts as 0 bytes;
        // subdirectories are summed recursively.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.isDirectory() ? getFilesSize(f) : f.length();
            }
        }
        return size;
    }

    /**
     * 图片的宽高 (outWidth/outHeight), read without decoding the pixels.
     */
    public static BitmapFactory.Options getBitmapOptions(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        return options;
    }

    /**
     * 压缩图片 to at most reqWidth x reqHeight, written in the given format to a new file in the
     * app's cache directory.
     *
     * @param isDelSrc 是否删除原图
     * @return the path of the new file, or srcPath when the image can't be read or written
     */
    public static String compressBitmap(Context context, String srcPath, Bitmap.CompressFormat format,
                                        int reqWidth, int reqHeight, boolean isDelSrc) {
        BitmapFactory.Options options = getBitmapOptions(srcPath);
        int sampleSize = 1;
        // Doubles the sample size while halving again would still cover both requested sides. For
        // example, 4000×3000 to 1000×1000 stops at 2, because 4000/4 = 1000 fits but 3000/4 = 750
        // does not. A zero or negative request leaves it at 1.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is false and this decode loads the pixels.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        if (reqWidth > 0 && reqHeight > 0 && (bitmap.getWidth() > reqWidth || bitmap.getHeight() > reqHeight)) {
            // Fits exactly by the smaller ratio and keeps the aspect: the 2000×1500 decode above
            // scales by min(0.5, 0.667) = 0.5 to 1000×750. Math.max keeps each side at least 1
            // pixel.
            float scale = Math.min((float) reqWidth / bitmap.getWidth(), (float) reqHeight / bitmap.getHeight());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can return the same bitmap when the size is unchanged, and
            // recycling it then would destroy the result.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        String suffix = format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp";
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // The timestamp and the hash of the source file name make the output names differ between
        // calls.
        File target = new File(dir, "compress_" + System.currentTimeMillis() + "_" + new File(srcPath).getName().hashCode() + suffix);
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(format, QUALITY, out);
        } catch (IOException e) {
            CLogger.e(e);
            return srcPath;
        } finally {
            bitmap.recycle();
        }
        // This is reached only after a successful write, so the source is never deleted when
        // decoding or writing fails.
        if (isDelSrc) {
            new File(srcPath).delete();
        }
        return target.getAbsolutePath();
    }
}
