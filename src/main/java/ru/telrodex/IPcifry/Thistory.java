/*
 * Records a game step by saving a copy of the given history item to the database.
 */
package ru.telrodex.IPcifry;

import android.content.Context;

import java.util.ArrayList;

public class Thistory {
    private ArrayList<Thistory_item> items = new ArrayList<>();

    public Thistory(){
    }

    public void add_history(Thistory_item item, Context context){
        Thistory_item new_item = new Thistory_item(item);
        // Saving writes a new row for this step number, or overwrites the row already stored for
        // it.
        new_item.save(context);
    }



}
