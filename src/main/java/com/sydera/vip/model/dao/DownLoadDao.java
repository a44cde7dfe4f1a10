/*
 * Static helpers over the DownLoadModel table, with rows told apart by url and listed by FileTime.
 */
package com.sydera.vip.model.dao;

import com.sydera.vip.App;
import com.sydera.vip.model.bean.DownLoadModel;
import com.sydera.vip.model.bean.HistoryModel;

import java.util.List;

/**
 * download
 */

public class DownLoadDao {

    /**
     * 插入
     * @param bean
     */
    public static void insert(DownLoadModel bean)
    {
        // Inserts only when no row has this url; an existing row is left as it is, so a second
        // insert with changed fields has no effect.
        DownLoadModel downLoadModel = queryByUrl(bean.getUrl());
        if(downLoadModel==null){
            App.getDaoInstant().getDownLoadModelDao().insert(bean);
        }
    }

    /**
     * 删除
     *
     * @param bean
     */
    public static void deleteByEntity(DownLoadModel bean) {
        App.getDaoInstant().getDownLoadModelDao().delete(bean);
    }

    public static void update(HistoryModel bean) {
        App.getDaoInstant().getHistoryModelDao().update(bean);
    }

    public static List<DownLoadModel> queryAll(){
        // Sorted by FileTime, largest first.
        return App.getDaoInstant().getDownLoadModelDao().queryBuilder().orderDesc(DownLoadModelDao.Properties.FileTime).list();
    }

    /**
     * unique() returns null when no row has the url and throws when several do.
     */
    public static DownLoadModel queryByUrl(String url){
        return App.getDaoInstant().getDownLoadModelDao().
                queryBuilder().where(DownLoadModelDao.Properties.Url.eq(url)).unique();
    }


}
