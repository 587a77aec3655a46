/*
 * Holds three scores and a free-text appraisal, all as Strings without any range or format check.
 * Each getter returns exactly what was set, or null if nothing was.
 */
package com.solriza.sdey.entity;

public class EvaluationScoreBean {

    private String Score1;
    private String Score2;
    private String Score3;
    private String Appraise;

    public String getAppraise() {
        return Appraise;
    }

    public void setAppraise(String Appraise) {
        this.Appraise = Appraise;
    }

    public String getScore1() {
        return Score1;
    }

    public void setScore1(String Score1) {
        this.Score1 = Score1;
    }

    public String getScore2() {
        return Score2;
    }

    public void setScore2(String Score2) {
        this.Score2 = Score2;
    }

    public String getScore3() {
        return Score3;
    }

    public void setScore3(String Score3) {
        this.Score3 = Score3;
    }
}
