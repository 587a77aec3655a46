package com.solriza.sdey.entity;

/**
 * A nurse-service order. No caller reads its fields yet.
 */
public class OrderBean {
}
