/*
 * Keeps a process-wide set of group ids. parseMessages adds the group of each group-chat message
 * that mentions the current user, hasAtMeMsg answers for one group, and removeAtMeGroup clears it.
 * Nothing is removed automatically; an entry stays until a caller removes it.
 */
package com.solriza.sdey.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.solriza.sdey.hyphenate.easeui.EaseConstant;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Remembers the group conversations where someone mentioned (@) the current user, until the
 * conversation is read or deleted.
 */
public class EaseAtMessageHelper {
    private static EaseAtMessageHelper instance = null;

    /**
     * Filled from getTo(), which for a group message is the group. All reads and writes lock on
     * this set, so messages can be parsed on one thread while another thread queries.
     */
    private final Set<String> atMeGroupList = new HashSet<>();

    public synchronized static EaseAtMessageHelper get() {
        if (instance == null) {
            instance = new EaseAtMessageHelper();
        }
        return instance;
    }

    private EaseAtMessageHelper() {
    }

    /**
     * Notes the groups of the received messages that mention the current user.
     */
    public void parseMessages(List<EMMessage> messages) {
        for (EMMessage msg : messages) {
            if (msg.getChatType() == EMMessage.ChatType.GroupChat && isAtMeMsg(msg)) {
                synchronized (atMeGroupList) {
                    atMeGroupList.add(msg.getTo());
                }
            }
        }
    }

    /**
     * Whether the message's @ list (em_at_list) names the current user or everyone ("ALL").
     */
    private boolean isAtMeMsg(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        // With nobody logged in, no message can mention the user.
        if (me == null) {
            return false;
        }
        try {
            JSONArray users = message.getJSONArrayAttribute(EaseConstant.MESSAGE_ATTR_AT_MSG);
            for (int i = 0; i < users.length(); i++) {
                if (me.equals(users.getString(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // When the attribute cannot be read as an array, it is read as a string instead, and
            // only the all-members value counts, in any letter case; an absent attribute gives ""
            // and so false.
            String all = message.getStringAttribute(EaseConstant.MESSAGE_ATTR_AT_MSG, "");
            return EaseConstant.MESSAGE_ATTR_VALUE_AT_MSG_ALL.equalsIgnoreCase(all);
        }
        return false;
    }

    public boolean hasAtMeMsg(String groupId) {
        synchronized (atMeGroupList) {
            return atMeGroupList.contains(groupId);
        }
    }

    public void removeAtMeGroup(String groupId) {
        synchronized (atMeGroupList) {
            atMeGroupList.remove(groupId);
        }
    }
}
