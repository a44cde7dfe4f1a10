/*
 * Holds three strings: url, type and sets. All three are assigned in the constructor and exposed
 * only through getters, so they cannot change after creation.
 */
package com.sydera.vip.event;

public class ToPaseEvent {
    private String url;
    private String type;
    private String sets;

    public String getSets() {
        return sets;
    }

    public ToPaseEvent(String url, String type, String sets) {
        this.url=url;
        this.type=type;
        this.sets=sets;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
