/*
 * Robolectric tests of the helper classes: DataParser's locale-dependent word list,
 * ScrSetAndPubTool's window and ad-placeholder set-up, and TypefaceTools' font pass over a view
 * tree. Each test gets its activity from App.launch or App.startGame, or builds one directly.
 */
package com.nordelor.FindDoodle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.avyapps.findthedoodle.R;
import com.nordelor.FindDoodle.activity.MainActivity;
import com.nordelor.FindDoodle.entity.DataParser;
import com.nordelor.FindDoodle.entity.DoodleWord;
import com.nordelor.FindDoodle.util.ScrSetAndPubTool;
import com.nordelor.FindDoodle.util.TypefaceTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void wordListFollowsLocaleLanguage() throws Exception {
        Activity menu = App.launch().get();
        // The default Locale is shared by the whole JVM, so it is restored in finally for the
        // tests that follow.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("ru", "RU"));
            List<DoodleWord> ru = DataParser.getDoodles(menu);
            Locale.setDefault(Locale.UK);
            List<DoodleWord> en = DataParser.getDoodles(menu);
            assertEquals(64, ru.size());
            assertEquals(64, en.size());
            // Index 0 is the same picture in both lists, the cat; index 25 checks that an entry
            // with a space stays one word.
            assertEquals("кошка", ru.get(0).getWord());
            assertEquals("cat", en.get(0).getWord());
            assertEquals("воздушный змей", ru.get(25).getWord());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void fullScreenSetUpBeforeContent() {
        // buildActivity makes the activity without running onCreate, so fullScreenSetUp runs
        // before setup sets the layout.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        ScrSetAndPubTool.fullScreenSetUp(controller.get());
        controller.setup();
        int flags = controller.get().getWindow().getAttributes().flags;
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void adPlaceHolderSpansShorterSide() throws Exception {
        Activity game = App.startGame(R.id.timeLimitMode, R.id.subMode1).get();
        View place = game.findViewById(R.id.bannerPlaceholder);
        for (String orientation : new String[] {"+port", "+land"}) {
            // setQualifiers changes the display metrics without recreating the activity, so
            // setupAdPlaceHolder is called again for each orientation.
            RuntimeEnvironment.setQualifiers(orientation);
            ScrSetAndPubTool.setupAdPlaceHolder(game);
            int side = Math.min(game.getResources().getDisplayMetrics().widthPixels,
                    game.getResources().getDisplayMetrics().heightPixels);
            assertEquals(side, place.getLayoutParams().width);
            // Integer division keeps the 320 by 50 banner shape: a 320-pixel side gives 320 * 50 /
            // 320 = 50.
            assertEquals(side * 50 / 320, place.getLayoutParams().height);
        }
    }

    @Test
    public void allTextViewsTakeTheFont() throws Exception {
        Activity menu = App.launch().get();
        TextView nested = menu.findViewById(R.id.zenHardTv);
        // zenHardTv sits on the records page, not on the page shown, so the pass must reach every
        // child of the flipper; subMode1 checks a Button as well.
        TypefaceTools.setAllTextViewsTypeFace(menu.findViewById(R.id.menu_view_flipper));
        assertSame(TypefaceTools.font, nested.getTypeface());
        assertSame(TypefaceTools.font, ((TextView) menu.findViewById(R.id.subMode1)).getTypeface());

        TextView single = new TextView(menu);
        // A lone TextView, not a ViewGroup, must be handled too.
        TypefaceTools.setAllTextViewsTypeFace(single);
        assertSame(TypefaceTools.font, single.getTypeface());
    }
}
