/*
 * Retrofit endpoints for chat buttons, group members, messaging and special-disease service
 * records, all reached through one gateway script. Each path is built at compile time from
 * IHIS_PRIFIX, an api name and a toservice suffix, so the same api can be sent to a different
 * back-end service by changing only the suffix. Every method POSTs a caller-built RequestBody and
 * returns an RxJava Observable that sends the request when subscribed.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.BaseEntity;
import com.solriza.sdey.entity.ChatMenuBtnBean;
import com.solriza.sdey.entity.HistoryIGIDBean;
import com.solriza.sdey.entity.JnConsultationInfoBean;
import com.solriza.sdey.entity.SDGroupMemberListBean;
import com.solriza.sdey.entity.TUISpecialDiseasesBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ServiceSD8012 {
    final String BASE_URL = "https://gateway.care-service.example/sdapp/";
    /**
     * This prefix ends with "api=" because each path appends the api name directly after it, and
     * the toservice constants start with "&" to add a second query parameter.
     */
    final String IHIS_PRIFIX = "service/toservice.ashx?api=";
    /**
     * This suffix routes sendMsg and sendNoticeMsg to the message service, while sendSDMsg and
     * sendSDNoticeMsg reach the same api paths with an inline sdmessage suffix instead.
     */
    final String IHOSP_MESSAGE_SERVICE = "&toservice=message";
    final String SD_SERVICE = "&toservice=sdmanageservice";

    /**
     * 获取聊天页面控制按钮
     *
     * @param requestBody
     * @return
     */
    @POST(IHIS_PRIFIX + "api/PkgService/GetDocBtnFunc" + SD_SERVICE)
    Observable<ChatMenuBtnBean> getChatSDMenuBtn(@Body RequestBody requestBody);

    /**
     * 获取群组成员信息
     *
     * @param requestBody
     * @return
     */
    @POST(IHIS_PRIFIX + "api/PkgService/GetTeamMemberForDocApp" + SD_SERVICE)
    Observable<BaseEntity<List<SDGroupMemberListBean>>> getGroupMembers(@Body RequestBody requestBody);

    /**
     * 发生环信普通消息
     *
     * @param requestBody
     * @return
     */
    @POST(IHIS_PRIFIX + "api/sendMsg" + IHOSP_MESSAGE_SERVICE)
    Observable<BaseEntity<Object>> sendMsg(@Body RequestBody requestBody);

    /**
     * 发生环信通知消息
     *
     * @param requestBody
     * @return
     */
    @POST(IHIS_PRIFIX + "api/sendNoticeMsg" + IHOSP_MESSAGE_SERVICE)
    Observable<BaseEntity<Object>> sendNoticeMsg(@Body RequestBody requestBody);

    /**
     * 发生环信普通消息
     *
     * @param requestBody
     * @return
     */
    @POST(IHIS_PRIFIX + "api/sendMsg" + "&toservice=sdmessage")
    Observable<BaseEntity<Object>> sendSDMsg(@Body RequestBody requestBody);

    /**
     * 发生环信通知消息
     *
     * @param requestBody
     * @return
     */
    @POST(IHIS_PRIFIX + "api/sendNoticeMsg" + "&toservice=sdmessage")
    Observable<BaseEntity<Object>> sendSDNoticeMsg(@Body RequestBody requestBody);

    /**
     * 发送特殊患者微信模板消息
     *
     * @param requestBody
     * @return
     */
    @POST(IHIS_PRIFIX + "api/Intg/SendWxAppMsg" + SD_SERVICE)
    Observable<BaseEntity<Object>> sendWxAppMsg(@Body RequestBody requestBody);

    /**
     * 更新沟通记录时间线
     *
     * @param requestBody
     * @return
     */
    @POST(IHIS_PRIFIX + "api/Intg/SetCommunicateTimeLine" + SD_SERVICE)
    Observable<BaseEntity<TUISpecialDiseasesBean>> SetCommunicateTimeLine(@Body RequestBody requestBody);

    /**
     * As an example, the parts concatenate to
     * service/toservice.ashx?api=api/Intg/CreateIntgBuss&toservice=sdmanageservice, which resolves
     * against the base URL.
     */
    @POST(IHIS_PRIFIX + "api/Intg/CreateIntgBuss" + SD_SERVICE)
    Observable<BaseEntity<TUISpecialDiseasesBean>> CreateIntgBuss(@Body RequestBody requestBody);

    @POST(IHIS_PRIFIX + "api/Intg/GetIntgNowStatus" + SD_SERVICE)
    Observable<BaseEntity<TUISpecialDiseasesBean>> GetIntgNowStatus(@Body RequestBody requestBody);

    /**
     * Unlike its neighbours, this reply is parsed directly as HistoryIGIDBean rather than wrapped
     * in BaseEntity.
     */
    @POST(IHIS_PRIFIX + "api/PkgService/GetPreServiceInfoForChat" + SD_SERVICE)
    Observable<HistoryIGIDBean> GetPreServiceInfoForChat(@Body RequestBody requestBody);

    @POST(IHIS_PRIFIX + "api/Public/SetNoDisturbingConfigInfoByID" + SD_SERVICE)
    Observable<BaseEntity<JnConsultationInfoBean>> SetNoDisturbingConfigInfoByID(@Body RequestBody requestBody);
}
