package com.nordnetab.chcp.main.events;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.model.ChcpError;

import java.util.Map;

/**
 * Posted when downloaded releases were installed: the result and the new config per www folder.
 */
public class UpdateInstalledEvent extends WorkerEvent {

    public static final String EVENT_NAME = "chcp_updateInstalled";

    public UpdateInstalledEvent(Map<String, ChcpError> errorMap, Map<String, ApplicationConfig> newConfigs) {
        super(EVENT_NAME, errorMap, newConfigs);
    }
}
