package app.game.ui;

import j2.k_2;
import j2.w_2;

import java.util.ArrayList;
import java.util.Map;

public final class GameState {
   public boolean isReady;
   public final k_2 listeners;
   public Map attributes;
   public long elapsedMillis;
   public int level;
   public boolean isFinished;
   public long lastUpdate;
   public int count;
   public long startTime;
   public String title;
   public int step;
   public long endTime;
   public Map flags;
   public Map extras;
   public final ArrayList history;

   public GameState() {
      w_2 emptyMap = w_2.a;
      this.attributes = emptyMap;
      this.listeners = new k_2();
      this.flags = emptyMap;
      this.title = "";
      this.extras = emptyMap;
      this.history = new ArrayList();
   }
}
