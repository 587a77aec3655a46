package com.solriza.sdey.weight.gesture_lock_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * One point of the gesture lock: a ring with a dot, coloured by its state.
 */
class GestureLockView extends View {

    enum Mode {
        /** not touched */
        STATUS_NO_FINGER,
        /** chosen while the finger is down */
        STATUS_FINGER_ON,
        /** chosen, the gesture is finished and matched (or there was nothing to match) */
        STATUS_FINGER_UP,
        /** chosen, the gesture is finished and did not match */
        STATUS_FINGER_UP_UNMATCHED
    }

    static final int COLOR_NO_FINGER = 0xFFB0B0B0;
    static final int COLOR_FINGER_ON = 0xFF1E88E5;
    static final int COLOR_UNMATCHED = 0xFFC70C1E;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Mode mMode = Mode.STATUS_NO_FINGER;

    GestureLockView(Context context) {
        super(context);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    void setMode(Mode mode) {
        mMode = mode;
        invalidate();
    }

    Mode getMode() {
        return mMode;
    }

    static int colorOf(Mode mode) {
        switch (mode) {
            case STATUS_FINGER_ON:
            case STATUS_FINGER_UP:
                return COLOR_FINGER_ON;
            case STATUS_FINGER_UP_UNMATCHED:
                return COLOR_UNMATCHED;
            default:
                return COLOR_NO_FINGER;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - mPaint.getStrokeWidth();
        mPaint.setColor(colorOf(mMode));
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, mMode == Mode.STATUS_NO_FINGER ? radius / 5 : radius / 3, mPaint);
    }
}
