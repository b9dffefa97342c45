/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the product model of a loaded
 * full-screen video ad. Its material is in the superclass's field "x", where the project reads it
 * by reflection.
 */
package com.baidu.mobads.sdk.api;

class FullScreenAdProd extends AdProd {

    FullScreenAdProd(String unitId) {
        super(unitId);
    }
}
