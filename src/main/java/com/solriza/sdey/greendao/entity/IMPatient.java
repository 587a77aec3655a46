/*
 * Holds one contact entry for the address list: display data (avatar, title, name, sex, photo),
 * ids linking the person to users and groups, an assistant flag and a JSON string of related
 * group-member records. The constructor, setters and getters store and return values unchanged,
 * except getSex, which substitutes "3" for null. initialLetter sits outside both the full
 * constructor and toString, so it has to be set on its own.
 */
package com.solriza.sdey.greendao.entity;

public class IMPatient {

    /**
     * Not set by either constructor; stays null until setInitialLetter is called.
     */
    private String initialLetter;

    //规定主键
    private Long Id;
    //桌面头像
    private String avatar;
    //昵称titleID
    private String Title;
    //人卡档案共用ID(如没有打开人卡档案权限该字段不返回)
    private String RDID;
    //用户cid
    private String CID;
    //用户PID
    private String PID;
    //群id
    private String GroupID;
    //用户姓名
    private String Name;
    //用户性别(1男2女)
    private String Sex;
    //用户电子处方笺头像路径(如果为空或不存在该路径则使用默认值)
    private String PhotoUrl;
    //是否是助手
    private boolean IsAssistant;
    //用于添加联系人页面显示你与该联系人的人表档案集合
    private String groupMemberJson;

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    /**
     * Takes every field but initialLetter, in this positional order. Its ten String parameters can
     * be swapped without a compile error, so call sites must keep to this exact order.
     */
    public IMPatient(Long Id, String avatar, String Title, String RDID, String CID,
            String PID, String GroupID, String Name, String Sex, String PhotoUrl,
            boolean IsAssistant, String groupMemberJson) {
        this.Id = Id;
        this.avatar = avatar;
        this.Title = Title;
        this.RDID = RDID;
        this.CID = CID;
        this.PID = PID;
        this.GroupID = GroupID;
        this.Name = Name;
        this.Sex = Sex;
        this.PhotoUrl = PhotoUrl;
        this.IsAssistant = IsAssistant;
        this.groupMemberJson = groupMemberJson;
    }

    /**
     * Leaves Id and all String fields null and IsAssistant false.
     */
    public IMPatient() {
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getRDID() {
        return RDID;
    }

    public void setRDID(String RDID) {
        this.RDID = RDID;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String GroupID) {
        this.GroupID = GroupID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSex() {
        // Falls back to "3", a code outside the 1/2 values noted on the field, so a patient with
        // no stored sex still yields a non-null string.
        return Sex == null ? "3" : Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public boolean getIsAssistant() {
        return IsAssistant;
    }

    public void setIsAssistant(boolean IsAssistant) {
        this.IsAssistant = IsAssistant;
    }

    /**
     * Prints the raw Sex field, so a null shows here as null even though getSex reports "3".
     * initialLetter and groupMemberJson are left out of the output.
     */
    @Override
    public String toString() {
        return "IMPatient{" +
                "Id=" + Id +
                ", avatar='" + avatar + '\'' +
                ", Title='" + Title + '\'' +
                ", RDID='" + RDID + '\'' +
                ", CID='" + CID + '\'' +
                ", PID='" + PID + '\'' +
                ", GroupID='" + GroupID + '\'' +
                ", Name='" + Name + '\'' +
                ", Sex='" + Sex + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", IsAssistant=" + IsAssistant +
                '}';
    }

    /**
     * The JSON is kept as an unparsed String; nothing here validates or decodes it, so callers
     * handle both directions themselves.
     */
    public String getGroupMemberJson() {
        return groupMemberJson;
    }

    public void setGroupMemberJson(String groupMemberJson) {
        this.groupMemberJson = groupMemberJson;
    }
}
