/*
 * Shows the front camera's preview on a SurfaceView through the older android.hardware.Camera API,
 * following the surface's lifecycle. The camera is opened and previewing once the surface exists,
 * and it is stopped and released when the surface is destroyed. A failed open is logged and leaves
 * no camera held.
 */
package com.solriza.sdey.hyphenate.easeui.ui.call;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.orhanobut.logger.Logger;

import java.io.IOException;

/**
 * 使用外部视频数据时的本地摄像头预览：在给定的 SurfaceView 上打开前置摄像头预览，
 * 界面销毁时释放摄像头。
 */
public class PreviewManager implements SurfaceHolder.Callback {

    private Camera camera;

    public PreviewManager(SurfaceView surfaceView) {
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open(frontCameraId());
            // The rotation is fixed at 90 degrees; the device's current orientation is never read.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.e("打开摄像头失败：" + e.getMessage());
            // Camera.open throws a RuntimeException when the camera is busy or missing; release
            // clears whatever was opened before the failure.
            release();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    private void release() {
        // camera is null after a failed open or an earlier release, so release may run more than
        // once.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        // With no front-facing camera, id 0 is used; on a device with only a back camera, that
        // camera is previewed.
        return 0;
    }
}
