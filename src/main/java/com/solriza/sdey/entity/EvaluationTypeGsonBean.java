package com.solriza.sdey.entity;

import java.util.List;

/**
 * The appraisal items of a consultation; the screens fill in each item's Score.
 */
public class EvaluationTypeGsonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String Meaning;
        private String Score;

        public String getMeaning() {
            return Meaning;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String Score) {
            this.Score = Score;
        }
    }
}
