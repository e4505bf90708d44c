package com.cyvonex.tencent.funtion;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;

/**
 * The page's oral evaluation module ("txsoe"): start, stop or cancel a recording that is scored
 * against the page's text. Volume, partial scores and the result come back to the page's txsoe
 * module (see TXSOEProtocolUtils).
 */
@Module(
        name = "txsoe",
        forWebView = true,
        forWeex = false
)
@Keep
public class TXSOE extends HyperModule {

    @JSMethod
    public void startRecord(@Param("data") String data) {
        TXSOEProtocolUtils.startRecord(getWebView(), data);
    }

    @JSMethod
    public void stopRecord() {
        TXSOEProtocolUtils.stopRecord();
    }

    @JSMethod
    public void cancelRecord() {
        TXSOEProtocolUtils.cancelRecord();
    }
}
