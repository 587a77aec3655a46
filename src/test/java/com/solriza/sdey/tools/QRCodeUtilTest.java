package com.solriza.sdey.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The doctor card's QR code (DoctorInfoActivity) reads back as the text it was made from, also
 * with the logo drawn over its middle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeUtilTest {

    private static String cardText() throws Exception {
        JSONObject jo = new JSONObject();
        jo.put("cid", "10086");
        jo.put("rdid", "R-2024-07");
        return "https://test.hospital.example/doc/downloadhtml/CodeDownload.html?" + jo.toString();
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        return new QRCodeReader().decode(binary, hints).getText();
    }

    @Test
    public void cardCodeReadsBackAsItsText() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap qr = QRCodeUtil.createQRImage(context, cardText(), null);
        assertNotNull(qr);
        assertEquals(cardText(), decode(qr));
    }

    @Test
    public void cardCodeWithLogoStillReads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Bitmap logo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.rgb(0x33, 0x66, 0x99));
        Bitmap qr = QRCodeUtil.createQRImage(context, cardText(), logo);
        assertNotNull(qr);
        // The logo really covers the centre.
        assertEquals(Color.rgb(0x33, 0x66, 0x99), qr.getPixel(qr.getWidth() / 2, qr.getHeight() / 2));
        assertEquals(cardText(), decode(qr));
    }

    @Test
    public void chineseTextSurvives() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String text = "医生名片 张医生 心内科";
        assertEquals(text, decode(QRCodeUtil.createQRImage(context, text, null)));
    }
}
