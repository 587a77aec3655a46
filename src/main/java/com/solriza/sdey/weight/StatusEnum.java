/*
 * Three load states: in progress, succeeded and failed.
 */
package com.solriza.sdey.weight;

public enum StatusEnum {

    Loading,
    LoadSuccess,
    LoadFailure;

}
