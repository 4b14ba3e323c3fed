/*
 * Robolectric tests of the game screen. Each test starts a game through App.startGame with a mode
 * button and a board-size button, taps the info panel to begin, and plays by tapping the cell that
 * holds the wanted word. The countdown is checked in real time with App.waitFor, and card flips
 * with App.idle. Records are read from the UserRecords preferences, and interstitials are counted
 * as the toasts that InterstitialAd.show puts up.
 */
package com.nordelor.FindDoodle;

import static com.nordelor.FindDoodle.App.card;
import static com.nordelor.FindDoodle.App.cellOf;
import static com.nordelor.FindDoodle.App.idle;
import static com.nordelor.FindDoodle.App.openCards;
import static com.nordelor.FindDoodle.App.tap;
import static com.nordelor.FindDoodle.App.text;
import static com.nordelor.FindDoodle.App.waitFor;
import static com.nordelor.FindDoodle.App.wanted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.avyapps.findthedoodle.R;
import com.nordelor.FindDoodle.activity.GameActivity;
import com.nordelor.FindDoodle.activity.MainActivity;
import com.nordelor.FindDoodle.entity.BaseBoard;
import com.nordelor.FindDoodle.entity.Board;
import com.nordelor.FindDoodle.entity.DataParser;
import com.nordelor.FindDoodle.util.ScrSetAndPubTool;
import com.nordelor.FindDoodle.view.CardView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Set by start; when a test starts twice, only the last controller is closed after it.
     */
    private ActivityController<GameActivity> screen;
    private GameActivity game;

    private void start(int mode, int size) throws Exception {
        screen = App.startGame(mode, size);
        game = screen.get();
    }

    /** Closes the game screen, whose countdown could otherwise end a game in a later test. */
    @After
    public void closeGame() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void gameScreenOpensWithModeTimeScoreIntroAndBanner() throws Exception {
        start(R.id.timeLimitMode, R.id.subMode2);
        // A time-limit game starts at 60 seconds, and the score starts at 0.
        assertEquals("Time: 60 sec", text(game, R.id.gameTimeTitle));
        assertEquals("0", text(game, R.id.gameScoreTitle));
        // Before the panel is tapped, it shows the mode's info followed by "! - GO!".
        assertEquals(game.getString(R.string.mode_time_limit_info) + "! - GO!", text(game, R.id.gameInfoPanel));
        GridView grid = game.findViewById(R.id.field);
        // subMode2 is the MEDIUM board, as MenuTest maps it: 6 columns and 36 cells, that is 6 ×
        // 6.
        assertEquals(6, grid.getNumColumns());
        assertEquals(36, grid.getAdapter().getCount());
        assertEquals(0, openCards(game));
        View banner = game.findViewById(R.id.adView);
        // The banner must sit in the placeholder; its "Ad" text is what AdView.loadAd sets, so
        // that load has run.
        assertEquals(game.findViewById(R.id.bannerPlaceholder), banner.getParent());
        assertEquals("Ad", ((TextView) banner).getText().toString());

        // The six-second mode on the small board shows its full 06 before play.
        start(R.id.dzenMode, R.id.subMode1);
        assertEquals("Time: 06 sec", text(game, R.id.gameTimeTitle));
        assertEquals(game.getString(R.string.mode_six_info) + "! - GO!", text(game, R.id.gameInfoPanel));
    }

    @Test
    public void rightCardScoresAndDealsOneMoreWrongCardTurnsPanelRed() throws Exception {
        start(R.id.timeLimitMode, R.id.subMode1);
        // Tapping the panel starts play; idle lets the flips finish before the open cards are
        // counted.
        game.findViewById(R.id.gameInfoPanel).performClick();
        idle();
        assertEquals(4, openCards(game));
        int right = cellOf(game, wanted(game));
        assertTrue(card(game, right).isCardOpen());
        // The first countdown tick, 60 to 59, must come within 3 s of real time.
        assertTrue(waitFor(() -> text(game, R.id.gameTimeTitle).equals("Time: 59 sec"), 3000));

        // Picks a cell other than the right one: cell 1 when the right card is at 0, else cell 0.
        tap(game, right == 0 ? 1 : 0);
        assertEquals(Color.RED, ((TextView) game.findViewById(R.id.gameInfoPanel)).getCurrentTextColor());
        assertEquals("0", text(game, R.id.gameScoreTitle));

        tap(game, right);
        idle();
        // A right tap adds 100 and deals one more card, so 4 open cards become 5; the panel colour
        // returns to #4d6cb0, with the find title on its first line.
        assertEquals("100", text(game, R.id.gameScoreTitle));
        assertEquals(5, openCards(game));
        assertEquals(Color.parseColor("#4d6cb0"), ((TextView) game.findViewById(R.id.gameInfoPanel)).getCurrentTextColor());
        assertTrue(text(game, R.id.gameInfoPanel).startsWith(game.getString(R.string.find_doodle_title) + "\n"));
    }

    @Test
    public void highBoardOpensAllWordsAndNoMoreThanItsCells() throws Exception {
        start(R.id.dzenMode, R.id.subMode3);
        game.findViewById(R.id.gameInfoPanel).performClick();
        // Each right tap scores 100 and changes the wanted word, so 57 taps give 57 × 100 = 5700.
        for (int i = 0; i < 57; i++) {
            tap(game, cellOf(game, wanted(game)));
        }
        idle();
        assertEquals("5700", text(game, R.id.gameScoreTitle));
        // All 64 cells must then be open, holding 64 different words, which is the full length of
        // the word list checked in HelpersTest.
        assertEquals(64, openCards(game));
        Set<String> words = new HashSet<>();
        for (int i = 0; i < 64; i++) {
            words.add(card(game, i).getCard().getName());
        }
        assertTrue(words.contains("cat") && words.contains("hammer") && words.size() == 64);
    }

    @Test
    public void sixSecondModeRestoresTimeOnRightCard() throws Exception {
        start(R.id.dzenMode, R.id.subMode1);
        game.findViewById(R.id.gameInfoPanel).performClick();
        // Going from 06 to 04 takes two ticks, about 2 s; a right tap must then bring the clock
        // back to 06 within 1.5 s.
        assertTrue(waitFor(() -> text(game, R.id.gameTimeTitle).equals("Time: 04 sec"), 4000));
        tap(game, cellOf(game, wanted(game)));
        assertTrue(waitFor(() -> text(game, R.id.gameTimeTitle).equals("Time: 06 sec"), 1500));
    }

    @Test
    public void gameOverStoresOnlyABetterRecordAndRestarts() throws Exception {
        start(R.id.dzenMode, R.id.subMode1);
        TextView panel = game.findViewById(R.id.gameInfoPanel);
        panel.performClick();
        // One right tap scores 100 and puts the clock back to 6 s, so a wait of up to 9 s lets it
        // run out.
        tap(game, cellOf(game, wanted(game)));
        assertTrue(waitFor(() -> panel.getText().toString().startsWith("Game over"), 9000));
        assertEquals("Game over\nNew high score! Tap to play again", panel.getText().toString());
        // ZenMode4 holds the six-second small-board record; the menu shows it in zenEasyTv at the
        // end of this test.
        assertEquals(100, game.getSharedPreferences("UserRecords", Context.MODE_PRIVATE).getInt("ZenMode4", 0));
        assertEquals(0, ShadowToast.shownToastCount());
        String stopped = text(game, R.id.gameTimeTitle);
        // After 1.2 s of real time and an idle, the time text must not have moved, so the
        // countdown stops at game over.
        Thread.sleep(1200);
        idle();
        assertEquals(stopped, text(game, R.id.gameTimeTitle));

        // again: a tie is no new record, and the second game over shows the interstitial
        panel.performClick();
        assertEquals("0", text(game, R.id.gameScoreTitle));
        assertTrue(panel.getText().toString().startsWith("Find the doodle:\n"));
        tap(game, cellOf(game, wanted(game)));
        assertTrue(waitFor(() -> panel.getText().toString().startsWith("Game over"), 9000));
        assertEquals("Game over\nTap to play again", panel.getText().toString());
        // The toast count adds up within one test, and this is the second interstitial call.
        assertEquals(1, ShadowToast.shownToastCount());

        // Back returns to the menu, whose records are current
        App.back(game);
        // Back from the game starts the menu; building it from that intent must show the 100
        // stored under ZenMode4.
        Activity menu = Robolectric.buildActivity(MainActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("100", text(menu, R.id.zenEasyTv));
    }

    @Test
    public void interstitialShowsOnSecondCallThenEveryThird() throws Exception {
        start(R.id.timeLimitMode, R.id.subMode1);
        // idle runs what the game posted at start, such as InterstitialAd.loadAd, which marks the
        // ad loaded only on the main looper's next turn.
        idle();
        // Call n shows an ad when n is 2, 5 or 8, so after calls 1 to 8 the running toast count is
        // 0, 1, 1, 1, 2, 2, 2, 3.
        int[] shown = {0, 1, 1, 1, 2, 2, 2, 3};
        for (int expected : shown) {
            ScrSetAndPubTool.callInterstitial();
            idle();
            assertEquals(expected, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void soloBoardUnlocksWhenTheAiTurnEnds() throws Exception {
        start(R.id.timeLimitMode, R.id.subMode1);
        // A board built directly from the game activity and the full word list; only
        // onPlayerCloseCard and isNotClickable are driven.
        Board board = new Board(game, DataParser.getDoodles(game), BaseBoard.BoardType.SMALL,
                new HashSet<>(List.of(0)), new HashSet<>(List.of(0)));
        board.onPlayerCloseCard();
        board.onPlayerCloseCard();
        // Two closes lock the board, and two more unlock it.
        assertTrue(board.isNotClickable());
        board.onPlayerCloseCard();
        board.onPlayerCloseCard();
        assertFalse(board.isNotClickable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardIsDrawnCentredInAWiderView() throws Exception {
        // The NATIVE graphics mode on this test makes draw paint real pixels, which the pixel
        // checks below need.
        start(R.id.timeLimitMode, R.id.subMode1);
        CardView cardView = card(game, 0);
        cardView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        cardView.layout(0, 0, 300, 100);
        Bitmap drawn = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        // In a 300 × 100 view, the 100-pixel square back starts at (300 - 100) / 2 = 100, so
        // pixels 99 and 201 lie outside it and pixels 101 and 198 lie inside it.
        cardView.draw(new Canvas(drawn));
        // the back, scaled to 100 x 100, fills x 100 to 199
        assertEquals(0, drawn.getPixel(99, 50));
        assertNotEquals(0, drawn.getPixel(101, 50));
        assertNotEquals(0, drawn.getPixel(198, 50));
        assertEquals(0, drawn.getPixel(201, 50));
    }

    @Test
    public void bannerAndCountdownFollowGameScreen() throws Exception {
        ActivityController<GameActivity> controller = App.startGame(R.id.timeLimitMode, R.id.subMode1);
        // This test keeps its own controller, so closeGame finds screen null and does not close it
        // again.
        controller.get().findViewById(R.id.gameInfoPanel).performClick();
        View banner = controller.get().findViewById(R.id.adView);
        controller.pause();
        assertFalse(banner.isEnabled());
        controller.resume();
        assertTrue(banner.isEnabled());
        controller.pause().stop().destroy();
        // After destroy, the banner must be hidden; AdView.destroy sets it to GONE.
        assertNotEquals(View.VISIBLE, banner.getVisibility());
        String stopped = text(controller.get(), R.id.gameTimeTitle);
        // The time text must stay the same for the full 1.5 s, so the countdown ends with the
        // activity.
        assertFalse(waitFor(() -> !text(controller.get(), R.id.gameTimeTitle).equals(stopped), 1500));
    }
}
