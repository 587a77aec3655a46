/*
 * Retrofit API with one GET that sends ParentId and HID to the DeptRelation/GetDeptLevel action of
 * the from=oa gateway and decodes the reply into GetDeptLevelBean.
 */
package com.solriza.sdey.http.service;

import com.solriza.sdey.entity.GetDeptLevelBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ServiceOA {

    String PREFIX = "toservice.ashx?from=oa&api=/";

    String BASE_URL = "https://test.hospital-app.example/doc/";

    /**
     * The parentDeptId argument is sent as ParentId.
     */
    @GET(PREFIX + "DeptRelation/GetDeptLevel")
    Observable<GetDeptLevelBean> getDeptLevel(
            @Query("ParentId") String parentDeptId,
            @Query("HID") String hid);
}
