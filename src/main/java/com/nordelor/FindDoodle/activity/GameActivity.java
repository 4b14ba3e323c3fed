/*
 * Runs one doodle-finding game on a square grid of cards. onCreate reads the mode flag and
 * BoardType name from the launching intent, loads the doodles, builds the board and grid, and
 * waits for a tap on the info panel to start. Each start launches a Timer whose one-second ticks
 * run on the UI thread to count down. A correct tap scores 100, adds one more pre-opened card up
 * to the cell count, and rebuilds the board, cardViews and random picks together. When the
 * countdown drops below zero the best score for the mode tag is saved, and the info panel becomes
 * the restart button.
 */
package com.nordelor.FindDoodle.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.avyapps.findthedoodle.R;
import com.nordelor.FindDoodle.entity.BaseBoard;
import com.nordelor.FindDoodle.entity.Board;
import com.nordelor.FindDoodle.entity.Card;
import com.nordelor.FindDoodle.entity.DataParser;
import com.nordelor.FindDoodle.entity.DoodleWord;
import com.nordelor.FindDoodle.util.Constants;
import com.nordelor.FindDoodle.util.ScrSetAndPubTool;
import com.nordelor.FindDoodle.util.TypefaceTools;
import com.nordelor.FindDoodle.view.CardView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class GameActivity extends BaseActivity {

    private Board board;

    private GridView gridView;
    /**
     * Pixel side of each square cell, set by setupBoardAndGridView and used by CardAdapter when it
     * sizes a view.
     */
    private int cellSize;

    private int boardCellsCount;
    private int itemsAmt;
    private List<DoodleWord> doodles;

    /**
     * Distinct random doodle indexes and cell indexes from the latest setupBoardAndGridView. Both
     * hold amtCardsToOpen entries, and openFewCards opens the cells listed in the second set.
     */
    private HashSet<Integer> uniqueItemIndexList;
    private HashSet<Integer> uniqueCellIndexList;

    private BaseBoard.BoardType boardTypeToStart;

    /**
     * Cards pre-opened this round. It starts at startAmtCardsToOpen, grows by one per correct find
     * up to boardCellsCount, and resets at game over.
     */
    private int amtCardsToOpen;
    private int startAmtCardsToOpen;

    private Random rand = new Random();

    //  Game Mode
    private boolean isTimeLimitMode = true;

    // Info panels
    private TextView gameTimeTitle;
    private TextView gameScoreTitle;
    private TextView gameInfoPanel;

    private Timer gameTimer;
    /**
     * Milliseconds left; each active tick shows it and then subtracts 1000.
     */
    private int curCountdownVal;
    private final int sixtySeconds = 1000 * 60;
    private final int sixSeconds = 1000 * 6;

    //  arrangements
    private ArrayList<CardView> cardViews;

    // SCORE
    private int curGameScore;
    /**
     * Set by saveUserScore, then read and cleared by gameOverAndReset to choose the game-over
     * text.
     */
    private boolean newRecord;
    private SharedPreferences sPref;//user records

    /**
     * False until the info panel is tapped; while false, ticks don't count down and card taps
     * don't score.
     */
    private boolean isGameActive;

    // records
    private String gameModeTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        isTimeLimitMode = getIntent().getBooleanExtra(Constants.EXTRA_GAME_MODE, true);
        ScrSetAndPubTool.adMobSetUp(this);
        setupBannerPlaceHolder(findViewById(R.id.bannerPlaceholder));
        // The extra must name a BoardType constant; valueOf throws on any other string.
        startAmtCardsToOpen = BaseBoard.BoardType.valueOf(getIntent().getExtras().getString(Constants.EXTRA_FIELD_SIZE)).getSize();
        buildGameModeTag();
        // Doodles must load before initModeParams, since itemsAmt bounds the random doodle picks.
        doodles = DataParser.getDoodles(this);
        itemsAmt = doodles.size();
        setupCardBack();
        initModeParams();
        // Runs last because its start handler reads the board that initModeParams built.
        setupUIPanels();
    }

    /**
     * Builds the records key as the mode constant followed by the board size number; MainActivity
     * reads scores under the same keys.
     */
    private void buildGameModeTag() {
        if(isTimeLimitMode){
            gameModeTag = Constants.TIME_LIMIT_MODE;
        }else{
            gameModeTag = Constants.ZEN_MODE;
        }
        gameModeTag += startAmtCardsToOpen;
    }

    /**
     * Stores the score only when it is strictly higher than the saved one, and a missing key
     * counts as 0. So a zero score or a tie is never written; commit writes synchronously.
     */
    public void saveUserScore() {
        sPref = getSharedPreferences(Constants.USER_RECORDS, MODE_PRIVATE);
        if (curGameScore > sPref.getInt(gameModeTag, 0)) {
            Log.d("REC", "new rec!");
            newRecord = true;
            SharedPreferences.Editor ed = sPref.edit();
            ed.putInt(gameModeTag, curGameScore);
            ed.commit();
        }
    }

    private void initModeParams() {
        amtCardsToOpen = startAmtCardsToOpen;
        setupBoardAndGridView(amtCardsToOpen);
    }

    private void reloadBoard4NextMove() {
        Log.d("CRSH", "cell to open: " + boardCellsCount);
        // The cap keeps the count within the cell total, since getUniqueIntList can't pick more
        // distinct cells than exist.
        if (amtCardsToOpen < boardCellsCount) {
            amtCardsToOpen++;
        }
        Log.d("CRSH", "cards to open: " + amtCardsToOpen);
        setupBoardAndGridView(amtCardsToOpen);
        // Must follow setupBoardAndGridView, which replaces cardViews and the picked cell indexes.
        openFewCards();

        gameInfoPanel.setText(getString(R.string.find_doodle_title) + "\n" + board.getGuessedDoodle().getWord());
    }

    /**
     * Reached from a timer tick on the UI thread once the countdown drops below zero.
     */
    private void gameOverAndReset() {
        isGameActive = false;
        // Cancels the timer so it schedules no further ticks for this game.
        gameTimer.cancel();
        gameTimer.purge();
        amtCardsToOpen = startAmtCardsToOpen;
        saveUserScore();
        if (newRecord) {
            gameInfoPanel.setText(getString(R.string.game_over) + "\n" + getString(R.string.new_hi_score)+ " " + getString(R.string.again));
            newRecord = false;
        }else
            {
            gameInfoPanel.setText(getString(R.string.game_over) +"\n"+ getString(R.string.again));
        }

        ScrSetAndPubTool.callInterstitial();

        gameInfoPanel.setClickable(true);
        // Replaces the panel's click handler. A tap rebuilds the board at the starting count,
        // zeroes the shown score and starts a new timer.
        gameInfoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curGameScore = 0;
                gameScoreTitle.setText("" + curGameScore);
                // Restores the normal text color, which a wrong tap may have turned red.
                gameInfoPanel.setTextColor(Color.parseColor("#4d6cb0"));
                setupBoardAndGridView(amtCardsToOpen);
                startNewGame();
                gameInfoPanel.setText(getString(R.string.find_doodle_title) + "\n" + board.getGuessedDoodle().getWord());
                isGameActive = true;
                gameInfoPanel.setClickable(false);
            }
        });
    }

    private void setupUIPanels() {

        gameTimeTitle = findViewById(R.id.gameTimeTitle);
        gameTimeTitle.setTypeface(TypefaceTools.font);
        // %02d pads the seconds, so 60000 ms shows 60 and 6000 ms shows 06.
        if (isTimeLimitMode) {
            gameTimeTitle.setText(String.format(getString(R.string.time) + ": %02d " + getString(R.string.sec),
                    TimeUnit.MILLISECONDS.toSeconds(sixtySeconds)));
        } else {
            gameTimeTitle.setText(String.format(getString(R.string.time) + ": %02d " + getString(R.string.sec),
                    TimeUnit.MILLISECONDS.toSeconds(sixSeconds)));
        }

        gameScoreTitle = findViewById(R.id.gameScoreTitle);
        gameScoreTitle.setTypeface(TypefaceTools.font);
        gameScoreTitle.setText("" + curGameScore);

        gameInfoPanel = findViewById(R.id.gameInfoPanel);
        gameInfoPanel.setTypeface(TypefaceTools.font);
        if (isTimeLimitMode) {
            gameInfoPanel.setText(getString(R.string.mode_time_limit_info) + "! - GO!");
        }else{
            gameInfoPanel.setText(getString(R.string.mode_six_info) + "! - GO!");
        }
        // The first tap starts the game; making the panel unclickable afterward keeps later taps
        // from starting another timer.
        gameInfoPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewGame();
                gameInfoPanel.setText(getString(R.string.find_doodle_title) + "\n" + board.getGuessedDoodle().getWord());
                isGameActive = true;
                gameInfoPanel.setClickable(false);
            }
        });
    }

    private void startNewGame() {
        curGameScore = 0;
        if (isTimeLimitMode) {
            curCountdownVal = sixtySeconds;
        } else {
            curCountdownVal = sixSeconds;
        }
        gameTimer = new Timer();
        // The first tick fires at once and then every 1000 ms on the Timer's own thread, so each
        // tick is posted to the UI thread before it touches views.
        gameTimer.scheduleAtFixedRate(new TimerTask(){
            @Override
            public void run() {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if(isGameActive){
                            gameTimeTitle.setText(String.format(getString(R.string.time) + ": %02d " + getString(R.string.sec),
                                    TimeUnit.MILLISECONDS.toSeconds(curCountdownVal)));
                            // The value is shown first and then reduced. From 60000 the display
                            // runs 60 down to 00, the value then becomes -1000, and that same tick
                            // ends the game: 61 ticks in all.
                            curCountdownVal -= 1000;
                        }
                        if(curCountdownVal<0){
                            gameOverAndReset();
                        }
                    }
                });
            }
        },0,1000);
        openFewCards();
    }

    /**
     * Opens the card view at each picked cell index; these indexes are positions in cardViews.
     */
    private void openFewCards() {
        for (Integer index : uniqueCellIndexList) {
            cardViews.get(index).openCardAiWay();
        }
    }

    /**
     * Rebuilds the whole round: a new Board with fresh random picks, a new adapter, and one new
     * CardView per card, sized to fit the screen.
     */
    public void setupBoardAndGridView(int cellsPicToOpen){

        cardViews = new ArrayList<CardView>();

        boardTypeToStart = BaseBoard.BoardType.valueOf(getIntent().getExtras().getString(Constants.EXTRA_FIELD_SIZE)) ;

        Log.d("DBG", "setUpBoard, bord size to start:" + boardTypeToStart.getBoardCellsCount());

        boardCellsCount = boardTypeToStart.getBoardCellsCount();

        Log.d("CRSH", "items.size:" + itemsAmt);

        // cellsPicToOpen must not exceed itemsAmt or boardCellsCount, the ranges of the two picks.
        uniqueItemIndexList = getUniqueIntList(cellsPicToOpen, itemsAmt); //ex. 3, 15
        uniqueCellIndexList = getUniqueIntList(cellsPicToOpen, boardCellsCount); // ex. 3,9
        board = new Board(this, doodles, boardTypeToStart, uniqueItemIndexList, uniqueCellIndexList);

        // get a reference to GridView
        gridView = findViewById(R.id.field);
        gridView.setHorizontalSpacing(Constants.CELL_MARGIN);
        gridView.setVerticalSpacing(Constants.CELL_MARGIN);

        // Consuming ACTION_MOVE stops the grid from scrolling under a drag, while other events
        // still reach item clicks.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return (motionEvent.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

        gridView.setVerticalScrollBarEnabled(false);

        // get full screen w/h
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        float fullWidth = displayMetrics.widthPixels;
        // Integer math runs before the float conversion: a 1920 px tall screen with a 169 px
        // banner gives (1751 * 7) / 9 = 1361.
        float fullHeight = (displayMetrics.heightPixels - bannerHeight) * 7 / 9;

        // Fits board.getSize() cells both across and down, minus 6 px each. For example, 1080 px
        // wide and 1361 px high with size 3 gives min(354, 447.67), so 354.
        cellSize = (int) Math.min(fullWidth / board.getSize() - 6.0F, fullHeight / board.getSize() - 6.0F);

        //rescale bitmaps
        board.resizeBitmapsTo(cellSize);
        //setup adapter
        gridView.setAdapter(new CardAdapter());
        gridView.setNumColumns(board.getSize());
        gridView.setOnItemClickListener(new TurnCard());
        //attach cards views to board and adapter

        for(int i=0; i < board.getCardsCount(); i++){
            CardView cardView = new CardView(this);
            cardView.setCardAndBoard(i, board);
            cardViews.add(cardView);
        }
        board.setCardsViews(cardViews);
    }

    private void addScore(int price) {
        curGameScore += price;
    }

    public void updateScores() {
        gameScoreTitle.setText("" + curGameScore);
    }

    /**
     * Draws random ints in [0, digitsRange) and retries duplicates until maxListSize distinct
     * values are held, kept in draw order. A size of zero returns an empty set, and a size above
     * digitsRange never finishes.
     */
    private LinkedHashSet<Integer> getUniqueIntList(int maxListSize, int digitsRange) {
        LinkedHashSet<Integer> uniqueIntList = new LinkedHashSet<Integer>(maxListSize);
        while (uniqueIntList.size() < maxListSize) {
            while (!uniqueIntList.add(rand.nextInt(digitsRange)))
                ;
        }
        assert uniqueIntList.size() == maxListSize;
        return uniqueIntList;
    }

    private void setupCardBack() {
        // If opening the asset fails, the exception is swallowed and is stays null; the stream is
        // closed only when it opened.
        InputStream is = null;
        try {
            is = getAssets().open("cards/back_1.png");
        } catch (IOException e) {
        }

        Bitmap bitmap = BitmapFactory.decodeStream(is);
        Card.setBack(bitmap);
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ScrSetAndPubTool.getAdView().destroy();
        // gameTimer stays null until the first game starts.
        if (gameTimer != null) {
            gameTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScrSetAndPubTool.getAdView().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScrSetAndPubTool.getAdView().resume();
    }

    private class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return board.getCardsCount();
        }

        @Override
        public Object getItem(int position) {
            return board.getCard(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the grid passes no recycled view, the prebuilt CardView for this position is
            // taken and sized. Either way it is rebound to this position.
            CardView cardView = (CardView) convertView;
            if (cardView == null) {
                cardView = cardViews.get(position);

                AbsListView.LayoutParams params = new AbsListView.LayoutParams(cellSize, cellSize);
                cardView.setLayoutParams(params);
            }
            cardView.setCardAndBoard(position, board);
            return cardView;
        }
    }

    private class TurnCard implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The board handles every tap, even before a game starts; scoring happens only while a
            // game is active.
            CardView cardView = (CardView) view;

            board.handlePlayerClick(cardView);

            if(isGameActive){
                if (board.getCard(position).getName().equals(board.getGuessedDoodle().getWord())){

                    gameInfoPanel.setTextColor(Color.parseColor("#4d6cb0"));
                    cardViews.get(position).closeCardPlayerWay(10);
                    addScore(100);
                    updateScores();

                    // In zen mode each find restores the full six seconds.
                    if (!isTimeLimitMode)
                        curCountdownVal = sixSeconds;

                    reloadBoard4NextMove();
                }else{
                    gameInfoPanel.setTextColor(Color.RED);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
    }

}
