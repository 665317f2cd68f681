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
   public Map<Card, Integer> attributes;
   public long elapsedMillis;
   public int level;
   public boolean isFinished;
   public long lastUpdate;
   public int count;
   public long startTime;
   public String title;
   public int score;
   public long totalTime;
   public Map<Card, Integer> flags;
   public Map<Card, Integer> extras;
   public final ArrayList<List<Card>> history;

   public GameState() {
      Map<Card, Integer> emptyMap = Collections.emptyMap();
      this.attributes = emptyMap;
      this.recentHands = new ArrayDeque<>();
      this.flags = emptyMap;
      this.title = "";
      this.extras = emptyMap;
      this.history = new ArrayList<>();
   }
}
