/*
 * Chat text view that turns web addresses and phone numbers into links and handles all touches
 * through a GestureDetector. A single tap opens the link under the finger, and any other tap calls
 * the listener's onClickListener. A long press anywhere calls onLongClickListener. linkAt maps a
 * touch point to the clickable span at that character.
 */
package com.solriza.sdey.tools;

import android.content.Context;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 聊天文字: web addresses and phone numbers in the text become links. A tap on a link opens it; a
 * tap elsewhere goes to onClickListener() and a long press anywhere to onLongClickListener().
 */
public class AutoLinkTextView extends AppCompatTextView {

    public interface onClickListener {
        void onClickListener();

        void onLongClickListener();
    }

    private onClickListener listener;
    private final GestureDetector gestureDetector;

    public AutoLinkTextView(Context context) {
        this(context, null);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this mask, text set later has web addresses and phone numbers turned into link
        // spans.
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        // Links are opened from the gesture below, not by a movement method.
        setLinksClickable(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture;
                // otherwise no tap or long press would be reported.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap over a link opens it, so the listener is skipped for that tap.
                ClickableSpan link = linkAt(e);
                if (link != null) {
                    link.onClick(AutoLinkTextView.this);
                } else if (listener != null) {
                    listener.onClickListener();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.onLongClickListener();
                }
            }
        });
    }

    public void setOnClick(onClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes only to the detector, so the view's default touch handling does not
        // run.
        return gestureDetector.onTouchEvent(event);
    }

    private ClickableSpan linkAt(MotionEvent e) {
        CharSequence text = getText();
        Layout layout = getLayout();
        if (!(text instanceof Spanned) || layout == null) {
            return null;
        }
        // Converts view coordinates into layout coordinates by removing the padding and adding the
        // scroll.
        int x = (int) e.getX() - getTotalPaddingLeft() + getScrollX();
        int y = (int) e.getY() - getTotalPaddingTop() + getScrollY();
        int line = layout.getLineForVertical(y);
        // A tap to the left or right of a line's text is not on any character, even though the
        // offset lookup would snap it to the nearest one.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        // Spans covering the tapped character; when several overlap, the first returned is used.
        ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        return links.length > 0 ? links[0] : null;
    }
}
