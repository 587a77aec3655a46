// Stand-in for the chat vendor's EaseUI kit, which no registry serves here: only the members this app calls.
package com.hyphenate.easeui.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

/**
 * Keeps, per conversation, the read acknowledgements of "ding" (read-receipt) group messages,
 * stored in the app's preferences under the conversation id. Deleting a message drops its record.
 */
public class EaseDingMessageHelper {
    private static final String PREFS = "EaseDingMessageHelper";
    private static EaseDingMessageHelper instance;

    private EaseDingMessageHelper() {
    }

    public static synchronized EaseDingMessageHelper get() {
        if (instance == null) {
            instance = new EaseDingMessageHelper();
        }
        return instance;
    }

    /** Forgets the acknowledgements recorded for the message. */
    public void delete(EMMessage message) {
        if (message == null || message.getMsgId() == null) {
            return;
        }
        SharedPreferences prefs = prefs(message.conversationId());
        if (prefs != null) {
            prefs.edit().remove(message.getMsgId()).apply();
        }
    }

    private static SharedPreferences prefs(String conversationId) {
        Context context = EMClient.getInstance().getContext();
        if (context == null || conversationId == null) {
            return null;
        }
        return context.getSharedPreferences(PREFS + "_" + conversationId, Context.MODE_PRIVATE);
    }
}
