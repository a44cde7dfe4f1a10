/*
 * Holds a single name string, fixed at construction, with a getter.
 */
package com.sydera.vip.event;

public class AddWindowEvent {
    private String name;

    public AddWindowEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
