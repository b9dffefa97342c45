/*
 * Holds the parsed sign-in reply: the top-level data object wraps sign_list, and each element
 * carries one day's label, title, status and image. These are plain beans whose underscored names
 * follow the JSON keys, so fastjson can fill them through the setters. A field whose key is absent
 * stays null, or 0 for status.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The quiz API's daily sign-in list.
 */
public class FragmentPhoneEntry {

    /**
     * Null when the reply has no data key; DailyLottieActivity checks this before reading
     * sign_list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<SignListBean> sign_list;

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        public void setSign_list(List<SignListBean> sign_list) {
            this.sign_list = sign_list;
        }

        /**
         * An absent status parses as 0, so that day is not drawn in its own colours.
         */
        public static class SignListBean {
            private String label;
            private String title;
            /** 2 = shown in its own colours. */
            private int status;
            private String image;

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}
