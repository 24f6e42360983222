/*
 * Concrete GameLevel that keeps the base behaviour: it loads no extra objects and runs no
 * per-frame game logic.
 */
package ru.telrodex.IPcifry.Game.Levels_pack;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.GameLevel;

public class Level extends GameLevel {

    public Level(Game _game, int _level_index) {
        super(_game, _level_index);
    }

    @Override
    protected void load_other_objects() {

    }

    @Override
    protected void game_logic(long delta_time) {

    }
}
