/*
 * Wraps a page of article rows read by Gson: "Total" goes into an int that stays 0 when the key is
 * absent, and "Rows" into a list that stays null.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocArticleListBean {
    
    @SerializedName("Total")
    private int Total; //数据总数
    @SerializedName("Rows")
    private List<DocArticleRowsBean> Rows;
    
    public int getTotal()
    {
        return Total;
    }
    
    public void setTotal(int total)
    {
        Total = total;
    }
    
    public List<DocArticleRowsBean> getRows()
    {
        return Rows;
    }
    
    public void setRows(List<DocArticleRowsBean> rows)
    {
        Rows = rows;
    }
}
