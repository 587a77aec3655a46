// Stand-in for the Luban image compression library (top.zibin.luban), which no registry serves
// here: only the members this app calls.
package top.zibin.luban;

import java.io.File;

/** Callbacks of {@link Luban.Builder#launch()}, all on the main thread. */
public interface OnCompressListener {
    /** Called before compression begins. */
    void onStart();

    /** Called with the compressed file (or the original, when it was small enough to keep). */
    void onSuccess(int index, File file);

    /** Called when the image could not be read or the result could not be written. */
    void onError(int index, Throwable e);
}
