/*
 * Lazily opens one shared DbManager for the database named by DB_NAME at version 1, with
 * transactions allowed and write-ahead logging enabled each time the database opens. Callers get
 * the singleton from getInstance, then save or delete entity objects or take the DbManager
 * directly. The three instance methods synchronize on the same object, so they never run at once.
 * If opening fails, dbManager stays null and save and delete do nothing.
 */
package com.zj.zjsdkplug.core.storage;

import android.content.Context;

import com.zj.zjsdkplug.core.ad.AdManager;

import zj.xuitls.DbManager;
import zj.xuitls.db.table.TableEntity;
import zj.xuitls.ex.DbException;
import zj.xuitls.x;

public class DbHelper {
    static final String DB_NAME = "zj_sdk.db";
    static final int DB_VERSION = 1;
    private static DbHelper instance;
    Context context = AdManager.getInstance().getContext();
    DbManager.DaoConfig daoConfig;
    DbManager dbManager;

    private DbHelper() {
        if (daoConfig == null) {
            daoConfig = new DbManager.DaoConfig().setDbName(DB_NAME).setDbVersion(DB_VERSION)
                    .setAllowTransaction(true);
            daoConfig.setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                }
            });
            daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    // Write-ahead logging lets reads go on while a write is in progress; it is set
                    // on every open, not only when the file is created.
                    db.getDatabase().enableWriteAheadLogging();
                }
            });

            daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
               @Override
               public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
               }
            });
        }
        try {
            // On DbException dbManager remains null, which is why save and delete check it before
            // use.
            dbManager = x.getDb(daoConfig);
        } catch (DbException e) {
        }
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check under the class
     * lock keeps two racing threads from both constructing one.
     */
    public static DbHelper getInstance() {
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    instance = new DbHelper();
                }
            }
        }
        return instance;
    }

    /**
     * With a null dbManager or a DbException the call returns normally without having stored
     * anything.
     */
    public synchronized void save(Object data) {
        try {
            if (dbManager != null) {
                dbManager.save(data);
            }
        } catch (DbException e) {
        }
    }

    /**
     * Returns null when the database could not be opened.
     */
    public synchronized DbManager getDbManager() {
        return dbManager;
    }

    public synchronized void delete(Object data) {
        try {
            if (dbManager != null) {
                dbManager.delete(data);
            }
        } catch (DbException e) {
        }
    }
}
