package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;

/**
 * Placeholder callback for the WeChat helper lookup; both results are ignored.
 */
class ShareHanlder$6 implements ShareCallBack {
    final ShareHanlder shareHanlder;

    ShareHanlder$6(ShareHanlder sharehanlder) {
        this.shareHanlder = sharehanlder;
    }

    @Override
    public int OnComplete(ShareType sharetype, MegType megtype) {
        return 0;
    }

    @Override
    public int OnError(ShareType sharetype, MegType megtype) {
        return 0;
    }
}
