package com.nordnetab.chcp.main.events;

import com.nordnetab.chcp.main.config.ApplicationConfig;
import com.nordnetab.chcp.main.model.ChcpError;

import java.util.HashMap;
import java.util.Map;

/**
 * An event the hot update posts on EventBus when a step ends: its name, the result per www folder
 * (errorWww, NONE for success), the configs of the new releases and any further data.
 */
public class WorkerEvent {

    private final String eventName;
    private final Map<String, ChcpError> errorMap;
    private final Map<String, ApplicationConfig> applicationConfigMap;
    private final Map<String, Object> data = new HashMap<>();

    public WorkerEvent(String eventName, Map<String, ChcpError> errorMap) {
        this(eventName, errorMap, null);
    }

    public WorkerEvent(String eventName, Map<String, ChcpError> errorMap, Map<String, ApplicationConfig> applicationConfigMap) {
        this.eventName = eventName;
        this.errorMap = errorMap;
        this.applicationConfigMap = applicationConfigMap;
    }

    public String name() {
        return eventName;
    }

    /** Extra data of the event, by key. */
    public Map<String, Object> data() {
        return data;
    }

    /** The result for each www folder, or null for events that carry none. */
    public Map<String, ChcpError> errorWww() {
        return errorMap;
    }

    /** The config of the new release of each www folder (never null). */
    public Map<String, ApplicationConfig> newApplicationMap() {
        return applicationConfigMap == null ? new HashMap<String, ApplicationConfig>() : applicationConfigMap;
    }
}
