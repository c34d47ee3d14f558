package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;

/**
 * Login callback for a WeChat session share: on success it sends the share, and on error it stays
 * silent.
 */
class ShareHanlder$4 implements ShareCallBack {
    final ShareHanlder shareHanlder;

    ShareHanlder$4(ShareHanlder sharehanlder) {
        this.shareHanlder = sharehanlder;
    }

    @Override
    public int OnComplete(ShareType shareType, MegType megtype) {
        shareHanlder.shareWeiXin(true);
        return 0;
    }

    @Override
    public int OnError(ShareType sharetype, MegType megtype) {
        return 0;
    }
}
