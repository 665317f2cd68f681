// WeChat pay results (the SDK's errCode), sent by WXPayEntryActivity and awaited by WechatPayRepository.
package app.payment

import kotlinx.coroutines.channels.Channel

object WechatPayResultBus {
    /**
     * The channel is unbounded, so sending never suspends. Codes nobody awaits queue up for the
     * next receive.
     */
    val results = Channel<Int>(Channel.UNLIMITED)
}

suspend fun awaitWxCallback(): Int = WechatPayResultBus.results.receive()
