/*
 * Static helpers over the MovieModel table, reached through App.getDaoInstant. Rows are matched by
 * their Id string, but the database key is cid, as deleteById shows. insert and updateAll look up
 * the stored row by Id and copy its cid so that update rewrites that row. updateProgress replaces
 * playPer, and updateAll keeps the stored one.
 */
package com.sydera.vip.model.dao;

import com.sydera.vip.App;
import com.sydera.vip.model.bean.MovieModel;

import java.util.List;

/**
 * movie
 */

public class MovieDao {

    /**
     * 插入
     * @param bean
     */
    public static void insert(MovieModel bean)
    {
        // Upsert by Id: without the copied cid, update could not find the row by its key.
        MovieModel movieModel = queryById(bean.getId());
        if(movieModel==null){
            App.getDaoInstant().getMovieModelDao().insert(bean);
        }else{
            bean.setCid(movieModel.getCid());
            update(bean);
        }
    }

    /**
     * 删除
     *
     * @param cid
     */
    public static void deleteById(Long cid) {
        App.getDaoInstant().getMovieModelDao().deleteByKey(cid);
    }
    /**
     * 删除
     *
     * @param bean
     */
    public static void deleteByEntity(MovieModel bean) {
        App.getDaoInstant().getMovieModelDao().delete(bean);
    }

    /**
     * 更新
     * @param bean
     */
    public static void update(MovieModel bean){
        App.getDaoInstant().getMovieModelDao().update(bean);
    }

    /**
     * 更新进度
     */
    public static void updateProgress(String id, Long playPer){
        // Truncating division: 59999 becomes 59, and 60000 becomes 60.
        Long time=playPer/1000;
        MovieModel movieModel=queryById(id);
        movieModel.setPlayPer(time);
        update(movieModel);

    }

    /**
     * 批量插入或更新
     */
    public static void updateAll(List<MovieModel> movieModels){
        // No transaction: the first exception ends the loop, earlier rows stay written, and the
        // error is only printed.
        try {
            for (MovieModel movieModel:movieModels) {
                MovieModel savedMovieModel=queryById(movieModel.getId());
                if(savedMovieModel==null){
                    App.getDaoInstant().getMovieModelDao().insert(movieModel);
                }else{
                    movieModel.setCid(savedMovieModel.getCid());
                    movieModel.setPlayPer(savedMovieModel.getPlayPer());//不跟新之前可用到的自动播放进度
                    update(movieModel);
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
    public static List<MovieModel> queryAll(){
        return App.getDaoInstant().getMovieModelDao().
                queryBuilder().orderDesc(MovieModelDao.Properties.Id).list();
    }

    /**
     * 单条查询
     * @return
     */
    public static MovieModel queryById(String id){
        // unique() gives null for an unknown Id and throws when more than one row shares it.
        return App.getDaoInstant().getMovieModelDao().
                queryBuilder().where(MovieModelDao.Properties.Id.eq(id)).unique();
    }



}
