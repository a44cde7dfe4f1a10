/*
 * Static helpers over the AllMovieModel table, reached through the session that App.getDaoInstant
 * returns. Rows are matched by their Id string, but deleteById shows the database key is cid. So
 * insert and updateAll first look up the stored row by Id and copy its cid before an update.
 * updateProgress overwrites playPer, while updateAll keeps the value already stored.
 */
package com.sydera.vip.model.dao;

import com.sydera.vip.App;
import com.sydera.vip.model.bean.AllMovieModel;

import java.util.List;

/**
 * all
 */

public class AllMovieDao {

    /**
     * 插入
     * @param bean
     */
    public static void insert(AllMovieModel bean)
    {
        // Upsert: a new Id is inserted, while an existing one gets the stored cid copied in, so
        // that update, which finds the row by its key, rewrites that row and does not add another.
        AllMovieModel allMovieModel = queryById(bean.getId());
        if(allMovieModel==null){
            App.getDaoInstant().getAllMovieModelDao().insert(bean);
        }else{
            bean.setCid(allMovieModel.getCid());
            update(bean);
        }
    }

    /**
     * 删除
     *
     * @param cid
     */
    public static void deleteById(Long cid) {
        App.getDaoInstant().getAllMovieModelDao().deleteByKey(cid);
    }
    /**
     * 删除
     *
     * @param bean
     */
    public static void deleteByEntity(AllMovieModel bean) {
        App.getDaoInstant().getAllMovieModelDao().delete(bean);
    }

    /**
     * 更新
     * @param bean
     */
    public static void update(AllMovieModel bean){
        App.getDaoInstant().getAllMovieModelDao().update(bean);
    }

    /**
     * 更新进度
     */
    public static void updateProgress(String id, Long playPer){
        // Integer division truncates, so 125500 becomes 125.
        Long time=playPer/1000;
        AllMovieModel allMovieModel=queryById(id);
        allMovieModel.setPlayPer(time);
        update(allMovieModel);

    }

    /**
     * 批量插入或更新
     */
    public static void updateAll(List<AllMovieModel> allMovieModels){
        // Runs row by row with no transaction; an exception stops the loop, rows already written
        // stay, and the error is only printed.
        try {
            for (AllMovieModel allMovieModel:allMovieModels) {
                AllMovieModel savedAllMovieModel=queryById(allMovieModel.getId());
                if(savedAllMovieModel==null){
                    App.getDaoInstant().getAllMovieModelDao().insert(allMovieModel);
                }else{
                    allMovieModel.setCid(savedAllMovieModel.getCid());
                    allMovieModel.setPlayPer(savedAllMovieModel.getPlayPer());//不跟新之前可用到的自动播放进度
                    update(allMovieModel);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 全部查询
     * @return
     */
    public static List<AllMovieModel> queryAll(){
        return App.getDaoInstant().getAllMovieModelDao().
                queryBuilder().orderDesc(AllMovieModelDao.Properties.Id).list();
    }

    /**
     * 单条查询
     * @return
     */
    public static AllMovieModel queryById(String id){
        // unique() returns null when no row has this Id and throws when more than one does.
        return App.getDaoInstant().getAllMovieModelDao().
                queryBuilder().where(AllMovieModelDao.Properties.Id.eq(id)).unique();
    }



}
