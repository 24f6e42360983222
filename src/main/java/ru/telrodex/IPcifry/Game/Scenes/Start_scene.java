/*
 * Builds the main menu scene: load_objects creates each button and label, registers it with
 * add_object, and queues tweens (move_to, scale_to, alpha_to) that carry it from a start point
 * into place. Navigation buttons hand control back to the Game passed in, through Runnables that
 * call its screen-loading methods. Music and sound labels share click handlers with their buttons,
 * so tapping either one changes the setting held by BackgroundSound, Setup or Tsound_lib and then
 * re-reads the status text into the label. The rate button's click tries to open the store
 * listing, first through an app URI, then a web URI, and finally shows a toast.
 */
package ru.telrodex.IPcifry.Game.Scenes;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import ru.telrodex.IPcifry.BackgroundSound;
import ru.telrodex.IPcifry.Game.Game;
import ru.telrodex.IPcifry.Game.Scene;
import ru.telrodex.IPcifry.Game.Scenes_objects.ABC_label;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_ads;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_continue;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_exit;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_help;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_music;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_new_game;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_paint;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_rate;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_settings;
import ru.telrodex.IPcifry.Game.Scenes_objects.Button_sounds;
import ru.telrodex.IPcifry.Game.Scenes_objects.Title_panel;
import ru.telrodex.IPcifry.R;
import ru.telrodex.IPcifry.Setup;
import ru.telrodex.IPcifry.Tsound_lib;

public class Start_scene extends Scene
{
	public Start_scene(Game g)
	{
		super(g);
	}

	@Override
	protected void load_objects(final Game game)
	{
		add_object(new Title_panel(new PointF(0, 6.5f)));

		// All five menu buttons start stacked at (0, -16), below the others; the move_to calls
		// further down spread them out over 1300 ms each, so they rise together and fan out.
		Button_continue btn_continue = new Button_continue(new PointF(0, -16), new Runnable()
		{
			@Override
			public void run()
			{
				game.load_screen_game();
			}
		});

		Button_new_game new_game = new Button_new_game(new PointF(0, -16), new Runnable()
		{
			@Override
			public void run()
			{
				game.load_screen_select_new_game();
			}
		});

		Button_settings settings = new Button_settings(new PointF(0, -16), new Runnable()
		{
			@Override
			public void run()
			{
				game.load_screen_settings();
			}
		});

		Button_help help = new Button_help(new PointF(0, -16), new Runnable()
		{
			@Override
			public void run()
			{
				game.load_screen_rules();
			}
		});

		Button_exit exit = new Button_exit(new PointF(0, -16), new Runnable()
		{
			@Override
			public void run()
			{
				game.exit_game();
			}
		});


		add_object(btn_continue);
		add_object(new_game);
		add_object(settings);
		add_object(help);
		add_object(exit);

		// Targets are 2.5 apart: exit -6, help -3.5, settings -1, new game 1.5, continue 4, so
		// continue ends up on top.
		exit.move_to(new PointF(0, -6), 1300);
		help.move_to(new PointF(0, -3.5f), 1300);
		settings.move_to(new PointF(0, -1), 1300);
		new_game.move_to(new PointF(0, 1.5f), 1300);
		btn_continue.move_to(new PointF(0, 4), 1300);

		// ---------------------------- Оценка ----------------------
		final Button_rate btn_rate = new Button_rate(new PointF(3.5f, -7), new Runnable()
		{
			@Override
			public void run()
			{
				RateThisApp();
			}
		});

		// The caption is right-aligned (align 1), so its right edge sits at its x position; the 0
		// ms alpha and scale calls make it start invisible and small, and it only appears when the
		// rate button's animation chain fades it in.
		final ABC_label l = new ABC_label(new PointF(4, -7.5f), get_context().getString(R.string.rate_me), 1);
		l.alpha_to(0, 0);
		l.scale_to(new PointF(0.2f, 0.2f), 0);
		add_object(l);

		// The call with duration 0 sets the starting value and the 2000 ms call animates from it,
		// so the button grows from 0.3 to 0.7 while fading in from 0 to 1.
		btn_rate.scale_to(new PointF(0.3f, 0.3f), 0);
		btn_rate.scale_to(new PointF(0.7f, 0.7f), 2000);
		btn_rate.alpha_to(0, 0);
		// Runs once the fade-in ends: the button snaps to 0.7, then moves to (4, -7.5) while
		// shrinking to 0.5 over 500 ms. When that finishes, the caption grows to 0.4 and drifts up
		// to y -6.5 over 3000 ms while fading in for 1500 ms and out for 1500 ms.
		btn_rate.alpha_to(1, 2000, new Runnable()
		{
			@Override
			public void run()
			{
				btn_rate.scale_to(new PointF(0.7f, 0.7f), 0);
				btn_rate.move_to(new PointF(4, -7.5f), 500);
				btn_rate.scale_to(new PointF(0.5f, 0.5f), 500, new Runnable()
				{
					@Override
					public void run()
					{
						l.scale_to(new PointF(0.4f, 0.4f), 3000);
						l.move_to(new PointF(4, -6.5f), 3000);
						l.alpha_to(1, 1500, new Runnable()
						{
							@Override
							public void run()
							{
								l.alpha_to(0, 1500, new Runnable()
								{
									@Override
									public void run()
									{
										// The caption dies only after fading out, so it is shown
										// once per load of this scene.
										l.die();
									}
								});
							}
						});
					}
				});
			}
		});

		//--------------------------Музыка

		final ABC_label music_label = new ABC_label(new PointF(-5f, -3), BackgroundSound.get(get_context()).get_status(), -1);
		// This label is left-aligned (-1), starts at x -5 and slides to -3.8 together with its
		// button.
		music_label.scale_to(new PointF(0.3f, 0.5f), 0);
		music_label.set_update_profile_rect_flag(true);
		music_label.click_action = new Runnable()
		{
			@Override
			public void run()
			{
				// The label and the button run the same two steps. The setting is advanced first
				// and the status read afterwards, so the text shows the new state; setText also
				// recomputes the label width, so its hit area follows the new text.
				BackgroundSound.get(get_context()).next_setting();
				music_label.setText(BackgroundSound.get(get_context()).get_status());
			}
		};

		Button_music btn_music = new Button_music(new PointF(-5, -3), new Runnable()
		{
			@Override
			public void run()
			{
				BackgroundSound.get(get_context()).next_setting();
				music_label.setText(BackgroundSound.get(get_context()).get_status());
			}
		});

		// The volume label slides from x -10 to -4.5. On click, Setup changes the stored music
		// volume, that value is pushed into BackgroundSound, and the text is refreshed. set_volume
		// must come after change_bg_volume because it reads the value just stored.
		final ABC_label music_volume_label = new ABC_label(new PointF(-10, -4), Setup.get(get_context()).get_bg_music_status(get_context()), -1);
		music_volume_label.set_update_profile_rect_flag(true);
		music_volume_label.scale_to(new PointF(0.3f, 0.5f), 0);
		music_volume_label.click_action = new Runnable()
		{
			@Override
			public void run()
			{
				Log.d("iplus32", "run: CLICK");
				Setup.get(get_context()).change_bg_volume(get_context());
				BackgroundSound.get(get_context()).set_volume(Setup.get(get_context()).get_volume_music());
				music_volume_label.setText(Setup.get(get_context()).get_bg_music_status(get_context()));
			}
		};

		add_object(music_label);
		add_object(btn_music);
		add_object(music_volume_label);

		music_label.move_to_x(-3.8f, 1000);
		music_volume_label.move_to_x(-4.5f, 1000);
		btn_music.move_to_x(-4f, 1000);


		//-------------------------Звуки------------------------
		final ABC_label sounds_label = new ABC_label(new PointF(10, -3), Tsound_lib.get(get_context()).get_status(), 1);
		sounds_label.scale_to(new PointF(0.3f, 0.5f), 0);
		sounds_label.set_update_profile_rect_flag(true);
		sounds_label.click_action = new Runnable()
		{
			@Override
			public void run()
			{
				Setup.get(get_context()).change_sound_volume(get_context());
				Tsound_lib.get(get_context()).update_setup(get_context());
				sounds_label.setText(Tsound_lib.get(get_context()).get_status());
			}
		};

		Button_sounds btn_sounds = new Button_sounds(new PointF(10, -3), new Runnable()
		{
			@Override
			public void run()
			{
				Setup.get(get_context()).change_sound_volume(get_context());
				Tsound_lib.get(get_context()).update_setup(get_context());
				sounds_label.setText(Tsound_lib.get(get_context()).get_status());
			}
		});

		add_object(sounds_label);
		add_object(btn_sounds);

		sounds_label.move_to_x(3.2f, 1000);
		btn_sounds.move_to_x(4, 1000);


		//------------------------Палитра---------------------
		Button_paint btn_paint = new Button_paint(new PointF(10, -5), new Runnable()
		{
			@Override
			public void run()
			{
				game.select_background_color();
			}
		});

		btn_paint.move_to_x(3.5f, 1000);
		add_object(btn_paint);


		//--------------------- Реклама ---------------------
		add_object(btn_rate);

		// The ads button mirrors the rate button on the left side: the same 2000 ms grow and
		// fade-in, then a 500 ms settle at (-4, -7.5) and scale 0.5.
		Button_ads btn_ads = new Button_ads(new PointF(-3.5f, -7), new Runnable()
		{
			@Override
			public void run()
			{
				ads_off();
			}
		});

		btn_ads.scale_to(new PointF(0.3f, 0.3f), 0);
		btn_ads.scale_to(new PointF(0.7f, 0.7f), 2000);
		btn_ads.alpha_to(0, 0);
		btn_ads.alpha_to(1, 2000, new Runnable()
		{
			@Override
			public void run()
			{
				btn_ads.scale_to(new PointF(0.7f, 0.7f), 0);
				btn_ads.move_to(new PointF(-4, -7.5f), 500);
				btn_ads.scale_to(new PointF(0.5f, 0.5f), 500, new Runnable()
				{
					@Override
					public void run()
					{

					}
				});
			}
		});

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				long start_time = System.currentTimeMillis();
				Log.d("iplus32", "run: THREAD");
				while(System.currentTimeMillis() - start_time <= 10000)
					try
					{
						Thread.sleep(1000);
					} catch(InterruptedException e)
					{
						e.printStackTrace();
						break;
					}
			}
		}).start();

	}

	private void ads_off()
	{
	}

	/**
	 * Launches the activity as a side effect, so true means it is already open. Only
	 * ActivityNotFoundException is turned into false; any other exception reaches the caller.
	 */
	private boolean isActivityStarted(Intent i)
	{
		try
		{
			get_context().startActivity(i);
			return true;
		} catch(ActivityNotFoundException e)
		{
			// There was an ActivityNotFoundException, so activity didn't start
			return false;
		}
	}

	/**
	 * Reuses one VIEW Intent and replaces only its data: first the market-scheme URI, then the web
	 * page for the same id if no activity handles the first. If neither starts, a short toast with
	 * cant_open_play_market is shown.
	 */
	public void RateThisApp()
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("market://details?id=ru.telrodex.ipcifry_free"));
		if(isActivityStarted(i))
		{
			return;
		}
		i.setData(Uri.parse("https://play.google.com/store/apps/details?id=ru.telrodex.ipcifry_free"));
		if(isActivityStarted(i))
		{
			return;
		}
		Toast t = Toast.makeText(get_context(), R.string.cant_open_play_market, Toast.LENGTH_SHORT);
		t.show();
	}
}
