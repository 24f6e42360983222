/*
 * Starts MainActivity under Robolectric and checks three things: the banner placement that follows
 * from billing, the activity's pause and resume reaching the banner, and the sound pool and media
 * player reacting to taps, menu buttons and lifecycle changes. Billing is controlled through the
 * static owned set before launch. The two media objects are read by reflection from the game's
 * singletons and inspected through their Robolectric shadows.
 */
package ru.telrodex.IPcifry;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.IPbilling.Billing_class;
import ru.telrodex.IPcifry.IPbilling.Billing_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad banner as billing decides it, sound effects and music.
 */
@RunWith(RobolectricTestRunner.class)
public class Ads_sound_test {
    /**
     * ROW_PAIR from the game screen tests: two rows whose only pair is the 3 and the 7.
     */
    static final byte[] BOARD = Game_screen_test.bytes(Game_screen_test.ROW_PAIR);

    private Game_host host;

    @After
    public void tear_down() {
        // tear_down also runs when a test fails before it assigns host, so null is checked first.
        if (host != null) host.finish();
    }

    /**
     * This returns the first child of the content frame, which is the view the activity installed
     * as its layout.
     */
    private View content() {
        return ((ViewGroup) host.activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void unpaid_the_banner_sits_above_the_game_and_shows_once_loaded() {
        // Here the controller is built by hand instead of through Game_host.launch, so the layout
        // can be inspected after create but before start and resume.
        Game_host.reset_statics();
        host = new Game_host();
        host.controller = Robolectric.buildActivity(MainActivity.class).create();
        host.activity = host.controller.get();
        LinearLayout column = (LinearLayout) content();
        AdView banner = (AdView) column.getChildAt(0);
        assertTrue(column.getChildAt(1) instanceof GLSurfaceView);
        // The banner stays gone until the lifecycle has run and pending main-looper work has had
        // time.
        assertEquals(View.GONE, banner.getVisibility());
        host.controller.start().resume().visible();
        host.idle(100);
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Pausing and resuming the activity is passed on to the banner's paused flag.
        host.controller.pause();
        assertTrue(banner.paused);
        host.controller.resume();
        assertFalse(banner.paused);
    }

    @Test
    public void paid_the_game_view_alone() {
        Game_host.reset_statics();
        // This is added after reset_statics cleared the set and before launch, so the fresh
        // Billing_class singleton reports the ads-off purchase as owned and is_show_ads returns
        // false.
        Billing_service.owned.add(Billing_class.ADS_OFF);
        host = Game_host.launch();
        assertTrue(content() instanceof GLSurfaceView);
        // The game still reaches its rules position, so it runs normally with no banner.
        host.wait_for_position(Game.GAME_POSITION_RULES);
    }

    private ShadowSoundPool sound_pool() {
        // soundPool is a private field of the Tsound_lib singleton, so Game_host.field reads it by
        // reflection.
        SoundPool pool = Game_host.field(Tsound_lib.get(host.activity), "soundPool");
        return shadowOf(pool);
    }

    private ShadowMediaPlayer music() {
        MediaPlayer player = Game_host.field(BackgroundSound.get(host.activity), "player");
        return shadowOf(player);
    }

    @Test
    public void effects_play_at_the_set_volume_and_the_chosen_track_plays_pauses_and_changes() {
        host = Game_host.start_game(BOARD);
        // a cell tap clicks at the sound volume, 50 %
        host.tap_cell(9);
        // Playbacks are listed in order, so index 0 is the click from the tap on cell 9.
        assertEquals(0.5f, sound_pool().getResourcePlaybacks(R.raw.click_sound).get(0).leftVolume, 0.001f);

        // the first track plays; a pause stops it a second later unless a resume comes first
        assertEquals(R.raw.bg1, music().getSourceResId());
        assertTrue(music().isReallyPlaying());
        host.controller.pause();
        // A 300 ms pause followed by a resume falls inside the one-second delay, so playback never
        // stops.
        host.idle(300);
        host.controller.resume();
        host.idle(1200);
        assertTrue(music().isReallyPlaying());
        host.controller.pause();
        // At 1300 ms the delay has passed, so the player is stopped; its shadow is kept to check
        // its state after the resume.
        host.idle(1300);
        ShadowMediaPlayer paused = music();
        assertFalse(paused.isReallyPlaying());
        host.controller.resume();
        host.idle(100);
        assertTrue(music().isReallyPlaying());
        // the paused player, which could not be prepared again, was released
        assertEquals(ShadowMediaPlayer.State.END, paused.getState());

        // in the main menu: the music button moves to the second track, then off
        host.tap(4, -7.37f);
        host.wait_for_position(Game.GAME_POSITION_START_SCREEN);
        host.tap(-4, -3);
        host.idle(100);
        assertEquals(R.raw.bg2, music().getSourceResId());
        assertTrue(music().isReallyPlaying());
        // The current player is saved before the second tap, so the check after that tap looks at
        // the track that was playing.
        ShadowMediaPlayer second = music();
        host.tap(-4, -3);
        host.idle(100);
        assertFalse(second.isReallyPlaying());

        // sounds stepped down to 0: each click at the volume before its step, then off
        sound_pool().clearPlayed();
        // Starting at 0.5, each of the five taps plays button_click and then lowers the volume by
        // one step: the clicks play at 0.5, 0.4, 0.3, 0.2 and 0.1, leaving the volume at 0.
        for (int i = 0; i < 5; i++) host.tap(4, -3);
        assertEquals(5, sound_pool().getResourcePlaybacks(R.raw.button_click).size());
        assertEquals(0.1f, sound_pool().getResourcePlaybacks(R.raw.button_click).get(4).leftVolume, 0.001f);
        // The button at (0, 4) returns to the game, where a cell tap at volume 0 plays no click.
        host.tap(0, 4);
        host.wait_for_position(Game.GAME_POSITION_GAME);
        host.tap_cell(9);
        assertFalse(sound_pool().wasResourcePlayed(R.raw.click_sound));
    }
}
