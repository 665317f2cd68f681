package app.game.ui;

import X3.O_2;
import X3.j_2;

import i2.t_2;

import app.cards.model.CardRank;
import app.cards.model.CardUtils;
import app.cards.model.GameType;
import app.cards.model.RecognitionProfile;
import app.cards.model.ScreenOrientation;

import cards.rules.CardRule;
import cards.rules.GameConfigs;

import androidx.lifecycle.P_2;

public final class GameViewModel extends P_2 {
    public final O_2 state;
    public final O_2 stateView;

    public GameViewModel() {
        O_2 initialState = j_2.b(new CounterState(GameType.DouDiZhu, 3, CardRank.P3_17, 17, RecognitionProfile.GENERAL, ScreenOrientation.Landscape, GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, 3, null)));
        this.state = initialState;
        this.stateView = initialState;
    }

    public final void selectPair(int i) {
        Object obj;
        O_2 mutableState;
        CounterState counterState;
        CounterState updated;
        int playerCount = ((CounterState) this.state.getValue()).playerCount;
        t_2 it = new t_2(4, CardRank.entries);
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                CardRank cardRank = (CardRank) obj;
                if (cardRank.playerCount == playerCount && cardRank.cardCount == i) {
                    break;
                }
            }
        }
        CardRank selected = (CardRank) obj;
        if (selected != null) {
            do {
                mutableState = this.state;
                counterState = (CounterState) mutableState.getValue();
                updated = CounterState.copy$default(counterState, null, selected.playerCount, selected, selected.cardCount, null, GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, selected.playerCount, null), 49);
            } while (!mutableState.i(counterState, updated));
        }
    }

    public final void markCard(int i) {
        O_2 mutableState;
        CounterState counterState;
        CounterState copy;
        do {
            mutableState = this.state;
            counterState = (CounterState) mutableState.getValue();
            if (counterState.gameType != GameType.DouDiZhu && GameConfigs.forGame(counterState.gameType).handCardCounts(counterState.playerCount).contains(Integer.valueOf(i))) {
                if (i == counterState.initialHandCardCount) {
                    copy = counterState;
                } else {
                    copy = CounterState.copy$default(counterState, null, 0, null, i, null, GameUiHelpers.buildCardRankMap(counterState.gameType, counterState.playerCount, Integer.valueOf(i)), 55);
                }
            } else {
                copy = counterState;
            }
        } while (!mutableState.i(counterState, copy));
    }

    public final void pickCard(int i) {
        O_2 mutableState;
        CounterState counterState;
        CounterState adjustPlayerCount;
        do {
            mutableState = this.state;
            counterState = (CounterState) mutableState.getValue();
            CardRule rule = GameConfigs.forGame(counterState.gameType);
            int playerCount = counterState.playerCount;
            int initialHandCardCount = counterState.initialHandCardCount;
            if (counterState.gameType == GameType.DouDiZhu) {
                CardRank forPlayerCount = CardUtils.forPlayerCount(rule.supportedPlayerCounts().contains(Integer.valueOf(i)) ? Integer.valueOf(i) != null ? i : rule.defaultPlayerCount() : rule.defaultPlayerCount());
                if (forPlayerCount != counterState.douDiZhuDealPreset || forPlayerCount.playerCount != counterState.playerCount) {
                    adjustPlayerCount = CounterState.copy$default(counterState, null, forPlayerCount.playerCount, forPlayerCount, forPlayerCount.cardCount, null, GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, forPlayerCount.playerCount, null), 49);
                } else {
                    adjustPlayerCount = counterState;
                }
            } else {
                int intValue = rule.supportedPlayerCounts().contains(Integer.valueOf(i)) ? Integer.valueOf(i) != null ? i : rule.defaultPlayerCount() : rule.defaultPlayerCount();
                adjustPlayerCount = GameUiHelpers.adjustPlayerCount(CounterState.copy$default(counterState, null, intValue, null, counterState.gameType == GameType.PaoDeKuai && intValue == 3 ? 16 : (counterState.gameType != GameType.PaoDeKuai || intValue != 4) ? counterState.initialHandCardCount : 13, null, null, 117));
                adjustPlayerCount = CounterState.copy$default(adjustPlayerCount, null, 0, null, 0, null, GameUiHelpers.buildCardRankMap(adjustPlayerCount.gameType, adjustPlayerCount.playerCount, Integer.valueOf(adjustPlayerCount.initialHandCardCount)), 63);
                if (adjustPlayerCount.playerCount == playerCount && adjustPlayerCount.initialHandCardCount == initialHandCardCount) {
                    adjustPlayerCount = counterState;
                }
            }
        } while (!mutableState.i(counterState, adjustPlayerCount));
    }
}
