/*
 * Stand-in for the U-ROI ad statistics SDK (com.bytedance.uroi): one ad event, built by its Builder;
 * toString lists its values.
 */
package com.bytedance.uroi.sdk.stats.sdk.ad.event;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

/**
 * One ad event for the statistics SDK: the Builder's snake_case setters fill the private fields of
 * the single instance that build() returns. toString lists every field under its setter's name and
 * prints null for any setter that was not called.
 */
public class UROIAdEvent {

    private String eventIdCp;
    private String adPlacementId;
    private UROIAdEnum.Operate adOperate;
    private UROIAdEnum.ADN adAdn;
    private UROIAdEnum.UnionType adUnionType;
    private String adPrice;
    private UROIAdEnum.Channel firstChannel;
    private String secondChannel;
    private String adType;

    @Override
    public String toString() {
        return "{event_id_cp=" + eventIdCp + ", ad_placement_id=" + adPlacementId + ", ad_operate=" + adOperate
                + ", ad_adn=" + adAdn + ", ad_union_type=" + adUnionType + ", ad_price=" + adPrice
                + ", statisticssdk_first_channel=" + firstChannel + ", statisticssdk_second_channel=" + secondChannel
                + ", ad_type=" + adType + "}";
    }

    public static class Builder {
        private final UROIAdEvent event = new UROIAdEvent();

        public Builder event_id_cp(String eventIdCp) {
            event.eventIdCp = eventIdCp;
            return this;
        }

        public Builder ad_placement_id(String adPlacementId) {
            event.adPlacementId = adPlacementId;
            return this;
        }

        public Builder ad_operate(UROIAdEnum.Operate adOperate) {
            event.adOperate = adOperate;
            return this;
        }

        public Builder ad_adn(UROIAdEnum.ADN adAdn) {
            event.adAdn = adAdn;
            return this;
        }

        public Builder ad_union_type(UROIAdEnum.UnionType adUnionType) {
            event.adUnionType = adUnionType;
            return this;
        }

        public Builder ad_price(String adPrice) {
            event.adPrice = adPrice;
            return this;
        }

        public Builder statisticssdk_first_channel(UROIAdEnum.Channel firstChannel) {
            event.firstChannel = firstChannel;
            return this;
        }

        public Builder statisticssdk_second_channel(String secondChannel) {
            event.secondChannel = secondChannel;
            return this;
        }

        public Builder ad_type(String adType) {
            event.adType = adType;
            return this;
        }

        public UROIAdEvent build() {
            return event;
        }
    }
}
