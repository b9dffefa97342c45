/*
 * Stand-in for the GDT ad SDK (com.qq.e): the base of the SDK's ad objects. Field "a" holds the
 * ad's core, whose field "c" holds the model of the ad's format, which carries the material. The
 * project reads "a" two classes up from the ad's own class (ad class, BiddingAd, AdObject).
 */
package com.qq.e.comm.ad;

public abstract class AdObject {

    private final AdCore a;

    protected AdObject(Object model) {
        a = new AdCore(model);
    }
}

/** The ad's core: "c" is the format's model. */
final class AdCore {

    private final Object c;

    AdCore(Object model) {
        c = model;
    }
}
