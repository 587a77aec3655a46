/*
 * Retrofit API for the nursing-service backend. Every method POSTs to the gateway with
 * toservice=nurseinterface: it uploads nurse GPS data and files, opens a nurse-patient chat,
 * fetches orders, service items and questions, and checks an identity code. Most replies come
 * wrapped in BaseBackstageEntity. The file upload is multipart and sends one MultipartBody.Part.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.BaseBackstageEntity;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.DocNurseItemListBean;
import com.solriza.sdey.entity.NurseAndPatientInfoBean;
import com.solriza.sdey.entity.NurseQuestionBean;
import com.solriza.sdey.entity.OrderBean;
import com.solriza.sdey.entity.UploadVideoBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ServiceNurse {

    /**
     * Each method annotation here starts with BASE_URL, so every URL is absolute and the request
     * goes to this host whatever base URL the Retrofit instance was built with.
     */
    String BASE_URL = "https://test.hospital-app.example/app/";
    String IHIS_PRIFIX = "/service/toservice.ashx?Api=";
    String BASE_URL_NOPOWER = "https://test.hospital-app.example/app/service/toservicenopower.ashx?Api=";
    String IHIS_PRIFIX_NOPOWER = "/service/toservicenopower.ashx?Api=";
    /**
     * Appended last to every path, after the JAI action path held in the Api parameter.
     */
    String IHOSP_SERVICE = "&toservice=nurseinterface";

    //上传护士GPS定位
    @POST(BASE_URL + IHIS_PRIFIX + "JAI/nurse/other/uploadNurseGPS" + IHOSP_SERVICE)
    Observable<BaseBackstageEntity<String>> gpsUploadInfo(@Body RequestBody body);

    //上传文件接口
    @Multipart
    @POST(BASE_URL + IHIS_PRIFIX + "upload/uploadVideoForWaste" + IHOSP_SERVICE)
    Observable<BaseEntity<UploadVideoBean>> uploadVideoForWaste(@Part MultipartBody.Part file);

    //护士与患者进入聊天接口
    @POST(BASE_URL + IHIS_PRIFIX + "JAI/nurse/other/NursePatientChat" + IHOSP_SERVICE)
    Observable<BaseBackstageEntity<NurseAndPatientInfoBean>> getNursePatientChat(@Body RequestBody body);

    /**
     * This and GetServiceItemListByHID use customer action paths, yet go through the same
     * nurseinterface route as the nurse actions.
     */
    @POST(BASE_URL + IHIS_PRIFIX + "JAI/customer/other/getOrderInfo" + IHOSP_SERVICE)
    Observable<BaseBackstageEntity<OrderBean>> getOrderInfo(@Body RequestBody body);

    @POST(BASE_URL + IHIS_PRIFIX + "JAI/customer/other/GetServiceItemListByHID" + IHOSP_SERVICE)
    Observable<BaseBackstageEntity<DocNurseItemListBean>> GetServiceItemListByHID(@Body RequestBody body);


    @POST(BASE_URL + IHIS_PRIFIX + "JAI/nurse/other/getQuestionList" + IHOSP_SERVICE)
    Observable<BaseBackstageEntity<List<NurseQuestionBean>>> getQeustionList(@Body RequestBody body);

    /**
     * The reply carries a String payload inside BaseBackstageEntity, in the same envelope as
     * gpsUploadInfo.
     */
    @POST(BASE_URL + IHIS_PRIFIX + "JAI/nurse/startService/checkIdentityCode" + IHOSP_SERVICE)
    Observable<BaseBackstageEntity<String>> checkIdentityCode(@Body RequestBody body);


}
