package com.sydera.vip.model;

import org.litepal.crud.DataSupport;

/**
 * LitePal-persisted intercept rule: the scheme (text before ':') of an app intent the user chose
 * to block; DbOpterUtil matches rows on "intent".
 */
public class LanJieModel extends DataSupport {
    /**
     * Holds only the scheme, so one row blocks every intent that uses that scheme.
     */
    private String intent;

    public void setIntent(String intent) {
        this.intent = intent;
    }
}
