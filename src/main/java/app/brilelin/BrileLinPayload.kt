// What the overlay's coach panel draws: the coach's status line and the cards it advises.
package app.brilelin

data class BrileLinPayload(val status: String, val cards: List<String>)
