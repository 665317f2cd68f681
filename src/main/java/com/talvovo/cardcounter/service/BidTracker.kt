// The bids (叫地主) seen in the current round, in order, as the coach's bid requests carry them.
package com.talvovo.cardcounter.service

import com.talvovo.cardcounter.ai.AIBidHistoryItem

class BidTracker {
    val history = mutableListOf<AIBidHistoryItem>()

    fun reset() {
        history.clear()
    }
}
