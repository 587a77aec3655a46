/*
 * Holds a department list reply: result and message strings plus a list of entries, each tying a
 * department id and name to a relation id, Rdid, add time, int type and Cid. Both the wrapper and
 * its entries implement Serializable, so the whole list can be written by Java serialization if
 * every held value is itself serializable.
 */
package com.solriza.sdey.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 科室列表
 */
public class PublishDeptList implements Serializable {

    private String message;
    /**
     * Here the outcome is carried in result rather than errorcode, and it is kept as text.
     */
    private String result;
    /**
     * Null when absent; for the wrapper to serialize, the List implementation held here must
     * itself be Serializable.
     */
    private List<DataBean> data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * IsSelect is typed Object, so any value fits; Java serialization of the entry throws
         * NotSerializableException if the held value is not Serializable, and its type must be
         * checked before casting.
         */
        private Object IsSelect ;
        private String DeptRelationID;
        private String DeptID;
        private String DeptName;
        private String Rdid;
        private String AddTime;
        /**
         * Type is an int, so it reads 0 when never set, and zero and absent look the same.
         */
        private int Type;
        private String Cid;
        /**
         * UpdateNullFields is also an Object and follows the same serialization and casting rule
         * as IsSelect.
         */
        private Object UpdateNullFields;

        public Object getIsSelect() {
            return IsSelect;
        }

        /**
         * This setter and setDeptRelationID take lowercase parameters, so the bare assignment
         * reaches the field; the other setters reuse the field's name and need this. to reach it.
         */
        public void setIsSelect(Object isSelect) {
            IsSelect = isSelect;
        }

        public String getDeptRelationID() {
            return DeptRelationID;
        }

        public void setDeptRelationID(String deptRelationID) {
            DeptRelationID = deptRelationID;
        }

        public String getDeptID() {
            return DeptID;
        }

        public void setDeptID(String DeptID) {
            this.DeptID = DeptID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public void setDeptName(String DeptName) {
            this.DeptName = DeptName;
        }

        public String getRdid() {
            return Rdid;
        }

        public void setRdid(String Rdid) {
            this.Rdid = Rdid;
        }

        public String getAddTime() {
            return AddTime;
        }

        public void setAddTime(String AddTime) {
            this.AddTime = AddTime;
        }

        public int getType() {
            return Type;
        }

        public void setType(int Type) {
            this.Type = Type;
        }

        public String getCid() {
            return Cid;
        }

        public void setCid(String Cid) {
            this.Cid = Cid;
        }

        public Object getUpdateNullFields() {
            return UpdateNullFields;
        }

        public void setUpdateNullFields(Object UpdateNullFields) {
            this.UpdateNullFields = UpdateNullFields;
        }
    }
}
