// The seats at the table: this device's player and up to three opponents.
package app.game.ui

/**
 * Declaration order fixes the ordinals: Me is 0 and Opp3 is 3.
 */
enum class Seat { Me, Opp1, Opp2, Opp3 }
