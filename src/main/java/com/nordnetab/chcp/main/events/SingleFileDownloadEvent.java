/*
 * Event identified only by its name; it passes null instead of an error map to the base
 * constructor.
 */
package com.nordnetab.chcp.main.events;

public class SingleFileDownloadEvent extends WorkerEvent {

    // name of the event
    public static final String EVENT_NAME = "chcp_singleFileDownload";


    public SingleFileDownloadEvent() {
        super(EVENT_NAME, null);
    }

}
