/*
 * Holds an xUtils database configuration for a database named soft.db at version 1. The
 * configuration logs each table as it is created and turns on write-ahead logging every time the
 * database opens. Each DBManager instance builds its own configuration object.
 */
package com.quavabex.kfzvnig.db;

import android.util.Log;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;

/**
 * @Description: 数据库配置
 */

public class DBManager {
    /**
     * Built once per DBManager instance and exposed as a public field, so callers read it directly
     * rather than through a getter.
     */
    public DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
            //设置数据库名，默认xUtils.db
            .setDbName("soft.db")
            //设置数据库存放目录
            .setDbDir(new File("/sdcard"))
            //设置数据库的版本号
            .setDbVersion(1)
            //设置表创建的监听
            .setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                    Log.i("JAVA", "onTableCreated：" + table.getName());
                }
            })
            //设置数据库更新的监听
            .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                // The body is empty, so raising the version number runs no migration step from
                // this config.
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                }
            })
            //设置数据库打开的监听
            .setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    //开启WAL
                    db.getDatabase().enableWriteAheadLogging();
                }
            });

}
