package com.solriza.sdey.entity;

/**
 * One entry of the nurse question list. No caller reads its fields yet.
 */
public class NurseQuestionBean {
}
