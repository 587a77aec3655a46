/*
 * Retrofit API that POSTs a caller-built RequestBody to a speech-to-text server_api endpoint and
 * decodes the reply as BaiduVoiceToTextEntity.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.BaiduVoiceToTextEntity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServiceBaidu {


    String BASE_URL ="http://vop.baidu.com/";




    @POST("server_api")
    Observable<BaiduVoiceToTextEntity> voiceToTextUrl(@Body RequestBody requestBody);

}
