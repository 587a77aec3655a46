package com.solriza.sdey.weight.gesture_lock_view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture password pad as GestureLockActivity drives it: drawn with the finger over a 3 x 3
 * pad, checked against the saved answer, with five tries in a row before the pad gives up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GestureLockViewGroupTest {

    private GestureLockViewGroup pad;
    private final List<String> gestures = new ArrayList<>();
    private final List<Integer> blocks = new ArrayList<>();
    private int exceeded;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pad = new GestureLockViewGroup(activity);
        pad.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 900, 900);
        pad.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onBlockSelected(int cId) {
                blocks.add(cId);
            }

            @Override
            public void onGestureEvent(String matchId, int minCount) {
                gestures.add(matchId + "/" + minCount);
            }

            @Override
            public void onUnmatchedExceedBoundary() {
                exceeded++;
            }
        });
    }

    /** Drags the finger from point to point (numbered 1 to 9, row by row) and lifts it. */
    private void draw(int... points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            View cell = pad.getChildAt(points[i] - 1);
            float x = (cell.getLeft() + cell.getRight()) / 2f;
            float y = (cell.getTop() + cell.getBottom()) / 2f;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, x, y, 0));
            if (i == points.length - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    @Test
    public void drawnPathIsReportedAsItsPointNumbers() {
        pad.setAnswer("1235");
        draw(1, 2, 3, 5);
        assertEquals(List.of("1235/4"), gestures);
        assertEquals(List.of(1, 2, 3, 5), blocks);
        assertEquals(0, exceeded);
    }

    @Test
    public void fifthWrongGestureInARowExceedsTheBoundary() {
        pad.setAnswer("1235");
        for (int i = 0; i < 4; i++) {
            draw(7, 8, 9);
        }
        assertEquals(0, exceeded);
        draw(7, 8, 9);
        assertEquals(1, exceeded);
        assertEquals(5, gestures.size());
    }

    @Test
    public void rightGestureRestoresTheTries() {
        pad.setAnswer("1235");
        for (int i = 0; i < 4; i++) {
            draw(7, 8, 9);
        }
        draw(1, 2, 3, 5);
        for (int i = 0; i < 4; i++) {
            draw(7, 8, 9);
        }
        assertEquals(0, exceeded);
    }

    @Test
    public void withoutAnAnswerNothingIsCounted() {
        // Setting a new password: any number of drawings, none of them a miss.
        pad.setAnswer("");
        for (int i = 0; i < 6; i++) {
            draw(1, 5, 9);
        }
        assertEquals(0, exceeded);
        assertEquals(6, gestures.size());
    }
}
