// Stand-in for the XPopup library, which no registry serves here: only the members this app calls.
package com.lxj.xpopup.core;

import com.lxj.xpopup.enums.PopupAnimation;

/** The options a {@link com.lxj.xpopup.XPopup.Builder} hands to its popup. */
public class PopupInfo {
    public PopupAnimation popupAnimation;
    public boolean isDestroyOnDismiss;
    public boolean isDismissOnTouchOutside = true;
}
