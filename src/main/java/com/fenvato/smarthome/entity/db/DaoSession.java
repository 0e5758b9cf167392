/*
 * Builds the greenDAO session that owns the DAO for DBMessage. The constructor copies the shared
 * DaoConfig, gives it an identity scope of the requested type, creates the DAO on that config and
 * registers it for the entity class. clear empties that scope's cache.
 */
package com.fenvato.smarthome.entity.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * 所有实体的DAO对象都是从DaoSession获得的。
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBMessageDaoConfig;

    private final DBMessageDao dBMessageDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so this session's identity scope cache belongs to it alone and is not shared with
        // other sessions built from the same config map.
        dBMessageDaoConfig = daoConfigMap.get(DBMessageDao.class).clone();
        dBMessageDaoConfig.initIdentityScope(type);

        dBMessageDao = new DBMessageDao(dBMessageDaoConfig, this);

        registerDao(DBMessage.class, dBMessageDao);
    }

    /**
     * Drops cached DBMessage instances, so later loads read from the database again.
     */
    public void clear() {
        dBMessageDaoConfig.clearIdentityScope();
    }

    public DBMessageDao getDBMessageDao() {
        return dBMessageDao;
    }

}
