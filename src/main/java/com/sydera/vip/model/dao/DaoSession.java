/*
 * Builds and holds one DAO for each of the five entity tables over one Database. The constructor
 * clones each DaoConfig from the shared map so this session owns its identity scope, then sets
 * that scope to the given type. It then creates the DAOs on the clones and registers each one
 * under its entity class. The map must hold an entry for all five DAO classes, or the clone call
 * fails. clear() empties the five identity scopes and does not touch the database.
 */
package com.sydera.vip.model.dao;

import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.model.bean.DownLoadModel;
import com.sydera.vip.model.bean.HistoryModel;
import com.sydera.vip.model.bean.MovieModel;
import com.sydera.vip.model.bean.RemarkModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig allMovieModelDaoConfig;
    private final DaoConfig downLoadModelDaoConfig;
    private final DaoConfig historyModelDaoConfig;
    private final DaoConfig movieModelDaoConfig;
    private final DaoConfig remarkModelDaoConfig;

    private final AllMovieModelDao allMovieModelDao;
    private final DownLoadModelDao downLoadModelDao;
    private final HistoryModelDao historyModelDao;
    private final MovieModelDao movieModelDao;
    private final RemarkModelDao remarkModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps cached entities from being shared between sessions built from the same
        // map.
        allMovieModelDaoConfig = daoConfigMap.get(AllMovieModelDao.class).clone();
        allMovieModelDaoConfig.initIdentityScope(type);

        downLoadModelDaoConfig = daoConfigMap.get(DownLoadModelDao.class).clone();
        downLoadModelDaoConfig.initIdentityScope(type);

        historyModelDaoConfig = daoConfigMap.get(HistoryModelDao.class).clone();
        historyModelDaoConfig.initIdentityScope(type);

        movieModelDaoConfig = daoConfigMap.get(MovieModelDao.class).clone();
        movieModelDaoConfig.initIdentityScope(type);

        remarkModelDaoConfig = daoConfigMap.get(RemarkModelDao.class).clone();
        remarkModelDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its scope, because each DAO takes its
        // identity scope from its config when it is built.
        allMovieModelDao = new AllMovieModelDao(allMovieModelDaoConfig, this);
        downLoadModelDao = new DownLoadModelDao(downLoadModelDaoConfig, this);
        historyModelDao = new HistoryModelDao(historyModelDaoConfig, this);
        movieModelDao = new MovieModelDao(movieModelDaoConfig, this);
        remarkModelDao = new RemarkModelDao(remarkModelDaoConfig, this);

        // registerDao maps each entity class to its DAO, so the inherited session methods that
        // take an entity or a class can find the right table.
        registerDao(AllMovieModel.class, allMovieModelDao);
        registerDao(DownLoadModel.class, downLoadModelDao);
        registerDao(HistoryModel.class, historyModelDao);
        registerDao(MovieModel.class, movieModelDao);
        registerDao(RemarkModel.class, remarkModelDao);
    }
    
    /**
     * Drops cached entities so later loads read fresh rows; a config with no scope, as with
     * IdentityScopeType.None, has nothing to clear.
     */
    public void clear() {
        allMovieModelDaoConfig.clearIdentityScope();
        downLoadModelDaoConfig.clearIdentityScope();
        historyModelDaoConfig.clearIdentityScope();
        movieModelDaoConfig.clearIdentityScope();
        remarkModelDaoConfig.clearIdentityScope();
    }

    public AllMovieModelDao getAllMovieModelDao() {
        return allMovieModelDao;
    }

    public DownLoadModelDao getDownLoadModelDao() {
        return downLoadModelDao;
    }

    public HistoryModelDao getHistoryModelDao() {
        return historyModelDao;
    }

    public MovieModelDao getMovieModelDao() {
        return movieModelDao;
    }

    public RemarkModelDao getRemarkModelDao() {
        return remarkModelDao;
    }

}
