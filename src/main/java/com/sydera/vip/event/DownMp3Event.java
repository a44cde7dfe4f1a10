/*
 * An empty class with no state; instances differ only by type.
 */
package com.sydera.vip.event;

public class DownMp3Event {
}
