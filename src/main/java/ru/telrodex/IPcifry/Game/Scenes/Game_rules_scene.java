/*
 * Shows the game rules as slides, one text memo and one Rules illustration per entry of the
 * rules_array resource, all created off to the right. show_page slides the previous pair out to x
 * -15 and brings the current pair in. next_page advances, and past the last page it opens the game
 * screen, as the skip label does at any time.
 */
package ru.telrodex.IPcifry.Game.Scenes;

import android.graphics.PointF;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_label;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_memo;
import ru.telrodex.IPcifry.Game.Scenes_objects.Rules;
import ru.telrodex.IPcifry.Game.Scenes_objects.Title_panel;
import ru.telrodex.IPcifry.IPfunc;
import ru.telrodex.IPcifry.R;
import ru.telrodex.IPcifry.Setup;

public class Game_rules_scene extends Scene {
    public ABC_memo txt_items[];
    public Rules rules[];
    int page_index=0;
    public Game_rules_scene(Game _game) {
        super(_game);
    }
    @Override
    protected void load_objects(Game game) {
        int anticolor=IPfunc.anticolor(Setup.get(_context).get_background_color());
        add_object(new Title_panel(new PointF(0,7)));
        add_object(new ABC_label(new PointF(0,5), get_context().getString(R.string.rules),new PointF(0.8f,1),anticolor));

        ABC_label btn_back1=new ABC_label(new PointF(-4,-7.4f), get_context().getString(R.string.skip),new PointF(0.5f,0.5f),anticolor, -1);
        btn_back1.set_update_profile_rect_flag(true);
        btn_back1.click_action=new Runnable() {
            @Override
            public void run() {
                get_game().load_screen_game();
            }
        };
        add_object(btn_back1);

        ABC_label btn_back2=new ABC_label(new PointF(4,-6.5f), get_context().getString(R.string.next),new PointF(0.5f,0.5f),anticolor, 1);
        btn_back2.set_update_profile_rect_flag(true);
        btn_back2.click_action=new Runnable() {
            @Override
            public void run() {
                next_page();
            }
        };
        add_object(btn_back2);

        add_object(new ABC_label(new PointF(0,4), get_context().getString(R.string.mission_of_the_game),new PointF(0.2f,0.5f),anticolor));

        // The array needs at least one entry, because show_page at once indexes element 0.
        String[] temp=get_context().getResources().getStringArray(R.array.rules_array);
        txt_items=new ABC_memo[temp.length];
        rules=new Rules[temp.length];
        for (int i=0;i<temp.length;i++)
        {
            txt_items[i]=new ABC_memo(new PointF(15,3),new PointF(0.2f,0.4f),temp[i],8,anticolor);
            add_object(txt_items[i]);

            rules[i]=new Rules(new PointF(10,-2),5,i);
            add_object(rules[i]);
        }
        show_page();
    }
    public void next_page()
    {
        // Example with three pages: the first two presses move the index to 1 and then 2. The
        // third press makes it 3, which is not below the length, so the game loads.
        page_index++;

        if (page_index>=txt_items.length)
        {
            get_game().load_screen_game();
        }
        else
        {
            show_page();
        }
    }

    public void show_page()
    {
        // Page 0 has no predecessor. Later pages first move the previous memo and illustration off
        // screen to the left.
        if (page_index>0)
        {
            txt_items[page_index-1].move_to_x(-15, 500);
            rules[page_index-1].move_to_x(-15,500);
        }

        txt_items[page_index].move_to_x(-4, 500);
        rules[page_index].move_to_x(0,500);
    }
}
