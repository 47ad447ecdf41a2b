/*
 * Keeps one lazily created shared tracking helper, plus public chat and mail start times that
 * callers set directly.
 */
package com.dalrolio.chatservice.controller;

import android.content.Context;

import java.util.Map;

/**
 * 埋点统计封装在此类中
 * 
 */
public class LogController {
	/**
	 * Volatile so a thread passing the unlocked check never sees a partly built instance.
	 */
	private static volatile LogController instance = null;
	// start time of chat/mail
	public long startChatTime;
	public long startMailTime;

	private LogController() {

	}

	public static LogController getInstance() {
		if (instance == null) {
			synchronized (LogController.class) {
				// Checked again under the lock so two racing threads create only one instance.
				if (instance == null) {
					instance = new LogController();
				}
			}
		}
		return instance;
	}

	public void init(Context context, String appKey, String gameId,
			String version) {
		if (SwitchUtils.optcLogEnable) {

		}
	}

	public void destory() {
		if (SwitchUtils.optcLogEnable) {
		}
	}

	// 自定义Event事件
	public void event(String eventName) {
		event(eventName, null);
	}

	public void event(String eventName, Map<String, String> params) {
		if (SwitchUtils.optcLogEnable) {
		}
	}

}
