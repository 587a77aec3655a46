/*
 * Plain mutable holder for three string values, QRID, ScanResult and ScanResultMsg, each read and
 * written through its getter and setter. It carries no parsing annotations, so any mapper matches
 * keys by these exact field names.
 */
package com.solriza.sdey.entity;

public class ChannelExpireBean {


    /**
     * QRID : string
     * ScanResult : string
     * ScanResultMsg : string
     */

    private String QRID;
    private String ScanResult;
    private String ScanResultMsg;

    public String getQRID() {
        return QRID;
    }

    public void setQRID(String QRID) {
        this.QRID = QRID;
    }

    public String getScanResult() {
        return ScanResult;
    }

    public void setScanResult(String ScanResult) {
        this.ScanResult = ScanResult;
    }

    public String getScanResultMsg() {
        return ScanResultMsg;
    }

    public void setScanResultMsg(String ScanResultMsg) {
        this.ScanResultMsg = ScanResultMsg;
    }
}
