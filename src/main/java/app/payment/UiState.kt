package app.payment

/**
 * Starts as loading, with no records and no error.
 */
data class UiState(
    val loading: Boolean = true,
    val records: List<PaymentRecord> = emptyList(),
    val lastError: String? = null
)
