package com.solriza.sdey.weight.gesture_lock_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.solriza.sdey.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture password pad: count x count points (3 x 3 by default, attribute gl_count), numbered 1 to
 * count * count row by row. A gesture is the points the finger passes over, in order; its id is
 * their numbers joined ("1235"). When the finger lifts, the listener gets the id and the minimum
 * length a new password needs.
 * <p>
 * With an answer set, a gesture that is not the answer counts down the tries left (attribute
 * gl_tryTimes, 5 by default); when none are left the listener hears onUnmatchedExceedBoundary and
 * the count starts again. A matching gesture restores all tries. With no answer (a password being
 * set) nothing is counted.
 */
public class GestureLockViewGroup extends ViewGroup {

    /** The fewest points a new gesture password may have. */
    private static final int MIN_COUNT = 4;

    private final int mCount;
    private final int mTryTimes;
    private int mTriesLeft;
    private String mAnswer = "";
    private final List<Integer> mChoose = new ArrayList<>();
    private final GestureLockView[] mViews;
    private OnGestureLockViewListener mListener;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mTouching;
    private float mFingerX;
    private float mFingerY;
    private boolean mLastMatched = true;

    public GestureLockViewGroup(Context context) {
        this(context, null);
    }

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GestureLockViewGroup);
        mCount = Math.max(2, a.getInt(R.styleable.GestureLockViewGroup_gl_count, 3));
        mTryTimes = Math.max(1, a.getInt(R.styleable.GestureLockViewGroup_gl_tryTimes, 5));
        a.recycle();
        mTriesLeft = mTryTimes;
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        mViews = new GestureLockView[mCount * mCount];
        for (int i = 0; i < mViews.length; i++) {
            mViews[i] = new GestureLockView(context);
            addView(mViews[i]);
        }
        setWillNotDraw(false);
    }

    /**
     * The gesture id to match, e.g. "1235"; null or "" when there is nothing to match. A new
     * answer gives back all tries.
     */
    public void setAnswer(String answer) {
        mAnswer = answer == null ? "" : answer;
        mTriesLeft = mTryTimes;
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = width;
        }
        int side = Math.min(width, height);
        int cell = cellSize(side);
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (GestureLockView view : mViews) {
            view.measure(childSpec, childSpec);
        }
        setMeasuredDimension(side, side);
    }

    /** Each point is 4 parts wide and the gaps around them 1 part: count * 5 + 1 parts in all. */
    private int cellSize(int side) {
        return side * 4 / (mCount * 5 + 1);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int side = Math.min(r - l, b - t);
        int cell = cellSize(side);
        int gap = cell / 4;
        int offset = (side - (mCount * cell + (mCount + 1) * gap)) / 2;
        for (int i = 0; i < mViews.length; i++) {
            int row = i / mCount;
            int col = i % mCount;
            int left = offset + gap + col * (cell + gap);
            int top = offset + gap + row * (cell + gap);
            mViews[i].layout(left, top, left + cell, top + cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                mTouching = true;
                choose(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                choose(x, y);
                break;
            case MotionEvent.ACTION_UP:
                choose(x, y);
                mTouching = false;
                finish();
                break;
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                reset();
                break;
        }
        mFingerX = x;
        mFingerY = y;
        invalidate();
        return true;
    }

    private void reset() {
        mChoose.clear();
        mLastMatched = true;
        for (GestureLockView view : mViews) {
            view.setMode(GestureLockView.Mode.STATUS_NO_FINGER);
        }
    }

    /** Adds the point under (x, y), if any and not chosen yet. */
    private void choose(float x, float y) {
        for (int i = 0; i < mViews.length; i++) {
            GestureLockView view = mViews[i];
            // The inner 70% of a point counts, so a finger passing between two points picks none.
            float inset = view.getWidth() * 0.15f;
            if (x >= view.getLeft() + inset && x <= view.getRight() - inset
                    && y >= view.getTop() + inset && y <= view.getBottom() - inset) {
                int id = i + 1;
                if (!mChoose.contains(id)) {
                    mChoose.add(id);
                    view.setMode(GestureLockView.Mode.STATUS_FINGER_ON);
                    if (mListener != null) {
                        mListener.onBlockSelected(id);
                    }
                }
                return;
            }
        }
    }

    private void finish() {
        if (mChoose.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int id : mChoose) {
            sb.append(id);
        }
        String matchId = sb.toString();
        boolean exceeded = false;
        if (mAnswer.isEmpty()) {
            mLastMatched = true;
        } else if (mAnswer.equals(matchId)) {
            mLastMatched = true;
            mTriesLeft = mTryTimes;
        } else {
            mLastMatched = false;
            mTriesLeft--;
            if (mTriesLeft <= 0) {
                exceeded = true;
                mTriesLeft = mTryTimes;
            }
        }
        GestureLockView.Mode mode = mLastMatched
                ? GestureLockView.Mode.STATUS_FINGER_UP : GestureLockView.Mode.STATUS_FINGER_UP_UNMATCHED;
        for (int id : mChoose) {
            mViews[id - 1].setMode(mode);
        }
        if (mListener != null) {
            mListener.onGestureEvent(matchId, MIN_COUNT);
            if (exceeded) {
                mListener.onUnmatchedExceedBoundary();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mChoose.isEmpty()) {
            return;
        }
        mLinePaint.setColor(mLastMatched ? GestureLockView.COLOR_FINGER_ON : GestureLockView.COLOR_UNMATCHED);
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < mChoose.size(); i++) {
            GestureLockView view = mViews[mChoose.get(i) - 1];
            float cx = (view.getLeft() + view.getRight()) / 2f;
            float cy = (view.getTop() + view.getBottom()) / 2f;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, cx, cy, mLinePaint);
            }
            lastX = cx;
            lastY = cy;
        }
        if (mTouching) {
            canvas.drawLine(lastX, lastY, mFingerX, mFingerY, mLinePaint);
        }
    }

    public interface OnGestureLockViewListener {
        /** A point was added to the gesture; id from 1 to count * count. */
        void onBlockSelected(int cId);

        /**
         * The finger lifted.
         *
         * @param matchId  the gesture's id, the numbers of its points in order
         * @param minCount the fewest points a new password may have
         */
        void onGestureEvent(String matchId, int minCount);

        /** The answer was missed as many times as allowed in a row. */
        void onUnmatchedExceedBoundary();
    }
}
