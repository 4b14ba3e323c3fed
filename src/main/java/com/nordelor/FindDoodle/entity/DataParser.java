/*
 * Loads the word list from assets, choosing the Russian file when the default locale's language is
 * "ru" and the English file otherwise. Each line becomes a DoodleWord whose id is the line's
 * position, so words.get(id) in Board finds it.
 */
package com.nordelor.FindDoodle.entity;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DataParser {

	public static List<DoodleWord> getDoodles(Activity act) {
		List<String> rows = new ArrayList<>();
		List<DoodleWord> result = new ArrayList<>();
		BufferedReader rd = null;
		try {
			if(Locale.getDefault().getLanguage().equals("ru")){
			rd = new BufferedReader(new InputStreamReader(act.getAssets().open("cards/rus.txt"), "UTF-8"));
		}
		else{
			rd = new BufferedReader(new InputStreamReader(act.getAssets().open("cards/eng.txt"), "UTF-8"));
		}
			String temp;
			while ((temp = rd.readLine()) != null) {
				rows.add(temp);
			}
			rd.close();


			// each line is "<key>:<word>"
			for (int i = 0; i < rows.size(); i++) {
				String[] s = rows.get(i).split(":");
				// Only the text between the first and second colon is kept, and the id is the row
				// index, not the key: row 0 "12:cat" gives DoodleWord(0, "cat"). A row without a
				// colon throws, which the catch turns into a partial list of the rows before it; a
				// missing file gives an empty list.
				result.add(new DoodleWord(i, s[1]));
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
