/*
 * Opens the app's SQLite database at schema version 3 and, when the database file is first
 * created, builds three tables: saved game state, per-game statistics, and a step history.
 * import_from_old reads the first game row into the public fields old_numbers and _step_value,
 * sets import_from_old_game, and then deletes every game row, so callers read those fields after
 * it returns. onUpgrade has an empty body, so raising the version leaves existing tables as they
 * are.
 */
package ru.telrodex.IPcifry.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GameDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "IP_cifry_base";
    /**
     * SQLiteOpenHelper compares this with the stored version and calls onUpgrade when it is
     * higher, which here changes nothing.
     */
    private static final int DB_VERSION = 3;
    Context _context;

    // названия таблиц в БД
    public static final String TAB_GAME = "game"; //таблица для хранения игры
    public static final String TAB_STATISTIC = "statistic";

	public static final String TAB_HISTORY = "history"; // таблица для хранения шагов
    
    public GameDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        _context = context;
    }
   
    public GameDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
		_context  = context;
	}
    
    /**
     * Database.get uses this constructor with the application context, which fixes the file name
     * and version and clears the import flag.
     */
    public GameDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        _context  = context;
    	import_from_old_game = false;
    }
  
    @Override
    public void onCreate(SQLiteDatabase db) {
	    // All three CREATE statements share one try, so an exception in one skips the statements
	    // after it without reporting anything.
	    try {
		    db.execSQL("CREATE TABLE `" + TAB_GAME+ "` ("
				    + "`g_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				    + "`g_curr_step` INTEGER, "
				    + "`g_last_step` INTEGER, "
				    + "`g_numbers` TEXT, "
				    + "`g_state` INTEGER, "
				    + "`g_row_top` INTEGER "
				    + ");");

		    db.execSQL("CREATE TABLE `" + TAB_STATISTIC+ "` ("
				    + "`s_id` INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				    + "`s_time` INTEGER, "
				    + "'s_info_start_time' TEXT, "
				    + "'s_info_seconds' INTEGER, "
				    + "'s_info_press_add_button' INTEGER,"
				    + "'s_info_press_help_button' INTEGER,"
				    + "'s_info_press_mix_button' INTEGER,"
				    + "'s_info_press_redo_button' INTEGER,"
				    + "'s_info_press_undo_button' INTEGER,"
				    + "'s_info_mode_index' INTEGER,"
				    + "'s_info_numbers_removed' INTEGER,"
				    + "'s_info_rows_removed' INTEGER,"
				    + "'s_information_index' INTEGER,"
				    + "`s_row_top` INTEGER "
				    + ");");
		    // h_id is a plain primary key without AUTOINCREMENT, so callers must supply a unique
		    // id for each row. h_action picks which group of h_act_ columns is meaningful for that
		    // row.
		    db.execSQL("CREATE TABLE `" + TAB_HISTORY + "` ("
				    + " `h_id` INTEGER NOT NULL, "
				    + "`h_step` INTEGER, "
				    + "`h_action` INTEGER, "// 0 - пополнение, 1 - объединение, 2 - изменение массива
				    + "`h_act_0_number_count` INTEGER, "
				    + "`h_act_1_num1_pos` INTEGER, "//координаты двух цифр которые объединяют
				    + "`h_act_1_num1_value` INTEGER, "
				    + "`h_act_1_num2_pos` INTEGER, "
				    + "`h_act_1_num2_value` INTEGER, "//до объединения
				    + "`h_act_1_row1` INTEGER, "
				    + "`h_act_1_row2` INTEGER, "//до объединения
				    + "`h_act_2_numbers_before`TEXT, " //для 2 действия
				    + "`h_act_2_numbers_after`TEXT,  " //для 2 действия
				    + "PRIMARY KEY(h_id));");
	    } catch (Exception e) {

	    }
    }
    
	/**
	 * These three fields hold the result of import_from_old for callers to read afterwards.
	 */
	public boolean import_from_old_game = false;
	public String old_numbers = "";
	public int _step_value = 0;
    
	public void import_from_old(SQLiteDatabase db) {
	    // The empty selection applies no filter, and the limit "1" returns at most one row.
	    Cursor c = db.query(TAB_GAME, null, "", null, null, null, null, "1");
	    // With an empty table nothing is imported and the three fields keep their previous values.
	    if(c.getCount() == 0) {
	    	c.close();
	    	return;
	    }
	    c.moveToNext();
    	_step_value = c.getInt( c.getColumnIndex("g_curr_step") );
    	old_numbers = c.getString(c.getColumnIndex("g_numbers") );
    	import_from_old_game = true;
    	c.close();
    	// Every game row is removed, so a second call finds an empty table and returns early,
    	// leaving the values from the first call.
    	db.execSQL("delete from "+ TAB_GAME);
	}
	
    @Override
    public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {
    	
    }
}
