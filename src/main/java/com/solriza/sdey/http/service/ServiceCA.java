/*
 * Retrofit API for the doctor-side account and CA services. It covers looking up a registered
 * doctor by phone, sending and checking SMS codes, changing the registered phone, and binding,
 * listing and removing authorised devices. GET calls pass their values with @Query, while POST
 * calls send form fields, which Retrofit only allows together with @FormUrlEncoded.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.CAAuthBean;
import com.solriza.sdey.entity.CAInfoBean;
import com.solriza.sdey.entity.VerificationInfoBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ServiceCA {


    String BASE_URL = "https://test.hospital-app.example/doc";

    /**
     * Every path here is PREFIX followed by an action path, so the backend action travels in the
     * api query parameter. For example, getSmsCode requests
     * toservice.ashx?from=doc&api=/User/SendSms with Phone and ActionName in the form body.
     */
    String PREFIX = "/toservice.ashx?from=doc&api=";


    //根据电话号码获取CA用户信息
    @GET(PREFIX + "/User/GetRegDoctorByPhone")
    Observable<CAInfoBean> getCAUserInfo(@Query("Phone") String phone);

    //验证码
    @FormUrlEncoded
    @POST(PREFIX + "/User/SendSms")
    Observable<BaseEntity<Boolean>> getSmsCode(@Field("Phone") String phone, @Field("ActionName") String name);

    //校验验证码
    @GET(PREFIX + "User/CheckValidateCode")
    Observable<BaseEntity<Boolean>> verificationSmsCode(
            @Query("LoginName") String phone,
            @Query("ValidateCode") String code,
            @Query("ActionName") String name);


    //更换手机号码
    @FormUrlEncoded
    @POST(PREFIX + "/User/UpdateRegInfoByPhone")
    Observable<BaseEntity<Boolean>> updateCAUserInfo(
            @Field("CID") String cid,
            @Field("HID") String hid,
            @Field("DoctorId") String docId,
            @Field("Phone") String phone,
            @Field("Name") String name,
            @Field("IDCard") String IdCard);

    /**
     * Like getCAUserInfo and getAuthList, this decodes the reply directly into its bean rather
     * than into a BaseEntity wrapper.
     */
    @GET(PREFIX + "/CA/VerificationUserByPhone")
    Observable<VerificationInfoBean> verficationInfo(@Query("Phone") String phone);

    //添加绑定CA与用户信息
    @FormUrlEncoded
    @POST(PREFIX + "/User/AddUserLinkCAInfo")
    Observable<BaseEntity<Boolean>> addUserLinkCAInfo(
            @Field("DeviceId") String DeviceId,
            @Field("DeviceName") String DeviceName,
            @Field("MssPid") String MssPid,
            @Field("CID") String CID);

    //解绑CA授权
    @GET(PREFIX + "/CA/DeleteUserDevice")
    Observable<BaseEntity<Boolean>> deleteUserDevice(
            @Query("DeviceId") String DeviceId,
            @Query("MssPid") String MssPid
    );

    //获取授权列表
    @GET(PREFIX + "/CA/GetMyAuthorizeList")
    Observable<CAAuthBean> getAuthList(@Query("MssPid") String MssPid);



}
