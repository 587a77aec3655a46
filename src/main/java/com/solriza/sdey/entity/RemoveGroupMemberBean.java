/*
 * Pairs a groupid with a list of member strings and declares no accessors.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class RemoveGroupMemberBean {
    private String groupid;
    private List<String> members;
}
