package app.game.ui;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import i2.t_2;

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
    public final MutableStateFlow<CounterState> stateView;

    public GameViewModel() {
        MutableStateFlow initialState = StateFlowKt.MutableStateFlow(new CounterState(GameType.DouDiZhu, 3, CardRank.P3_17, 17, RecognitionProfile.GENERAL, ScreenOrientation.Landscape, GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, 3, null)));
        this.state = initialState;
        this.stateView = initialState;
    }

    public final void selectPair(int i) {
        Object obj;
        MutableStateFlow mutableState;
        CounterState counterState;
        CounterState updated;
        int playerCount = ((CounterState) this.state.getValue()).playerCount;
        t_2 it = new t_2(4, CardRank.getEntries());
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
                updated = counterState.copy(counterState.gameType, selected.playerCount, selected, selected.cardCount, counterState.getRecognitionClientProfile(), counterState.getScreenOrientation(), GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, selected.playerCount, null));
            } while (!mutableState.compareAndSet(counterState, updated));
        }
    }

    public final void markCard(int i) {
        MutableStateFlow mutableState;
        CounterState counterState;
        CounterState copy;
        do {
            mutableState = this.state;
            counterState = (CounterState) mutableState.getValue();
            if (counterState.gameType != GameType.DouDiZhu && GameConfigs.forGame(counterState.gameType).handCardCounts(counterState.playerCount).contains(Integer.valueOf(i))) {
                if (i == counterState.initialHandCardCount) {
                    copy = counterState;
                } else {
                    copy = counterState.copy(counterState.gameType, counterState.playerCount, counterState.douDzhuDealPreset, i, counterState.getRecognitionClientProfile(), counterState.getScreenOrientation(), GameUiHelpers.buildCardRankMap(counterState.gameType, counterState.playerCount, Integer.valueOf(i)));
                }
            } else {
                copy = counterState;
            }
        } while (!mutableState.compareAndSet(counterState, copy));
    }

    public final void pickCard(int i) {
        MutableStateFlow mutableState;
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
                if (forPlayerCount != counterState.douDzhuDealPreset || forPlayerCount.playerCount != counterState.playerCount) {
                    adjustPlayerCount = counterState.copy(counterState.gameType, forPlayerCount.playerCount, forPlayerCount, forPlayerCount.cardCount, counterState.getRecognitionClientProfile(), counterState.getScreenOrientation(), GameUiHelpers.buildCardRankMap(GameType.DouDiZhu, forPlayerCount.playerCount, null));
                } else {
                    adjustPlayerCount = counterState;
                }
            } else {
                int intValue = rule.supportedPlayerCounts().contains(Integer.valueOf(i)) ? Integer.valueOf(i) != null ? i : rule.defaultPlayerCount() : rule.defaultPlayerCount();
                adjustPlayerCount = GameUiHelpers.adjustPlayerCount(counterState.copy(counterState.gameType, intValue, counterState.douDzhuDealPreset, counterState.gameType == GameType.PaoDeKuai && intValue == 3 ? 16 : (counterState.gameType != GameType.PaoDeKuai || intValue != 4) ? counterState.initialHandCardCount : 13, counterState.getRecognitionClientProfile(), counterState.getScreenOrientation(), counterState.getRemainingCounts()));
                adjustPlayerCount = adjustPlayerCount.copy(adjustPlayerCount.gameType, adjustPlayerCount.playerCount, adjustPlayerCount.douDzhuDealPreset, adjustPlayerCount.initialHandCardCount, adjustPlayerCount.getRecognitionClientProfile(), adjustPlayerCount.getScreenOrientation(), GameUiHelpers.buildCardRankMap(adjustPlayerCount.gameType, adjustPlayerCount.playerCount, Integer.valueOf(adjustPlayerCount.initialHandCardCount)));
                if (adjustPlayerCount.playerCount == playerCount && adjustPlayerCount.initialHandCardCount == initialHandCardCount) {
                    adjustPlayerCount = counterState;
                }
            }
        } while (!mutableState.compareAndSet(counterState, adjustPlayerCount));
    }
}
