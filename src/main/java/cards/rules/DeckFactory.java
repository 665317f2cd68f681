package cards.rules;

import app.cards.builder.CardList;
import app.cards.collect.CardCollections;
import app.cards.model.Card;
import app.cards.model.Rank;
import app.cards.model.Suit;
import app.cards.ranges.SteppedRange;
import app.cards.util.ArrayUtils;
import app.cards.util.CollectionUtils;

import java.util.List;
import java.util.Set;

/** 生成牌堆的工具类 */
public abstract class DeckFactory {
    public static final Set<Integer> DEFAULT_RANGE = CollectionUtils.toSet(new SteppedRange(24, 30, 1));

    /**
     * 创建一副牌。
     * <p>
     * 四种花色各 13 张（3 到 2），可选再加大小王。
     *
     * @param includeJokers 是否加入大小王（true：54 张；false：52 张）
     * @return 新建的牌列表
     */
    public static CardList createDeck(boolean includeJokers) {
        List<Suit> suits = ArrayUtils.listOf(new Suit[]{Suit.Spade, Suit.Heart, Suit.Club, Suit.Diamond});
        List<Rank> ranks = ArrayUtils.listOf(new Rank[]{
                Rank.Three, Rank.Four, Rank.Five, Rank.Six,
                Rank.Seven, Rank.Eight, Rank.Nine, Rank.Ten,
                Rank.Jack, Rank.Queen, Rank.King, Rank.Ace,
                Rank.Two
        });

        CardList deck = CardCollections.newCardList();
        for (Suit s : suits) {
            for (Rank r : ranks) deck.add(new Card(s, r));
        }
        if (includeJokers) {
            deck.add(new Card(Suit.Joker, Rank.SmallJoker));
            deck.add(new Card(Suit.Joker, Rank.BigJoker));
        }
        return CardCollections.build(deck);
    }
}
