/*
 * Replaces the share text with a fixed quoted message only when the target platform's name is
 * "WechatMoments". Every other platform keeps the text already set in paramsToShare.
 */
package cn.telveno.doctor.fragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

class ShareTextCustomizer implements ShareContentCustomizeCallback {

    final SelfFragment fragment;

    ShareTextCustomizer(final SelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        // 分享到微信朋友圈时单独设置分享文字
        if ("WechatMoments".equals(platform.getName())) {

            paramsToShare.setText("\"我正在用健康雨APP管理患者，讨论病例...一起来试试吧！\"");

        }

    }


}
