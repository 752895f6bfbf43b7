package cn.telveno.doctor.activity;

import cn.telveno.doctor.manager.HXSDKHelper;

import com.easemob.EMCallBack;

/**
 * Groups are synced; event delivery starts once contacts are synced as well.
 */
final class HomeGroupsCallback implements EMCallBack {

    @Override
    public void onSuccess() {
        // Either sync may finish first; with this check, the group sync starts events only once
        // contacts are also done.
        if (HXSDKHelper.getInstance().isContactsSyncedWithServer()) {
            HXSDKHelper.getInstance().notifyForRecevingEvents();
        }
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onProgress(int progress, String status) {
    }
}
