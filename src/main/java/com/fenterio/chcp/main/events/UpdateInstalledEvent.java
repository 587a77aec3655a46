package com.fenterio.chcp.main.events;

import com.fenterio.chcp.main.config.ApplicationConfig;
import com.fenterio.chcp.main.model.ChcpError;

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
