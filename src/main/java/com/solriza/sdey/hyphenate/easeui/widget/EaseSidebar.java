package com.solriza.sdey.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * Letter strip beside a contact list (A–Z, #). Touching a letter scrolls the list to the first
 * contact of that letter, or of the nearest letter before it, when the list's adapter is a
 * SectionIndexer.
 */
public class EaseSidebar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public EaseSidebar(Context context) {
        this(context, null);
    }

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#666666"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - height / 4f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            setBackgroundColor(Color.parseColor("#22000000"));
            int index = (int) (event.getY() / (getHeight() / (float) LETTERS.length));
            scrollToLetter(Math.max(0, Math.min(LETTERS.length - 1, index)));
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToLetter(int letterIndex) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        int headerCount = 0;
        if (adapter instanceof HeaderViewListAdapter) {
            headerCount = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        for (int l = letterIndex; l >= 0; l--) {
            for (int s = 0; s < sections.length; s++) {
                if (LETTERS[l].equals(String.valueOf(sections[s]))) {
                    listView.setSelection(indexer.getPositionForSection(s) + headerCount);
                    return;
                }
            }
        }
    }
}
