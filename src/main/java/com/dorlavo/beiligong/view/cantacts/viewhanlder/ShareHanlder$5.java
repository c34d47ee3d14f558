package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import com.dorlavo.share.config.MegType;
import com.dorlavo.share.config.ShareType;
import com.dorlavo.share.control.ShareCallBack;

/**
 * Login callback for a timeline share; same as $4 but passes false so the share goes to the
 * timeline.
 */
class ShareHanlder$5 implements ShareCallBack {
    final ShareHanlder shareHanlder;

    ShareHanlder$5(ShareHanlder sharehanlder) {
        this.shareHanlder = sharehanlder;
    }

    @Override
    public int OnComplete(ShareType shareType, MegType megtype) {
        shareHanlder.shareWeiXin(false);
        return 0;
    }

    @Override
    public int OnError(ShareType sharetype, MegType megtype) {
        return 0;
    }
}
