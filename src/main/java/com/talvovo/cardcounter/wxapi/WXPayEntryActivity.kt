// The Activity the WeChat SDK returns a payment's result to: hands its errCode to WechatPayResultBus and closes.
package com.talvovo.cardcounter.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.payment.WechatPayResultBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AppStorage

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this redelivered intent instead of the one
        // the activity was created with.
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // handleIntent returns false for an intent the SDK cannot parse; onResp will then never
        // run, so the activity closes itself here.
        if (!WXAPIFactory.createWXAPI(this, AppStorage.getWxAppId(this)).handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Only pay results reach the bus. trySend never suspends the main thread, and its result
        // is not checked.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) WechatPayResultBus.results.trySend(resp.errCode)
        // Every response closes the activity, whatever its type.
        finish()
    }
}
