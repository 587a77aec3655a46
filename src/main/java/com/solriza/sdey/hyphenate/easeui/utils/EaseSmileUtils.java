package com.solriza.sdey.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows the chat's emoticon codes (e.g. "[):]") as pictures, and finds the numbers in a text.
 */
public class EaseSmileUtils {
    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    /**
     * emoticon code → drawable resource; empty until codes are added
     */
    private static final Map<Pattern, Integer> emoticons = new LinkedHashMap<>();

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    /**
     * Adds an emoticon: its code in the text and the picture that replaces it.
     */
    public static void addPattern(String smile, int resource) {
        emoticons.put(Pattern.compile(Pattern.quote(smile)), resource);
    }

    /**
     * replace existing spannable with smiles
     *
     * @return whether any code was replaced
     */
    public static boolean addSmiles(Context context, Spannable spannable) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end()) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    hasChanges = true;
                    spannable.setSpan(new ImageSpan(context, entry.getValue()), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return hasChanges;
    }

    public static Spannable getSmiledText(Context context, CharSequence text) {
        Spannable spannable = spannableFactory.newSpannable(text == null ? "" : text);
        addSmiles(context, spannable);
        return spannable;
    }

    public static boolean containsKey(String key) {
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            if (entry.getKey().matcher(key).find()) {
                return true;
            }
        }
        return false;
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
