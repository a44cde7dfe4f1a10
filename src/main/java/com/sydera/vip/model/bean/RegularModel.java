/*
 * String-only bean describing one site rule: an id, a name, a site value, a regular expression
 * text, script text to inject, an intent-intercept value, an address and intercept script text. It
 * does not extend DataSupport, so nothing here saves it. Each accessor pair reads or writes one
 * field with no checks, and the fields are declared after their accessors.
 */
package com.sydera.vip.model.bean;

public class RegularModel {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    public String getRegular() {
        return regular;
    }

    public void setRegular(String regular) {
        this.regular = regular;
    }

    public String getInjectJS() {
        return injectJS;
    }

    public void setInjectJS(String injectJS) {
        this.injectJS = injectJS;
    }

    public String getInterceptIntent() {
        return interceptIntent;
    }

    public void setInterceptIntent(String interceptIntent) {
        this.interceptIntent = interceptIntent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getInterceptjs() {
        return interceptjs;
    }

    public void setInterceptjs(String interceptjs) {
        this.interceptjs = interceptjs;
    }

    /**
     * Every field starts as null and is stored exactly as given, so callers must handle null for
     * any value they never set.
     */
    private String id;
    private String name;
    private String www;
    private String regular;
    private String injectJS;
    private String interceptIntent;
    private String url;
    private String interceptjs;
}
