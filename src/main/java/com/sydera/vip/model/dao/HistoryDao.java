/*
 * Static helpers over the HistoryModel table, looked up by url and listed by Time.
 */
package com.sydera.vip.model.dao;

import com.sydera.vip.App;
import com.sydera.vip.model.bean.HistoryModel;

import java.util.List;

/**
 * history
 */

public class HistoryDao {

    /**
     * 插入
     * @param bean
     */
    public static void insert(HistoryModel bean)
    {
        // Skips the insert when the url is already stored, so this path never puts two rows with
        // one url in front of queryByUrl's unique().
        HistoryModel historyModel = queryByUrl(bean.getUrl());
        if(historyModel==null){
            App.getDaoInstant().getHistoryModelDao().insert(bean);
        }
    }

    /**
     * 删除
     *
     * @param bean
     */
    public static void deleteByEntity(HistoryModel bean) {
        App.getDaoInstant().getHistoryModelDao().delete(bean);
    }

    /**
     * update matches the row by its database key, so bean should be an entity loaded from the
     * table, for example by queryByUrl or queryAll.
     */
    public static void update(HistoryModel bean) {
        App.getDaoInstant().getHistoryModelDao().update(bean);
    }

    public static List<HistoryModel> queryAll(){
        // Largest Time first.
        return App.getDaoInstant().getHistoryModelDao().queryBuilder().orderDesc(HistoryModelDao.Properties.Time).list();
    }

    public static HistoryModel queryByUrl(String url){
        return App.getDaoInstant().getHistoryModelDao().
                queryBuilder().where(HistoryModelDao.Properties.Url.eq(url)).unique();
    }


}
