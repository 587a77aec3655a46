package com.solriza.sdey.entity;

/**
 * Answer of the login, SMS-code and token-refresh calls: errorcode, message and the token in
 * data. expires_in is in seconds.
 */
public class LoginGsonBean {
    private String errorcode;
    private String message;
    private DataBean data;

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * userName holds the user's CID; hCID and hOrgID name the hospital.
     */
    public static class DataBean {
        private String access_token;
        private String token_type;
        private long expires_in;
        private String refresh_token;
        private String userName;
        private String userType;
        private String hCID;
        private String hOrgID;

        public String getAccess_token() {
            return access_token;
        }

        public String getToken_type() {
            return token_type;
        }

        public long getExpires_in() {
            return expires_in;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String gethCID() {
            return hCID;
        }

        public String gethOrgID() {
            return hOrgID;
        }
    }
}
