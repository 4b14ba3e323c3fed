/*
 * Builds a board from a list of words, a board type and two index sets, then tracks one turn at a
 * time for a player against the computer. The constructor loads one picture per chosen item, fills
 * every cell with a placeholder card and then places the chosen items into the chosen cells. Close
 * events from card views drive endTurn, which flips the turn, unlocks or keeps locked the board
 * and resets the per-turn counters before asking the activity to refresh scores.
 */
package com.nordelor.FindDoodle.entity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.nordelor.FindDoodle.activity.GameActivity;
import com.nordelor.FindDoodle.view.CardView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class Board extends BaseBoard {

    private int currentBoardSize;
    private DoodleWord guessedDoodle;
    //current turns vars
    private int numberCardsCurrentlyMarkedToOpen = 0;
    /**
     * The three counters and aiTurnFirstPosition are per-turn values cleared together by
     * clearCurrentCounters.
     */
    private int numberCardsCurrentlyOpen = 0;
    private int numberCardsCurrentlyClose = 0;
    private int aiTurnFirstPosition = -1;

    public Board(GameActivity ga, List<DoodleWord> words, BoardType boardType,
                 HashSet<Integer> uniqueItemIndexList, HashSet<Integer> uniqueCellIndexList) {
        type = boardType;
        gameActivity = ga;

        ArrayList<Bitmap> bmpS = new ArrayList<Bitmap>();
        //- get guessed card

        int itemIDToGuess = uniqueItemIndexList.iterator().next();
        // The guessed word is whichever item id the set yields first; for a HashSet that follows
        // the set's iteration order, not insertion order.
        guessedDoodle = words.get(itemIDToGuess);
        Log.d("ADD", "GUESSED:"+guessedDoodle.toString());

        //*** load bmpS
        Log.d("ADD", "item IDS to add:" + uniqueItemIndexList);


        // Bitmaps are appended in the set's iteration order, so bmpS.get(k) belongs to the k-th
        // item id of the same set.
        Iterator<Integer> it = uniqueItemIndexList.iterator();
        while (it.hasNext()) {

            Integer picN = it.next();
            InputStream ims = null;
            try {

                String filePath = "cards/pic" + picN + ".png";
                ims = ga.getAssets().open(filePath);
                Log.d("ADD", "pic N to open=" + picN);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            bmpS.add(bitmap);
            try {
                if (ims != null) {
                    ims.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        //**** initial

        int nextId = 0;
        // Every cell first gets a placeholder card whose id and name are its own index and whose
        // face is the first loaded picture; on a 4x4 board that is ids 0 to 15.
        for (int i = 0; i < getSize(); i++) {
            for (int j = 0; j < getSize(); j++) {
                cards.add(new Card(nextId, bmpS.get(0), nextId + ""));
                nextId++;
            }
        }

        int cnt = 0;
        // toArray walks the unchanged set in the same order as the loading loop, which keeps
        // arr[cnt] paired with bmpS.get(cnt). For items iterated as 3 then 7 and cells {0, 5},
        // card 0 gets id 3, pic3 and word 3, and card 5 gets id 7. The cell set must not be larger
        // than the item set, and every cell index must be below size*size.
        Object[] arr = uniqueItemIndexList.toArray();
        Log.d("ADD", "inGA doodle vac size(" + words.size() + "):" + words.toString());
        Log.d("ADD", "cell ids to replace: " + uniqueCellIndexList);
        Log.d("ADD", "item ids to setUp: " + uniqueItemIndexList);

        it = uniqueCellIndexList.iterator();
        while (it.hasNext()) {
            Integer cellN = it.next();
            int itemId = (int) arr[cnt];
            Log.d("ADD", "item reset id=" + itemId);
            cards.get(cellN).setId(itemId);
            cards.get(cellN).setBmp(bmpS.get(cnt));
            cards.get(cellN).setName(words.get(itemId).getWord());
            Log.d("ADD", "cellN:" + cellN + " =: " + cards.get(cellN).toString());

            cnt++;
        }

        soloMode = true;
    }

    public void onAiOpenCard() {
        ArrayList<Integer> foundIds = new ArrayList<>();
        ArrayList<Integer> foundPos = new ArrayList<>();

        for (CardView cardView : cardViews) {
            if (cardView.isCardOpen()) {
                foundIds.add(cardView.getCardId());
                foundPos.add(cardView.getPosition());
            }
        }
    }

    /**
     * Each closed card counts once; on the second close the turn ends, and in solo mode, if the
     * turn has just passed to 1, the computer's turn begins.
     */
    public void onPlayerCloseCard() {
        numberCardsCurrentlyClose++;
        if (numberCardsCurrentlyClose >= 2) {
            endTurn();
            if (soloMode && currentTurn == 1) {
                aiTurnStart();
            }
        }
    }

    public int getCurrentBordSize() {
        return currentBoardSize;
    }

    public DoodleWord getGuessedDoodle() {
        return guessedDoodle;
    }

    /**
     * Locks the board so player taps are ignored while the computer plays.
     */
    private void aiTurnStart() {
        lockedForCLick = true;
    }

    public void handleAiClick(CardView cardView) {
        cardView.openCardAiWay();
    }

    public void handlePlayerClick(CardView cardView) {

        // Returns early while the board is locked, the view refuses touches, or the board is not
        // in solo mode.
        if (lockedForCLick || !cardView.isAllowedToTouch() || !soloMode) {
            return;
        }
    }

    /**
     * True once every card is either gone or shown; an empty view list also yields true.
     */
    private boolean checkGameOver() {
        for (CardView cw : cardViews) {
            if (!cw.getCard().isGone() && ! cw.getCard().isShown()) {
                return false;
            }
        }
        return true;
    }

    private void onGameOver() {
        lockedForCLick = true;
        // Opens every card, which also clears its gone flag, and invalidates each view so it
        // redraws face up.
        for (CardView cw : cardViews) {
            cw.getCard().open();
            cw.invalidate();
        }
    }


    private void endTurn() {
        // Alternates 0 -> 1 -> 0; in solo mode only the return to turn 0 unlocks the board.
        currentTurn = (currentTurn + 1) % 2;

        if (soloMode && currentTurn == 0) {
            lockedForCLick = false;
        }

        firstId = -1;
        firstPos = -1;
        clearCurrentCounters();

        // Scores are refreshed last, after the turn and counters have been reset.
        gameActivity.updateScores();
    }

    private void clearCurrentCounters() {
        numberCardsCurrentlyMarkedToOpen = 0;
        numberCardsCurrentlyClose = 0;
        numberCardsCurrentlyOpen = 0;
        aiTurnFirstPosition = -1;
    }


    public boolean isSoloMode() {
        return soloMode;
    }


}
