// Stand-in for the QuickPickerView library, which no registry serves here: only the members this app calls.
package com.minzou.quickpickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.minzou.quickpickerview.builder.TimePickerBuilder;

import java.util.Calendar;

/**
 * A bottom sheet of wheels (year, month, day, hour, minute, second; the builder picks which show)
 * under a bar with cancel, title and submit. The shown time is kept within the builder's range;
 * submit hands it to the select listener and closes the sheet.
 */
public class TimePickerView {
    private static final int YEAR = 0, MONTH = 1, DAY = 2, HOUR = 3, MINUTE = 4, SECOND = 5;
    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar current = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        Context context = options.context;
        start = options.startDate != null ? (Calendar) options.startDate.clone() : calendar(1900, 0, 1);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : calendar(2100, 11, 31);
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        current.set(Calendar.MILLISECOND, 0);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildView(context));
        dialog.setCanceledOnTouchOutside(options.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        clampAndShow();
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        return c;
    }

    private View buildView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancel = button(context, options.cancelText, options.cancelColor, pad);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = new TextView(context);
        title.setText(options.titleText);
        title.setTextColor(options.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.titleSizeSp);
        title.setGravity(Gravity.CENTER);
        TextView submit = button(context, options.submitText, options.submitColor, pad);
        submit.setOnClickListener(v -> {
            if (options.timeSelectListener != null) {
                options.timeSelectListener.onTimeSelect(current.getTime(), v);
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        row.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            final int field = i;
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheel(field, newVal));
            boolean shown = options.type != null && i < options.type.length && options.type[i];
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        root.addView(row);
        return root;
    }

    private static TextView button(Context context, String text, int color, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private int step(int field) {
        int index = field - HOUR;
        if (options.interval == null || index < 0 || index >= options.interval.length) {
            return 1;
        }
        return Math.max(1, options.interval[index]);
    }

    private void onWheel(int field, int index) {
        int value = index * step(field);
        switch (field) {
            case YEAR:
                setClamped(Calendar.YEAR, start.get(Calendar.YEAR) + index);
                break;
            case MONTH:
                setClamped(Calendar.MONTH, index);
                break;
            case DAY:
                current.set(Calendar.DAY_OF_MONTH, index + 1);
                break;
            case HOUR:
                current.set(Calendar.HOUR_OF_DAY, value);
                break;
            case MINUTE:
                current.set(Calendar.MINUTE, value);
                break;
            default:
                current.set(Calendar.SECOND, value);
                break;
        }
        clampAndShow();
        if (options.timeSelectChangeListener != null) {
            options.timeSelectChangeListener.onTimeSelectChanged(current.getTime());
        }
    }

    /** Sets a year or month, keeping the day within the new month. */
    private void setClamped(int calendarField, int value) {
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(calendarField, value);
        current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void clampAndShow() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        } else if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        bind(YEAR, 0, end.get(Calendar.YEAR) - start.get(Calendar.YEAR),
                current.get(Calendar.YEAR) - start.get(Calendar.YEAR), null);
        bind(MONTH, 0, 11, current.get(Calendar.MONTH), null);
        bind(DAY, 0, current.getActualMaximum(Calendar.DAY_OF_MONTH) - 1,
                current.get(Calendar.DAY_OF_MONTH) - 1, null);
        bindStepped(HOUR, 24, current.get(Calendar.HOUR_OF_DAY));
        bindStepped(MINUTE, 60, current.get(Calendar.MINUTE));
        bindStepped(SECOND, 60, current.get(Calendar.SECOND));
    }

    private void bindStepped(int field, int count, int value) {
        int step = step(field);
        int n = (count + step - 1) / step;
        String[] labels = new String[n];
        for (int i = 0; i < n; i++) {
            labels[i] = String.format(java.util.Locale.ROOT, "%02d", i * step);
        }
        bind(field, 0, n - 1, Math.min(n - 1, value / step), labels);
    }

    private void bind(int field, int min, int max, int value, String[] labels) {
        NumberPicker wheel = wheels[field];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        if (labels != null) {
            wheel.setDisplayedValues(labels);
        } else if (field == YEAR) {
            wheel.setFormatter(i -> String.valueOf(start.get(Calendar.YEAR) + i));
        } else {
            wheel.setFormatter(i -> String.valueOf(i + 1));
        }
        wheel.setValue(Math.max(min, Math.min(max, value)));
        wheel.setWrapSelectorWheel(options.cyclic);
    }

    /** Moves the wheels to the given time (kept within the range). */
    public void setDate(Calendar date) {
        if (date == null) {
            return;
        }
        current.setTimeInMillis(date.getTimeInMillis());
        current.set(Calendar.MILLISECOND, 0);
        clampAndShow();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
