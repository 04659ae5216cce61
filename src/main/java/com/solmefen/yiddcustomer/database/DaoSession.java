/*
 * Creates one data-access object for each of four entity types over a single SQLite database. The
 * constructor copies each DAO's shared configuration and gives the copy an identity scope of the
 * requested type. It then builds the DAO against this session and registers it under its entity
 * class. The getters hand out those ready DAOs, and clear() empties every entity cache at once.
 */
package com.solmefen.yiddcustomer.database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * DaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the per-DAO configuration; each holds the identity scope that
     * clear() empties.
     */
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig groupDaoConfig;
    private final DaoConfig taskInfoDaoConfig;
    private final DaoConfig statusInfoDaoConfig;

    private final UserInfoDao userInfoDao;
    private final GroupDao groupDao;
    private final TaskInfoDao taskInfoDao;
    private final StatusInfoDao statusInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the shared map entry. If the map lacks a
        // DAO class, get returns null and the constructor throws a NullPointerException.
        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        groupDaoConfig = daoConfigMap.get(GroupDao.class).clone();
        groupDaoConfig.initIdentityScope(type);

        taskInfoDaoConfig = daoConfigMap.get(TaskInfoDao.class).clone();
        taskInfoDaoConfig.initIdentityScope(type);

        statusInfoDaoConfig = daoConfigMap.get(StatusInfoDao.class).clone();
        statusInfoDaoConfig.initIdentityScope(type);

        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        groupDao = new GroupDao(groupDaoConfig, this);
        taskInfoDao = new TaskInfoDao(taskInfoDaoConfig, this);
        statusInfoDao = new StatusInfoDao(statusInfoDaoConfig, this);

        // Registering by entity class lets the session's generic entity operations find the
        // matching DAO.
        registerDao(UserInfo.class, userInfoDao);
        registerDao(Group.class, groupDao);
        registerDao(TaskInfo.class, taskInfoDao);
        registerDao(StatusInfo.class, statusInfoDao);
    }

    /**
     * Drops cached entity instances so later queries build fresh objects from the database rows.
     */
    public void clear() {
        userInfoDaoConfig.getIdentityScope().clear();
        groupDaoConfig.getIdentityScope().clear();
        taskInfoDaoConfig.getIdentityScope().clear();
        statusInfoDaoConfig.getIdentityScope().clear();
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    public TaskInfoDao getTaskInfoDao() {
        return taskInfoDao;
    }

    public StatusInfoDao getStatusInfoDao() {
        return statusInfoDao;
    }

}
