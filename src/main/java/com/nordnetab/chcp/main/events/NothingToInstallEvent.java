package com.nordnetab.chcp.main.events;

/**
 * Posted when an install was asked for but no www folder had a downloaded release waiting.
 */
public class NothingToInstallEvent extends WorkerEvent {

    public static final String EVENT_NAME = "chcp_nothingToInstall";

    public NothingToInstallEvent() {
        super(EVENT_NAME, null);
    }
}
