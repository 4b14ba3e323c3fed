/*
 * Models one board cell: an id, a face bitmap, a display name and two flags, shown and gone, with
 * a single back bitmap shared by every card. getBitmap picks face or back from the shown flag, so
 * turn, hide and open change what a view draws.
 */
package com.nordelor.FindDoodle.entity;

import android.graphics.Bitmap;
import android.util.Log;

public class Card  {
    /**
     * Static, so setBack replaces the back image for all cards at once.
     */
    private static Bitmap back;
    private int id;
    private Bitmap bmp;
    private boolean shown = false;
    private boolean gone = false;
    private String name;

    public Card(int id, Bitmap bmp, String name) {
        this.id = id;
        this.bmp = bmp;
        this.name = name;
    }



    public static void setBack(Bitmap bmp) {
        back = bmp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBmp(Bitmap bitmap) {
        bmp=bitmap;
    }

    public void setName(String word) {
        name=word;
    }

    /**
     * A card without a face image takes a scaled copy of the back, which needs setBack to have run
     * first.
     */
    public void rescaleBitmap(int to) {
        if (bmp == null) {
            bmp = Bitmap.createScaledBitmap(back, to, to, true);
            Log.d("ADD", "null bmp!" + getId());
        } else {
            bmp = Bitmap.createScaledBitmap(bmp, to, to, true);
            Log.d("ADD", "not null bmp!" + getId());
        }
    }



    public static Bitmap getBack() {
        return back;
    }

    public int getId() {
        return id;
    }

    @Override
    public String toString() {
        return id+"-"+name+"-"+bmp;
    }

    public Bitmap getBitmap() {
        return shown ? bmp : back;
    }

    public String getName() {
        return name;
    }


    /**
     * Flips face up or down and leaves gone untouched.
     */
    public void turn() {
        shown = !shown;
    }

    /**
     * Marks the card gone and also face down.
     */
    public void hide() {
        gone= true;
        shown = false;
    }

    public void open() {
        gone=false;
        shown = true;
    }

    public boolean isGone() {
        return gone;
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public boolean equals(Object obj) {
        // Cards are equal whenever their ids match, regardless of bitmap or name.
        return (obj instanceof Card) && (id == ((Card) obj).getId());
    }
}
