package com.sydera.vip.util;

import java.util.UUID;

public class UUIDUtil {

    /**
     * A random id of 32 hex digits (a UUID without its dashes).
     */
    public static String genUUID() {
        // A random version 4 UUID: 36 characters minus 4 dashes leaves 32.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
