/*
 * Picks a message for a time period from the period_array resource, read as alternating entries of
 * seconds and text. The constructor narrows the entries to those with the highest seconds not
 * above seconds_start, and get_message returns one of them at random.
 */
package ru.telrodex.IPcifry.Game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import ru.telrodex.IPcifry.R;

public class Tperiod_mess {
    private ArrayList<Tperiod_item> _items;

    /**
     * The array needs an even length with a whole number at each even position, or parsing fails.
     * Example: seconds 60, 300, 300 and 3600 with seconds_start 500 keep 60, 300 and 300, drop 60
     * as the first kept entry, sort to 300 and 300, and keep both as the maximum.
     */
    public Tperiod_mess(Context context, int seconds_start) {
        String[] text_arr = context.getResources().getStringArray(R.array.period_array);
        _items = new ArrayList<>();

        for (int i = 0; i < text_arr.length; i += 2) {
            _items.add(new Tperiod_item(Integer.valueOf(text_arr[i]), text_arr[i + 1]));
        }
        for (int i = _items.size() - 1; i >= 0; i--) {
            if (_items.get(i).seconds > seconds_start) {
                _items.remove(i);
            }
        }
        // Index 0 is the earliest remaining entry in resource order, because sorting happens only
        // afterwards.
        if (_items.size() > 1) {
            _items.remove(0);
        }
        Collections.sort(_items, new Comparator<Tperiod_item>() {
            @Override
            public int compare(Tperiod_item o1, Tperiod_item o2) {
                if (o1.seconds > o2.seconds) return -1;
                if (o1.seconds < o2.seconds) return 1;
                return 0;
            }
        });

        if (_items.size() == 0) return;
        int _max_seconds = _items.get(0).seconds;
        for (Tperiod_item item : _items) {
            _max_seconds = Math.max(item.seconds, _max_seconds);
        }
        for (int i = _items.size() - 1; i >= 0; i--) {
            if (_items.get(i).seconds < _max_seconds) {
                _items.remove(i);
            }
        }
    }

    /**
     * Math.random stays below 1, so the index lies between 0 and size - 1; an empty string comes
     * back when no entry fits seconds_start.
     */
    public String get_message() {
        if (_items.size() == 0) return "";
        return _items.get((int) (Math.random() * _items.size())).text;
    }

    public class Tperiod_item {
        public String text = "";
        public int seconds = 0;

        public Tperiod_item(int seconds, String text) {
            this.seconds = seconds;
            this.text = text;
        }
    }
}
