/*
 * Builds an ordered, read-only card list pairing every suit with every rank from Three up to Two,
 * optionally followed by the two jokers; the rule classes call createDeck to form their decks.
 */
package cards.rules;

import kotlin.collections.CollectionsKt;
import app.cards.model.Card;
import app.cards.model.Rank;
import app.cards.model.Suit;
import kotlin.ranges.IntRange;
import kotlin.collections.ArraysKt;

import java.util.List;
import java.util.Set;

/** 生成牌堆的工具类 */
public abstract class DeckFactory {
    /**
     * Holds the integers 24 through 30 with both ends included, because Kotlin's IntRange is
     * closed.
     */
    public static final Set<Integer> DEFAULT_RANGE = CollectionsKt.toSet(new IntRange(24, 30));

    /**
     * 创建一副牌。
     * <p>
     * 四种花色各 13 张（3 到 2），可选再加大小王。
     *
     * @param includeJokers 是否加入大小王（true：54 张；false：52 张）
     * @return 新建的牌列表
     */
    public static List<Card> createDeck(boolean includeJokers) {
        List<Suit> suits = ArraysKt.toList(new Suit[]{Suit.Spade, Suit.Heart, Suit.Club, Suit.Diamond});
        List<Rank> ranks = ArraysKt.toList(new Rank[]{
                Rank.Three, Rank.Four, Rank.Five, Rank.Six,
                Rank.Seven, Rank.Eight, Rank.Nine, Rank.Ten,
                Rank.Jack, Rank.Queen, Rank.King, Rank.Ace,
                Rank.Two
        });

        // Cards are added suit by suit, so the list starts with the 13 spades, and 4 × 13 = 52
        // cards come before any jokers.
        List<Card> deck = CollectionsKt.createListBuilder();
        for (Suit s : suits) {
            for (Rank r : ranks) deck.add(new Card(s, r));
        }
        if (includeJokers) {
            deck.add(new Card(Suit.Joker, Rank.SmallJoker));
            deck.add(new Card(Suit.Joker, Rank.BigJoker));
        }
        // build turns the builder into a read-only list, which has 54 cards when jokers are
        // included.
        return CollectionsKt.build(deck);
    }
}
