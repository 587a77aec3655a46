/*
 * Parsed through BaseBackstageEntity.JsonResponseParser, it reads the GroupName key and reads the
 * CIds key into the single String field buss_id.
 */
package com.solriza.sdey.entity;

import com.google.gson.annotations.SerializedName;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = BaseBackstageEntity.JsonResponseParser.class)
public class GetEaseCIdsBean extends BaseBackstageEntity<GetEaseCIdsBean> {

    @SerializedName("GroupName")
    private String GroupName;
    @SerializedName("CIds")
    private String buss_id;

}
