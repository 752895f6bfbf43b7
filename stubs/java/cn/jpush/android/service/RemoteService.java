package cn.jpush.android.service;

import android.os.Bundle;

/** Stand-in for the push SDK's requests to its server. */
public class RemoteService {

	public static Bundle createSessionRequest(String session) {
		Bundle request = new Bundle();
		request.putString("session", session);
		return request;
	}

	public static Bundle createMessageRequest(String messageId) {
		Bundle request = new Bundle();
		request.putString("message", messageId);
		return request;
	}
}
