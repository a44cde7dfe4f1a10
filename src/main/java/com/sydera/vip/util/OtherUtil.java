package com.sydera.vip.util;

import java.util.List;

/**
 * Null and emptiness checks. A CharSequence of length 0 counts as empty; any other non-null
 * object (a list included) counts as present.
 */
public class OtherUtil {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        // Only the length is checked, so whitespace such as " " is not empty.
        return obj instanceof CharSequence && ((CharSequence) obj).length() == 0;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * True for a non-null list with at least one element.
     */
    public static boolean isListNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
