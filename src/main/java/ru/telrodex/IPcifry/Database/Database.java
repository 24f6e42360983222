/*
 * Lazily builds a single GameDBHelper on the application context and returns that shared instance
 * on later get calls.
 */
package ru.telrodex.IPcifry.Database;

import android.content.Context;

public class Database {

	public static GameDBHelper base = null;
	private Context base_context;
	
	public Database(Context context) {
		base_context = context;
	}
	
	public static GameDBHelper get(Context context) {
		if(base == null) {
			base = new GameDBHelper(context.getApplicationContext());
		}
		return base;
	}
}
