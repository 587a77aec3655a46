package com.solriza.sdey.hyphenate;

/**
 * em DBmanager
 */
public class EMDBManager {
}
