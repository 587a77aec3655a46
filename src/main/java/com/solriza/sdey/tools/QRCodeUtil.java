package com.solriza.sdey.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成: the text as a black-on-white QR code, with the logo (if any) drawn in the middle.
 * The highest error correction keeps the code readable under the logo.
 */
public class QRCodeUtil {
    private static final int QR_SIZE_DP = 220;

    /**
     * @return the QR code, or null when the text can't be encoded
     */
    public static Bitmap createQRImage(Context context, String content, Bitmap logo) {
        int size = (int) (QR_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            CLogger.e(e);
            return null;
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            addLogo(bitmap, logo);
        }
        return bitmap;
    }

    /**
     * Draws the logo over the centre fifth of the code.
     */
    private static void addLogo(Bitmap qr, Bitmap logo) {
        int logoSize = qr.getWidth() / 5;
        int left = (qr.getWidth() - logoSize) / 2;
        int top = (qr.getHeight() - logoSize) / 2;
        Canvas canvas = new Canvas(qr);
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
    }
}
