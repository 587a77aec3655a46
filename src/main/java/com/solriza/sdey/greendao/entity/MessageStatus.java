/*
 * Stores, for one message id (MsgId), its conversation id, a pid and a topping flag under a Long
 * id; values are set through the full constructor or the setters and read back unchanged.
 */
package com.solriza.sdey.greendao.entity;

public class MessageStatus {
	private Long id;
	// 消息id
	private String MsgId;
	private boolean isTopping;
	private String pid;
	// 会话id
	private String conversationid;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public MessageStatus(Long id, String MsgId, boolean isTopping, String conversationid, String pid) {
		this.id = id;
		this.MsgId = MsgId;
		this.isTopping = isTopping;
		this.conversationid = conversationid;
		this.pid = pid;
	}

	public MessageStatus() {
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMsgId() {
		return this.MsgId;
	}

	public void setMsgId(String MsgId) {
		this.MsgId = MsgId;
	}

	public boolean isTopping() {
		return this.isTopping;
	}

	public void setTopping(boolean isTopping) {
		this.isTopping = isTopping;
	}

	public String getConversationid() {
		return this.conversationid;
	}

	public void setConversationid(String conversationid) {
		this.conversationid = conversationid;
	}

	/**
	 * A second accessor pair over the same isTopping field as isTopping()/setTopping(); both pairs
	 * read and write the one field, so the values agree whichever pair a caller uses.
	 */
	public boolean getIsTopping() {
		return this.isTopping;
	}

	public void setIsTopping(boolean isTopping) {
		this.isTopping = isTopping;
	}
}
