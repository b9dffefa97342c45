/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): the reward buffs per unit id. A unit with a
 * buff needs no reward ad loaded.
 */
package com.liquid.union.sdk.utils;

import java.util.HashSet;
import java.util.Set;

public class AdBuffUtils {

    private static final Set<String> rewardBuffs = new HashSet<>();

    public static boolean hasRewardBuff(String unitId) {
        return rewardBuffs.contains(unitId);
    }

    public static void setRewardBuff(String unitId, boolean buff) {
        if (buff) {
            rewardBuffs.add(unitId);
        } else {
            rewardBuffs.remove(unitId);
        }
    }
}
