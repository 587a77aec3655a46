package com.nordnetab.chcp.main.events;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.model.ChcpError;

import java.util.Map;

/**
 * Posted when the changed files were downloaded: the result and the new config per www folder.
 */
public class UpdateIsReadyToInstallEvent extends WorkerEvent {

    public static final String EVENT_NAME = "chcp_updateIsReadyToInstall";

    public UpdateIsReadyToInstallEvent(Map<String, ChcpError> errorMap, Map<String, ApplicationConfig> newConfigs) {
        super(EVENT_NAME, errorMap, newConfigs);
    }
}
