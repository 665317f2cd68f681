/*
 * ViewModel that holds the card-counter setup as a CounterState in a MutableStateFlow. Each
 * selector reads the current state, builds an updated copy and writes it with compareAndSet,
 * retrying from the newest value if another update landed first, so concurrent changes are not
 * lost. DouDiZhu is set through deal presets chosen by player count and hand size; other games
 * take player count and hand size from their CardRule. Each state a selector changes gets a
 * rebuilt card-rank map.
 */
package app.game.ui;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import i2.PrefixIterator;

import app.cards.model.CardRank;
import app.cards.model.CardUtils;
import app.cards.model.GameType;
import app.cards.model.RecognitionProfile;
import app.cards.model.ScreenOrientation;

import cards.rules.CardRule;
import cards.rules.GameConfigs;

import androidx.lifecycle.ViewModel;

public final class GameViewModel extends ViewModel {
    public final MutableStateFlow<CounterState> state;
    /**
     * Same flow object as state, not a separate read-only view.
     */
    public final MutableStateFlow<CounterState> stateView;

    public GameViewModel() {
        // Initial setup: DouDiZhu, 3 players, preset P3_17, 17 cards per hand, general recognition
        // profile, landscape, and a rank map built for 3 players with no hand-size override.
        MutableStateFlow initialState = StateFlowKt.MutableStateFlow(new CounterState(GameType.DouDiZhu, 3, CardRank.P3_17, 17, RecognitionProfile.GENERAL, ScreenOrientation.Landscape, GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, 3, null)));
        this.state = initialState;
        this.stateView = initialState;
    }

    /**
     * Looks for the first CardRank yielded by the PrefixIterator over the entries whose player
     * count equals the current one and whose card count equals handCardCount; when none matches,
     * the state is left as is.
     */
    public final void selectDealPreset(int handCardCount) {
        Object found;
        MutableStateFlow mutableState;
        CounterState counterState;
        CounterState updated;
        int playerCount = ((CounterState) this.state.getValue()).playerCount;
        PrefixIterator it = new PrefixIterator(4, CardRank.getEntries());
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            } else {
                found = it.next();
                CardRank cardRank = (CardRank) found;
                if (cardRank.playerCount == playerCount && cardRank.cardCount == handCardCount) {
                    break;
                }
            }
        }
        CardRank selected = (CardRank) found;
        if (selected != null) {
            do {
                mutableState = this.state;
                counterState = (CounterState) mutableState.getValue();
                // Game type, profile and orientation carry over; player count, preset and hand
                // size come from the preset, and the rank map is rebuilt for DouDiZhu with the
                // preset's player count.
                updated = counterState.copy(counterState.gameType, selected.playerCount, selected, selected.cardCount, counterState.getRecognitionClientProfile(), counterState.getScreenOrientation(), GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, selected.playerCount, null));
            } while (!mutableState.compareAndSet(counterState, updated));
        }
    }

    public final void selectHandCardCount(int handCardCount) {
        MutableStateFlow mutableState;
        CounterState counterState;
        CounterState copy;
        do {
            mutableState = this.state;
            counterState = (CounterState) mutableState.getValue();
            // Only games other than DouDiZhu take a hand size, and only one their rule lists for
            // the current player count; otherwise, or when that size is already set, the same
            // object is written back and compareAndSet changes nothing.
            if (counterState.gameType != GameType.DouDiZhu && GameConfigs.forGame(counterState.gameType).handCardCounts(counterState.playerCount).contains(Integer.valueOf(handCardCount))) {
                if (handCardCount == counterState.initialHandCardCount) {
                    copy = counterState;
                } else {
                    copy = counterState.copy(counterState.gameType, counterState.playerCount, counterState.douDzhuDealPreset, handCardCount, counterState.getRecognitionClientProfile(), counterState.getScreenOrientation(), GameUiHelpers.buildCardRankMap(counterState.gameType, counterState.playerCount, Integer.valueOf(handCardCount)));
                }
            } else {
                copy = counterState;
            }
        } while (!mutableState.compareAndSet(counterState, copy));
    }

    public final void selectPlayerCount(int newPlayerCount) {
        MutableStateFlow mutableState;
        CounterState counterState;
        CounterState updated;
        do {
            mutableState = this.state;
            counterState = (CounterState) mutableState.getValue();
            CardRule rule = GameConfigs.forGame(counterState.gameType);
            int playerCount = counterState.playerCount;
            int initialHandCardCount = counterState.initialHandCardCount;
            if (counterState.gameType == GameType.DouDiZhu) {
                // Unsupported player counts fall back to the rule's default, and the chosen count
                // picks the DouDiZhu preset whose player and card counts replace the state's; e.g.
                // an unsupported count yields the preset for rule.defaultPlayerCount().
                CardRank preset = CardUtils.forPlayerCount(rule.supportedPlayerCounts().contains(Integer.valueOf(newPlayerCount)) ? Integer.valueOf(newPlayerCount) != null ? newPlayerCount : rule.defaultPlayerCount() : rule.defaultPlayerCount());
                if (preset != counterState.douDzhuDealPreset || preset.playerCount != counterState.playerCount) {
                    updated = counterState.copy(counterState.gameType, preset.playerCount, preset, preset.cardCount, counterState.getRecognitionClientProfile(), counterState.getScreenOrientation(), GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, preset.playerCount, null));
                } else {
                    updated = counterState;
                }
            } else {
                int chosenPlayerCount = rule.supportedPlayerCounts().contains(Integer.valueOf(newPlayerCount)) ? Integer.valueOf(newPlayerCount) != null ? newPlayerCount : rule.defaultPlayerCount() : rule.defaultPlayerCount();
                // PaoDeKuai sets 16 cards per hand for 3 players and 13 for 4, while other games
                // keep the current hand size; the copy, still holding the old remaining counts,
                // then goes through adjustPlayerCount.
                updated = GameUiHelpers.adjustPlayerCount(counterState.copy(counterState.gameType, chosenPlayerCount, counterState.douDzhuDealPreset, counterState.gameType == GameType.PaoDeKuai && chosenPlayerCount == 3 ? 16 : (counterState.gameType != GameType.PaoDeKuai || chosenPlayerCount != 4) ? counterState.initialHandCardCount : 13, counterState.getRecognitionClientProfile(), counterState.getScreenOrientation(), counterState.getRemainingCounts()));
                // The rank map is rebuilt afterwards from the adjusted player count and hand size,
                // so it matches whatever adjustPlayerCount settled on.
                updated = updated.copy(updated.gameType, updated.playerCount, updated.douDzhuDealPreset, updated.initialHandCardCount, updated.getRecognitionClientProfile(), updated.getScreenOrientation(), GameUiHelpers.buildCardRankMap(updated.gameType, updated.playerCount, Integer.valueOf(updated.initialHandCardCount)));
                // If neither count changed, the original object is written back and the rebuilt
                // copy is dropped.
                if (updated.playerCount == playerCount && updated.initialHandCardCount == initialHandCardCount) {
                    updated = counterState;
                }
            }
        } while (!mutableState.compareAndSet(counterState, updated));
    }
}
