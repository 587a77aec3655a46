/*
 * Chat-group entity. The seven-argument constructor covers every field except initialLetter, so an
 * instance built with it has a null initialLetter until setInitialLetter runs. groupMemberJson
 * keeps the member list as one JSON string; nothing here parses it, so callers decode and
 * re-encode it themselves.
 */
package com.solriza.sdey.greendao.entity;

/**
 * One chat group the user belongs to, keyed by GroupID, which is unique, so insertOrReplace with
 * a known GroupID replaces that group's row.
 */
public class IMGroup {

    /**
     * Not stored: filled by the contact lists before they sort by it.
     */
    private String initialLetter;

    //规定主键
    private Long Id;
    //群id
    private String GroupID;
    //群名称
    private String GroupName;
    //群描述
    private String GroupDes;
    //是否默认群
    private String IsDefault;
    //群类型(0患者群,3、4不拉取成员)
    private String GroupType;
    //群成员json
    private String groupMemberJson;

    /**
     * A null Id marks a group not yet saved; a saved group carries its row key here.
     */
    public IMGroup(Long Id, String GroupID, String GroupName, String GroupDes, String IsDefault,
            String GroupType, String groupMemberJson) {
        this.Id = Id;
        this.GroupID = GroupID;
        this.GroupName = GroupName;
        this.GroupDes = GroupDes;
        // IsDefault and GroupType are strings, so by the field notes a patient-group test is
        // "0".equals(getGroupType()); a number comparison or ==, which compares references, would
        // not work.
        this.IsDefault = IsDefault;
        this.GroupType = GroupType;
        // The members travel as one string, so changing one member means decoding the JSON,
        // editing it and passing the whole new string to setGroupMemberJson.
        this.groupMemberJson = groupMemberJson;
    }

    public IMGroup() {
    }

    /**
     * Returns null until a contact list has set it; it is not stored in the database, so it does
     * not survive a reload.
     */
    public String getInitialLetter() {
        return initialLetter;
    }

    /**
     * Any sort by initialLetter must first set it on every group, or the comparator meets null
     * letters.
     */
    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public String getGroupDes() {
        return GroupDes;
    }

    public void setGroupDes(String GroupDes) {
        this.GroupDes = GroupDes;
    }

    public String getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(String IsDefault) {
        this.IsDefault = IsDefault;
    }

    public String getGroupType() {
        return GroupType;
    }

    public void setGroupType(String GroupType) {
        this.GroupType = GroupType;
    }

    public String getGroupMemberJson() {
        return groupMemberJson;
    }

    public void setGroupMemberJson(String groupMemberJson) {
        this.groupMemberJson = groupMemberJson;
    }
}
