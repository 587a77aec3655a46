package com.solriza.sdey.entity;

/**
 * Answer of the OSS restore call (common/restoreOSSObject). The one caller only fires the request
 * and reads nothing from the answer yet.
 */
public class BaseOSSEntity<T> {
}
