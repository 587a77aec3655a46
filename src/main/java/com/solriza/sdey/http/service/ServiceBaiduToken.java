/*
 * Retrofit API that requests an OAuth 2.0 token by form-posting grant type, client id and client
 * secret, and decodes the reply into BaiduToken. The parameter named content is sent as
 * client_secret.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.BaiduToken;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServiceBaiduToken {


    String BASE_URL ="https://aip.baidubce.com/";




    @FormUrlEncoded
    @POST("oauth/2.0/token")
    Observable<BaiduToken> getBaiduToken(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String content
    );

}
