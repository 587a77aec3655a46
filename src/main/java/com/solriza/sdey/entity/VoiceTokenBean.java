package com.solriza.sdey.entity;

/**
 * Token of the speech SDK (BuildSDKToken). No caller reads its fields yet.
 */
public class VoiceTokenBean {
}
