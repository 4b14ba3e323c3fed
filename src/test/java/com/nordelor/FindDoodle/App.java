/*
 * Helpers that drive the app through Robolectric as a user would. launch starts whichever activity
 * the manifest marks as launcher. startGame clicks through that menu and builds GameActivity from
 * the intent the menu fired. The readers reach the board through the GridView's adapter: card
 * builds a cell's view, and cellOf and openCards scan every cell with it. idle advances
 * Robolectric's clock, while waitFor spends real time.
 */
package com.nordelor.FindDoodle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.avyapps.findthedoodle.R;
import com.nordelor.FindDoodle.activity.GameActivity;
import com.nordelor.FindDoodle.view.CardView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Drives the app as a user does: the launcher activity resolved through the package manager,
 * then taps on what the screens show.
 */
public final class App {

    /**
     * setup runs create, start, postCreate, resume and visible, so the returned activity is on
     * screen.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and then the next line throws
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launch).setup();
    }

    /** From the launcher: the mode button, then the size button. */
    public static ActivityController<GameActivity> startGame(int modeButton, int sizeButton) throws Exception {
        Activity menu = launch().get();
        menu.findViewById(modeButton).performClick();
        menu.findViewById(sizeButton).performClick();
        // getNextStartedActivity takes the intent the size button fired, extras included, so the
        // game gets the chosen mode and board; the menu itself stays running.
        return Robolectric.buildActivity(GameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    /** The Back key, pressed and let go. */
    public static void back(Activity activity) {
        // Activity acts on Back at the key-up that follows a tracked key-down, so both events are
        // sent.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Runs what is due on the main thread, letting the card flips end. */
    public static void idle() {
        // Moves Robolectric's clock 400 ms ahead and runs every task due by then; anything posted
        // for later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Waits in real time for the game's timer ticks until the condition holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // Each pass sleeps 50 ms of wall time and then runs what the main looper has due; 3000 ms
        // gives about 60 passes.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more after the deadline, so a condition that came true on the last pass
        // still counts.
        return condition.getAsBoolean();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The word that the info panel names. */
    public static String wanted(Activity game) {
        // A panel text with no newline makes index 1 throw ArrayIndexOutOfBoundsException.
        return text(game, R.id.gameInfoPanel).split("\n")[1];
    }

    /** Taps the card at this cell. */
    public static void tap(Activity game, int position) {
        ((GridView) game.findViewById(R.id.field)).performItemClick(card(game, position), position, position);
    }

    /** The card view that the grid shows at this cell. */
    public static CardView card(Activity game, int position) {
        GridView grid = game.findViewById(R.id.field);
        // The view comes from the adapter, not from the grid's children, so this works for cells
        // the grid has not laid out.
        return (CardView) grid.getAdapter().getView(position, null, grid);
    }

    /** The cell whose card holds the word, -1 when none does. */
    public static int cellOf(Activity game, String word) {
        int cells = ((GridView) game.findViewById(R.id.field)).getAdapter().getCount();
        for (int i = 0; i < cells; i++) {
            // The first matching cell wins, so a word on two cards gives the lower index.
            if (card(game, i).getCard().getName().equals(word)) {
                return i;
            }
        }
        return -1;
    }

    public static int openCards(Activity game) {
        int open = 0;
        for (int i = 0; i < ((GridView) game.findViewById(R.id.field)).getAdapter().getCount(); i++) {
            if (card(game, i).isCardOpen()) {
                open++;
            }
        }
        return open;
    }
}
