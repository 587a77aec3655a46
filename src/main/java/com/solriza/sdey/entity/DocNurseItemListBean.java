package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The home-nursing service packages of a hospital and the number to call about them.
 */
public class DocNurseItemListBean {
    @SerializedName("rows")
    private List<DocNurseItemBean> rows;
    @SerializedName("phone")
    private String phone;

    public List<DocNurseItemBean> getRows() {
        return rows;
    }

    public String getPhone() {
        return phone;
    }
}
