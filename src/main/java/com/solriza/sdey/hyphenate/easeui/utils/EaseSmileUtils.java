package com.solriza.sdey.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Message text for the lists and rows, and the numbers in a text. The app ships no emoticon
 * pictures, so emoticon codes stay as they were typed.
 */
public class EaseSmileUtils {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * The text as a Spannable, ready for TextView.BufferType.SPANNABLE; null gives "".
     */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return spannableFactory.newSpannable(text == null ? "" : text);
    }

    /**
     * Whether the text holds a number.
     */
    public static boolean isNumMethod(String text) {
        return text != null && NUMBER.matcher(text).find();
    }

    /**
     * The first number in the text ("余额125元" gives "125", "12.5元" gives "12.5"); "" when there is none.
     */
    public static String extractNumbers(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = NUMBER.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
