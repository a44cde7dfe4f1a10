/*
 * Declares a single callback method that receives an Alarm object.
 */
package com.sydera.vip.widget.favorite;

/**
 *  文件描述: 警报监听接口
 */
public interface OnAlarmListener {

	void onAlarm(Alarm alarm);
}
