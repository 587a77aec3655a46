/*
 * Holds one contact's chat user name and the profile fields copied from the local store, all kept
 * as strings. Identity is the user name alone: equals and hashCode ignore every other field. The
 * object crosses screens as a Parcelable by writing itself into the parcel as a Serializable.
 * getInitialLetter works out the contact list's sort letter on first use and caches it.
 */
package com.solriza.sdey.hyphenate.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * A chat contact as the lists and rows show it: the chat (hx) user name plus the profile read
 * from the local store (doctor, patient or group member).
 */
public class EaseUser implements Serializable, Parcelable {
    /**
     * Handed between screens as a parcel (GroupPickContactsActivity's result); the parcel carries the
     * serialized user.
     */
    public static final Creator<EaseUser> CREATOR = new Creator<EaseUser>() {
        @Override
        public EaseUser createFromParcel(Parcel in) {
            // Returns a new deserialized copy, not the sender's instance; the cast holds because
            // writeToParcel wrote this class.
            return (EaseUser) in.readSerializable();
        }

        @Override
        public EaseUser[] newArray(int size) {
            return new EaseUser[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field travels because the whole object is serialized, so any field added later
        // must be Serializable too.
        dest.writeSerializable(this);
    }

    /**
     * chat user name (hx id)
     */
    private String username;
    private String nickname;
    private String avatar;
    /**
     * initial letter for the contact list's sort and sidebar; worked out from the nickname when not set
     */
    private String initialLetter;
    private String sex;
    private String CID;
    private String patientCID;
    private String PID;
    /**
     * 1 doctor, 2 system/admin, others patients
     */
    private String personType;
    private String photoUrl;
    private String RDID;
    private String empid;
    private String isOA;
    private String isDoc;
    private String deptName;
    private String hospitalName;
    private String groupID;
    private String groupType;
    private String name;
    private String user_name;
    private String doctorName;

    /**
     * Only the user name is set; every profile field stays null until its setter runs.
     */
    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The first Latin letter of the nickname (or of the user name), upper case; "#" for anything else.
     */
    public String getInitialLetter() {
        // Computed once and cached, so a later setNickname does not change the letter unless
        // setInitialLetter(null) clears the cache first.
        if (initialLetter == null) {
            // An empty nickname counts as missing, and the user name is used instead.
            String source = !TextUtils.isEmpty(nickname) ? nickname : username;
            String letter = "#";
            if (!TextUtils.isEmpty(source)) {
                // Leading and trailing spaces are trimmed, and a source made only of spaces gives
                // '#'.
                char c = Character.toUpperCase(source.trim().isEmpty() ? '#' : source.trim().charAt(0));
                // Only A to Z pass: " anna" gives "A", while "9lives" and a name starting with a
                // Chinese character give "#".
                if (c >= 'A' && c <= 'Z') {
                    letter = String.valueOf(c).toUpperCase(Locale.ROOT);
                }
            }
            initialLetter = letter;
        }
        return initialLetter;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCID() {
        return CID;
    }

    /**
     * Same field as getCID; both spellings return CID.
     */
    public String getCid() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getPatientCID() {
        return patientCID;
    }

    public void setPatientCID(String patientCID) {
        this.patientCID = patientCID;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getRDID() {
        return RDID;
    }

    public void setRDID(String RDID) {
        this.RDID = RDID;
    }

    public String getEmpid() {
        return empid;
    }

    /**
     * Same field as getEmpid.
     */
    public String getEmpID() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getIsOA() {
        return isOA;
    }

    public void setIsOA(String isOA) {
        this.isOA = isOA;
    }

    public String getIsDoc() {
        return isDoc;
    }

    public void setIsDoc(String isDoc) {
        this.isDoc = isDoc;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    @Override
    public boolean equals(Object o) {
        // Two users with the same user name are equal whatever their profiles hold, and two users
        // with null user names are equal too.
        if (!(o instanceof EaseUser)) {
            return false;
        }
        return TextUtils.equals(username, ((EaseUser) o).username);
    }

    @Override
    public int hashCode() {
        // Matches equals: it hashes the user name only, and gives 0 when the name is null.
        return username == null ? 0 : username.hashCode();
    }

    @Override
    public String toString() {
        // Only a null nickname falls back; an empty nickname returns "", unlike getInitialLetter,
        // which skips empty ones.
        return nickname == null ? username : nickname;
    }
}
