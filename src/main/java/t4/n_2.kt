// t4.n_2 is the name the first commit gives kotlinx.serialization.json.JsonElement.
package t4

typealias n_2 = kotlinx.serialization.json.JsonElement
