package com.nordnetab.chcp.main.events;

import com.nordnetab.chcp.main.model.ChcpError;

import java.util.Map;

/**
 * Posted when the bundled www folders were copied: the result per www folder.
 */
public class AssetsInstalledEvent extends WorkerEvent {

    public static final String EVENT_NAME = "chcp_assetsInstalledOnExternalStorage";

    public AssetsInstalledEvent(Map<String, ChcpError> errorMap) {
        super(EVENT_NAME, errorMap);
    }
}
