/*
 * Robolectric tests of the launcher menu, a ViewFlipper of three pages: 0 is the main page, 1 the
 * board-size page and 2 the records page. The tests click its buttons and the Back key, read which
 * page is shown, and catch started activities through shadowOf(menu).getNextStartedActivity.
 * Records come from the UserRecords preferences, written before launch or while the menu is
 * paused.
 */
package com.nordelor.FindDoodle;

import static com.nordelor.FindDoodle.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.avyapps.findthedoodle.R;
import com.nordelor.FindDoodle.activity.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** Also the README's start: prints what the main page shows. */
    @Test
    public void launchOpensMainPage() throws Exception {
        Activity menu = App.launch().get();
        assertEquals(0, ((ViewFlipper) menu.findViewById(R.id.menu_view_flipper)).getDisplayedChild());
        StringBuilder screen = new StringBuilder(menu.getTitle());
        for (int id : new int[] {R.id.timeLimitMode, R.id.dzenMode, R.id.toScorePage}) {
            Button button = menu.findViewById(id);
            assertTrue(button.isShown());
            // ShadowTypeface keeps the asset path and style a Typeface was made from, so the font
            // is checked without any drawing.
            ShadowTypeface.FontDesc font = ((ShadowTypeface) Shadow.extract(button.getTypeface())).getFontDescription();
            assertEquals(new ShadowTypeface.FontDesc("fonts/Neucha.ttf", Typeface.BOLD), font);
            screen.append(" [").append(button.getText()).append(']');
        }
        int width = menu.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, menu.findViewById(R.id.bannerPlaceholder).getLayoutParams().width);
        // The placeholder is full width and keeps the 320 by 50 banner shape: a width of 320 gives
        // round(320 × 50 / 320) = 50.
        assertEquals(Math.round(width * 50 / 320f), menu.findViewById(R.id.bannerPlaceholder).getLayoutParams().height);
        System.out.println(screen);
    }

    @Test
    public void modeButtonsOpenSizePageAndBackReturns() throws Exception {
        Activity menu = App.launch().get();
        ViewFlipper flipper = menu.findViewById(R.id.menu_view_flipper);

        menu.findViewById(R.id.timeLimitMode).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("Time limit\nChoose the board", text(menu, R.id.currentModeNameTitle));
        menu.findViewById(R.id.backToMainPageBtn).performClick();
        assertEquals(0, flipper.getDisplayedChild());

        menu.findViewById(R.id.dzenMode).performClick();
        assertEquals("Six seconds\nChoose the board", text(menu, R.id.currentModeNameTitle));
        // Back on the size page returns to page 0 and starts nothing.
        App.back(menu);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals(null, shadowOf(menu).getNextStartedActivity());

        App.back(menu);
        // Back on the main page starts the home screen through a HOME intent.
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void recordsPageShowsStoredScoresAndRereadsThem() throws Exception {
        // commit writes at once, so the values are there when launch reads them; TimeLimitMode4
        // feeds the easy time-limit record and ZenMode8 the hard six-second one.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserRecords", Context.MODE_PRIVATE).edit()
                .putInt("TimeLimitMode4", 300).putInt("ZenMode8", 500).commit();
        ActivityController<? extends Activity> controller = App.launch();
        Activity menu = controller.get();
        menu.findViewById(R.id.toScorePage).performClick();
        assertEquals(2, ((ViewFlipper) menu.findViewById(R.id.menu_view_flipper)).getDisplayedChild());
        int[] ids = {R.id.timeEasyTv, R.id.timeMedTv, R.id.timeHardTv, R.id.zenEasyTv, R.id.zenMedTv, R.id.zenHardTv};
        // Keys that were never written show as 0.
        String[] shown = {"300", "0", "0", "0", "0", "500"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(menu, ids[i]));
        }

        menu.getSharedPreferences("UserRecords", Context.MODE_PRIVATE).edit().putInt("ZenMode6", 200).commit();
        // The new value must appear after pause and resume, so the test expects the page to read
        // the preferences again on resume.
        controller.pause().resume();
        assertEquals("200", text(menu, R.id.zenMedTv));
    }

    @Test
    public void sizeButtonsStartGameWithSizeAndMode() throws Exception {
        Activity menu = App.launch().get();
        int[] sizes = {R.id.subMode1, R.id.subMode2, R.id.subMode3};
        String[] names = {"SMALL", "MEDIUM", "HIGH"};
        for (int mode : new int[] {R.id.timeLimitMode, R.id.dzenMode}) {
            // The mode is clicked once, then each size button in turn; getNextStartedActivity
            // removes each intent, so every pass reads the one just fired.
            menu.findViewById(mode).performClick();
            for (int i = 0; i < sizes.length; i++) {
                menu.findViewById(sizes[i]).performClick();
                Intent game = shadowOf(menu).getNextStartedActivity();
                assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
                // fieldSize carries the board name, SMALL, MEDIUM or HIGH, and gameMode is true
                // only for the time-limit mode.
                assertEquals(names[i], game.getStringExtra("fieldSize"));
                assertEquals(mode == R.id.timeLimitMode, game.getBooleanExtra("gameMode", false));
            }
        }
    }
}
