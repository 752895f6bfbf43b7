/*
 * Holds process-wide state set up when the app starts: a static instance and main-thread Handler,
 * the screen width, a contact map and a key-value cache; it also starts JPush and the chat SDK
 * helper. The static getters return null until onCreate has run.
 */
package cn.telveno.doctor.application;

import java.util.HashMap;
import java.util.Map;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.telveno.doctor.entity.User;
import cn.telveno.doctor.manager.DefaultHXSDKHelper;

/**
 * 应用入口：全局上下文、主线程Handler、屏幕宽度、聊天联系人和图片内存缓存
 */
public class BaseApplication extends Application {
	private static BaseApplication instance;
	private static Handler mainHandler;
	/**
	 * Width in pixels, read once at startup.
	 */
	public static int screenWidth;
	private Map<String, User> contactList = new HashMap<String, User>();
	private final Map<String, Object> cache = new HashMap<String, Object>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before the push and chat setup below, so getInstance is non-null while they
		// run.
		instance = this;
		mainHandler = new Handler(Looper.getMainLooper());
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Debug output is switched off before init.
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		new DefaultHXSDKHelper().onInit(this);
	}

	public static BaseApplication getInstance() {
		return instance;
	}

	public static Handler getMainHandler() {
		return mainHandler;
	}

	public Map<String, User> getContactList() {
		return contactList;
	}

	/**
	 * Replaces the map outright; getContactList hands back the live map, so callers' edits land in
	 * it.
	 */
	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	/**
	 * 当前登录的环信用户名
	 */
	public String getUserName() {
		return com.easemob.chat.EMChatManager.getInstance().getCurrentUser();
	}

	/**
	 * getCache and getFromCache read, and putCache and putBitmap write, the same map; a later put
	 * under a key replaces the earlier value, and nothing here removes entries.
	 */
	public Object getCache(String key) {
		return cache.get(key);
	}

	public void putCache(String key, Object value) {
		cache.put(key, value);
	}

	public Object getFromCache(String key) {
		return cache.get(key);
	}

	public void putBitmap(String key, Object bitmap) {
		cache.put(key, bitmap);
	}
}
