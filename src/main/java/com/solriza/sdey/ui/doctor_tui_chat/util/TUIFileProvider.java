/*
 * An empty FileProvider subclass that inherits all behaviour unchanged.
 */
package com.solriza.sdey.ui.doctor_tui_chat.util;

import androidx.core.content.FileProvider;

public class TUIFileProvider extends FileProvider {
}
