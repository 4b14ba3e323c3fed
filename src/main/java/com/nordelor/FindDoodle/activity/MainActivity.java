/*
 * Main menu built on a three-page ViewFlipper: the main page, a mode page with three board sizes,
 * and a score table. The time-limit and zen buttons set isTimeLimitMode and flip to the size page.
 * Any size button there starts GameActivity with the BoardType name and that flag as extras. The
 * score table reads best scores from the same SharedPreferences file and keys that GameActivity
 * writes, and onResume refills it so new records show on return. Back on a sub-page returns to the
 * main page; on the main page it opens the home screen.
 */
package com.nordelor.FindDoodle.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.avyapps.findthedoodle.R;
import com.nordelor.FindDoodle.entity.BaseBoard;
import com.nordelor.FindDoodle.util.Constants;
import com.nordelor.FindDoodle.util.TypefaceTools;

public class MainActivity extends BaseActivity {

    /**
     * Holds the three menu pages; its displayed child index decides what back does.
     */
    private ViewFlipper menuFlipper;

    /**
     * These are child indexes in the flipper's layout order.
     */
    private static final int MENU_MAIN_PAGE_ID = 0;
    private static final int MENU_SUB_MODE_PAGE_ID=1;
    private static final int MENU_SCORE_PAGE_ID=2;

    /**
     * Set by the mode buttons before the size page shows, and read by OnSubModeSelectClick when a
     * game starts.
     */
    private boolean isTimeLimitMode = true;


    private SharedPreferences sPref;

    /**
     * Score cells, found in manageRecordTable and filled by manageRecordTableData.
     */
    private TextView timeEasyTv;
    private TextView timeMedTv;
    private TextView timeHardTv;
    private TextView zenEasyTv;
    private TextView zenMedTv;
    private TextView zenHardTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        menuFlipper = findViewById(R.id.menu_view_flipper);

        menuFlipper.setDisplayedChild(MENU_MAIN_PAGE_ID);

        // The same slide pair is used for every page change, forward or back.
        menuFlipper.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
        menuFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.slide_out_right));

        Button limitSecModeBtn = findViewById(R.id.timeLimitMode);
        Button survivalMode = findViewById(R.id.dzenMode);
        Button toScorePage = findViewById(R.id.toScorePage);
        Button backFromMode = findViewById(R.id.backToMainPageBtn);
        // Final because the mode listeners below capture it to set the size page title.
        final TextView curModeTitle = findViewById(R.id.currentModeNameTitle);
        Button easyMode = findViewById(R.id.subMode1);
        Button mediumMode = findViewById(R.id.subMode2);
        Button hardMode = findViewById(R.id.subMode3);

        // One shared listener tells the three size buttons apart by view id.
        OnSubModeSelectClick subClickListener = new OnSubModeSelectClick();

        easyMode.setOnClickListener(subClickListener);
        mediumMode.setOnClickListener(subClickListener);
        hardMode.setOnClickListener(subClickListener);

        limitSecModeBtn.setTypeface(TypefaceTools.font, Typeface.BOLD);
        survivalMode.setTypeface(TypefaceTools.font, Typeface.BOLD);
        toScorePage.setTypeface(TypefaceTools.font, Typeface.BOLD);
        curModeTitle.setTypeface(TypefaceTools.font, Typeface.BOLD);
        easyMode.setTypeface(TypefaceTools.font, Typeface.BOLD);
        mediumMode.setTypeface(TypefaceTools.font, Typeface.BOLD);
        hardMode.setTypeface(TypefaceTools.font, Typeface.BOLD);

        limitSecModeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curModeTitle.setText(getString(R.string.mode_time_limit_title) + "\n"+ getString(R.string.difficulty_board_select_title));
                // Flips to the size page after the title names the chosen mode.
                menuFlipper.setDisplayedChild(MENU_SUB_MODE_PAGE_ID);
                isTimeLimitMode = true;
            }
        });

        survivalMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curModeTitle.setText(getString(R.string.mode_six_title) + "\n" + getString(R.string.difficulty_board_select_title));
                menuFlipper.setDisplayedChild(MENU_SUB_MODE_PAGE_ID);
                // A size button pressed next starts a zen game.
                isTimeLimitMode = false;
            }
        });

        toScorePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuFlipper.setDisplayedChild(MENU_SCORE_PAGE_ID);
            }
        });

        backFromMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuFlipper.setDisplayedChild(MENU_MAIN_PAGE_ID);
            }
        });

        // Order matters: manageRecordTable assigns the score cells that manageRecordTableData
        // writes into. onResume, which follows onCreate, fills them again.
        manageRecordTable();
        manageRecordTableData();

        // Uses the banner size that BaseActivity computed in its onCreate.
        setupBannerPlaceHolder(findViewById(R.id.bannerPlaceholder));

    }

    private void manageRecordTable(){

        TextView headerEasy = findViewById(R.id.diffEasyTv);
        TextView headerMed = findViewById(R.id.diffMedTv);
        TextView headerHard = findViewById(R.id.diffHardTv);
        TextView timeModeRowTitle = findViewById(R.id.timeModeRowTitle);
        TextView zenModeRowTitle = findViewById(R.id.zenModeRowTitle);

        headerEasy.setTypeface(TypefaceTools.font, Typeface.BOLD);
        headerMed.setTypeface(TypefaceTools.font, Typeface.BOLD);
        headerHard.setTypeface(TypefaceTools.font, Typeface.BOLD);
        timeModeRowTitle.setTypeface(TypefaceTools.font, Typeface.BOLD);
        zenModeRowTitle.setTypeface(TypefaceTools.font, Typeface.BOLD);

        timeEasyTv = findViewById(R.id.timeEasyTv);
        timeMedTv = findViewById(R.id.timeMedTv);
        timeHardTv = findViewById(R.id.timeHardTv);
        zenEasyTv = findViewById(R.id.zenEasyTv);
        zenMedTv = findViewById(R.id.zenMedTv);
        zenHardTv = findViewById(R.id.zenHardTv);

        timeEasyTv.setTypeface(TypefaceTools.font, Typeface.BOLD);
        timeMedTv.setTypeface(TypefaceTools.font, Typeface.BOLD);
        timeHardTv.setTypeface(TypefaceTools.font, Typeface.BOLD);
        zenEasyTv.setTypeface(TypefaceTools.font, Typeface.BOLD);
        zenMedTv.setTypeface(TypefaceTools.font, Typeface.BOLD);
        zenHardTv.setTypeface(TypefaceTools.font, Typeface.BOLD);
    }

    /**
     * Keys must match GameActivity.buildGameModeTag, a mode name plus BoardType.getSize(). A mode
     * with no saved record shows 0.
     */
    private void manageRecordTableData(){
        // Opens the same file that GameActivity's saveUserScore writes to.
        sPref = getSharedPreferences(Constants.USER_RECORDS, MODE_PRIVATE);
        timeEasyTv.setText("" + (sPref.getInt(Constants.TIME_LIMIT_MODE + BaseBoard.BoardType.SMALL.getSize(), 0)));
        timeMedTv.setText("" + (sPref.getInt(Constants.TIME_LIMIT_MODE + BaseBoard.BoardType.MEDIUM.getSize(), 0)));
        timeHardTv.setText("" + (sPref.getInt(Constants.TIME_LIMIT_MODE + BaseBoard.BoardType.HIGH.getSize(), 0)));
        zenEasyTv.setText("" + (sPref.getInt(Constants.ZEN_MODE + BaseBoard.BoardType.SMALL.getSize(), 0)));
        zenMedTv.setText("" + (sPref.getInt(Constants.ZEN_MODE + BaseBoard.BoardType.MEDIUM.getSize(), 0)));
        zenHardTv.setText("" + (sPref.getInt(Constants.ZEN_MODE + BaseBoard.BoardType.HIGH.getSize(), 0)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the scores when returning from a game, where a new record may have been saved.
        manageRecordTableData();
    }

    private class OnSubModeSelectClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each size button starts a game with the chosen board and the current mode flag.
            Intent intToGame = new Intent(MainActivity.this, GameActivity.class);
            BaseBoard.BoardType boardType;

            switch (view.getId()) {
                case R.id.subMode1:
                    boardType = BaseBoard.BoardType.SMALL;
                    break;
                case R.id.subMode2:
                    boardType = BaseBoard.BoardType.MEDIUM;
                    break;
                case R.id.subMode3:
                    boardType = BaseBoard.BoardType.HIGH;
                    break;
                // Any other view id falls back to SMALL.
                default:
                    boardType = BaseBoard.BoardType.SMALL;
                    break;
            }
            // Sent as the constant's string; GameActivity converts it back with BoardType.valueOf,
            // so it must match a constant name.
            intToGame.putExtra(Constants.EXTRA_FIELD_SIZE, boardType.toString());
            intToGame.putExtra(Constants.EXTRA_GAME_MODE, isTimeLimitMode);
            startActivity(intToGame);
        }
    }
    @Override
    public void onBackPressed() {
        // On the main page, back opens the home screen in a new task instead of finishing this
        // activity; on the other pages it returns to the main page.
        if (menuFlipper.getDisplayedChild() == MENU_MAIN_PAGE_ID) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        }else{
            menuFlipper.setDisplayedChild(MENU_MAIN_PAGE_ID);
        }
    }

}
