package cn.telveno.doctor.activity;

import com.easemob.EMValueCallBack;
import com.easemob.util.EMLog;

import java.util.List;

/**
 * The blacklist stays with the chat SDK, which already filters blocked users' messages.
 */
final class HomeBlackListCallback implements EMValueCallBack<List<String>> {

    @Override
    public void onSuccess(List<String> usernames) {
        // Only the size is logged and the names are not kept; errors are ignored.
        EMLog.d("roster", "blacklist size: " + usernames.size());
    }

    @Override
    public void onError(int error, String errorMsg) {
    }
}
