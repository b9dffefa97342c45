/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): the count of reward ads delivered.
 */
package com.liquid.union.sdk.utils;

public class UnionRewardAdCountUtils {

    private static int rewardAdCount;

    public static synchronized int addRewardAdCount() {
        return ++rewardAdCount;
    }

    public static synchronized int getRewardAdCount() {
        return rewardAdCount;
    }
}
