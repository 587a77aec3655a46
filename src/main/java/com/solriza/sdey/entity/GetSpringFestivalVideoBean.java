package com.solriza.sdey.entity;

/**
 * The holiday video of a hospital. No caller reads its fields yet.
 */
public class GetSpringFestivalVideoBean {
}
