/*
 * Plain mutable holder pairing a URL string with an IGSaleID string, each read and written only
 * through its getter and setter.
 */
package com.solriza.sdey.entity;

public class BeforeAccessBean {
    private String Url;
    private String IGSaleID;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getIGSaleID() {
        return IGSaleID;
    }

    public void setIGSaleID(String IGSaleID) {
        this.IGSaleID = IGSaleID;
    }
}
