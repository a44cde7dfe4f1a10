/*
 * Declares an empty public class with no fields or methods.
 */
package com.sydera.vip.widget.favorite;

public class Profile {
}
