package org.litepal.crud;

import java.util.List;

/**
 * Stand-in for LitePal's ClusterQuery: collects the conditions, order and limit of a query built
 * from DataSupport.where/order and runs it in find.
 */
public class ClusterQuery {

    String[] mConditions;
    String mOrderBy;
    String mLimit;

    ClusterQuery() {
    }

    /**
     * Only limit and find here; the real query also offers select, offset and count.
     */
    public ClusterQuery limit(int value) {
        mLimit = String.valueOf(value);
        return this;
    }

    public <T extends DataSupport> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, mConditions, mOrderBy, mLimit);
    }
}
