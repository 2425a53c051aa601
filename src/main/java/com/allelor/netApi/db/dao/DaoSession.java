/*
 * Builds the single PayInfoDao over the given database and registers it for PayInfo, so session
 * calls on a PayInfo entity reach that DAO; AccountDBManager takes the DAO from here.
 */
package com.allelor.netApi.db.dao;

import com.allelor.netApi.db.model.PayInfo;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The DAOs of one open database.
 */
public class DaoSession extends AbstractDaoSession {

    private final PayInfoDao payInfoDao;

    public DaoSession(Database db) {
        super(db);
        payInfoDao = new PayInfoDao(new DaoConfig(db, PayInfoDao.class), this);
        registerDao(PayInfo.class, payInfoDao);
    }

    public PayInfoDao getPayInfoDao() {
        return payInfoDao;
    }
}
