/*
 * Request holder that names a fixed server action path by default and carries one IGID value; the
 * setter can replace the path.
 */
package com.solriza.sdey.entity;

public class GetFrientInfoRequestBean {

    private String IHISAction = "api/IntgBuss/GetBriefBussInfoForChat";

    public String getIGID() {
        return IGID;
    }

    public void setIGID(String IGID) {
        this.IGID = IGID;
    }

    public String getIHISAction() {
        return IHISAction;
    }

    public void setIHISAction(String IHISAction) {
        this.IHISAction = IHISAction;
    }

    private String IGID;


}
