/*
 * Models a response envelope made of an error code, a message and a list of group entries. There
 * are no @SerializedName annotations, so Gson matches JSON keys to the field names themselves, and
 * renaming a field changes which key it reads.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class DoctorGroupsGsonBean {
    
    /**
     * errorcode is a String, so compare it as text; this class does not fix which value means
     * success.
     */
    private String errorcode;
    private String message;
    private List<GroupInfo> data;
    
    public String getErrorcode() {
        return errorcode;
    }
    
    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
    
    public String getMessage() {
        return message;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public List<GroupInfo> getData() {
        return data;
    }
    
    public void setData(List<GroupInfo> data) {
        this.data = data;
    }
    
    /**
     * GroupInfo is static, so Gson can create it without an enclosing DoctorGroupsGsonBean
     * instance.
     */
    public static class GroupInfo {
        
        private String GroupID;
        private String GroupName;
        private String GroupType;
        /**
         * GroupDes and IsDefault are typed Object, so Gson stores whatever the JSON holds, such as
         * a String, a Double for any number, a Map, a List or null; check the runtime type before
         * casting.
         */
        private Object GroupDes;
        private String MemberPower;
        private Object IsDefault;
        /**
         * This field is a primitive int, so a missing key gives 0, which cannot be told apart from
         * an explicit 0.
         */
        private int IsFromCidDefalut;
    
        public String getGroupID() {
            return GroupID;
        }
    
        public void setGroupID(String groupID) {
            GroupID = groupID;
        }
    
        public String getGroupName() {
            return GroupName;
        }
    
        public void setGroupName(String groupName) {
            GroupName = groupName;
        }
    
        public String getGroupType() {
            return GroupType;
        }
    
        public void setGroupType(String groupType) {
            GroupType = groupType;
        }
    
        public Object getGroupDes() {
            return GroupDes;
        }
    
        public void setGroupDes(Object groupDes) {
            GroupDes = groupDes;
        }
    
        public String getMemberPower() {
            return MemberPower;
        }
    
        public void setMemberPower(String memberPower) {
            MemberPower = memberPower;
        }
    
        public Object getIsDefault() {
            return IsDefault;
        }
    
        public void setIsDefault(Object isDefault) {
            IsDefault = isDefault;
        }
    
        public int getIsFromCidDefalut() {
            return IsFromCidDefalut;
        }
    
        public void setIsFromCidDefalut(int isFromCidDefalut) {
            IsFromCidDefalut = isFromCidDefalut;
        }
    }
}
