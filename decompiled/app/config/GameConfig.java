package app.config;

import reflect.ScaleConfig;

public abstract class GameConfig {
    /**
     * One instance is built when the class loads and shared by every reader.
     */
    public static final ScaleConfig defaultParams = new ScaleConfig(3);

}
