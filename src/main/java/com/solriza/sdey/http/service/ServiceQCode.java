/*
 * Retrofit endpoints for authorization: getQCode posts a caller-built body, and refreshToken sends
 * each map entry as a query parameter. Each returns an RxJava Observable that runs on
 * subscription.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.LoginGsonBean;
import com.solriza.sdey.entity.QCodeEntity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ServiceQCode {
    final String BASE_URL = "https://test.hospital-app.example/auth/";
    final String IHOSP_SERVICE = "&toservice=internethospital";

    @POST("AuthService/DocAuthorization.ashx")
    Observable<QCodeEntity> getQCode(@Body RequestBody requestBody);

    @GET("authapi/Auth/RefreshToken")
    Observable<LoginGsonBean> refreshToken(@QueryMap Map<String, Object> params);
}
