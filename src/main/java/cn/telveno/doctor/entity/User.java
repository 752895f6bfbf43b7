/*
 * Mutable contact whose only logic is getNick's fallback to the username.
 */
package cn.telveno.doctor.entity;

/**
 * 聊天联系人（环信用户名、昵称、索引字母、未读数）
 */
public class User {
	private String username;
	private String nick;
	private String header;
	private int unreadMsgCount;

	public User() {
	}

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		// Only null falls back: an empty nick is returned as it is, and with no username set, as
		// after the no-arg constructor, the result is null.
		return nick == null ? username : nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}
}
