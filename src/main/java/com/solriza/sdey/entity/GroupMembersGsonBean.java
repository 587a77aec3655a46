/*
 * Maps a response envelope whose data is a list of groups, each carrying its own list of members,
 * and each member optionally carrying a nested doctor record. Parsed values nest four levels deep:
 * GroupMembersGsonBean, then DataBean (one group), then ChatGroupMemberInfosBean (one member),
 * then RegDoctorInfoBean. Fields whose shape varies are typed Object, so readers must check the
 * runtime type before casting. Only getEmpID substitutes a default; every other getter returns the
 * stored value, null included.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class GroupMembersGsonBean {
    private String errorcode;
    private String message;
    /**
     * List of groups. It is null when the key is absent and may be empty, so check both before
     * iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group. Static nested, so instances need no outer object and a field-based JSON parser
     * can construct it directly.
     */
    public static class DataBean {

        /**
         * Members of this group, null if absent. Each member also repeats a group id in its own
         * GroupID field, and nothing here checks that the two agree.
         */
        private List<ChatGroupMemberInfosBean> ChatGroupMemberInfos;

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

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String addTime) {
            AddTime = addTime;
        }

        public Object getIsDefault() {
            return IsDefault;
        }

        public void setIsDefault(Object isDefault) {
            IsDefault = isDefault;
        }

        private String GroupID;
        private String GroupName;
        private String GroupType;
        /**
         * GroupDes and IsDefault are Object. With Gson they come back as whatever JSON type was
         * sent (a string, a number as Double, a map or a list), so a caller must test with
         * instanceof before casting.
         */
        private Object GroupDes;
        /**
         * AddTime is a String here but an Object on members, so the two cannot be compared without
         * conversion.
         */
        private String AddTime;
        private Object IsDefault;


        public List<ChatGroupMemberInfosBean> getChatGroupMemberInfos() {
            return ChatGroupMemberInfos;
        }

        public void setChatGroupMemberInfos(List<ChatGroupMemberInfosBean> ChatGroupMemberInfos) {
            this.ChatGroupMemberInfos = ChatGroupMemberInfos;
        }


        /**
         * One group member. The RegDoctorInfo record is typed, while the other Object fields hold
         * whatever JSON value was sent.
         */
        public static class ChatGroupMemberInfosBean {

            private Object AddTime;
            private Object PID;
            private Object UserPatientInfo;
            /**
             * Typed nested record, unlike the Object-typed UserPatientInfo; null when absent.
             */
            private RegDoctorInfoBean RegDoctorInfo;
            private Object PatientCid;

            private String Sex;
            private String Name;
            /**
             * Primitive int, so a missing IsDoc reads as 0, the same as an explicit 0, and absence
             * cannot be detected.
             */
            private int IsDoc;
            private String MemberPower;
            private String GroupMemberID;
            private String GroupID;
            private String CID;
            private String EmpID;

            public String getEmpID() {
                // Null is mapped to "", so callers can test isEmpty() without a null check; any
                // other value, "" included, passes through.
                return EmpID == null ? "" : EmpID;
            }

            public void setEmpID(String EmpID) {
                this.EmpID = EmpID;
            }

            public String getGroupMemberID() {
                return GroupMemberID;
            }

            public void setGroupMemberID(String GroupMemberID) {
                this.GroupMemberID = GroupMemberID;
            }

            public String getGroupID() {
                return GroupID;
            }

            public void setGroupID(String GroupID) {
                this.GroupID = GroupID;
            }

            public Object getPatientCid() {
                return PatientCid;
            }

            public void setPatientCid(Object PatientCid) {
                this.PatientCid = PatientCid;
            }

            public String getCID() {
                return CID;
            }

            public void setCID(String CID) {
                this.CID = CID;
            }

            public String getMemberPower() {
                return MemberPower;
            }

            public void setMemberPower(String MemberPower) {
                this.MemberPower = MemberPower;
            }


            public String getSex() {
                return Sex;
            }

            public void setSex(String Sex) {
                this.Sex = Sex;
            }

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getIsDoc() {
                return IsDoc;
            }

            public void setIsDoc(int IsDoc) {
                this.IsDoc = IsDoc;
            }


            public Object getAddTime() {
                return AddTime;
            }

            public void setAddTime(Object AddTime) {
                this.AddTime = AddTime;
            }

            public Object getPID() {
                return PID;
            }

            public void setPID(Object PID) {
                this.PID = PID;
            }

            public Object getUserPatientInfo() {
                return UserPatientInfo;
            }

            public void setUserPatientInfo(Object UserPatientInfo) {
                this.UserPatientInfo = UserPatientInfo;
            }

            public RegDoctorInfoBean getRegDoctorInfo() {
                return RegDoctorInfo;
            }

            public void setRegDoctorInfo(RegDoctorInfoBean RegDoctorInfo) {
                this.RegDoctorInfo = RegDoctorInfo;
            }


            /**
             * Doctor profile attached to a member. Sex also exists on the member itself, and the
             * two copies are stored independently with nothing keeping them in step.
             */
            public static class RegDoctorInfoBean {

                private String DoctorName;
                /**
                 * DoctorLevel, DoctorProf, IsFamous and Specialty are Object for the same reason
                 * as GroupDes: any JSON shape is accepted and must be type-checked when read.
                 */
                private Object DoctorLevel;
                private Object DoctorProf;
                private String Sex;
                /**
                 * Birthday is kept as the raw string, with no date parsing done here.
                 */
                private String Birthday;
                private String PhotoUrl;
                private String IsEnabled;
                private Object IsFamous;
                private String Cid;
                private String RDID;
                private Object Specialty;
                private String Introduction;
                private String DocID;
                private String HID;

                public String getRDID() {
                    return RDID;
                }

                public void setRDID(String RDID) {
                    this.RDID = RDID;
                }

                public String getDocID() {
                    return DocID;
                }

                public void setDocID(String DocID) {
                    this.DocID = DocID;
                }

                public String getHID() {
                    return HID;
                }

                public void setHID(String HID) {
                    this.HID = HID;
                }

                public String getDoctorName() {
                    return DoctorName;
                }

                public void setDoctorName(String DoctorName) {
                    this.DoctorName = DoctorName;
                }

                public Object getDoctorLevel() {
                    return DoctorLevel;
                }

                public void setDoctorLevel(Object DoctorLevel) {
                    this.DoctorLevel = DoctorLevel;
                }

                public Object getDoctorProf() {
                    return DoctorProf;
                }

                public void setDoctorProf(Object DoctorProf) {
                    this.DoctorProf = DoctorProf;
                }

                public String getSex() {
                    return Sex;
                }

                public void setSex(String Sex) {
                    this.Sex = Sex;
                }

                public String getBirthday() {
                    return Birthday;
                }

                public void setBirthday(String Birthday) {
                    this.Birthday = Birthday;
                }

                public String getPhotoUrl() {
                    return PhotoUrl;
                }

                public void setPhotoUrl(String PhotoUrl) {
                    this.PhotoUrl = PhotoUrl;
                }

                public String getIsEnabled() {
                    return IsEnabled;
                }

                public void setIsEnabled(String IsEnabled) {
                    this.IsEnabled = IsEnabled;
                }

                public Object getIsFamous() {
                    return IsFamous;
                }

                public void setIsFamous(Object IsFamous) {
                    this.IsFamous = IsFamous;
                }

                public String getCid() {
                    return Cid;
                }

                public void setCid(String Cid) {
                    this.Cid = Cid;
                }


                public Object getSpecialty() {
                    return Specialty;
                }

                public void setSpecialty(Object Specialty) {
                    this.Specialty = Specialty;
                }

                public String getIntroduction() {
                    return Introduction;
                }

                public void setIntroduction(String Introduction) {
                    this.Introduction = Introduction;
                }


            }
        }
    }
}
