/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the host's controller, told when a network
 * SDK has finished its initialisation.
 */
package com.liquid.adx.sdk;

public interface UnionCustomController {

    void onInitEnd(String source);
}
