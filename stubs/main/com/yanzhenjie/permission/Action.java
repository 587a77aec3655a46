// Stand-in for the AndPermission library, which no registry serves here: only the members this app calls.
package com.yanzhenjie.permission;

/** Called with the outcome of a request. */
public interface Action<T> {
    void onAction(T data);
}
