/*
 * Wraps the HistorySearcheRecordDao with the queries the search history needs, each filtered by
 * uid and type. Every call fetches the DAO from MyApplication again instead of keeping it.
 */
package com.greendao.gen;

import com.example.administrator.gst.MyApplication;

import java.util.List;

/**
 * 搜索历史记录的数据库操作（单例），基于 MyApplication 创建的 DaoSession。
 * 记录按 uid + type 区分，同一 uid/type 下的 key 不重复保存。
 */
public class HistorySearchRawManager {

    private static HistorySearchRawManager sInstance;

    public static HistorySearchRawManager instance() {
        if (sInstance == null) {
            sInstance = new HistorySearchRawManager();
        }
        return sInstance;
    }

    private HistorySearchRawManager() {
    }

    private HistorySearcheRecordDao getDao() {
        return MyApplication.getInstance().getHistoryDao();
    }

    /**
     * 查询某用户某类型的全部搜索记录，最近的在前
     */
    public List<HistorySearcheRecord> getAllHistoryByUid(String uid, int type) {
        return getDao().queryBuilder()
                .where(HistorySearcheRecordDao.Properties.Uid.eq(uid),
                        HistorySearcheRecordDao.Properties.Type.eq(type))
                .orderDesc(HistorySearcheRecordDao.Properties.Date)
                .list();
    }

    /**
     * 是否已存在相同的搜索关键字
     */
    public boolean checkSameKey(String uid, int type, String key) {
        // Counts matching rows in the database instead of loading entities; the result is true for
        // one or more.
        return getDao().queryBuilder()
                .where(HistorySearcheRecordDao.Properties.Uid.eq(uid),
                        HistorySearcheRecordDao.Properties.Type.eq(type),
                        HistorySearcheRecordDao.Properties.Key.eq(key))
                .count() > 0;
    }

    /**
     * 保存一条搜索记录
     */
    public void insertIntoHistoryTable(HistorySearcheRecord record) {
        // Inserts without checking for duplicates. The no-repeat rule holds only if callers test
        // checkSameKey first.
        getDao().insert(record);
    }

    /**
     * 清空某用户某类型的搜索记录
     */
    public void deleteHistoryByUid(String uid, int type) {
        // Runs the delete directly in the database. Entity objects already loaded into the session
        // stay cached and are not detached.
        getDao().queryBuilder()
                .where(HistorySearcheRecordDao.Properties.Uid.eq(uid),
                        HistorySearcheRecordDao.Properties.Type.eq(type))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
