/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the product model of a loaded video ad,
 * which holds its material in field "x" (read by reflection by the project). The reward ad holds an
 * AdProd; the full-screen ad holds a FullScreenAdProd, whose superclass (this class) declares "x".
 */
package com.baidu.mobads.sdk.api;

class AdProd {
    private final AdObject x;

    AdProd(String unitId) {
        x = new AdObject(unitId);
    }
}
