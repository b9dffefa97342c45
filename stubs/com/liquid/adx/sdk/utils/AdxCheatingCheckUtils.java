/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the device checks sent with each ad event.
 * Plain defaults: nothing suspicious found.
 */
package com.liquid.adx.sdk.utils;

public class AdxCheatingCheckUtils {

    public static boolean isUserUsbDebug;
    public static int serviceCounts;
    public static boolean isHook;
    public static boolean isEmulator;
    public static boolean isRunningInVirtualApk;
    public static boolean isWifiProxy;
    public static boolean isVPN;
    public static boolean isXposedExistAndDisableIt;
    public static boolean isRoot;
}
