// Stand-in for the BGAQRCode library, which no registry serves here: only the members this app calls.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn over the camera preview: a dimmed mask around a centred box (placed
 * {@code topOffset} below the top), corner marks, and a line sweeping down the box while shown.
 */
public class ScanBoxView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect box = new Rect();
    private int rectWidth;
    private int rectHeight;
    private int topOffset;
    private int scanLineTop;

    public ScanBoxView(Context context) {
        this(context, null);
    }

    public ScanBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        rectWidth = (int) (200 * density);
        rectHeight = rectWidth;
        topOffset = (int) (90 * density);
    }

    public void setRectWidth(int rectWidth) {
        this.rectWidth = rectWidth;
        invalidate();
    }

    public void setRectHeight(int rectHeight) {
        this.rectHeight = rectHeight;
        invalidate();
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        invalidate();
    }

    /** The scan box in this view's coordinates. */
    public Rect getFramingRect() {
        int width = Math.min(rectWidth, getWidth());
        int left = (getWidth() - width) / 2;
        box.set(left, topOffset, left + width, topOffset + rectHeight);
        return box;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect r = getFramingRect();
        // The mask, corner and scan-line colours and sizes are fixed in this stub, whereas the
        // library's scan box takes them, and further options such as tip text, from the view's
        // attributes.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x33000000);
        canvas.drawRect(0, 0, getWidth(), r.top, paint);
        canvas.drawRect(0, r.top, r.left, r.bottom, paint);
        canvas.drawRect(r.right, r.top, getWidth(), r.bottom, paint);
        canvas.drawRect(0, r.bottom, getWidth(), getHeight(), paint);

        float density = getResources().getDisplayMetrics().density;
        float corner = 20 * density;
        float stroke = 3 * density;
        paint.setColor(Color.WHITE);
        canvas.drawRect(r.left, r.top, r.left + corner, r.top + stroke, paint);
        canvas.drawRect(r.left, r.top, r.left + stroke, r.top + corner, paint);
        canvas.drawRect(r.right - corner, r.top, r.right, r.top + stroke, paint);
        canvas.drawRect(r.right - stroke, r.top, r.right, r.top + corner, paint);
        canvas.drawRect(r.left, r.bottom - stroke, r.left + corner, r.bottom, paint);
        canvas.drawRect(r.left, r.bottom - corner, r.left + stroke, r.bottom, paint);
        canvas.drawRect(r.right - corner, r.bottom - stroke, r.right, r.bottom, paint);
        canvas.drawRect(r.right - stroke, r.bottom - corner, r.right, r.bottom, paint);

        if (r.height() > 0) {
            scanLineTop = (scanLineTop + (int) (2 * density)) % r.height();
            paint.setColor(Color.GREEN);
            canvas.drawRect(r.left + stroke, r.top + scanLineTop, r.right - stroke,
                    r.top + scanLineTop + density, paint);
            postInvalidateDelayed(16, r.left, r.top, r.right, r.bottom);
        }
    }
}
