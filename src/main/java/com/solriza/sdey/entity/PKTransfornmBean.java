/*
 * Carries three String ids, HID, DeptID and DocID, as a Serializable response type with plain
 * accessors.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseEntity.JsonResponseParser.class)
public class PKTransfornmBean implements Serializable{
    private String HID;
    private String DeptID;
    private String DocID;

    public String getHID() {
        return HID;
    }

    public void setHID(String HID) {
        this.HID = HID;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public String getDocID() {
        return DocID;
    }

    public void setDocID(String docID) {
        DocID = docID;
    }
}
