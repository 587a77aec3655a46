/*
 * Declares Retrofit endpoints for patient-facing data: a doctor's visit timeline,
 * continuing-education content, user info and an authorization code. Retrofit generates the
 * implementation, and each method returns an RxJava Observable that sends its request when
 * subscribed. GET methods pass their arguments as query parameters, while POST methods send a
 * caller-built OkHttp RequestBody as the body.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.DoctorTimeLineBean;
import com.solriza.sdey.entity.QCodeEntity;
import com.solriza.sdey.entity.TreatmentEduBean;
import com.solriza.sdey.entity.UserInfoGsonBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServicePatient {
    final String BASE_URL = "https://test.hospital-app.example/auth/";
    final String IHOSP_SERVICE = "&toservice=internethospital";
    //微问诊首页查询医生注册信息
    @GET("treatmentWork/GetAppointVisitRealList")
    Observable<DoctorTimeLineBean> getDoctorRegisterInfo(@Query("rdid") String rdid,
                                                         @Query("pageIndex") int pageIndex,
                                                         @Query("pageSize") int pageSize);

    /**
     * This relative path resolves against the base URL of whichever Retrofit instance creates this
     * interface.
     */
    @GET("service/ContinuingEdu.ashx")
    Observable<TreatmentEduBean> getTreatmentEducation(@Query("rdid") String rdid);

    /**
     * Because this annotation holds an absolute URL, Retrofit ignores the configured base URL for
     * this call, and the api and toservice parameters are fixed in the string.
     */
    @POST("https://test.hospital-app.example/app/service/toservice.ashx?api=api/Account/YYGetUserInfo&toservice=center")
    Observable<BaseEntity<UserInfoGsonBean.DataBean>> YYGetUserInfo(@Body RequestBody requestBody);

    @POST("AuthService/DocAuthorization.ashx")
    Observable<QCodeEntity> getQCode(@Body RequestBody requestBody);
}
