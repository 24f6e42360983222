package ru.telrodex.IPcifry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.telrodex.IPcifry.Game.Game;

/**
 * The start, not a test: MainActivity under Robolectric; prints the screen it reaches and the
 * board.
 */
@RunWith(RobolectricTestRunner.class)
public class Start_game {
    @Test
    public void start() {
        Game_host host = Game_host.start();
        host.wait_until(() -> Game_host.game() != null
                && Game_host.game().get_game_position() != Game.GAME_POSITION_LOADING_DATA);
        Game game = Game_host.game();
        System.out.println("position " + game.get_game_position() + ": "
                + game.get_active_scene().getClass().getSimpleName());
        System.out.println("board " + game.get_game_data().get_numbers());
        host.finish();
    }
}
