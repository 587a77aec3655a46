package com.nordnetab.chcp.main.utils;

/**
 * Joins path parts with single slashes: get("/data/www", "/index.html") is "/data/www/index.html".
 * Null and empty parts are skipped; the leading slash of the first part is kept.
 */
public class Paths {

    private Paths() {
    }

    public static String get(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            if (builder.length() == 0) {
                builder.append(part);
                continue;
            }
            boolean endsWithSlash = builder.charAt(builder.length() - 1) == '/';
            boolean startsWithSlash = part.charAt(0) == '/';
            if (endsWithSlash && startsWithSlash) {
                builder.append(part.substring(1));
            } else if (!endsWithSlash && !startsWithSlash) {
                builder.append('/').append(part);
            } else {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
