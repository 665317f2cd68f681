// Registers the app with the WeChat SDK under the stored WeChat app id.
package payment

import android.content.Context
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WxSdk {
    fun register(context: Context, appId: String) {
        // The same appId goes to the factory and to registerApp; true asks the SDK to check the
        // app's signature.
        WXAPIFactory.createWXAPI(context, appId, true).registerApp(appId)
    }
}
