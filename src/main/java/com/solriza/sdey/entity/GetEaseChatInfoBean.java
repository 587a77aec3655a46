/*
 * Maps a chat-info response through BaseBackstageEntity.JsonResponseParser into a group name and a
 * list of CIds strings.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * 聊天信息bean
 */
@HttpResponse(parser = BaseBackstageEntity.JsonResponseParser.class)
public class GetEaseChatInfoBean extends BaseBackstageEntity<GetEaseChatInfoBean> {
    @SerializedName("GroupName")
    private String GroupName;
    /**
     * The CIds key is read as a list of strings here, while GetEaseCIdsBean reads the same key
     * into a single String field.
     */
    @SerializedName("CIds")
    private List<String> CIds;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public List<String> getCIds() {
        return CIds;
    }

    public void setCIds(List<String> CIds) {
        this.CIds = CIds;
    }
}
