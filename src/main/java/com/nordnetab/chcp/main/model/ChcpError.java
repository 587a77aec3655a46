package com.nordnetab.chcp.main.model;

/**
 * Outcome of one step of the hot update for one www folder. NONE means the step succeeded; the
 * others say why it didn't (or, for the update-info request, what it found).
 */
public enum ChcpError {
    NONE(0, "无错误"),
    NEW_APPLICATION_CONFIG_IS_INVALID(-1, "服务器返回的配置无效"),
    NOTHING_TO_UPDATE_WWW(1, "已是最新版本"),
    UPDATE_INFO_MANIFEST_DIFF_WWW(2, "有可用更新"),
    FAILED_TO_GET_WWW_INFO_WWW(-2, "获取更新信息失败"),
    REQUEST_CONTENT_IS_NULL(-3, "更新请求内容为空"),
    LOCAL_VERSION_OF_APPLICATION_CONFIG_NOT_FOUND_WWW(-4, "本地配置文件不存在"),
    FAILED_TO_COPY_FILES_FROM_ASSETS(-5, "从安装包复制页面文件失败"),
    FAILED_TO_DOWNLOAD_UPDATE_FILES(-6, "下载更新文件失败"),
    DOWNLOADED_FILE_HASH_MISMATCH(-7, "下载的文件校验失败"),
    NOTHING_TO_INSTALL(-8, "没有待安装的更新"),
    FAILED_TO_INSTALL_UPDATE(-9, "安装更新失败");

    private final int errorCode;
    private final String errorDescription;

    ChcpError(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
