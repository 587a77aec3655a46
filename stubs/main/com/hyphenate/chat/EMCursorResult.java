// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

/** One page of a listing; an empty cursor means there is no next page. */
public class EMCursorResult<T> {
    private final T data;
    private final String cursor;

    EMCursorResult(T data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public T getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }
}
