/*
 * Pulls the logged-in doctor's chat friends, patients, groups and group members from a remote
 * service into local greenDAO tables, then reports the outcome through EMValueCallBack. Each
 * public fetch method saves its callback and sends a tagged GET through DataUtils.requestData. The
 * reply JSON comes back on the EventBus to the private method subscribed to that tag, which parses
 * it with Gson and writes rows. The patient and group handlers start member fetches for their
 * groups, so one call can fan out into many requests that all end in the same member handler. The
 * login user is read once, when the single instance is built.
 */
package com.solriza.sdey.hyphenate;

import android.content.Context;

import com.google.gson.Gson;
import com.hyphenate.EMValueCallBack;
import com.solriza.sdey.entity.DoctorGroupsGsonBean;
import com.solriza.sdey.entity.DoctorPatientFriendGsonBean;
import com.solriza.sdey.entity.FriendPatientGsonBean;
import com.solriza.sdey.entity.GroupMembersGsonBean;
import com.solriza.sdey.greendao.GreenDaoManager;
import com.solriza.sdey.greendao.entity.IMAllUser;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.IMGroupMembers;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.entity.IMUser;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.gen.IMAllUserDao;
import com.solriza.sdey.greendao.gen.IMGroupDao;
import com.solriza.sdey.greendao.gen.IMGroupMembersDao;
import com.solriza.sdey.greendao.gen.IMPatientDao;
import com.solriza.sdey.greendao.gen.IMUserDao;
import com.solriza.sdey.tools.DataUtils;
import com.solriza.sdey.tools.SnackBarUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * One shared instance serves every caller. Each per-request callback field is held from the
 * request until its tagged reply arrives, so a second request of the same kind sent before that
 * reply replaces the first caller's callback.
 */
public class ParseManager {

    private static final String TAG = "ParseManager";
    private Context mContext;
    private static ParseManager instance = null;
    private IMUserDao imUserDao;
    private IMGroupDao imGroupDao;
    private IMPatientDao imPatientDao;
    private IMGroupMembersDao imGroupMembersDao;
    private FriendPatientGsonBean friendPatientBean;
    private LoginUser user;
    private EMValueCallBack<Boolean> PatientContactCallBack;
    private EMValueCallBack<Boolean> doctorFriendCallBack;
    private EMValueCallBack<Boolean> groupInfosCallBack;
    private EMValueCallBack<Boolean> groupMembersCallBack;
    /**
     * Maps a group id to the callback of the latest getGroupMembers call for that group. A
     * successful member reply removes and fires the entry, so an entry stays when its reply fails
     * or never arrives.
     */
    private Map<String, EMValueCallBack<Boolean>> groupMembersCallBacks = new HashMap<>();
    private IMAllUserDao allUserDao;

    private ParseManager(Context mContext) {
        this.mContext = mContext;
        EventBus.getDefault().register(this);
        imUserDao = GreenDaoManager.getInstance().getNewSession().getIMUserDao();
        imGroupDao = GreenDaoManager.getInstance().getNewSession().getIMGroupDao();
        imPatientDao = GreenDaoManager.getInstance().getNewSession().getIMPatientDao();
        imGroupMembersDao = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao();
        allUserDao = GreenDaoManager.getInstance().getNewSession().getIMAllUserDao();
        user = GreenDaoManager.getInstance().getLoginUser();
    }

    /**
     * This is not synchronized. The context from the first call is kept, and later arguments are
     * ignored until parseMagmaerReset clears the instance.
     */
    public static ParseManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParseManager(context);
        }
        return instance;
    }

    //获取医生好友信息
    public void getContactInfos(String OAtoken, EMValueCallBack<Boolean> doctorFriendCallBack) {
        // Stored so that the TAG_DOCTOR_FRIEND reply, which arrives later on the EventBus, can
        // report back to this caller.
        this.doctorFriendCallBack = doctorFriendCallBack;
        Map<String, Object> params = new HashMap<>();
        params.put("cid", user.getCid());
        params.put("OAtoken", OAtoken);
        // The last argument is the tag that pairs this request with the @Subscriber of the same
        // tag, getContactJson, so the two strings must stay identical.
        DataUtils.requestData(mContext, "get",
                "https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/GetChatFriendByCId",
                params, "TAG_DOCTOR_FRIEND");
    }

    @Subscriber(tag = "TAG_DOCTOR_FRIEND")
    private void getContactJson(String json) {
        // A null reply is dropped without touching the callback, so the caller is never told
        // anything.
        if (json == null) {
            return;
        }
        Gson gson = new Gson();
        friendPatientBean = gson.fromJson(json, FriendPatientGsonBean.class);
        // Only this exact code counts as success. Any other code sends the server message to
        // onError.
        if (friendPatientBean.getErrorcode().equals("00000000")) {
            List<FriendPatientGsonBean.DataBean> dataBeans = friendPatientBean.getData();
            // Friends are upserted without clearing the table first, so a friend missing from this
            // reply keeps its old row.
            for (FriendPatientGsonBean.DataBean dataBean : dataBeans) {
                IMUser user1 = new IMUser();
                user1.setIsFriend("1");
                user1.setEmpid(dataBean.getEmpId() == null ? "" : (String) dataBean.getEmpId());
                // A friend counts as OA only with a non-empty EmpId. For example, a null EmpId is
                // stored as "" and gives IsOA "0".
                user1.setIsOA(user1.getEmpid().equals("") ? "0" : "1");
                user1.setName(dataBean.getName());
                user1.setDoctorName(dataBean.getName());
                user1.setRDID(dataBean.getRDID());
                // IsDoc is "1" only when RDID is neither null nor empty.
                user1.setIsDoc(dataBean.getRDID() == null ? "0" : dataBean.getRDID().equals("") ? "0" : "1");
                user1.setPhotoUrl(dataBean.getPhotoUrl());
                user1.setCID(dataBean.getCID());
                user1.setSex(dataBean.getSex());
                user1.setDeptName(dataBean.getDeptName());
                user1.setHospitalName(dataBean.getHospitalName());
                imUserDao.insertOrReplace(user1);
                // Each friend also gets a row in the shared all-user table, with person type "1"
                // and an empty group id.
                IMAllUser allUser = new IMAllUser();
                allUser.setGroupId("");
                allUser.setPersonType("1");
                allUser.setCid(dataBean.getCID());
                allUser.setName(dataBean.getName());
                allUser.setPhotoUrl(dataBean.getPhotoUrl());
                allUser.setSex(dataBean.getSex());
                allUserDao.insertOrReplace(allUser);
            }
            if (doctorFriendCallBack != null) {
                doctorFriendCallBack.onSuccess(true);
            }
        } else {
            if (doctorFriendCallBack != null) {
                doctorFriendCallBack.onError(0, friendPatientBean.getMessage());
            }
        }
    }

    //获取病患信息以及入组信息
    public void getPatientContactInfos(EMValueCallBack<Boolean> PatientContactCallBack) {
        this.PatientContactCallBack = PatientContactCallBack;
        Map<String, Object> params = new HashMap<>();
        params.put("cid", user.getCid());
        DataUtils.requestData(mContext, "get",
                "https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/GetFriendGroupsByDoc",
                params, "TAG_PATIENT_FRIEND");
    }

    @Subscriber(tag = "TAG_PATIENT_FRIEND")
    private void getPatientJson(String json) {
        if (json == null) {
            return;
        }
        Gson gson = new Gson();
        DoctorPatientFriendGsonBean bean = gson.fromJson(json, DoctorPatientFriendGsonBean.class);
        if (bean.getErrorcode().equals("00000000")) {
            // The patient table is cleared only on success or the 0204 code, so other failed
            // responses keep it.
            imPatientDao.deleteAll();
            List<DoctorPatientFriendGsonBean.PatientFriendBean> patientBeans = bean.getData();
            for (DoctorPatientFriendGsonBean.PatientFriendBean patientBean : patientBeans) {
                IMPatient patient = new IMPatient();
                patient.setAvatar((String) patientBean.getPhotoUrl());
                patient.setCID(patientBean.getCID());
                patient.setGroupID(patientBean.getGroupID());
                patient.setIsAssistant(patientBean.isIsAssistant());
                patient.setName((String) patientBean.getName());
                patient.setRDID((String) patientBean.getRDID());
                patient.setPID(patientBean.getPID());

                patient.setPhotoUrl((String) patientBean.getPhotoUrl());
                patient.setSex(patientBean.getSex());
                patient.setTitle(patientBean.getTitle());
                imPatientDao.insert(patient);
                // The all-user cid joins the patient CID and the group id, so a patient in two
                // groups gives two rows. For example, CID "P1" in group "G2" becomes "P1G2".
                IMAllUser user = new IMAllUser();
                user.setCid(patient.getCID() + patientBean.getGroupID());//cid 由病患的 CID 和 groupid 拼接而成
                user.setGroupId(patientBean.getGroupID());
                user.setName(patient.getTitle());
                user.setPhotoUrl(patient.getPhotoUrl());
                // This second call overwrites the group id set two lines earlier, so every patient
                // row written here ends with group id "0".
                user.setGroupId("0");
                user.setSex(patient.getSex());
                allUserDao.insertOrReplace(user);
                // Starts one member request per patient group, each with a null callback; every
                // call replaces groupMembersCallBack.
                getGroupMembers(patientBean.getGroupID(), null);
            }
            if (PatientContactCallBack != null) {
                PatientContactCallBack.onSuccess(true);
            }
        } else if (bean.getErrorcode().contains("0204")) {
            imPatientDao.deleteAll();
            if (PatientContactCallBack != null) {
                PatientContactCallBack.onSuccess(true);
            }
        } else {
            if (PatientContactCallBack != null) {
                PatientContactCallBack.onError(0, bean.getMessage());
            }
        }
    }

    //获取医生所在群
    public void getGroupInfos(EMValueCallBack<Boolean> groupInfosCallBack) {
        this.groupInfosCallBack = groupInfosCallBack;
        Map<String, Object> params = new HashMap<>();
        params.put("cid", user.getCid());
        DataUtils.requestData(mContext, "get",
                "https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/GetChatGroupByCid",
                params, "TAG_USER_GROUPS");
    }

    @Subscriber(tag = "TAG_USER_GROUPS")
    private void getGroupInfosJson(String json) {
        if (json == null) {
            return;
        }
        Gson gson = new Gson();
        DoctorGroupsGsonBean bean = gson.fromJson(json, DoctorGroupsGsonBean.class);
        if (bean.getErrorcode().equals("00000000")) {
            // Groups are replaced wholesale on success. Member rows are not cleared here and
            // survive this refresh.
            imGroupDao.deleteAll();
            List<DoctorGroupsGsonBean.GroupInfo> infoList = bean.getData();
            for (DoctorGroupsGsonBean.GroupInfo info : infoList) {
                IMGroup group = new IMGroup();
                group.setGroupID(info.getGroupID());
                group.setGroupDes(info.getGroupDes() == null ? "" : (String) info.getGroupDes());
                // Only the first character of the value's text is kept, so a value printing as
                // "true" is stored as "t".
                group.setIsDefault(info.getIsDefault() == null ? "" : info.getIsDefault().toString().substring(0, 1));
                group.setGroupName(info.getGroupName());
                group.setGroupType(info.getGroupType());
                imGroupDao.insertOrReplace(group);
                // 类型 3 和 4 的群不拉取成员
                if (!group.getGroupType().equals("4") && !group.getGroupType().equals("3")) {
                    // Members are fetched only when no member row exists for this group yet,
                    // whichever login user stored it. Groups that already have stored members are
                    // not refreshed by this path.
                    List<IMGroupMembers> listExitGroup = imGroupMembersDao.queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(info.getGroupID())).list();
                    if (listExitGroup == null || listExitGroup.size() == 0) {
                        getGroupMembers(info.getGroupID(), null);
                    }
                }
            }
            if (groupInfosCallBack != null) {
                groupInfosCallBack.onSuccess(true);
            }
        } else {
            if (groupInfosCallBack != null) {
                groupInfosCallBack.onError(0, bean.getMessage());
            }
        }
    }

    //获取群成员
    public void getGroupMembers(String groupId, EMValueCallBack<Boolean> groupMembersCallBack) {
        // The field is overwritten on every call and answers a failed reply; a successful reply is
        // matched to its callback by the group id in the response.
        this.groupMembersCallBack = groupMembersCallBack;
        // The HashMap accepts the null callbacks passed by the patient and group handlers. A later
        // call for the same group replaces the earlier entry.
        groupMembersCallBacks.put(groupId, groupMembersCallBack);
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("isdoc", "1");
        DataUtils.requestData(mContext, "get",
                "https://test.clinic.example/doc/toservice.ashx?from=doc&api=chat/GetChatMemberByGroupId",
                params, "TAG_GET_GROUP_MEMEBAR_INFO");
    }

    /**
     * The stored group lookup, the row deletion and the new rows all take their group id from the
     * response body.
     */
    @Subscriber(tag = "TAG_GET_GROUP_MEMEBAR_INFO")
    private void getGroupMembersJson(String json) {
        // A null reply returns quietly, and no callback is fired or removed.
        if (json == null) {
            return;
        }
        Gson gson = new Gson();
        GroupMembersGsonBean bean = gson.fromJson(json, GroupMembersGsonBean.class);
        if (bean.getErrorcode().equals("00000000")) {
            // Only data element 0 is read, for the group fields and for the members below, so any
            // later elements in the reply are ignored.
            IMGroup group = GreenDaoManager.getInstance().getNewSession().getIMGroupDao().queryBuilder()
                    .where(IMGroupDao.Properties.GroupID.eq(bean.getData().get(0).getGroupID())).build().unique();
            // A group not yet stored locally is created from the reply. When IsDefault is null it
            // falls back to "0".
            if (group == null) {
                IMGroup group1 = new IMGroup();
                group1.setGroupID(bean.getData().get(0).getGroupID());
                group1.setGroupDes((String) bean.getData().get(0).getGroupDes());
                group1.setGroupName(bean.getData().get(0).getGroupName());
                group1.setGroupType(bean.getData().get(0).getGroupType());
                group1.setIsDefault(bean.getData().get(0).getIsDefault() == null ? "0" : (String) bean.getData().get(0).getIsDefault());
                imGroupDao.insert(group1);
            }
            IMGroupMembersDao imGroupMembersDao = GreenDaoManager.getInstance().getNewSession().getIMGroupMembersDao();
            // Existing member rows for this login user and group are deleted one by one before the
            // reply's rows are written. Members dropped on the server therefore disappear locally.
            List<IMGroupMembers> list = imGroupMembersDao.queryBuilder()
                    .where(IMGroupMembersDao.Properties.LoginCid.eq(user.getCid()), IMGroupMembersDao.Properties.GroupID.eq(bean.getData().get(0).getGroupID()))
                    .build()
                    .list();
            for (IMGroupMembers membersInfo : list) {
                imGroupMembersDao.delete(membersInfo);
            }
            GroupMembersGsonBean.DataBean dataBean = bean.getData().get(0);
            for (GroupMembersGsonBean.DataBean.ChatGroupMemberInfosBean memberInfos : dataBean.getChatGroupMemberInfos()) {
                IMAllUser user1 = new IMAllUser();
                String pid = "";
                String persontype;
                IMGroupMembers groupMembers;
                // A member without PatientCid gets person type "1" and is looked up and keyed by
                // CID. A member with PatientCid gets type "0" and is keyed by PatientCid.
                if (memberInfos.getPatientCid() == null) {
                    persontype = "1";
                    pid = memberInfos.getCID() == null ? "" : memberInfos.getCID();
                    // Matching rows were deleted above, so a row found here can only have been
                    // written earlier in this loop for the same id. That row is then updated
                    // rather than added a second time.
                    groupMembers = imGroupMembersDao.queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(dataBean.getGroupID()),
                            IMGroupMembersDao.Properties.LoginCid.eq(user.getCid()),
                            IMGroupMembersDao.Properties.CID.eq(pid)).build().unique();

                } else {
                    persontype = "0";
                    pid = memberInfos.getPatientCid() == null ? "" : (String) memberInfos.getPatientCid();
                    groupMembers = imGroupMembersDao.queryBuilder().where(IMGroupMembersDao.Properties.GroupID.eq(dataBean.getGroupID()),
                            IMGroupMembersDao.Properties.LoginCid.eq(user.getCid()),
                            IMGroupMembersDao.Properties.PatientCid.eq(pid)).build().unique();
                }
                // An empty id still gets stored. Only a snackbar showing the group id marks the
                // case.
                if (pid.equals("")) {
                    SnackBarUtils.getInstance().showLongSnackBar(mContext, dataBean.getGroupID() + "========");
                }
                if (groupMembers == null) {
                    groupMembers = new IMGroupMembers();
                }
                groupMembers.setAddTime((String) memberInfos.getAddTime());
                // CID and PatientCid are filled exclusively. IsDoc 1 wins even when a PatientCid
                // exists, so such a member has person type "0" in the all-user row but a CID-only
                // member row.
                if (memberInfos.getIsDoc() == 1 || memberInfos.getPatientCid() == null) {
                    groupMembers.setCID(memberInfos.getCID());
                    groupMembers.setPatientCid("");
                } else {
                    groupMembers.setCID("");
                    groupMembers.setPatientCid((String) memberInfos.getPatientCid());
                }
                groupMembers.setEmpID(memberInfos.getEmpID() == null ? "" : memberInfos.getEmpID());
                if (memberInfos.getRegDoctorInfo() != null) {
                    groupMembers.setRDID(memberInfos.getRegDoctorInfo().getRDID() == null ? "" : memberInfos.getRegDoctorInfo().getRDID());
                } else {
                    groupMembers.setRDID("");
                }
                groupMembers.setLoginCid(user.getCid());
                // The row's group id comes from each member entry, while the deletion and the
                // lookups above use the data element's group id.
                groupMembers.setGroupID(memberInfos.getGroupID());
                groupMembers.setGroupMemberID(memberInfos.getGroupMemberID());
                groupMembers.setIsDoc("" + memberInfos.getIsDoc());
                groupMembers.setSex("" + memberInfos.getSex());
                // String concatenation turns numbers into text and turns a null name into the text
                // "null".
                groupMembers.setName("" + memberInfos.getName());
                groupMembers.setMemberPower("" + memberInfos.getMemberPower());
                if (memberInfos.getRegDoctorInfo() != null) {
                    groupMembers.setPhotoUrl(memberInfos.getRegDoctorInfo().getPhotoUrl());
                    user1.setPhotoUrl(memberInfos.getRegDoctorInfo().getPhotoUrl());
                } else {
                    groupMembers.setPhotoUrl("");
                    user1.setPhotoUrl("");
                }
                user1.setPersonType(persontype);
                user1.setCid(pid);
                user1.setGroupId(dataBean.getGroupID());
                user1.setSex(memberInfos.getSex());
                user1.setName(memberInfos.getName());
                if (memberInfos.getPID() != null) {
                    groupMembers.setPID(memberInfos.getPID() + "");
                } else {
                    groupMembers.setPID("");
                }
                imGroupMembersDao.insertOrReplace(groupMembers);
                allUserDao.insertOrReplace(user1);
            }
            // Removing before firing means each stored callback runs at most once per group. A
            // null stored by the patient or group handlers produces no call.
            EMValueCallBack<Boolean> memberCallBack = groupMembersCallBacks.remove(dataBean.getGroupID());
            if (memberCallBack != null) {
                memberCallBack.onSuccess(true);
            }
        } else {
            // The failure path has no group id to look up, so groupMembersCallBacks is left
            // untouched. The error code string is parsed as an int for onError.
            if (groupMembersCallBack != null) {
                groupMembersCallBack.onError(Integer.valueOf(bean.getErrorcode()), bean.getMessage());
            }
        }
    }

    /**
     * Unregisters and drops the cached reference; the next getInstance builds a new instance that
     * reads the login user again.
     */
    public void parseMagmaerReset() {
        // After unregistering, the old instance receives no more tagged replies, so callbacks it
        // still holds are never called.
        if (instance != null) {
            EventBus.getDefault().unregister(instance);
        }
        instance = null;
    }

}
