/*
 * Declares an empty utility class with no fields or methods.
 */
package com.sydera.vip.utils;

public class BYGMD5Utils {
}
