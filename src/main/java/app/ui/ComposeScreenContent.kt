// The 3-player 斗地主 item of the game-setup list: the AI coach's entry, holding its two actions (the AI coach work draws it).
package app.ui

class ComposeScreenContent(val onConfirm: () -> Unit, val onCancel: () -> Unit)
