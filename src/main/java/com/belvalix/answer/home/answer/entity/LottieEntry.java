/*
 * Models the lucky-box reply: data wraps lucky_list, and each box has an icon, button text, a
 * button status and action, and top and bottom descriptions in HTML. Only fields and accessors
 * live here, and the underscored names must match the reply's JSON keys for the setters to be
 * found.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The quiz API's lucky boxes.
 */
public class LottieEntry {

    /**
     * Null when the reply has no data object, so a caller reading lucky_list has to check it
     * first.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null if the key is missing, empty if the reply sends an empty array.
         */
        private List<LuckyListBean> lucky_list;

        public List<LuckyListBean> getLucky_list() {
            return lucky_list;
        }

        public void setLucky_list(List<LuckyListBean> lucky_list) {
            this.lucky_list = lucky_list;
        }

        /**
         * An absent button_status parses as 0, which the status rule below treats as grey and
         * ignoring taps.
         */
        public static class LuckyListBean {
            private String box_icon;
            private String button_desc;
            /** HTML. */
            private String bottom_desc;
            /** HTML. */
            private String top_desc;
            /** 0 and 1 show grey and ignore taps; 2 shows red and opens the daily sign-in. */
            private int button_status;
            /**
             * Kept as the string received; nothing in this class reads or checks it.
             */
            private String button_action;

            public String getBox_icon() {
                return box_icon;
            }

            public void setBox_icon(String box_icon) {
                this.box_icon = box_icon;
            }

            public String getButton_desc() {
                return button_desc;
            }

            public void setButton_desc(String button_desc) {
                this.button_desc = button_desc;
            }

            public String getBottom_desc() {
                return bottom_desc;
            }

            public void setBottom_desc(String bottom_desc) {
                this.bottom_desc = bottom_desc;
            }

            public String getTop_desc() {
                return top_desc;
            }

            public void setTop_desc(String top_desc) {
                this.top_desc = top_desc;
            }

            public int getButton_status() {
                return button_status;
            }

            public void setButton_status(int button_status) {
                this.button_status = button_status;
            }

            public String getButton_action() {
                return button_action;
            }

            public void setButton_action(String button_action) {
                this.button_action = button_action;
            }
        }
    }
}
