package com.dorlavo.beiligong.view.cantacts.viewhanlder;

import android.widget.Toast;

import unnamed.ShareResultListener;
import unnamed.ShareResult;

/**
 * Reports the result of the weibo share started in tecentShare. obj must be a ShareResult, or the
 * cast throws.
 */
class ShareHanlder$3 implements ShareResultListener {
    final ShareHanlder shareHanlder;

    ShareHanlder$3(ShareHanlder shareHanlder) {
        this.shareHanlder = shareHanlder;
    }

    @Override
    public void onResult(Object obj) {
        ShareResult weiboresult = (ShareResult)obj;
        if (weiboresult.success) {
            Toast.makeText(shareHanlder.acts, "\u5206\u4EAB\u6210\u529F\uFF01", 200).show();
        } else {
            Toast.makeText(shareHanlder.acts, "\u5206\u4EAB\u5931\u8D25\uFF01", 200).show();
        }
    }
}
