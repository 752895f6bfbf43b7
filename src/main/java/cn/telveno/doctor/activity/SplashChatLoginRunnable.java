/*
 * Runs on the UI thread after a successful chat login: it loads all stored conversations, then
 * starts push device registration on the splash activity.
 */
package cn.telveno.doctor.activity;

import cn.telveno.doctor.utils.LogUtils;

import com.easemob.chat.EMChatManager;

class SplashChatLoginRunnable implements Runnable {

  final SplashChatLoginCallback parent;

  SplashChatLoginRunnable(SplashChatLoginCallback parent) {
    this.parent = parent;
  }

  @Override public void run() {
    EMChatManager.getInstance().loadAllConversations();
    LogUtils.log("登陆聊天服务器成功！");
    //登陆成功，进行跳转
    parent.activity.registerPushDevice();
  }
}
