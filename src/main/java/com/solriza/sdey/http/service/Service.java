/*
 * Declares the HTTP endpoints as Retrofit methods, each returning an RxJava Observable that
 * performs the call when subscribed. Relative paths are resolved against the base URL given to
 * RetrofitHelper.retrofit, such as BASE_URL, while methods with a full URL ignore it. Most paths
 * start with PREFIX, so the endpoint name lands inside the api query parameter and every @Query or
 * @Field value follows it. Several methods share one endpoint and differ only in the parameters
 * they send, and the bearer token the shared client attaches depends on whether the final URL
 * contains from=oa.
 */
package com.solriza.sdey.http.service;

import com.google.gson.JsonObject;
import com.solriza.sdey.entity.ApplyPatientList;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.BaseOSSEntity;
import com.solriza.sdey.entity.DeptDoctorInfoBean;
import com.solriza.sdey.entity.DoctorTimeLineBean;
import com.solriza.sdey.entity.FriendPatientGsonBean;
import com.solriza.sdey.entity.GetAllEmployeesBean;
import com.solriza.sdey.entity.GetEmpByDeptIdOrRealNameBean;
import com.solriza.sdey.entity.HospitalizationManagement;
import com.solriza.sdey.entity.PatientInfosBean;
import com.solriza.sdey.entity.ReportDetail;
import com.solriza.sdey.entity.ReportList;
import com.solriza.sdey.entity.SelectMDTBean;
import com.solriza.sdey.entity.SelectMDTDeptBean;
import com.solriza.sdey.entity.SelectMDTDoctorBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Service {
    /**
     * Prefix and suffix for another gateway form with the endpoint name between them: IHIS_PRIFIX
     * + name + IHOSP_SERVICE gives service/toservice.ashx?Api=name&toservice=internethospital.
     */
    String IHIS_PRIFIX = "service/toservice.ashx?Api=";
    String IHOSP_SERVICE = "&toservice=internethospital";
    String PREFIX = "toservice.ashx?from=doc&api=/";
    /**
     * Ends in a slash, which Retrofit needs for a base URL with a path; relative paths are
     * appended after /doc/.
     */
    String BASE_URL = "https://test.hospital-c.example/doc/";
    /**
     * 传idcard，获取报告单
     */
    @GET(PREFIX + "we/GetReportPageByPID")
    Observable<ReportList> getReportPageByPID(@Query("idcard") String idcard,
                                              @Query("PageIndex") int pageIndex,
                                              @Query("PageSize") int pageSize);

    /**
     * 获取报告单信息
     */
    @GET(PREFIX + "we/GetReportFileInfo")
    Observable<ReportDetail> getReportFileInfo(@Query("reportId") String reportId);

    /**
     * A full URL replaces the base URL for this call only; the body is sent as the caller built
     * it, with the caller's content type, and no converter touches it.
     */
    @POST("https://host1.vendor.example/authapi/Auth/DSMS")
    Observable<BaseEntity<String>> DSMS(@Body RequestBody requestBody);

    /**
     * Retrofit leaves null query values out of the URL, so a null rdid sends the request without
     * that parameter.
     */
    @GET(PREFIX + "we/GetParientByDoc")
    Observable<BaseEntity<Boolean>> getPatientByDoc(@Query("rdid") String rdid);

    /**
     * 获取出诊列表
     */
    @GET(PREFIX + "treatmentWork/GetAppointVisitRealList")
    Observable<DoctorTimeLineBean> doctorVisitList(@Query("rdid") String rdid, @Query("pageIndex")
            int pageIndex, @Query("pageSize") int pageSize);

    /**
     * The OA token travels here as a query parameter, while the Authorization header still carries
     * the user's token because the URL has from=doc.
     */
    @GET(PREFIX + "user/GetAllEmployees")
    Observable<GetAllEmployeesBean> getAllEmployees(@Query("CID") String cid, @Query("OAToken") String OAToken);

    /**
     * 获取所有老师出诊信息
     */
    @GET(PREFIX + "treatmentWork/GetAppointVisitRealList")
    Observable<DoctorTimeLineBean> getDoctorRegisterInfo(@Query("rdid") String rdid, @Query
            ("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * pageIndex and pageSize are ints, so they are always sent, 0 included, unlike string queries
     * that can be left out as null.
     */
    @GET(PREFIX+"we/GetPatientList")
    Observable<ApplyPatientList> getPatients(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * 根据 CID 获取科室权限信息
     */
    @GET(PREFIX+"Doctor/GetDeptByCID")
    Observable<BaseEntity<DeptDoctorInfoBean>> GetDeptByCID(@Query("CID") String cid);
    /**
     * 用户专业判断 是否可以参加MDT会诊
     */
    @GET(PREFIX+"Consultation/DoctorPowerVerify")
    Observable<BaseEntity<Boolean>> doctorPowerVerify(@Query("rdid") String rdid,
                                                      @Query("consultationType") String consultationType);

    /**
     * 用户专业判断 是否可以参加MDT 科/主会诊
     */
    @GET(PREFIX+"Consultation/DoctorPowerVerify")
    Observable<BaseEntity<Boolean>> doctorMDTVerify(@Query("rdid") String rdid,
                                                    @Query("consultationType") String consultationType,
                                                    @Query("PowerType") String factor);

    /**
     * Takes no parameters; the data comes back as a plain string inside BaseEntity.
     */
    @GET(PREFIX+"user/getallemployeesver")
    Observable<BaseEntity<String>> getAllemployeesver();

    /**
     * 添加或编辑主会诊专家
     */
    @POST(PREFIX+"Consultation/EditMdtDoctor")
    Observable<BaseEntity<Boolean>> editMdtDoctor(@Body RequestBody json);

    /**
     * The data arrives as a raw Gson JsonObject tree, so the caller reads fields by name rather
     * than through a typed bean.
     */
    @POST(PREFIX+"Consultation/GetMdtOfSupervisionDetail")
    Observable<BaseEntity<JsonObject>> getMdtOfSupervisionDetail(@Body RequestBody rdidJson);

    /**
     * 查询多学科会诊(主会诊)信息
     */
    @GET(PREFIX+"Consultation/GetConsultationMdtInfos")
    Observable<SelectMDTBean> getMDTList(@Query("RdId") String rdId,
                                         @Query("MdtName") String mdtName,
                                         @Query("PageIndex") int pageIndex,
                                         @Query("PageSize") int pageSize);
    /**
     * 根据mdt查询专家课会诊(科会诊)
     */
    @GET(PREFIX+"Consultation/GetConsultationDeptInfosByMid")
    Observable<SelectMDTDeptBean> getMDTDeptList(@Query("Mid") String Mid,
                                                 @Query("DeptName") String DeptName,
                                                 @Query("PageIndex") int pageIndex,
                                                 @Query("PageSize") int pageSize);

    /**
     * 获取MDT医生
     */
    @GET(PREFIX+"Consultation/GetMdtDoctorByMdtDeptId")
    Observable<SelectMDTDoctorBean> getMDTDocList(@Query("DeptId") String ID,
                                                 @Query("DocName") String DocName,
                                                 @Query("PageIndex") int pageIndex,
                                                 @Query("PageSize") int pageSize);
    /**
     * 主会诊记录保存
     */
    @POST(PREFIX + "Consultation/SaveMdtOfSupervisionRecord")
    Observable<BaseEntity<Boolean>> saveMdtOfSupervisionRecord(@Body RequestBody jsons);

    /**
     * 用于获取院感/疾控上报的接口
     */
    @FormUrlEncoded
    @POST(PREFIX+"qys/GETAPPIDENTIFICATIONLIST")
    Observable<HospitalizationManagement>  getAppIdentificationList(@Field("cid") String cid,
                                                                    @Field("hid") String hid,
                                                                    @Field("Source") String Source,
                                                                    @Field("TakeNum") String TakeNum);


    /**
     * 获取院内住院列表
     */
    @GET(PREFIX+"Consultation/GetPatientInfos")
    Observable<PatientInfosBean> getPatientInHospitalList(@Query("HID") String HId,
                                                          @Query("PatientName") String PatientName,
                                                          @Query("MedRecordNum") String MedRecordNum,
                                                          @Query("PageIndex") int pageIndex,
                                                          @Query("PageSize") int pageSize);

    /**
     * 获取同科室通讯录
     */
    @GET(PREFIX+"User/GetSameDeptEmployee")
    Observable<FriendPatientGsonBean> getDeptContacts(@Query("cid") String cid, @Query("OAToken") String OAToken);


    /**
     * 请求默认消息
     */
    @GET(PREFIX+"User/GetDefalutMsg")
    Observable<BaseEntity<Boolean>> getDefaultMsg(@Query("CID") String cid, @Query("HID") String hid);

    /**
     * Three string queries, each left out of the URL when null.
     */
    @GET(PREFIX+"User/GetEmployeesByDeptIdOrRealName")
    Observable<GetEmpByDeptIdOrRealNameBean> getEmployeeByDeptIdOrRealName(@Query("OAToken") String OAToken, @Query("deptId")
            String DeptId, @Query("realName") String name);


    /**
     * Absolute URL on the /app/ path with toservice=imservice instead of the /doc/ gateway,
     * answered with BaseOSSEntity rather than BaseEntity.
     */
    @POST("https://test.hospital-c.example/app/service/toservice.ashx?api=common/restoreOSSObject&toservice=imservice")
    Observable<BaseOSSEntity<String>> restoreOssObject(@Body RequestBody requestBody);

    /**
     * Sent as a form body in which null fields are dropped; DeptName is marked encoded, so its
     * value goes in as given and the caller must percent-encode it, while Retrofit encodes the
     * other fields.
     */
    @FormUrlEncoded
    @POST(PREFIX+"Consultation/ConsultationItemReapply")
    Observable<BaseEntity<Boolean>> consultationItemReapply(@Field("ItemId") String itemID,
                                                                  @Field("HID") String HID,
                                                                  @Field("DeptId") String DeptId,
                                                                  @Field("OnDutyRdid") String OnDutyRdid,
                                                                  @Field("SpecialRdid") String SpecialRdid,
                                                                  @Field(value = "DeptName", encoded = true)
                                                                          String DeptName);

    /**
     * The full URL contains from=oa, so the authorization interceptor sends the stored OA token
     * instead of the user's; the paging and search values are appended as queries after the fixed
     * api value.
     */
    @GET("https://test.hospital-c.example/doc/toservice.ashx?from=oa&api=sys/GetConsultationSyncList")
    Observable<PatientInfosBean> getConsultationSyncList(@Query("HId") String HId,
                                                             @Query("Name") String Name,
                                                             @Query("PageIndex") int pageIndex,
                                                             @Query("PageSize") int pageSize);


}
