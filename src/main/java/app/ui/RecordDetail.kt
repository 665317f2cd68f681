// The recognition record the records' detail shows (DispatchLambda kind 0), with the order of all records for
// 上一条 / 下一条.
package app.ui

/**
 * id is a Long while orderedIds holds Strings, so matching one against the other needs a
 * conversion.
 */
data class RecordDetail(val id: Long, val orderedIds: List<String>)
