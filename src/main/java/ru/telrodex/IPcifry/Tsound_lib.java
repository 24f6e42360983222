/*
 * Plays the game's short sound effects through one SoundPool held by a process-wide singleton. The
 * private constructor reads the sound switch and volume from Setup, builds the pool, and queues
 * each raw resource for loading, keyed by its resource id. can_play becomes true only if both
 * steps finish without an exception. play_gun, play_sound_payment, play_button_click and the
 * play_*_sound helpers all go through play_sound, which checks can_play and sound_on and then
 * plays at the stored volume. destroy releases the pool and clears the singleton, so the next get
 * builds a fresh player.
 */
package ru.telrodex.IPcifry;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

public class Tsound_lib {
	/**
	 * Created by the first get call and reset to null by destroy.
	 */
	private static Tsound_lib _link = null;
	
    private SoundPool soundPool = null;
    private Context _context;
	/**
	 * Maps a raw resource id to the sample id returned by SoundPool.load, so callers can pass
	 * R.raw ids directly.
	 */
	private HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>(); 
    /**
     * Volume on a 0 to 1 scale, taken from a percentage; for example, 75 becomes 0.75f.
     */
    private float volume = 1.0f;
    private boolean sound_on = true;
	public static final String TAG = "iplus32";

	/**
	 * Each call, including the one that creates the instance, replaces the stored context with the
	 * argument's application context.
	 */
	public static Tsound_lib get(Context context) {
		if(_link == null) {
			_link = new Tsound_lib(context);
		}
		_link._context = context.getApplicationContext();
		return _link;
	}
    
	private boolean can_play = false;
	private Tsound_lib(Context context) {
		_context = context.getApplicationContext();
    	Setup sp = Setup.get(context.getApplicationContext());
    	// If Setup.get returns null, the defaults stay in place: sound on at full volume.
    	if(sp != null) {
    		sound_on = sp.is_sounds();
    		// Dividing by 100f keeps the division in floating point: 40 gives 0.4f, while integer
    		// division would give 0.
    		volume = sp.get_volume_sound() / 100f;
    	}
		can_play = false;
    	if(!init(context)) {
    		return;
    	}    	
    	if(!load_sounds(context)) {
    		return;
    	}
    	can_play = true;
	}
	
	/**
	 * Rereads the switch and volume from Setup, and the new values apply from the next play call.
	 */
	public void update_setup(Context context) {
    	Setup sp = Setup.get(context.getApplicationContext());
		sound_on = sp.is_sounds();
		volume = sp.get_volume_sound() / 100f;
    }
	
	/**
	 * After this, play_sound returns false on can_play. play_sound_hard still tries the nulled
	 * pool and returns false from its catch. The next get builds a new player.
	 */
	public void destroy() {
		try {
			can_play = false;
			_link = null;
			
			if(sounds != null) {
				sounds.clear();
			}
			sounds = null;
			if (soundPool != null) soundPool.release();
			soundPool = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On API 21 and higher the pool is built with game usage attributes, and on older versions
	 * with the music stream. In both cases at most 10 streams play at once.
	 */
	private boolean init(Context context) {
		// определяем параметры воспроизведения
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME)
						.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
				// создаем builder передаем в него аудиоаттрибуты
				soundPool = new SoundPool.Builder().setAudioAttributes(
							audioAttributes).setMaxStreams(10).build();
			} else {
				soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
    }


	private void put_sound(int name, int id) {
    	if(sounds.containsKey(name)) {
    		return;
    	}
    	sounds.put(name, id);
    }
	
	/**
	 * SoundPool.load returns a sample id right away and loads in the background, so a sample
	 * played immediately after construction may not sound yet.
	 */
	private boolean load_sounds(Context context) {
    	Context ca = context.getApplicationContext();
    	try {
			sounds.put(R.raw.moneta,soundPool.load(ca, R.raw.moneta, 1));
			sounds.put(R.raw.button_click,soundPool.load(ca, R.raw.button_click, 1));

			sounds.put(R.raw.add_sound,soundPool.load(ca, R.raw.add_sound, 1));
			sounds.put(R.raw.click_sound,soundPool.load(ca, R.raw.click_sound, 1));
			sounds.put(R.raw.hint_sound,soundPool.load(ca, R.raw.hint_sound, 1));
			sounds.put(R.raw.undo_sound,soundPool.load(ca, R.raw.undo_sound, 1));
			sounds.put(R.raw.redo_sound,soundPool.load(ca, R.raw.redo_sound, 1));
			sounds.put(R.raw.win_sound,soundPool.load(ca, R.raw.win_sound, 1));
			sounds.put(R.raw.mix_sound,soundPool.load(ca, R.raw.mix_sound, 1));

			sounds.put(R.raw.win_sound,soundPool.load(ca, R.raw.win_sound, 1));

			sounds.put(R.raw.gun_1,soundPool.load(ca, R.raw.gun_1, 1));
			sounds.put(R.raw.gun_2,soundPool.load(ca, R.raw.gun_2, 1));
		} catch (Exception e) {
			return false;
		}
		return true;
	}
    
    public void play_gun() {
    	// Math.random()*2 lies in [0, 2), so the cast gives 0 or 1, and each gun sound is picked
    	// about half the time.
    	int b = (int)(Math.random()*2);
		if(b == 1) {
			play_sound(R.raw.gun_1);
		} else {
			play_sound(R.raw.gun_2);
		}
    }
    
    public void play_redo_sound(){
		play_sound(R.raw.redo_sound);
	}
    public void play_add_sound(){
		play_sound(R.raw.add_sound);
	}
    public void play_click_sound(){
		play_sound(R.raw.click_sound);
	}
    public void play_hint_sound(){
		play_sound(R.raw.hint_sound);
	}
    public void play_undo_sound(){
		play_sound(R.raw.undo_sound);
	}
    public void play_win_sound(){
		play_sound(R.raw.win_sound);
	}
    public void play_mix_sound(){
		play_sound(R.raw.mix_sound);
	}
    
    /**
     * Skips the can_play and sound_on checks and uses the caller's volume. A null pool or an
     * unknown id throws inside the try, and the method returns false.
     */
    public boolean play_sound_hard(int res_id, float volume_level) {
    	try {
    		soundPool.play(sounds.get(res_id), volume_level, volume_level, 1, 0, 1);
		} catch (Exception e) {
			return false;
		}
    	return true;
    }
    
    /**
     * Returns false when loading failed, sound is off, or play throws, and true otherwise.
     */
    public boolean play_sound(int res_id) {
    	if(can_play == false) {
    		return false;
    	}
    	if(sound_on == false) {
    		return false;
    	}
    	try {
    		// Both channels use the same volume, with priority 1, loop 0 (play once) and rate 1
    		// (normal speed).
    		soundPool.play(sounds.get(res_id), volume, volume, 1, 0, 1);
		} catch (Exception e) {
			return false;
		}
    	return true;
    }

	/**
	 * Returns the stream id from SoundPool, or 0 when sound is unavailable, switched off, or play
	 * throws.
	 */
	private int play_sound_loop_one(int id_sound) {
		if(can_play == false) {
			return 0;
		}
		if(sound_on == false) {
			return 0;
		}
		try {
			return soundPool.play(sounds.get(id_sound), volume, volume, 1, 0, 1);
		} catch (Exception e) {
			return 0;
		}
	}

	
	/**
	 * Changes only this instance, for example 50 becomes 0.5f. Setup is not written, so the next
	 * update_setup replaces the value.
	 */
	public void set_volume(int value) {//громкость в процентах
		volume = value / 100f;
	}
	
	public void play_sound_payment() {
		play_sound(R.raw.moneta);
	}

	public void play_button_click() {
		play_sound(R.raw.button_click);
	}

	/**
	 * Reads Setup on each call and returns the localized "off" string or the volume as text such
	 * as "75%".
	 */
	public String get_status() {
		Setup sp = Setup.get(_context);
		if(!sp.is_sounds())
			return _context.getString(R.string.off);
		else
			return String.valueOf(sp.get_volume_sound()+"%");
	}
}
