/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): layout switches for native ads.
 */
package com.liquid.adx.sdk.base;

public class AdConstant {

    public static boolean isAdFullWidth;

    public static boolean isAdAutoHeight;
}
