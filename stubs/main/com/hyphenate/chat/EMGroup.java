// Stand-in for the Hyphenate (Easemob) chat SDK, whose cloud and native core no registry serves
// here: only the members this app calls. Client and server run together in memory (see EMClient).
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/** A chat group: its owner and its other members. */
public class EMGroup {
    private final String groupId;
    private final String groupName;
    private final String description;
    private final String owner;
    private final List<String> members = new ArrayList<>();

    EMGroup(String groupId, String groupName, String description, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** The members other than the owner. */
    public synchronized List<String> getMembers() {
        return new ArrayList<>(members);
    }

    synchronized boolean has(String user) {
        return owner.equals(user) || members.contains(user);
    }

    /** Owner and members. */
    synchronized List<String> everyone() {
        List<String> all = new ArrayList<>();
        all.add(owner);
        all.addAll(members);
        return all;
    }

    synchronized void addMember(String user) {
        if (!has(user)) {
            members.add(user);
        }
    }
}
