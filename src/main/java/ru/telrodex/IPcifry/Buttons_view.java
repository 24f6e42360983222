/*
 * Keeps visibility and an order index for four buttons and stores them in SharedPreferences under
 * per-button keys; load and save walk the same list, so keys line up by list position.
 */
package ru.telrodex.IPcifry;

import android.content.SharedPreferences;

import java.util.ArrayList;

public class Buttons_view {

    private ArrayList<Item_value> _items = null;

    private void init(){
        _items = new ArrayList<>();
        // Defaults: every button visible, with order index equal to its position 0 to 3.
        _items.add(new Item_value(true ,0));
        _items.add(new Item_value(true, 1));
        _items.add(new Item_value(true, 2));
        _items.add(new Item_value(true, 3));
    }

    public Buttons_view(){
        init();
    }

    public void load(SharedPreferences prefs){
        for(int i=0; i<_items.size(); ++i)
            _items.get(i).load(prefs, i);
    }
    public void save(SharedPreferences.Editor prefs){
        for(int i=0; i<_items.size(); ++i)
            _items.get(i).save(prefs, i);
    }

    /**
     * button_num is a list position from 0 to 3; any other value makes ArrayList.get throw
     * IndexOutOfBoundsException.
     */
    public boolean is_visible(int button_num){return _items.get(button_num).button_visible;}
    public void set_visible(int button_num, boolean visible){ _items.get(button_num).button_visible = visible;}

    public int get_button_index(int button_num){ return _items.get(button_num).button_order_index; }
    public void set_buttons_index(int button_num, int button_order_index){
        _items.get(button_num).button_order_index=button_order_index;
    }

    private class Item_value {
        public boolean button_visible;
        public int button_order_index;

        public Item_value(boolean _button_visible, int _button_order_index){
            button_visible=_button_visible;
            button_order_index=_button_order_index;
        }

        public void load(SharedPreferences prefs, int button_num) {
            // Keys come from the position, e.g. button 2 reads "buttons_2_visible" and
            // "buttons_2_index"; a missing key keeps the current value as the default.
            button_visible = prefs.getBoolean("buttons_" + String.valueOf(button_num) + "_visible", button_visible);
            button_order_index = prefs.getInt("buttons_" + String.valueOf(button_num) + "_index", button_order_index);
        }

        /**
         * Only puts values into the editor; they are stored once the caller commits or applies it.
         */
        public void save(SharedPreferences.Editor prefs, int button_num) {
            prefs.putBoolean("buttons_" + String.valueOf(button_num) + "_visible", button_visible);
            prefs.putInt("buttons_" + String.valueOf(button_num) + "_index", button_order_index);
        }
    }
}
