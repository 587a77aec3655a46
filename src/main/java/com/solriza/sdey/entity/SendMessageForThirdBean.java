package com.solriza.sdey.entity;

/**
 * Answer of getSendMessageForThird. No caller reads its fields yet.
 */
public class SendMessageForThirdBean {
}
