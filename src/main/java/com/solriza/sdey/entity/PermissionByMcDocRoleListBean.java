package com.solriza.sdey.entity;

import java.util.List;

/**
 * One role of PermissionByMcDocBean.roleList with its buttons; "btnList" starts lower-case like "roleList".
 */
public class PermissionByMcDocRoleListBean {
    private List<PermissionByMcDocBtnListBean> btnList;

    public List<PermissionByMcDocBtnListBean> getBtnList() {
        return btnList;
    }
}
