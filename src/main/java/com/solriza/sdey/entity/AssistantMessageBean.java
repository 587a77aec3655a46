package com.solriza.sdey.entity;

/**
 * The assistant's history records (api/Public/GetHistoryRecordsForApp). No caller reads its fields yet.
 */
public class AssistantMessageBean {
}
