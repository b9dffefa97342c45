/*
 * Stand-in for the U-ROI ad statistics SDK (com.bytedance.uroi): the values of an ad event.
 */
package com.bytedance.uroi.sdk.stats.sdk.ad.enums;

public class UROIAdEnum {

    public enum ADN {
        bytedance_pangle, gdt, quick_worker
    }

    public enum Operate {
        ad_show, ad_click
    }

    public enum UnionType {
        bidding
    }

    public enum Channel {
        bytedance_pangle
    }
}
