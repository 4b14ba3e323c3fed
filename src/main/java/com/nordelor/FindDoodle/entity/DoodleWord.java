/*
 * Pairs a list index with its word; toString joins them with a dash, so index 0 holding cat gives
 * 0-cat.
 */
package com.nordelor.FindDoodle.entity;

/**
 * One line of the word list: its id is the line index, which is also the picture number.
 */
public class DoodleWord {
    private int id;
    private String word;

    public DoodleWord(int id, String word) {
        this.id = id;
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    @Override
    public String toString() {
        return id + "-" + word;
    }
}
