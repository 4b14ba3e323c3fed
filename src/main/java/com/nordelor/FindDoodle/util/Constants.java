/*
 * Shared compile-time constants: a cell margin, keys and labels for game modes, difficulty and
 * stored records, and timing values for animation and computer moves.
 */
package com.nordelor.FindDoodle.util;

public class Constants {

    public static final int CELL_MARGIN = 3;

    public static final String EXTRA_GAME_MODE = "gameMode";
    public static final String EXTRA_FIELD_SIZE = "fieldSize";

    public static final String TIME_LIMIT_MODE = "TimeLimitMode";
    public static final String ZEN_MODE = "ZenMode";

    public static final String USER_RECORDS = "UserRecords";

    public static final String EASY = "Easy";
    public static final String MEDIUM = "Medium";
    public static final String HARD ="Hard";

    /**
     * As static final primitives and strings these are inlined into code that reads them, so
     * changing a value needs those classes recompiled.
     */
    public static final int ANIMATION_TIME = 500;

    public static final int CARD_SHOW_TIME = 600;

    public static final int AI_SLEEP_BETWEEN_MOVES_TIME = 1300;
    public static final int AI_SECOND_CARD_TIME_OFFSET =700;



}
