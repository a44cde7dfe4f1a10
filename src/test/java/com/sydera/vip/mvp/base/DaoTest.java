/*
 * Checks two data access rules on the static DAO helpers with no screen: inserting history for a
 * URL already stored keeps the first row, and a film list refresh updates the film matched by its
 * string id instead of adding one, leaving its play position alone.
 */
package com.sydera.vip.mvp.base;

import static org.junit.Assert.assertEquals;

import com.sydera.vip.model.bean.AllMovieModel;
import com.sydera.vip.model.bean.HistoryModel;
import com.sydera.vip.model.dao.AllMovieDao;
import com.sydera.vip.model.dao.HistoryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Rules of the MVP base that no screen's path shows on its own. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void historySkipsAKnownUrlAndFilmsUpsertById() {
        String url = "http://www.example.com/dao.html";
        HistoryDao.insert(history(url, "first"));
        HistoryDao.insert(history(url, "second"));
        assertEquals("first", HistoryDao.queryByUrl(url).getTitle());

        // a list refresh updates the stored film in place and keeps its play position
        AllMovieDao.updateAll(Collections.singletonList(new AllMovieModel(null, "dao-1", "old", "", "", "", null)));
        // The generated cid must survive the second updateAll, which shows the row was updated
        // rather than replaced.
        Long cid = AllMovieDao.queryById("dao-1").getCid();
        AllMovieDao.updateProgress("dao-1", 125900L);
        AllMovieDao.updateAll(Collections.singletonList(new AllMovieModel(null, "dao-1", "new", "", "", "", null)));
        AllMovieModel film = AllMovieDao.queryById("dao-1");
        assertEquals(cid, film.getCid());
        assertEquals("new", film.getTitle());
        // The position is stored as 125900 and read back as 125, its whole thousands.
        assertEquals(Long.valueOf(125), film.getPlayPer());
    }

    private static HistoryModel history(String url, String title) {
        HistoryModel model = new HistoryModel();
        model.setUrl(url);
        model.setTitle(title);
        return model;
    }
}
