// Stand-in for the rmondjone camera library, which no registry serves here: only the members this app calls.
package com.rmondjone.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A full-screen camera with a guide frame for the document named by the "MongolianLayerType"
 * extra. The shutter saves a JPEG in the app's pictures folder and returns its path as the
 * "imagePath" extra with RESULT_OK.
 */
@SuppressWarnings("deprecation")
public class CameraActivity extends Activity implements SurfaceHolder.Callback {
    /** The guide frame drawn over the preview. */
    public enum MongolianLayerType {
        /** Front of an ID card: a landscape card-shaped frame. */
        IDCARD_POSITIVE
    }

    public static final String EXTRA_LAYER_TYPE = "MongolianLayerType";
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    /** Width over height of an ID card (85.6 mm by 54 mm). */
    private static final float CARD_RATIO = 85.6f / 54f;

    private Camera camera;
    private SurfaceView preview;
    private boolean surfaceReady;
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(new GuideView(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView shutter = new TextView(this);
        shutter.setText("拍照");
        shutter.setTextColor(Color.BLACK);
        shutter.setGravity(Gravity.CENTER);
        shutter.setBackgroundColor(Color.WHITE);
        int size = (int) (72 * density);
        FrameLayout.LayoutParams shutterLp = new FrameLayout.LayoutParams(size, size,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        shutterLp.bottomMargin = (int) (32 * density);
        root.addView(shutter, shutterLp);
        shutter.setOnClickListener(v -> takePicture());

        TextView close = new TextView(this);
        close.setText("取消");
        close.setTextColor(Color.WHITE);
        int pad = (int) (16 * density);
        close.setPadding(pad, pad, pad, pad);
        FrameLayout.LayoutParams closeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START);
        closeLp.bottomMargin = (int) (44 * density);
        root.addView(close, closeLp);
        close.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no back camera");
            }
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(90);
            if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                    .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            camera = null;
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        startPreview();
    }

    @Override
    protected void onPause() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "相机预览失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void takePicture() {
        if (camera == null || taking) {
            return;
        }
        taking = true;
        try {
            camera.takePicture(null, null, (data, cam) -> save(data));
        } catch (RuntimeException e) {
            taking = false;
            Toast.makeText(this, "拍照失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void save(byte[] jpeg) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir.mkdirs();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        } catch (IOException e) {
            taking = false;
            Toast.makeText(this, "保存照片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_PATH, file.getAbsolutePath()));
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    /** Dims the screen outside a centred card-shaped frame. */
    private static final class GuideView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float width = getWidth() * 0.85f;
            float height = width / CARD_RATIO;
            float left = (getWidth() - width) / 2f;
            float top = (getHeight() - height) / 2.5f;
            RectF frame = new RectF(left, top, left + width, top + height);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x88000000);
            canvas.drawRect(0, 0, getWidth(), frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(frame, 12, 12, paint);
        }
    }
}
