// Stand-in for the Huawei HMS SDK's ApiException, which no registry serves here: only the members
// this app calls.
package com.huawei.hms.common;

/** A failed HMS call, with the status code the HMS service gave. */
public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
