/*
 * Supplies the chat layer with contacts, groups, patients and message settings. Contact and group
 * methods each open a new GreenDao session, load rows, and convert or filter them into maps keyed
 * by chat account name or group ID, built fresh on every call. Setting accessors delegate to
 * PreferenceManager, which the constructor initialises with the given context before any accessor
 * reads it. Some setters also record the new value in valueCache.
 */
package com.solriza.sdey.hyphenate;

import android.content.Context;
import android.text.TextUtils;

import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMAllUser;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.entity.IMUser;
import com.solriza.sdey.greendao.gen.IMUserDao;
import com.solriza.sdey.hyphenate.easeui.domain.EaseUser;
import com.solriza.sdey.hyphenate.utils.PreferenceManager;
import com.solriza.sdey.tools.Utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMModel {
    protected Context context = null;
    /**
     * This map holds the last value written by the notification, sound, vibrate and speaker
     * setters, keyed by Key, but the getters here read PreferenceManager rather than this map.
     */
    protected Map<Key, Object> valueCache = new HashMap<Key, Object>();

    public EMModel(Context ctx) {
        context = ctx;
        // This call runs once per instance, and every setting accessor below goes through
        // PreferenceManager.getInstance().
        PreferenceManager.init(context);
    }

    public void saveContact(EaseUser user) {
    }

    /**
     * get contact list
     *
     * @return
     */
    public Map<String, EaseUser> getContactList() {
        Map<String, EaseUser> users = new HashMap<>();
        // Only rows whose IsFriend equals the string "1" and whose CID is non-null become
        // contacts, because greenDAO ANDs the where conditions.
        List<IMUser> imUsers = GreenDaoManager.getInstance().getNewSession().getIMUserDao().queryBuilder()
                .where(IMUserDao.Properties.IsFriend.eq("1"), IMUserDao.Properties.CID.isNotNull()).list();
        List<IMUser> allUsers = GreenDaoManager.getInstance().getNewSession().getIMUserDao().loadAll();
        EaseUser user;
        for (IMUser userEntity: allUsers) {
        }
        for (IMUser im :imUsers) {
            user = convertImUserToEaseUser(im);
            // The key uses the same cidToHxName(cid, "_doc") form as the EaseUser username, so a
            // contact can be found by its chat account name, and a repeated CID overwrites the
            // earlier entry.
            users.put(Utils.cidToHxName(im.getCID(), "_doc"), user);
        }
        return users;
    }

    /**
     * 获取科室通信录列表
     *
     * @return
     */
    public Map<String, EaseUser> getDeptContactList() {
        Map<String, EaseUser> users = new HashMap<>();
        // DeptContact is compared with the boolean true, whereas IsFriend above is compared with
        // the string "1".
        List<IMUser> imUsers = GreenDaoManager.getInstance().getNewSession().getIMUserDao()
                .queryBuilder().where(IMUserDao.Properties.DeptContact.eq(true),IMUserDao.Properties.CID.isNotNull()).build().list();
        if (imUsers.size() > 0) {
            EaseUser user;
            for (IMUser im : imUsers) {
                // The query excludes null CIDs but not empty ones, so empty CIDs are skipped here
                // before they could produce a key.
                if (TextUtils.isEmpty(im.getCID())){
                    continue;
                }
                user = convertImUserToEaseUser(im);
                users.put(Utils.cidToHxName(im.getCID(), "_doc"), user);
            }
        }
        return users;
    }

    /**
     * Builds a doctor-side EaseUser whose username and map key both come from cidToHxName with
     * "_doc". PersonType is always "1", and the photo URL is copied into both photoUrl and avatar.
     */
    private EaseUser convertImUserToEaseUser(IMUser user){
        EaseUser easeUser = new EaseUser(Utils.cidToHxName(user.getCID(), "_doc"));
        easeUser.setCID(user.getCID());
        easeUser.setSex(user.getSex());
        easeUser.setNickname(user.getName());
        easeUser.setPersonType("1");
        easeUser.setEmpid(user.getEmpid());
        easeUser.setPhotoUrl(user.getPhotoUrl());
        easeUser.setIsOA(user.getIsOA());
        easeUser.setIsDoc(user.getIsDoc());
        easeUser.setAvatar(user.getPhotoUrl());
        easeUser.setRDID(user.getRDID());
        easeUser.setDeptName(user.getDeptName());
        easeUser.setHospitalName(user.getHospitalName());

        return easeUser;
    }

    /**
     * Builds users from the IMAllUser table. Unlike convertImUserToEaseUser, PersonType comes from
     * the row, and RDID, IsOA, IsDoc, department and hospital are left unset.
     */
    public Map<String, EaseUser> getAllUser() {
        Map<String, EaseUser> userMap = new HashMap<>();
        List<IMAllUser> allusers = GreenDaoManager.getInstance().getNewSession().getIMAllUserDao().loadAll();
        // A null or empty table yields an empty map, never null.
        if (allusers != null && !allusers.isEmpty()) {
            for (IMAllUser user : allusers) {
                String cid = user.getCid();
                EaseUser easeUser = new EaseUser(Utils.cidToHxName(cid, "_doc"));
                easeUser.setCID(user.getCid());
                easeUser.setPersonType(user.getPersonType());
                easeUser.setSex(user.getSex());
                easeUser.setNickname(user.getName());
                easeUser.setPhotoUrl(user.getPhotoUrl());
                easeUser.setAvatar(user.getPhotoUrl());
                easeUser.setEmpid(user.getEmpID());
                // A later row with the same CID replaces the earlier one.
                userMap.put(Utils.cidToHxName(cid, "_doc"), easeUser);
            }
        }
        return userMap;
    }

    /**
     * get group list
     *
     * @return
     */
    public Map<String, IMGroup> getGroupList(final String type) {
        // A LinkedHashMap keeps the sorted order below as groups are inserted, so callers
        // iterating the result see them in that order.
        Map<String, IMGroup> groups = new LinkedHashMap<>();
        List<IMGroup> imGroups = GreenDaoManager.getInstance().getNewSession().getIMGroupDao().loadAll();
        // Orders by initial letter (of the name, as a contact's) with "#" last, then by group name
        // within a letter. A null name throws during the sort.
        for (IMGroup group : imGroups) {
            group.setInitialLetter(new EaseUser(group.getGroupName()).getInitialLetter());
        }
        Collections.sort(imGroups, new Comparator<IMGroup>() {
            @Override
            public int compare(IMGroup lhs, IMGroup rhs) {
                if (lhs.getInitialLetter().equals(rhs.getInitialLetter())) {
                    return lhs.getGroupName().compareTo(rhs.getGroupName());
                } else {
                    // For example, initials "B" and "#" compare as 1, so "#" sorts after "B" even
                    // though its character code is lower than any letter's.
                    if ("#".equals(lhs.getInitialLetter())) {
                        return 1;
                    } else if ("#".equals(rhs.getInitialLetter())) {
                        return -1;
                    }
                    return lhs.getInitialLetter().compareTo(rhs.getInitialLetter());
                }
            }
        });
        // With type "1", every group whose type is not "0", "3" or "4" is kept, and any other type
        // value keeps only type "0", so the two branches give disjoint sets. A null type or
        // groupType throws.
        if (type.equals("1")) {
            for (IMGroup group : imGroups) {
                if (!group.getGroupType().equals("3") && !group.getGroupType().equals("4") && !group.getGroupType().equals("0")) {
                    groups.put(group.getGroupID(), group);
                }
            }
        } else {
            for (IMGroup group : imGroups) {
                if (group.getGroupType().equals("0")) {
                    groups.put(group.getGroupID(), group);
                }
            }
        }
        return groups;
    }

    public Map<String, IMGroup> getAllGroupList() {
        Map<String, IMGroup> groups = new HashMap<>();
        // Returns every stored group without sorting or filtering, and the HashMap gives no
        // iteration order.
        List<IMGroup> imGroups = GreenDaoManager.getInstance().getNewSession().getIMGroupDao().loadAll();
        for (IMGroup group : imGroups) {
            groups.put(group.getGroupID(), group);
        }
        return groups;
    }
    public Map<String, IMPatient> getPatientList() {
        Map<String, IMPatient> patients = new HashMap<>();
        List<IMPatient> imPatients = GreenDaoManager.getInstance().getNewSession().getIMPatientDao().loadAll();
        for (IMPatient patient : imPatients) {
            // Patients are keyed by group ID, so of two rows sharing a group ID only the last one
            // loaded remains.
            patients.put(patient.getGroupID(), patient);
        }
        return patients;
    }

    public void setCurrentUserName(String username) {
        // save current user's username
        PreferenceManager.getInstance().setCurrentUserName(username);
    }

    public String getCurrentUsernName() {
        return PreferenceManager.getInstance().getCurrentUsername();
    }

    public void setUserPhone(String phone) {
        PreferenceManager.getInstance().setUserPhone(phone);
    }

    public String getUserPhone() {
        return PreferenceManager.getInstance().getUserPhone();
    }

    /**
     * Each of the four message setters stores its value both in preferences and in valueCache
     * under its matching Key, while the do-not-disturb and roaming setters write only the
     * preference.
     */
    public void setSettingMsgNotification(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgNotification(enabled);
        valueCache.put(Key.VibrateAndPlayToneOn, enabled);
    }

    public boolean getSettingMsgNotification() {
        return PreferenceManager.getInstance().getSettingMsgNotification();
    }

    public void setSettingMsgSound(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgSound(enabled);
        valueCache.put(Key.PlayToneOn, enabled);
    }

    public boolean getSettingMsgSound() {
        return PreferenceManager.getInstance().getSettingMsgSound();
    }

    public void setSettingMsgVibrate(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgVibrate(enabled);
        valueCache.put(Key.VibrateOn, enabled);
    }

    public boolean getSettingMsgVibrate() {
        return PreferenceManager.getInstance().getSettingMsgVibrate();
    }

    public void setSettingMsgSpeaker(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgSpeaker(enabled);
        valueCache.put(Key.SpakerOn, enabled);
    }

    public boolean getSettingMsgSpeaker() {
        return PreferenceManager.getInstance().getSettingMsgSpeaker();
    }

    public void setSharedKeyNoDistrub(boolean enabled) {
        PreferenceManager.getInstance().setSharedKeyNoDistrub(enabled);
    }

    public boolean getSharedKeyNoDistrub() {
        return PreferenceManager.getInstance().getSharedKeyNoDistrub();
    }

    /**
     * The do-not-disturb start and end times are stored as the strings passed in, with no parsing
     * or validation here.
     */
    public void setSharedKeyNoDistrubStartTime(String startTime) {
        PreferenceManager.getInstance().setSharedKeyNoDistrubStartTime(startTime);
    }

    public String getSharedKeyNoDistrubStartTime() {
        return PreferenceManager.getInstance().getSharedKeyNoDistrubStartTime();
    }

    public void setSharedKeyNoDistrubEndTime(String endTime) {
        PreferenceManager.getInstance().setSharedKeyNoDistrubEndTime(endTime);
    }

    public String getSharedKeyNoDistrubEndTime() {
        return PreferenceManager.getInstance().getSharedKeyNoDistrubEndTime();
    }

    public boolean isMsgRoaming() {
        return PreferenceManager.getInstance().isMsgRoaming();
    }

    public void setMsgRoaming(boolean value) {
        PreferenceManager.getInstance().setMsgRoaming(value);
    }

    /**
     * These are the keys of valueCache, and because the enum is package-private, only code in this
     * package can name them to read entries back.
     */
    enum Key {
        VibrateAndPlayToneOn, VibrateOn, PlayToneOn, SpakerOn,
        DisabledGroups, DisabledIds
    }
}
