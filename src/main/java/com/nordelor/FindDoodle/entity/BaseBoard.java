/*
 * Holds the board state shared by board variants: the board type that fixes the side length, the
 * row-major list of cards, their views, a click lock and per-turn markers. Cells are addressed
 * either by a flat index or by (x, y), which convert maps onto that index. A Handler is created
 * with each board, so boards must be built on a thread with a Looper, normally the UI thread.
 */
package com.nordelor.FindDoodle.entity;

import android.graphics.Bitmap;
import android.os.Handler;

import com.nordelor.FindDoodle.activity.GameActivity;
import com.nordelor.FindDoodle.view.CardView;

import java.util.ArrayList;

public class BaseBoard {
    protected GameActivity gameActivity;
    protected BoardType type;

    protected ArrayList<Card> cards = new ArrayList<>();
    protected ArrayList<CardView> cardViews;
    /**
     * While true the board reports itself as not clickable through isNotClickable.
     */
    protected boolean lockedForCLick = false;
    protected boolean aiTurnIsInProgress = false;
    /**
     * Turn index; Board.endTurn flips it between 0 and 1.
     */
    protected int currentTurn = 0;
    /**
     * -1 means no first card has been picked in the current turn; Board.endTurn restores it.
     */
    protected int firstId = -1;
    protected int firstPos;

    protected boolean soloMode;

    protected Handler handler = new Handler();


    protected int getAmtCellsOnBoard() {
        return getSize() * getSize();
    }

    /**
     * Row-major index: on a 4x4 board (x=1, y=2) gives 4*2+1 = 9.
     */
    protected int convert(int x, int y) {
        return type.getSize() * y + x;
    }

    public int getSize() {
        return type.getSize();
    }

    public int getCardsCount() {
        return cards.size();
    }

    public Card getCard(int k) {
        return cards.get(k);
    }

    public Card getCard(int x, int y) {
        return getCard(convert(x, y));
    }

    /**
     * Each card is rescaled before the shared back image, and a card with no face bitmap is scaled
     * from the back, so Card.setBack must already have been called or createScaledBitmap gets
     * null.
     */
    public void resizeBitmapsTo(int cellSize) {
        for (Card card : cards) {
            card.rescaleBitmap(cellSize);
        }
        Card.setBack(Bitmap.createScaledBitmap(Card.getBack(), cellSize, cellSize, true));
    }

    public void setCardsViews(ArrayList<CardView> cardView) {
        this.cardViews = cardView;
    }


    public boolean isNotClickable() {
        return lockedForCLick;
    }

    public enum BoardType {
        /**
         * The number is the side length, so the boards have 16, 36 and 64 cells.
         */
        SMALL(4), MEDIUM(6), HIGH(8);

        protected int size;

        BoardType(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }

        public int getBoardCellsCount() {
            return size * size;
        }
    }
}
