// Stand-in for the AndPermission library, which no registry serves here: only the members this app calls.
package com.yanzhenjie.permission;

/** Lets a {@link Rationale} continue or abandon the request it interrupted. */
public interface RequestExecutor {
    void execute();

    void cancel();
}
