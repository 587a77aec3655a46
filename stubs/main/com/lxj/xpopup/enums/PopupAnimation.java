// Stand-in for the XPopup library, which no registry serves here: only the members this app calls.
package com.lxj.xpopup.enums;

/** How a popup's content enters and leaves. */
public enum PopupAnimation {
    /** Slides down from above its place, and back up when it leaves. */
    TranslateFromTop
}
