/*
 * Mutable value object: the pickers fill it through setters and pass it on as a Serializable
 * extra. It can describe a doctor, or only a department with the doctor fields left null.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;

/**
 * One doctor (or department) picked for an MDT request; passed between the pickers as an extra.
 */
public class RequestDoctorMDTListGsonBean implements Serializable {
    /**
     * Under Gson's default naming the capitalised field names are the JSON keys, so renaming them
     * changes the JSON this bean reads or writes.
     */
    private String DocID;
    private String DocName;
    private String DeptID;
    private String DeptName;

    public String getDocID() {
        return DocID;
    }

    public void setDocID(String DocID) {
        this.DocID = DocID;
    }

    public String getDocName() {
        return DocName;
    }

    public void setDocName(String DocName) {
        this.DocName = DocName;
    }

    public String getDeptID() {
        return DeptID;
    }

    public void setDeptID(String DeptID) {
        this.DeptID = DeptID;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String DeptName) {
        this.DeptName = DeptName;
    }
}
