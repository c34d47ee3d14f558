package com.dorlavo.beiligong;

/**
 * One chat record: fromId is the other side of the conversation (the friend's user id, or the
 * group id), userName/userIcon the sender of the record; chatTime is milliseconds in decimal text.
 */
public class ChatEntity {
	/** Send states of an outgoing record. */
	public static final int SENDING = 0, SENT = 1, FAILED = 2;
	/**
	 * The local row id (_id) that Facade4db.writeTalk gives the record; ImConnect sends an
	 * outgoing record with this id as its seq.
	 */
	private int id;
	private String fromId;
	private String userName;
	private String userIcon;
	private String content;
	private String chatTime;
	/**
	 * True for a received record; only these are stored unread.
	 */
	private boolean comeMsg;
	private boolean imag;
	/**
	 * The server's id; a value of 0 or less skips the duplicate check in writeTalk.
	 */
	private int msgId;
	/**
	 * One of SENDING, SENT or FAILED; records taken from the server are always SENT.
	 */
	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFromId() {
		return fromId;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}

	public boolean isComeMsg() {
		return comeMsg;
	}

	public void setComeMsg(boolean comeMsg) {
		this.comeMsg = comeMsg;
	}

	public boolean isImag() {
		return imag;
	}

	public void setImag(boolean imag) {
		this.imag = imag;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
