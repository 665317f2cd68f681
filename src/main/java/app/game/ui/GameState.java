/*
 * Plain mutable record of a card game's tracking state: current and past plays as card-to-count
 * maps, recent hands, a play history, timestamps and counters. Only its constructor holds logic.
 */
package app.game.ui;

import app.cards.model.Card;
import kotlin.collections.ArrayDeque;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class GameState {
   public boolean isReady;
   public final ArrayDeque<List<Card>> recentHands;
   public Map<Card, Integer> currentCounts;
   public long lastPlayTime;
   public int handsSeen;
   public boolean isRecorded;
   public long amendUntil;
   public int repeatCount;
   public long startTime;
   public String lastPlayText;
   public int missCount;
   public long previousPlayTime;
   public Map<Card, Integer> lastPlay;
   public Map<Card, Integer> previousPlay;
   public final ArrayList<List<Card>> history;

   public GameState() {
      // One immutable empty map is shared by the three map fields, so callers must assign new maps
      // rather than put into them; counters, times and flags start at zero or false.
      Map<Card, Integer> emptyMap = Collections.emptyMap();
      this.currentCounts = emptyMap;
      this.recentHands = new ArrayDeque<>();
      this.lastPlay = emptyMap;
      this.lastPlayText = "";
      this.previousPlay = emptyMap;
      this.history = new ArrayList<>();
   }
}
