/*
 * Groups one DAO per entity for a single session over a shared database. The constructor copies
 * each DAO's config out of the map built by DaoMaster, gives that copy an identity scope of the
 * requested type, builds the DAO with the copy and this session, and registers the entity class
 * against its DAO so the base session's generic entity methods can find the right DAO. clear()
 * empties all ten identity scopes, and the getters return the DAOs built here. Adding an entity
 * means adding a config field, a DAO field, the clone and scope setup, the DAO construction, the
 * registration, the clear call and a getter.
 */
package com.solriza.sdey.greendao.gen;

import com.solriza.sdey.greendao.entity.IMAllUser;
import com.solriza.sdey.greendao.entity.IMGroup;
import com.solriza.sdey.greendao.entity.IMGroupMembers;
import com.solriza.sdey.greendao.entity.IMPatient;
import com.solriza.sdey.greendao.entity.IMUser;
import com.solriza.sdey.greendao.entity.InviteMessage;
import com.solriza.sdey.greendao.entity.LastMessageInfo;
import com.solriza.sdey.greendao.entity.LoginInfo;
import com.solriza.sdey.greendao.entity.LoginUser;
import com.solriza.sdey.greendao.entity.MessageStatus;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields, not just passed to the DAOs, because clear() needs each config to reach its
     * identity scope.
     */
    private final DaoConfig iMAllUserDaoConfig;
    private final DaoConfig iMGroupDaoConfig;
    private final DaoConfig iMGroupMembersDaoConfig;
    private final DaoConfig iMPatientDaoConfig;
    private final DaoConfig iMUserDaoConfig;
    private final DaoConfig inviteMessageDaoConfig;
    private final DaoConfig lastMessageInfoDaoConfig;
    private final DaoConfig loginInfoDaoConfig;
    private final DaoConfig loginUserDaoConfig;
    private final DaoConfig messageStatusDaoConfig;

    private final IMAllUserDao iMAllUserDao;
    private final IMGroupDao iMGroupDao;
    private final IMGroupMembersDao iMGroupMembersDao;
    private final IMPatientDao iMPatientDao;
    private final IMUserDao iMUserDao;
    private final InviteMessageDao inviteMessageDao;
    private final LastMessageInfoDao lastMessageInfoDao;
    private final LoginInfoDao loginInfoDao;
    private final LoginUserDao loginUserDao;
    private final MessageStatusDao messageStatusDao;

    /**
     * daoConfigMap must hold an entry for every DAO class used below; a missing key makes get
     * return null and the following clone() throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from changing the master's shared config, so two
        // sessions from the same DaoMaster keep separate entity caches.
        iMAllUserDaoConfig = daoConfigMap.get(IMAllUserDao.class).clone();
        iMAllUserDaoConfig.initIdentityScope(type);

        iMGroupDaoConfig = daoConfigMap.get(IMGroupDao.class).clone();
        iMGroupDaoConfig.initIdentityScope(type);

        iMGroupMembersDaoConfig = daoConfigMap.get(IMGroupMembersDao.class).clone();
        iMGroupMembersDaoConfig.initIdentityScope(type);

        iMPatientDaoConfig = daoConfigMap.get(IMPatientDao.class).clone();
        iMPatientDaoConfig.initIdentityScope(type);

        iMUserDaoConfig = daoConfigMap.get(IMUserDao.class).clone();
        iMUserDaoConfig.initIdentityScope(type);

        inviteMessageDaoConfig = daoConfigMap.get(InviteMessageDao.class).clone();
        inviteMessageDaoConfig.initIdentityScope(type);

        lastMessageInfoDaoConfig = daoConfigMap.get(LastMessageInfoDao.class).clone();
        lastMessageInfoDaoConfig.initIdentityScope(type);

        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.initIdentityScope(type);

        loginUserDaoConfig = daoConfigMap.get(LoginUserDao.class).clone();
        loginUserDaoConfig.initIdentityScope(type);

        messageStatusDaoConfig = daoConfigMap.get(MessageStatusDao.class).clone();
        messageStatusDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, since each DAO receives
        // its config and this session at construction.
        iMAllUserDao = new IMAllUserDao(iMAllUserDaoConfig, this);
        iMGroupDao = new IMGroupDao(iMGroupDaoConfig, this);
        iMGroupMembersDao = new IMGroupMembersDao(iMGroupMembersDaoConfig, this);
        iMPatientDao = new IMPatientDao(iMPatientDaoConfig, this);
        iMUserDao = new IMUserDao(iMUserDaoConfig, this);
        inviteMessageDao = new InviteMessageDao(inviteMessageDaoConfig, this);
        lastMessageInfoDao = new LastMessageInfoDao(lastMessageInfoDaoConfig, this);
        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        loginUserDao = new LoginUserDao(loginUserDaoConfig, this);
        messageStatusDao = new MessageStatusDao(messageStatusDaoConfig, this);

        // Maps each entity class to its DAO so the base session can dispatch calls that take an
        // entity object to the DAO for that object's class.
        registerDao(IMAllUser.class, iMAllUserDao);
        registerDao(IMGroup.class, iMGroupDao);
        registerDao(IMGroupMembers.class, iMGroupMembersDao);
        registerDao(IMPatient.class, iMPatientDao);
        registerDao(IMUser.class, iMUserDao);
        registerDao(InviteMessage.class, inviteMessageDao);
        registerDao(LastMessageInfo.class, lastMessageInfoDao);
        registerDao(LoginInfo.class, loginInfoDao);
        registerDao(LoginUser.class, loginUserDao);
        registerDao(MessageStatus.class, messageStatusDao);
    }
    
    /**
     * Drops every cached entity, so later loads go back to the database; objects already handed
     * out remain as they are but are no longer the instances a new load returns.
     */
    public void clear() {
        iMAllUserDaoConfig.clearIdentityScope();
        iMGroupDaoConfig.clearIdentityScope();
        iMGroupMembersDaoConfig.clearIdentityScope();
        iMPatientDaoConfig.clearIdentityScope();
        iMUserDaoConfig.clearIdentityScope();
        inviteMessageDaoConfig.clearIdentityScope();
        lastMessageInfoDaoConfig.clearIdentityScope();
        loginInfoDaoConfig.clearIdentityScope();
        loginUserDaoConfig.clearIdentityScope();
        messageStatusDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of this session.
     */
    public IMAllUserDao getIMAllUserDao() {
        return iMAllUserDao;
    }

    public IMGroupDao getIMGroupDao() {
        return iMGroupDao;
    }

    public IMGroupMembersDao getIMGroupMembersDao() {
        return iMGroupMembersDao;
    }

    public IMPatientDao getIMPatientDao() {
        return iMPatientDao;
    }

    public IMUserDao getIMUserDao() {
        return iMUserDao;
    }

    public InviteMessageDao getInviteMessageDao() {
        return inviteMessageDao;
    }

    public LastMessageInfoDao getLastMessageInfoDao() {
        return lastMessageInfoDao;
    }

    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public LoginUserDao getLoginUserDao() {
        return loginUserDao;
    }

    public MessageStatusDao getMessageStatusDao() {
        return messageStatusDao;
    }

}
