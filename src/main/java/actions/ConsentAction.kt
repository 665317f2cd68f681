// The consent dialog's 同意并继续: saves the acceptance, initialises Umeng as CardCounterApplication does once it is saved, then [onConfirm].
package actions

import android.content.Context
import com.talvovo.cardcounter.CardCounterApplication
import com.umeng.commonsdk.UMConfigure

class ConsentAction(private val appContext: Context, private val onConfirm: () -> Unit) : () -> Unit {
    override fun invoke() {
        // apply() sets the in-memory value at once and writes to disk later. Umeng is initialised
        // only after the flag is set, then [onConfirm] runs.
        appContext.getSharedPreferences("card_counter_prefs", Context.MODE_PRIVATE).edit()
            .putBoolean("privacy_policy_accepted", true).apply()
        UMConfigure.init(appContext, CardCounterApplication.UMENG_APP_KEY, "android", UMConfigure.DEVICE_TYPE_PHONE, "")
        onConfirm()
    }
}
