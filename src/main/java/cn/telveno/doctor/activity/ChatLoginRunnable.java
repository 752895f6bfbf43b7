/*
 * Runs on LoginActivity's main thread after a successful chat login. It loads the locally stored
 * conversations, starts TelvenoService and then calls the activity's uploadDeviceToken, in that
 * order.
 */
package cn.telveno.doctor.activity;

import android.content.Intent;

import cn.telveno.doctor.service.TelvenoService;
import cn.telveno.doctor.utils.LogUtils;

import com.easemob.chat.EMChatManager;

/**
 * LoginActivity——>登录聊天服务器的——>登录成功的更新界面
 */
class ChatLoginRunnable implements Runnable {
    /**
     * Gives access to the LoginActivity held by the callback that posted this runnable.
     */
    final ChatLoginCallback callback;

    ChatLoginRunnable(ChatLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // 加载所有本地会话
        EMChatManager.getInstance().loadAllConversations();
        LogUtils.log("登陆聊天服务器成功！");
        // 启动服务
        Intent service = new Intent(callback.activity, TelvenoService.class);
        callback.activity.startService(service);
        // 上传推送Id
        callback.activity.uploadDeviceToken();
    }
}
