/*
 * Reply envelope whose data is a list of code entries, each pairing a Code with a CodeType. Both
 * parts have the same four fields, Value, Meaning, SpellCode and Remark, but are separate classes,
 * so a change to one shape does not carry over to the other. Every accessor stores or returns the
 * value as given.
 */
package com.solriza.sdey.entity;

import java.util.List;

public class QuitCaseInfoBean {

    private String errorcode;
    private String message;
    /**
     * A list, null when the source sends none.
     */
    private List<DataBean> data;

    public String getErrorcode() {
        return errorcode;
    }

    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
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

    public static class DataBean {

        /**
         * Code and CodeType are nested objects and either may be null, so check each before
         * reading its Value or Meaning.
         */
        private CodeBean Code;
        private CodeTypeBean CodeType;

        public CodeBean getCode() {
            return Code;
        }

        public void setCode(CodeBean Code) {
            this.Code = Code;
        }

        public CodeTypeBean getCodeType() {
            return CodeType;
        }

        public void setCodeType(CodeTypeBean CodeType) {
            this.CodeType = CodeType;
        }

        public static class CodeBean {

            private String Value;
            private String Meaning;
            /**
             * SpellCode and Remark are typed Object, so they accept a value of any shape and must
             * be type-checked before casting.
             */
            private Object SpellCode;
            private Object Remark;

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public String getMeaning() {
                return Meaning;
            }

            public void setMeaning(String Meaning) {
                this.Meaning = Meaning;
            }

            public Object getSpellCode() {
                return SpellCode;
            }

            public void setSpellCode(Object SpellCode) {
                this.SpellCode = SpellCode;
            }

            public Object getRemark() {
                return Remark;
            }

            public void setRemark(Object Remark) {
                this.Remark = Remark;
            }
        }

        /**
         * Has the same fields and accessors as CodeBean, kept as its own class.
         */
        public static class CodeTypeBean {

            private String Value;
            private String Meaning;
            private Object SpellCode;
            private Object Remark;

            public String getValue() {
                return Value;
            }

            public void setValue(String Value) {
                this.Value = Value;
            }

            public String getMeaning() {
                return Meaning;
            }

            public void setMeaning(String Meaning) {
                this.Meaning = Meaning;
            }

            public Object getSpellCode() {
                return SpellCode;
            }

            public void setSpellCode(Object SpellCode) {
                this.SpellCode = SpellCode;
            }

            public Object getRemark() {
                return Remark;
            }

            public void setRemark(Object Remark) {
                this.Remark = Remark;
            }
        }
    }
}
