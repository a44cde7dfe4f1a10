/*
 * Static helpers over the RemarkModel table. insert, deleteByEntity and update catch and print any
 * Exception, so a failed write does not reach the caller. queryAll and queryByUrl are not wrapped,
 * so their failures propagate.
 */
package com.sydera.vip.model.dao;

import com.sydera.vip.App;
import com.sydera.vip.model.bean.RemarkModel;

import java.util.List;

/**
 * remark
 */

public class RemarkDao {

    /**
     * 插入
     * @param bean
     */
    public static void insert(RemarkModel bean)
    {
        try {
            // When the url is already stored, the new bean is dropped without notice and the
            // stored row is not updated.
            RemarkModel remarkModel = queryByUrl(bean.getUrl());
            if (remarkModel == null) {
                App.getDaoInstant().getRemarkModelDao().insert(bean);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除
     *
     * @param bean
     */
    public static void deleteByEntity(RemarkModel bean) {
        try {
            App.getDaoInstant().getRemarkModelDao().delete(bean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void update(RemarkModel bean) {
        try {
            App.getDaoInstant().getRemarkModelDao().update(bean);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static List<RemarkModel> queryAll(){
        // Largest Time first.
        return App.getDaoInstant().getRemarkModelDao().queryBuilder().orderDesc(RemarkModelDao.Properties.Time).list();
    }

    /**
     * unique() returns null when the url is absent and throws when several rows share it.
     */
    public static RemarkModel queryByUrl(String url){
        return App.getDaoInstant().getRemarkModelDao().
                queryBuilder().where(RemarkModelDao.Properties.Url.eq(url)).unique();
    }


}
