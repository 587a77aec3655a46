// Stand-in for the Xiaomi MiPush SDK, which needs Xiaomi's push service and which no registry
// serves here: only the members this app calls.
package com.xiaomi.channel.commonutils.logger;

/** Takes the push SDK's log lines. */
public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable throwable);

    void log(String content);
}
