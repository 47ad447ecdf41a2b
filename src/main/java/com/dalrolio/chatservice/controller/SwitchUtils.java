/*
 * Holds global feature switches as mutable static booleans, all false until assigned;
 * LogController reads optcLogEnable.
 */
package com.dalrolio.chatservice.controller;

public class SwitchUtils {
	
	public static boolean optcLogEnable;
	public static boolean allianceShareFirebaseKeepSynEnable;
	public static boolean chatSessionEnable;
	public static boolean mailStatusEnable;
	public static boolean mqttEnable;
	public static boolean customWebsocketEnable;
	public static boolean websocketDeleteEnable;
}
