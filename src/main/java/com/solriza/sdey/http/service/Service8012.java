/*
 * Declares the Retrofit API the app uses to reach its backend gateway. Each method stands for one
 * endpoint and returns an RxJava Observable of the decoded reply. Most methods POST a caller-built
 * RequestBody to a relative path made of three parts: the gateway script, an api query parameter
 * naming the backend action, and a toservice parameter choosing the backend. That way one script
 * fronts the internet-hospital, consultation, message, article and center services. Replies are
 * usually wrapped in BaseEntity. Several methods carry absolute URLs and bypass the configured
 * base URL.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.AssistantMessageBean;
import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.BaseOtherEntity;
import com.solriza.sdey.entity.BeforeAccessBean;
import com.solriza.sdey.entity.ChannelExpireBean;
import com.solriza.sdey.entity.ChatMenuBtnBean;
import com.solriza.sdey.entity.CheckReturnIntgBean;
import com.solriza.sdey.entity.ConsultationInfoBean;
import com.solriza.sdey.entity.ConsultationVideoBean;
import com.solriza.sdey.entity.DocArticleDetailBean;
import com.solriza.sdey.entity.DocArticleListBean;
import com.solriza.sdey.entity.GetEaseCareTeamInfoBean;
import com.solriza.sdey.entity.GetEaseChatInfoBean;
import com.solriza.sdey.entity.GetEasemobNotificationBean;
import com.solriza.sdey.entity.GetFrientInfoBean;
import com.solriza.sdey.entity.GetSpringFestivalVideoBean;
import com.solriza.sdey.entity.GroupMenberForDiseaseBean;
import com.solriza.sdey.entity.HistoryIGIDBean;
import com.solriza.sdey.entity.IsDiagnoisisResultBean;
import com.solriza.sdey.entity.MsgChatBean;
import com.solriza.sdey.entity.NoDataBean;
import com.solriza.sdey.entity.NoteBean;
import com.solriza.sdey.entity.PKTransfornmBean;
import com.solriza.sdey.entity.PermissionByMcDocBean;
import com.solriza.sdey.entity.PrescribeForNoticeBean;
import com.solriza.sdey.entity.QuitCaseInfoBean;
import com.solriza.sdey.entity.ReceivingReminderTextBean;
import com.solriza.sdey.entity.RegistrationBean;
import com.solriza.sdey.entity.RemoveGroupMemberBean;
import com.solriza.sdey.entity.RetportCardBean;
import com.solriza.sdey.entity.SendMessageForThirdBean;
import com.solriza.sdey.entity.SpecialDiseasesBean;
import com.solriza.sdey.entity.VideoAttention;
import com.solriza.sdey.entity.VideoBean;
import com.solriza.sdey.entity.VideoListBean;
import com.solriza.sdey.entity.VoiceTokenBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit generates the implementation at runtime from these annotations. Calling a method only
 * describes the request; the HTTP call runs when the returned Observable is subscribed.
 */
public interface Service8012 {

    /**
     * Fields in an interface are implicitly public static final. getEasemobNotification and
     * setEasemobNotification prepend this value, which makes their URLs absolute, so those two
     * calls ignore whatever base URL the Retrofit instance was built with.
     */
    String BASE_URL = "https://test.hospital-app.example/app/";
    String PRIFIX = "service/ToServiceNoPower.ashx?api=";
    /**
     * Annotation values must be compile-time constants, which is why these prefixes and suffixes
     * are constant strings joined with +. For example, IHIS_PRIFIX + "api/DiagTreat/ReceiptIntg" +
     * IHOSP_SERVICE gives
     * service/toservice.ashx?api=api/DiagTreat/ReceiptIntg&toservice=internethospital, which
     * Retrofit resolves against the base URL.
     */
    String IHIS_PRIFIX = "service/toservice.ashx?api=";
    /**
     * Each suffix supplies the toservice parameter that picks the backend behind the gateway, and
     * it is appended after the api path. Some methods spell the same suffix inline instead of
     * using these constants.
     */
    String CONSULTATION_SERVICE = "&toservice=consultation";
    String IHOSP_SERVICE = "&toservice=internethospital";
    String IHOSP_MESSAGE_SERVICE = "&toservice=message";
    String ENCRYPTIION_KEY = "&basever=1.0";

    String ACTION_CODE = "001";
    String MODEL_CODE_LOGIN = "D-0001-01";
    String MODEL_CODE_WORK = "D-0002-01";

    /**
     * app首页读取所有视频
     */
    @GET("service/ToServiceNoPower.ashx?api=User_Service.ashx&toservice=newapp/service&action=GETSPRINGFESTIVALVIDEO&source=4")
    Observable<GetSpringFestivalVideoBean> getSpringFestivalVideo(@Query("HID") String hid);


    @FormUrlEncoded
    @POST("api/account/InfoData")
    Observable<String> infoData(@Field("ModelCode") String modelcode, @Field("ActionCode") String actioncode,
                                @Field("Content") String content);

    /**
     * Overloads the form version on the same endpoint, told apart by parameter type. Here the
     * caller supplies the whole body, including its content type, and the reply is decoded as
     * BaseEntity<String>.
     */
    @POST("api/account/InfoData")
    Observable<BaseEntity<String>> infoData(@Body RequestBody body);

    /**
     * 全局视频
     */
    @FormUrlEncoded
    @POST("service/ToServiceNoPower.ashx?api=api/Push/globalVideoList&toservice=articlejava")
    Observable<BaseEntity<List<VideoListBean>>> globalVideoList(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);


    /**
     * Unlike the other relative paths, this one starts with a slash, so Retrofit resolves it from
     * the host root. With a base URL ending in /app/, for example, the /app segment is dropped.
     */
    @GET("/api/Common/GetTXAndHXSwitch")
    Observable<BaseEntity<String>> getTXAndHXSwitch();

    /**
     * Each map entry becomes one query parameter built from the value's toString. Retrofit throws
     * if any key or value in the map is null, so absent parameters must be left out of the map
     * rather than set to null.
     */
    @GET("api/VodSTS/GetAssumeRole")
    Observable<BaseEntity<VideoBean>> getVideoDate(@QueryMap Map<String, Object> videoDate);

    /**
     * 在我的CA端创建具有聊天信息的房间
     *
     * @return 房间id
     */
    @POST(IHIS_PRIFIX + "api/Chat/GetCreateRoomId" + "&toservice=center")
    Observable<BaseEntity<Integer>> getCreateRoomId(@Body RequestBody body);

    /**
     * 删除房间
     */
    @POST(IHIS_PRIFIX + "api/Chat/DelRoomByRoomId" + "&toservice=center")
    Observable<BaseEntity<Integer>> DelRoomByRoomId(@Body RequestBody body);

    /**
     * 接单
     */
    @POST(IHIS_PRIFIX + "api/DiagTreat/ReceiptIntg" + IHOSP_SERVICE)
    Observable<BaseEntity<Boolean>> acceptDiag(@Body RequestBody body);

    /**
     * This call, like several below it, decodes the reply straight into its bean instead of a
     * BaseEntity wrapper, so any status the server sends is read from that bean.
     */
    @POST(IHIS_PRIFIX + "api/Public/GetHistoryRecordsForApp" + IHOSP_SERVICE)
    Observable<AssistantMessageBean> getAssistantMessages(@Body RequestBody body);

    @POST(IHIS_PRIFIX + "api/Public/PKTransform" + IHOSP_SERVICE)
    Observable<BaseEntity<PKTransfornmBean>> PKTransform(@Body RequestBody body);


    @POST(IHIS_PRIFIX + "api/Public/GetSystemCodeToIHIS" + IHOSP_SERVICE)
    Observable<QuitCaseInfoBean> getQuitCaseInfo(@Body RequestBody body);

    /**
     * 是否生成电子病例
     */
    @POST(IHIS_PRIFIX + "api/IntgSale/IsNeedEMR" + IHOSP_SERVICE)

    Observable<BaseEntity<String>> isNeedEMR(@Body RequestBody body);

    /**
     * 关闭诊断
     */
    @POST(IHIS_PRIFIX + "api/IntgSale/FinishedIntg" + IHOSP_SERVICE)

    Observable<NoDataBean> getCloseDiagnosis(@Body RequestBody body);

    /**
     * 退单
     */
    @POST(IHIS_PRIFIX + "api/IntgSale/ReturnIntg" + IHOSP_SERVICE)
    Observable<NoDataBean> getQuitDiagnosis(@Body RequestBody body);

    /**
     * 重启计费
     */
    @POST(IHIS_PRIFIX + "api/DiagTreat/DocDelayedBussEndTime" + IHOSP_SERVICE)
    Observable<NoDataBean> restartChat(@Body RequestBody body);


    @POST(IHIS_PRIFIX + "api/DiagTreat/GetPresStatusByIGID" + IHOSP_SERVICE)
    Observable<IsDiagnoisisResultBean> getHasDiagnoisis(@Body RequestBody body);

    /**
     * 处方节点入口
     */
    @POST(IHIS_PRIFIX + "api/DiagTreat/GetHistoryIGID" + IHOSP_SERVICE)
    Observable<HistoryIGIDBean> getHistoryIGID(@Body RequestBody body);

    /**
     * 判断是否显示客服
     */

    @POST(IHIS_PRIFIX + "api/BusinessService/IsOpenDoctorService" + "&toservice=intelligentcenterservice")
    Observable<BaseEntity<String>> isShowCustomerService(@Body RequestBody body);

    /**
     * 图文聊天
     *
     * @param body
     * @return
     */
    @POST(IHIS_PRIFIX + "api/Trans/ToIHIS" + IHOSP_SERVICE)
    Observable<BaseEntity<MsgChatBean>> ToIHIS(@Body RequestBody body);


    /**
     * 根据科室名称（CID）获取科室挂号链接（未加密）
     *
     * @param body
     * @return
     */
    @POST(IHIS_PRIFIX + "api/Diagtreat/SendRegLink" + IHOSP_SERVICE)
    Observable<BaseEntity<RegistrationBean>> GetDeptByCID(@Body RequestBody body);

    /**
     * 获取聊天消息
     *
     * @param body
     * @return
     */
    @POST(IHIS_PRIFIX + "api/sendMsgNumber" + IHOSP_MESSAGE_SERVICE)
    Observable<BaseEntity<MsgChatBean>> sendMsgNumber(@Body RequestBody body);

    /**
     * 发送消息
     */
    @POST(IHIS_PRIFIX + "api/sendMsg" + IHOSP_MESSAGE_SERVICE)
    Observable<BaseEntity<Object>> sendMsg(@Body RequestBody body);

    /**
     * 发送通知消息
     */
    @POST(IHIS_PRIFIX + "api/sendNoticeMsg" + IHOSP_MESSAGE_SERVICE)
    Observable<BaseEntity<Object>> sendNoticeMsg(@Body RequestBody body);


    /**
     * 绑定JsSdkToken
     */
    @POST("https://test.hospital-app.example/auth/authapi/auth/BuildJsSDKToken")
    Observable<BaseEntity<VoiceTokenBean>> BuildJsSDKToken(@Body RequestBody body);

    /**
     * 绑定JsSdkToken
     */
    @POST("https://auth.partner-app.example/sdauth/authapi/auth/BuildJsSDKToken")
    Observable<BaseEntity<VoiceTokenBean>> BuildSDKToken(@Body RequestBody body);

    /**
     * 关注作者
     */
    @POST(IHIS_PRIFIX + "api/Custom/ConcernAuthor" + "&toservice=article")
    Observable<BaseEntity<String>> attentionAuthor(@Body RequestBody body);

    /**
     * 文章详情（获取文章详情通常调用此接口）
     */
    @POST(IHIS_PRIFIX + "api/article/GetArticleDetailByAID" + "&toservice=article")
    Observable<BaseEntity<VideoAttention>> getArticleDetailByAID(@Body RequestBody body);

    /**
     * 视频播放
     */
    @POST(IHIS_PRIFIX + "api/Custom/UserAction" + "&toservice=article")
    Observable<BaseEntity<String>> userAction(@Body RequestBody body);

    /**
     * 获取群聊天成员
     */
    @POST(IHIS_PRIFIX + "api/LeaveHosCare/GetChatMemberByGroupId" + "&toservice=internethospital")
    Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> GetChatMemberByHCIds(@Body RequestBody body);


    /**
     * 获取风险等级风险内容
     */
    @POST(IHIS_PRIFIX + "api/Public/UpdateFile" + "&toservice=internethospital")
    Observable<BaseEntity<List<NoteBean>>> UpdateFile(@Body RequestBody body);


    /**
     * 获取环信聊天窗口头像用户信息
     */
    @POST(IHIS_PRIFIX + "api/DiagTreat/GetBriefBussInfoForChat" + "&toservice=internethospital")
    Observable<GetFrientInfoBean> getChatUserInfo(@Body RequestBody body);


    /**
     * CONSULTATION_SERVICE routes to the consultation backend. getDoctorInfo and
     * getPermissionByMcDoc reach the same backend by writing the suffix inline.
     */
    @POST(IHIS_PRIFIX + "api/consultation/getConsultationDetail" + CONSULTATION_SERVICE)
    Observable<ConsultationInfoBean> getConsultationDetail(@Body RequestBody body);

    /**
     * The api parameter is fixed in the path, and Retrofit appends each QueryMap entry after it
     * with &. The reply uses the BaseOtherEntity envelope rather than BaseEntity.
     */
    @GET("service/toservice.ashx?api=querychat/getRealtimeMsgFileByConversationId")
    Observable<BaseOtherEntity<ConsultationVideoBean>> getRealtimeMsgFileByVisitsId(@QueryMap Map<String, Object> videoDate);

    /**
     * The path is written out in full but equals IHIS_PRIFIX + api path + "&toservice=article", so
     * it resolves exactly like the constant-built paths.
     */
    @POST("service/toservice.ashx?api=api/Article/GetDocArticleDetailByAID&toservice=article")
    Observable<BaseEntity<DocArticleDetailBean>> getDocArticleDetailByAID(@Body RequestBody body);

    @POST("service/toservice.ashx?api=api/Article/GetOtherArticleListByAID&toservice=article")
    Observable<BaseEntity<DocArticleListBean>> getOtherArticleListByAID(@Body RequestBody body);

    /**
     * 修改学习状态
     */
    @POST("service/toservice.ashx?api=api/Article/ModifyLearnStatus&toservice=article")
    Observable<BaseEntity<DocArticleDetailBean>> modifyLearnStatus(@Body RequestBody body);


    @POST("service/toservice.ashx?api=api/Public/GetDocFuncBtn&toservice=internethospital")
    Observable<ChatMenuBtnBean> getChatMenuBtn(@Body RequestBody body);


    /**
     * 转诊记录
     */
    @POST("service/toservice.ashx?api=api/DiagTreat/CheckPrescribeForNotice&toservice=internethospital")
    Observable<BaseEntity<PrescribeForNoticeBean>> CheckPrescribeForNotice(@Body RequestBody body);

    @POST("service/toservice.ashx?api=api/Public/SendMessageForThird&toservice=internethospital")
    Observable<SendMessageForThirdBean> getSendMessageForThird(@Body RequestBody body);

    /**
     * Get and the following Set share the notification config route and differ only in the last
     * path segment. Get decodes the settings, while Set only decodes NoDataBean.
     */
    @POST(BASE_URL + "service/toservice.ashx?api=api/EasemobNotification/Config/Get&toservice=internethospital")
    Observable<GetEasemobNotificationBean> getEasemobNotification(@Body RequestBody body);

    @POST(BASE_URL + "service/toservice.ashx?api=api/EasemobNotification/Config/Set&toservice=internethospital")
    Observable<NoDataBean> setEasemobNotification(@Body RequestBody body);

    /**
     * 查询看病时长
     */
    @POST(IHIS_PRIFIX + "api/DiagTreat/BeforeAccess" + "&toservice=internethospital")
    Observable<BaseEntity<BeforeAccessBean>> BeforeAccess(@Body RequestBody body);

    /**
     * toservice=center routes to the same backend as getCreateRoomId and DelRoomByRoomId.
     */
    @POST(IHIS_PRIFIX + "api/Archives/QueryCustomAppSource" + "&toservice=center")
    Observable<BaseEntity<String>> queryCustomAppSource(@Body RequestBody body);

    /**
     * 获取医生信息，判断是否有权限接单以及接单
     *
     * @param body
     * @return
     */
    @POST(IHIS_PRIFIX + "api/permission/getDoctorInfo" + "&toservice=consultation")
    Observable<BaseEntity<ConsultationInfoBean>> getDoctorInfo(@Body RequestBody body);

    @POST("service/toservice.ashx?api=api/permission/getPermissionByMcDoc&toservice=consultation")
    Observable<BaseEntity<PermissionByMcDocBean>> getPermissionByMcDoc(@Body RequestBody body);

    /**
     * 退单原因的接口
     */
    @POST(IHIS_PRIFIX + "api/IntgSale/CheckReturnIntg" + IHOSP_SERVICE)
    Observable<BaseEntity<CheckReturnIntgBean>> checkReturnIntg(@Body RequestBody body);

    /**
     * 向接诊医生发送声音提醒
     */
    @POST("api/IH/SendVoiceReminder")
    Observable<NoDataBean> sendVoiceReminder(@Body RequestBody body);

    /**
     * Uses the same gateway endpoint as ToIHIS but decodes the reply into
     * ReceivingReminderTextBean instead of MsgChatBean.
     */
    @POST("service/toservice.ashx?api=api/Trans/ToIHIS&toservice=internethospital")
    Observable<BaseEntity<ReceivingReminderTextBean>> GetDoctorReceivingReminderText(@Body RequestBody body);

    /**
     * An absolute URL on the doc host using the same from=doc gateway form as ServiceCA, so this
     * request bypasses the configured base URL.
     */
    @POST("https://test.hospital-app.example/doc/toservice.ashx?from=doc&api=doctor/EditDoctorSpecialtyAndIntroduction")
    Observable<BaseEntity<Boolean>> saveDoctorInfo(@Body RequestBody body);

    /**
     * 获取腾讯IM的UserSig
     */
    @POST("api/Common/GetUserSigOfTX")
    Observable<BaseEntity<String>> getUserSigOfTX(@Body RequestBody body);

    /**
     * 专科医生是否可以联盟
     */

    @POST("service/toservice.ashx?api=api/SpecializedDiseases/CheckSDGroupIsCanChat&toservice=internethospital")
    Observable<BaseEntity<SpecialDiseasesBean>> specialRecommend(@Body RequestBody body);

    /**
     * 根据用户id获取用户成员列表
     */

    @POST("service/toservice.ashx?api=api/SpecializedDiseases/SearchSDTeamMemberList&toservice=internethospital")
    Observable<BaseEntity<GroupMenberForDiseaseBean>> GetChatMemberForSpecialDisease(@Body RequestBody body);

    /**
     * 解绑用户
     */

    @POST("service/toservice.ashx?api=api/SpecializedDiseases/SDGroupHandle&toservice=internethospital")
    Observable<BaseEntity<RemoveGroupMemberBean>> deleteSpecialDiseaseGroupMember(@Body RequestBody body);

    /**
     * 医助获取完成群
     */

    @POST("service/toservice.ashx?api=api/LeaveHosCare/BuildFinishGroupHistory&toservice=internethospital")
    Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> BuildFinishGroupHistory(@Body RequestBody body);

    /**
     * 医助获群
     */

    @POST("service/toservice.ashx?api=api/LeaveHosCare/GetCareTeamInfo&toservice=internethospital")
    Observable<BaseEntity<List<GetEaseCareTeamInfoBean>>> GetCareTeamInfo(@Body RequestBody body);

    /**
     * 检查绿色通道是否过期
     */
    @POST(IHIS_PRIFIX + "api/SpecializedDiseases/CheckGreenChannelExpire" + "&toservice=internethospital")
    Observable<BaseEntity<ChannelExpireBean>> CheckGreenChannelExpire(@Body RequestBody body);


    /**
     * 检测看护医生有没有进群
     *
     * @return 1：已加入，0：未加入
     */

    @POST("service/toservice.ashx?api=api/LeaveHosCare/GetEaseChatInfo&toservice=internethospital")
    Observable<BaseEntity<List<GetEaseChatInfoBean>>> GetEaseChatInfo(@Body RequestBody body);


    /**
     * 获取年度报告信息
     */
    @POST("service/toservice.ashx?api=api/BasicInfoMaintain/GetYearReportInfo&toservice=internethospital")
    Observable<BaseEntity<List<RetportCardBean>>> GetYearReportInfo(@Body RequestBody body);

}
