/*
 * Holds two strings, houzhui and a file name, both set in the constructor and exposed only through
 * getters.
 */
package com.sydera.vip.event;

public class DownWebFileEvent {
    private String houzhui;
    private String fileName;

    public DownWebFileEvent(String houzhui,String fileName) {
        this.houzhui=houzhui;
        this.fileName=fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getHouzhui() {
        return houzhui;
    }
}
