/*
 * Declares a subtype of TextMessageBean that adds no fields or behavior.
 */
package com.solriza.sdey.ui.doctor_tui_chat.bean.message;

public class TextAtMessageBean extends TextMessageBean {
}
