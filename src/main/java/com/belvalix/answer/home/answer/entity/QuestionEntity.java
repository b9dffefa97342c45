/*
 * Carries one quiz question as its list of answer options; each option holds a display name and
 * three integer flags, filled from the JSON keys of the same names.
 */
package com.belvalix.answer.home.answer.entity;

import java.util.List;

/**
 * The quiz API's question: its answer options.
 */
public class QuestionEntity {

    /**
     * Null if the reply has no answer_list key.
     */
    private List<AnswerListBean> answer_list;

    public List<AnswerListBean> getAnswer_list() {
        return answer_list;
    }

    public void setAnswer_list(List<AnswerListBean> answer_list) {
        this.answer_list = answer_list;
    }

    /**
     * Absent flags parse as 0, so an option that has only a name accepts taps and counts as a
     * wrong answer.
     */
    public static class AnswerListBean {
        private String answer_name;
        /** 1 = already marked wrong; such an answer ignores taps. */
        private int wrong_mask;
        /** 0 = a wrong answer, 1 = the right one. */
        private int wrong_status;
        /**
         * No rule for this value is kept in this class; it is carried as received.
         */
        private int show_type;

        public String getAnswer_name() {
            return answer_name;
        }

        public void setAnswer_name(String answer_name) {
            this.answer_name = answer_name;
        }

        public int getWrong_mask() {
            return wrong_mask;
        }

        public void setWrong_mask(int wrong_mask) {
            this.wrong_mask = wrong_mask;
        }

        public int getWrong_status() {
            return wrong_status;
        }

        public void setWrong_status(int wrong_status) {
            this.wrong_status = wrong_status;
        }

        public int getShow_type() {
            return show_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }
    }
}
