package ru.telrodex.IPcifry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import ru.telrodex.IPcifry.Database.Database;
import ru.telrodex.IPcifry.Game.Game_data;

public class Thistory_item {
    /**
     * The code is stored in the h_action column, so renumbering breaks history already in the
     * database.
     */
    public static final int ACTION_ADD      = 0;//четное
    public static final int ACTION_CLICK    = 1;//нечетное
    public static final int ACTION_MIX      = 2;//четное

    /**
     * This is an inner non-static class, so each instance needs an enclosing Thistory_item. A
     * position of -1 marks an unset number.
     */
    public class Tnumber {
        public int position;
        public int value;

        public Tnumber() {
            this.position   = -1;
            this.value      = 0;
        }

        public Tnumber(int position, int value) {
            this.position   = position;
            this.value      = value;
        }

        public Tnumber(Tnumber number) {
            this.position   = number.position;
            this.value      = number.value;
        }

        public boolean equal(Tnumber number){
            if(number == null) return false;
            if(number.position != this.position) return false;
            if(number.value != this.value) return false;
            return true;
        }
    }

    private int step;   //номер шага
    private int action; //код действия

    //ACTION_ADD
    private int act0_numbers; //сколько было цифр до нажатия кнопки

    //ACTION_CLICK
    private Tnumber act1_number1;
    private Tnumber act1_number2;
    private int act1_row1; //ряд, который удалился первым
    private int act1_row2; //ряд2, который удалился вторым

    //ACTION_MIX
    private String act2_numbers_before;
    private String act2_numbers_after;

    /**
     * -1 means unset. Undo and redo treat a row of -1 as no row removed.
     */
    public void init() {
        this.step       = -1;
        this.action     = -1;

        //ACTION_ADD
        this.act0_numbers    = -1; //сколько было цифр до нажатия кнопки

        //ACTION_CLICK
        this.act1_number1    = new Tnumber();
        this.act1_number2    = new Tnumber();
        this.act1_row1       = -1;
        this.act1_row2       = -1;

        //ACTION_MIX
        this.act2_numbers_before    = "";
        this.act2_numbers_after     = "";
    }

    public Thistory_item(){
        this.init();
    }

    /**
     * The numbers go into new Tnumber objects, so a later change to one item does not affect the
     * other.
     */
    public Thistory_item(Thistory_item item){
        this.step                   = item.step;
        this.action                 = item.action;
        this.act0_numbers           = item.act0_numbers;
        this.act1_number1           = new Tnumber(item.act1_number1);
        this.act1_number2           = new Tnumber(item.act1_number2);
        this.act1_row1              = item.act1_row1;
        this.act1_row2              = item.act1_row2;
        this.act2_numbers_before    = new String(item.act2_numbers_before);
        this.act2_numbers_after     = new String(item.act2_numbers_after);
    }

    public Thistory_item(Context context, int step_number){
        this.init();
        this.load(context, step_number);
    }

    /**
     * There is one row per step. An existing row with this h_step is updated, otherwise a new row
     * is inserted, so saving the same step twice overwrites it.
     */
    public void save(Context context){
        SQLiteDatabase db = Database.get(context).getReadableDatabase();
        String selection_step = "h_step = ?";
        Cursor cursor = db.query("history", null, selection_step,
                new String[] {String.valueOf(step)}, null, null, null, "1");
        ContentValues cv = new ContentValues();

        cv.put("h_step"                 , this.step);
        cv.put("h_action"               , this.action);
        cv.put("h_act_0_number_count"   , this.act0_numbers);
        cv.put("h_act_1_num1_pos"       , this.act1_number1.position);
        cv.put("h_act_1_num1_value"     , this.act1_number1.value);
        cv.put("h_act_1_num2_pos"       , this.act1_number2.position);
        cv.put("h_act_1_num2_value"     , this.act1_number2.value);
        cv.put("h_act_1_row1"           , this.act1_row1);
        cv.put("h_act_1_row2"           , this.act1_row2);
        cv.put("h_act_2_numbers_before" , this.act2_numbers_before);
        cv.put("h_act_2_numbers_after"  , this.act2_numbers_after);

        if(cursor.getCount() == 0) {
            //ЗАПИСЬ
            Database.get(context).getWritableDatabase().insert("history", null, cv);
        } else  {
            //ОБНОВЛЕНИЕ БД
            Database.get(context).getWritableDatabase().update("history", cv, " h_step=?", new String[] {String.valueOf(step)});
        }//else
        if(cursor != null) cursor.close();
    }

    //загрузить итем из базы данных
    public void load(Context context, int step_number){
        SQLiteDatabase db = Database.get(context).getReadableDatabase();
        String selection_step = "h_step = ?";
        Cursor cursor = db.query("history", null, selection_step,
                new String[] {String.valueOf(step_number)}, null, null, null, "1");
        // When no row holds this step, the item is reset to its init values and get_action returns
        // -1.
        if(cursor.getCount() == 0){
            cursor.close();
            this.init();
            return;
        }
        cursor.moveToNext();
        this.step       = cursor.getInt(cursor.getColumnIndex("h_step"));
        this.action     = cursor.getInt(cursor.getColumnIndex("h_action"));


        this.act0_numbers   = cursor.getInt(cursor.getColumnIndex("h_act_0_number_count"));

        this.act1_number1   = new Tnumber(  cursor.getInt(cursor.getColumnIndex("h_act_1_num1_pos")),
                                            cursor.getInt(cursor.getColumnIndex("h_act_1_num1_value"))
                                        );
        this.act1_number2   = new Tnumber(  cursor.getInt(cursor.getColumnIndex("h_act_1_num2_pos")),
                                            cursor.getInt(cursor.getColumnIndex("h_act_1_num2_value"))
                                        );
        this.act1_row1      = cursor.getInt(cursor.getColumnIndex("h_act_1_row1"));
        this.act1_row2      = cursor.getInt(cursor.getColumnIndex("h_act_1_row2"));

        this.act2_numbers_before = cursor.getString(cursor.getColumnIndex("h_act_2_numbers_before"));
        this.act2_numbers_after  = cursor.getString(cursor.getColumnIndex("h_act_2_numbers_after"));
        cursor.close();
    }

    //сохранить итем для кнока add_numbers
    public void set_act0(Game_data game_data){
        // The item is reset first and the game's step advanced, so the record takes the new step
        // number.
        this.init();
        game_data.add_step();
        this.step           = game_data.get_step();
        this.action         = ACTION_ADD;
        // This is the count before numbers are added, and undo_act_0 trims back to it, so this
        // must run before the add.
        this.act0_numbers   = game_data.get_numbers().size();
    }

    //сохранить итем для кнока click - получить и сохранить две информации о нажатом элементе
    public void set_act1_part1(Game_data game_data, int position1, int position2){
        // This must run before the clicked cells are cleared, because it reads their current
        // values. The rows stay -1 until set_act1_part2 runs.
        this.init();
        game_data.add_step();

        this.step   = game_data.get_step();
        this.action = ACTION_CLICK;

        //сохраняем данные по нажатым кнопкам
        this.act1_number1   = new Tnumber(  position1,  game_data.get_numbers().get(position1) );
        this.act1_number2   = new Tnumber(  position2,  game_data.get_numbers().get(position2) );
    }//set_act1

    /**
     * These are the rows removed by the click, in removal order, or -1 when no row was removed.
     * Call this after set_act1_part1, which resets them.
     */
    public void set_act1_part2(Game_data game_data, int act1_row1, int act1_row2){
        this.act1_row1      = act1_row1;
        this.act1_row2      = act1_row2;

    }

    //сохранить итем для кнока act2_numbers numbers - просто сохранить первоначальное сосотяние массива, и начальное, или записать начальное и нижнее
    public void set_act2(Game_data game_data, ArrayList<Byte> new_numbers){
        this.init();

        // When the lengths differ, the step does not advance and the item keeps step and action at
        // -1.
        if(new_numbers.size() != game_data.get_numbers().size()){
            return;
        }
        game_data.add_step();
        this.step   = game_data.get_step();
        this.action = ACTION_MIX;

        //записываем (предидущая и новая) последовательхность цифр в одну строку
        for(int i=0; i < game_data.get_numbers().size(); i++){
            // Each value is appended as decimal text, so [1, 0, 9] gives "109". Undo and redo read
            // one character per cell, so this round-trips only while every value is a single digit
            // 0–9.
            this.act2_numbers_before += game_data.get_numbers().get(i);
        }
        for(int i=0; i < new_numbers.size(); i++){
            this.act2_numbers_after += new_numbers.get(i);
        }

    }

    //сделать отмену действия, если оно было ACTION_ADD
    public void undo_act_0(ArrayList<Byte> numbers){
        // Cells are dropped from the end until the list is back to the count recorded before the
        // add.
        while(numbers.size() > this.act0_numbers) {
            numbers.remove(numbers.size() - 1);
        }
    }

    //сделать отмену действия, если оно было ACTION_CLICK
    public void undo_act_1(Game_data game_data, Context context){
        // Row 2 is reinserted before row 1, the reverse of redo_act_1's removal order, so each
        // index matches the list layout it was recorded against.
        ArrayList<Byte> numbers = game_data.get_numbers();

        //если нужно восстановить строчку 2, то восстанавливаем
        if(this.act1_row2 > -1){
            //анимируем этот ряд
            game_data.set_row_to_remove_start_time(System.currentTimeMillis());
            game_data.set_row_to_remove_start_index(this.act1_row2);
            game_data.sleep_and_size(game_data.get_row_to_remove_period());
            //закончили анимирование ряда

            game_data.set_row_to_remove_start_index(-1);

            //восстановить в массив 9 пустых цифр в позиции act1_row2
            for (int i=0;i<9;i++){
                // Inserting 9 times at one index puts 9 zeros starting there. Only the row's index
                // is stored, not its contents.
                numbers.add(this.act1_row2, (byte)0);
            }
        }

        //если нужно восстановить строчку 1, то восстанавливаем
        if(this.act1_row1 > -1){
            //анимируем этот ряд
            game_data.set_row_to_remove_start_time(System.currentTimeMillis());
            game_data.set_row_to_remove_start_index(this.act1_row1);
            game_data.sleep_and_size(game_data.get_row_to_remove_period());
            //закончили анимирование ряда

            game_data.set_row_to_remove_start_index(-1);

            //восстановить в массив 9 пустых цифр в позиции act1_row1
            for (int i=0;i<9;i++){
                numbers.add(this.act1_row1, (byte)0);
            }
        }

        //возвращаем сами цифры, которые мы удалили в numbers
        numbers.set(this.act1_number1.position, (byte)this.act1_number1.value);
        numbers.set(this.act1_number2.position, (byte)this.act1_number2.value);

        //теперь нужно обновить изображения от самой высокой позиции вниз
        int top_position = Math.min(this.act1_number1.position, this.act1_number2.position);
        if(this.act1_row1 > -1) top_position = Math.min(top_position, this.act1_row1);
        if(this.act1_row2 > -1) top_position = Math.min(top_position, this.act1_row2);
        game_data.update_numbers_to_file(top_position, context);

    }

    //сделать отмену действия, если оно было ACTION_MIX
    public void undo_act_2(Game_data game_data, Context context){
        // This shows the mix backwards, from the current order to the stored one, then writes the
        // stored order into the list in place. The stored text needs at least as many characters
        // as the list has cells.
        ArrayList<Byte> new_numbers = new ArrayList<>();
        ArrayList<Byte> old_numbers = new ArrayList<>();
        new_numbers.addAll(game_data.get_numbers());

        //преобразуем первоначальные значения массива с char в byte
        for(int i=0; i < game_data.get_numbers().size(); i++){
            old_numbers.add(Byte.parseByte(this.act2_numbers_before.substring(i, i+1)));
        }

        //показываем перемешивание массивов
        game_data.show_mix_numbers(new_numbers, old_numbers);
        //передаем список цифр в массив
        for(int i=0; i < game_data.get_numbers().size(); i++){
            game_data.get_numbers().set(i, Byte.parseByte(this.act2_numbers_before.substring(i, i+1)));
        }

        game_data.save_arraylist_in_file(context);
    }


    //сделать повтор действия, если оно было ACTION_ADD
    public void redo_act_0(ArrayList<Byte> numbers){
        // The size is captured first so appended values are not visited again. Every non-zero cell
        // is copied to the end, so [1, 0, 2] becomes [1, 0, 2, 1, 2].
        int count = numbers.size();
        for(int i=0; i<count; i++){
            if(numbers.get(i) != 0) numbers.add(numbers.get(i));
        }
    }

    //сделать повтор действия, если оно было ACTION_CLICK
    public void redo_act_1(ArrayList<Byte> numbers){
        //удаляем цифры, которые по идее должны быть нажаты
        numbers.set(this.act1_number1.position, (byte)0);
        numbers.set(this.act1_number2.position, (byte)0);

        //удаляем ряды двойного нажатия, если они по идее должны быть
        if(this.act1_row1 > -1){
            // The cells were cleared above while their positions were still valid. Removing 9
            // times at one index drops cells row through row+8, since each removal shifts the next
            // cell down.
            for(int i=0;i<9;i++){
                numbers.remove(this.act1_row1);
            }

        }

        // This runs after row 1 is removed, so act1_row2 indexes the already shortened list.
        if(this.act1_row2 > -1){
            for(int i=0;i<9;i++){
                numbers.remove(this.act1_row2);
            }

        }
    }

    //сделать повтор действия, если оно было ACTION_MIX
    public void redo_act_2(Game_data game_data, Context context){
        // This replays the mix from the stored before order to the stored after order, then writes
        // the after order into the list.
        ArrayList<Byte> old_numbers = new ArrayList<>();
        ArrayList<Byte> new_numbers = new ArrayList<>();

        //преобразуем первоначальные значения массива с char в byte
        old_numbers.clear();
        for(int i=0; i < game_data.get_numbers().size(); i++){
            old_numbers.add(Byte.parseByte(this.act2_numbers_before.substring(i, i+1)));
            new_numbers.add(Byte.parseByte(this.act2_numbers_after.substring(i, i+1)));
        }

        //показываем перемешивание массивов
        game_data.show_mix_numbers(old_numbers, new_numbers);
        //передаем список цифр в массив
        for(int i=0; i < game_data.get_numbers().size(); i++){
            game_data.get_numbers().set(i, Byte.parseByte(this.act2_numbers_after.substring(i, i+1)));
        }

        game_data.save_arraylist_in_file(context);
    }


    public int get_action() {
        return this.action;
    }
}
