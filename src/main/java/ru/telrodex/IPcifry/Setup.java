package ru.telrodex.IPcifry;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/*
    Настройки игры
 */
public class Setup {

    //save names
    private static final String APP_SETUP_PREF      = "app_setup";

    /**
     * These codes are stored as ints under "_show_scroll_bar", so renumbering them changes what
     * saved settings mean.
     */
    public static final int SHOW_SCROLLBAR_NONE     = 0;
    public static final int SHOW_SCROLLBAR_READ_ONLY= 1;
    public static final int SHOW_SCROLLBAR_SHOW     = 2;

    /**
     * These codes are stored as ints under "_hint_click_action", so renumbering them changes what
     * saved settings mean.
     */
    public static final int HINT_CLICK_ACTION_NONE      = 0;    //при однократном нажатии хинта делать ничего
    public static final int HINT_CLICK_ACTION_MOVE_TO   = 1;    //при однократном нажатии хинта подсвечивать и перемещать фокус на нужное место
    public static final int HINT_CLICK_ACTION_CLICK     = 2;    //при однократном нажатии хинта делать нажатие как при обычном клике

    /**
     * next_show_info_index steps through 0, 1, 2, 3 and wraps, so the values must stay contiguous
     * with SHOW_INFO_INDEX_PAIRS_NUMBERS last.
     */
    public static final int SHOW_INFO_INDEX_NUMBERS = 0;    //показывать полную виртуальную матрицу в виде массива чисел
    public static final int SHOW_INFO_INDEX_ROWS    = 1;    //показывать полную матрицу в виде строки
    public static final int SHOW_INFO_INDEX_PAIRS   = 2;    //показывать список доступных правильных нажатий
    public static final int SHOW_INFO_INDEX_PAIRS_NUMBERS   = 3;    //показывать список доступных правильных нажатий и дополнительно виртуальный массив чисел

    /**
     * This is the single shared instance, created and loaded by get on first use.
     */
    private static Setup _link = null;

    private boolean _sound          = true;     //флаг "Включить звуки"
    private boolean _music          = true;     //флаг "Включить фоновую музыку"
    private int     _bg_music_index = 0;        //выбранный индекс в списке музыки
    private int     _bg_music_volume= 10;       //громкость фоновой музыки в процентах, от 0 до 100
    /**
     * This is the sign of the 10-point step in change_bg_volume. It flips to -1 or 1 when the
     * volume bounces off 100 or 0.
     */
    private int     _bg_music_volume_mno = -1;  //направление изменения громкости фоновой музыки
    private int     _sounds_volume  = 50;       //громкость звуков в процентах, от 0 до 100
    /**
     * This is the sign of the 10-point step in change_sound_volume. It flips to -1 or 1 when the
     * volume bounces off 100 or 0.
     */
    private int     _sounds_volume_mno = -1;  //множитель громкости звукков

    private int     _show_info_index= SHOW_INFO_INDEX_PAIRS_NUMBERS;              //какую информацию выводить на экран пользователю

    public final int default_bg_color = Color.rgb(255, 255, 255);    //цвет фона по умолчанию

    /**
     * This indexes every two-element per-mode array below, so only 0 and 1 are valid.
     */
    private int _color_mode = 1;                                    //режим цвета поля, 0(light) или 1(dark)
    private int[] _background_color = {0xffffffff, 0xff000000};     //цвета заднего фона, для red light mod, для red dark mode
    private int[] _foreground_color = {0xff000000, 0xffffffff};     //цвета переднего плана, для red light mod, для red dark mode
    private int[] _hint_color = {0xffffff00,0xffffff00};            //цвета подсказки
    private float[] _hint_visibily = {0.5f, 0.5f};                  //видимость цвета подсказки
    private float[] _border_visibility = {0.5f, 0.5f};              //видимость границ чисел

    public boolean[] _use_differect_colors = {true, true};   //использовать разные цвета для цифр
    /**
     * There are five colors per mode. Digits share a slot by folding, as get_number_color_online
     * shows.
     */
    private int[][] _numbers_colors = {
            {0xff000000, 0xff00ff00, 0xffff0000, 0xffff00ff, 0xff0000ff}, //цвета цифр для black  0 1 2 3 4
            {0xffffffff, 0xff00ff00, 0xffff0000, 0xffff00ff, 0xff0000ff}  //цвета цифр для white 1-4, 0 считываем с foreground, 5-8  - из массива
    };

    private Buttons_view _buttons_view = new Buttons_view(); //показывать/спрятать, выбрать порядок кнопок:

    private int     _hint_click_action  = HINT_CLICK_ACTION_MOVE_TO;      //какую функцию будет выполнять хинт при однократном нажатии
    private int     _show_scroll_bar    = SHOW_SCROLLBAR_SHOW;      //показывать ли полосы скролирования поля
    private boolean _add_button_enabled = false;                    //показывать ли кнопку добавления цифр(в любое время)
    private boolean _can_scale          = true;                     //использовать ли масштабирование поля

    //наборы чисел
    public int[] _fonts = {
            R.drawable.numbers_texture_3,
            R.drawable.numbers_texture_1,
            R.drawable.numbers_texture_2,
            R.drawable.numbers_texture_4,
            R.drawable.numbers_texture_5,
            R.drawable.numbers_texture_6,
            R.drawable.numbers_texture_7
    };
    //какой цифровой набор(массив)
    private int _numbers_font = 0;
    /**
     * This equals the font index from which get_number_color_online makes digit colors fully
     * transparent.
     */
    public static final int _font_index_colorless = 5;


    //SINGLETON
    private Setup(Context context){
        // Fields start at their initializer values, and load only overwrites those with a stored
        // key.
        load(context);
    }

    public int get_show_info_index(){
        return _show_info_index;
    }

    /**
     * The index cycles 0→1→2→3→0, and each change is stored at once.
     */
    public void next_show_info_index(Context context){
        _show_info_index++;
        if(_show_info_index > SHOW_INFO_INDEX_PAIRS_NUMBERS) {
            _show_info_index = SHOW_INFO_INDEX_NUMBERS;
        }
        save(context);
    }

    //взять индекс выбранной цифровой темы
    public int get_numbers_font(){
        return _numbers_font;
    }

    //установить индекс цифровой темы
    public void set_numbers_font(int font, Context context){
        _numbers_font = font;
        save(context);
    }

    /**
     * The index wraps both ways. Java's % keeps the sign of the left operand, so with 7 fonts, 0 +
     * (-1) gives -1 % 7 = -1, which is corrected to 6, and 6 + 1 gives 0.
     */
    public void move_numbers_font(int move, Context context){
        _numbers_font += move;
        _numbers_font %= _fonts.length;
        if(_numbers_font < 0){
            _numbers_font += _fonts.length;
        }
        save(context);
    }

    //взять массив с цифровыми темами
    public int[] get_fonts(){
        return _fonts;
    }

    public int get_fonts_count(){
        return _fonts.length;
    }


    public int get_hint_click_action(){
        return _hint_click_action;
    }

    public void set_hint_click_action(Context context, int action){
        _hint_click_action = action;
        save(context);
    }

    public int get_show_scroll_bar(){
        return _show_scroll_bar;
    }

    public void set_show_scroll_bar(Context context, int value){
        _show_scroll_bar = value;
        save(context);
    }

    public boolean is_add_button_enabled(){
        return _add_button_enabled;
    }

    public void set_add_button_enabled(Context context, boolean add_button_enabled){
        this._add_button_enabled = add_button_enabled;
        save(context);
    }

    public boolean is_can_scale(){
        return _can_scale;
    }

    public void set_can_scale(Context context, boolean can_scale){
        _can_scale = can_scale;
        save(context);
    }

    public boolean is_sounds(){
        return _sound;
    }

    public boolean is_music(){
        return _music;
    }

    public int get_volume_sound(){
        return _sounds_volume;
    }

    /**
     * The volume is stored as a percentage and returned as a 0.0–1.0 gain, so 10 gives 0.1f.
     */
    public float get_volume_music(){
        return _bg_music_volume / 100f;
    }


    //взять "Цвет фона"
    //-1 0xffffffff - белый
    //-16777216 0xff000000 - черный
    public int get_background_color(){
        // Every per-mode getter and setter indexes with _color_mode, so any mode other than 0 or 1
        // throws ArrayIndexOutOfBoundsException.
        return this._background_color[this._color_mode];
    }

    //установить "Цвет фона"
    //-1 0xffffffff - белый
    //-16777216 0xff000000 - черный
    public void set_background_color(int background_color, Context context){
        // This changes only the current mode's color, and the other mode keeps its own.
        this._background_color[this._color_mode] = background_color;
        save(context);
    }

    //взять "Цвет переднего плана"
    //-1 0xffffffff - белый
    //-16777216 0xff000000 - черный
    public int get_foreground_color(){
        return this._foreground_color[this._color_mode];
    }

    //установить "Цвет переднего плана"
    //-1 0xffffffff - белый
    //-16777216 0xff000000 - черный
    public void set_foreground_color(int foreground_color, Context context){
        this._foreground_color[this._color_mode] = foreground_color;
        save(context);
    }


    public int get_hint_color(){
        return this._hint_color[this._color_mode];
    }

    public void set_hint_color(int hint_color, Context context){
        this._hint_color[this._color_mode] = hint_color;
        save(context);
    }

    /**
     * number is a slot from 0 to 8 folded onto five colors: 5→3, 6→2, 7→1, 8→0. A value of 9 would
     * fold to -1, which is out of range.
     */
    public void set_number_color(int number, int _color, Context context) {
        if(number > 4){
            number = 8 - number;
        }
        this._numbers_colors[this._color_mode][number] = _color;
        save(context);
    }

    //взять цвет отдельно заданной цифры
    public int get_number_color(int number) {
        if(number > 4){
            number = 8 - number;
        }
        return this._numbers_colors[this._color_mode][number];
    }



    public boolean is_use_different_colors() {
        return this._use_differect_colors[this._color_mode];
    }

    //установить флаг "использовать разные цвета для цифр"
    public void set_use_differect_colors(boolean is_use_different_colors, Context context) {
        this._use_differect_colors[this._color_mode] = is_use_different_colors;
        save(context);
    }

    //взять режим цвета текущим
    public int get_color_mode() {
        return this._color_mode;
    }

    /**
     * The value is not checked, so callers must pass 0 or 1.
     */
    public void set_color_mode(int color_mode, Context context) {
        this._color_mode = color_mode;
        save(context);
    }


    //взять цвет в игре, по вычисленному номеру цифры
    public int get_number_color_online(int number){
        // This expects digits 0..9. Subtracting one turns 0 into -1, drawn in the foreground
        // color, and 1..9 into 0..8, which fold so that digits summing to 10 share a color: 1 and
        // 9 use slot 0, 4 and 6 use slot 3, and 5 alone uses slot 4.
        number -= 1;
        if(!this.is_use_different_colors()) {
            return this.get_foreground_color();
        }
        if(number == -1){
            return this.get_foreground_color();
        } else {
            if(number > 4){
                number = 8 - number;
            }
            int alpha = 0;//полностью прозрачный

            //цвет с учетом текущего режима
            int returned = this._numbers_colors[this._color_mode][number];
            //для бесцветных наборов цифр цвет полностью прозрачный
            if(get_numbers_font() >= 5) {
                returned = Color.argb(alpha, Color.red(returned), Color.green(returned), Color.blue(returned));
            }
            return returned;
        }
    }

    //взять видимость хинта [0.0f..1.0f], к минимальной цифре
    public float get_hint_visibility() {
        return this._hint_visibily[this._color_mode];
    }

    //установить видимость хинта [0.0f..1.0f], к минимальной цифре
    public void set_hint_visibily(float hint_visibily, Context context) {
        this._hint_visibily[this._color_mode] = hint_visibily;
        save(context);
    }

    //установить видимость границ чисел [0.0f..1.0f]
    public void set_border_visibility(float border_visibility, Context context) {
        this._border_visibility[this._color_mode] = border_visibility;
        save(context);
    }

    //взять видимость границ чисел [0.0f..1.0f]
    public float get_border_visibility() {
        return this._border_visibility[this._color_mode];
    }

    //взять цвет хинта с учетом текущей видимости
    public int get_hint_color_full(){
        int color = this.get_hint_color();
        // Visibility 0.0–1.0 becomes alpha 0–255 by truncation, so 0.5f gives 127.
        return Color.argb((int)(this.get_hint_visibility()*255), Color.red(color), Color.green(color), Color.blue(color)
        );
    }

    //ОСНОВНЫЕ ФУНКЦИИ СОХРАНЕНИЯ И ЗАГРУЗКИ

    //SINGLETON
    public static Setup get(Context context){
        // The first caller's context loads the settings. Later calls return the same instance and
        // do not reload.
        if(_link == null){
            _link = new Setup(context);
        }
        return _link;
    }

    //ЗАГРУЗКА
    private void load(Context context){
        // Each read falls back to the current field value, so absent keys keep the initializers.
        // Key names must match those in save exactly.
        SharedPreferences prefs = context.getSharedPreferences(APP_SETUP_PREF, 0);

        _sound              = prefs.getBoolean("_sound", _sound);
        _music              = prefs.getBoolean("_music", _music);
        _bg_music_index     = prefs.getInt("_bg_music_index", _bg_music_index);
        _sounds_volume      = prefs.getInt("_sounds_volume", _sounds_volume);
        _sounds_volume_mno  = prefs.getInt("_sounds_volume_mno", _sounds_volume_mno);
        _bg_music_volume    = prefs.getInt("_bg_music_volume", _bg_music_volume);
        _bg_music_volume_mno= prefs.getInt("_bg_music_volume_mno", _bg_music_volume_mno);

        _show_info_index    = prefs.getInt("_show_info_index", _show_info_index);
        _hint_click_action  = prefs.getInt("_hint_click_action", _hint_click_action);
        _show_scroll_bar    = prefs.getInt("_show_scroll_bar", _show_scroll_bar);
        _add_button_enabled = prefs.getBoolean("_add_button_enabled",_add_button_enabled);
        _can_scale          = prefs.getBoolean("_can_scale",_can_scale);



        _color_mode         = prefs.getInt("_color_mode", _color_mode);
        _numbers_font       = prefs.getInt("_numbers_font", _numbers_font);

        //2 изначаленых массива цветов (black, white)
        for(int i_arr = 0; i_arr < 2; i_arr++) {
            // Per-mode keys carry the mode index as a suffix, for example "_background_color_1"
            // for dark mode.
            _background_color[i_arr] = prefs.getInt("_background_color_"+String.valueOf(i_arr), _background_color[i_arr]);
            _foreground_color[i_arr] = prefs.getInt("_foreground_color_"+String.valueOf(i_arr), _foreground_color[i_arr]);
            _hint_color[i_arr] = prefs.getInt("_hint_color_"+String.valueOf(i_arr), _hint_color[i_arr]);
            _use_differect_colors[i_arr] = prefs.getBoolean("_use_differect_colors_"+String.valueOf(i_arr), _use_differect_colors[i_arr]);
            _hint_visibily[i_arr] = prefs.getFloat("_hint_visibily_"+String.valueOf(i_arr), _hint_visibily[i_arr]);
            _border_visibility[i_arr] = prefs.getFloat("_border_visibility_"+String.valueOf(i_arr), _border_visibility[i_arr]);

            //подмассив "цвета цифр", дополнительный цикл
            for(int i_subarr = 0; i_subarr < _numbers_colors[i_arr].length; i_subarr++) {
                // Keys look like "_numbers_colors_1_4". The inner count follows the array length,
                // which is 5 here.
                _numbers_colors[i_arr][i_subarr] =
                        prefs.getInt("_numbers_colors_"+String.valueOf(i_arr)+"_"+String.valueOf(i_subarr), _numbers_colors[i_arr][i_subarr]);
            } //подмассив "цвета цифр"
        } //2 изначаленых массива цветов (black, white)


        //внутренний класс с сохранением своих данных
        _buttons_view.load(prefs);
    }

    //СОХРАНЕНИЕ
    public void save(Context context){
        // This writes every setting, not just the changed one, so each setter only needs to call
        // save.
        SharedPreferences prefs = context.getSharedPreferences(APP_SETUP_PREF, 0);
        SharedPreferences.Editor ed = prefs.edit();

        ed.putBoolean("_sound", _sound);
        ed.putBoolean("_music", _music);

        ed.putInt("_bg_music_index", _bg_music_index);
        ed.putInt("_sounds_volume", _sounds_volume);
        ed.putInt("_sounds_volume_mno", _sounds_volume_mno);
        ed.putInt("_bg_music_volume", _bg_music_volume);
        ed.putInt("_bg_music_volume_mno", _bg_music_volume_mno);


        ed.putInt("_show_info_index", _show_info_index);
        ed.putInt("_hint_click_action", _hint_click_action);
        ed.putInt("_show_scroll_bar", _show_scroll_bar);
        ed.putBoolean("_add_button_enabled",_add_button_enabled);
        ed.putBoolean("_can_scale",_can_scale);

        ed.putInt("_numbers_font", _numbers_font);
        ed.putInt("_color_mode", _color_mode);


        //2 изначаленых массива цветов (black, white)
        for(int i_arr = 0; i_arr < 2; i_arr++) {
            ed.putInt("_background_color_"+String.valueOf(i_arr), _background_color[i_arr]);
            ed.putInt("_foreground_color_"+String.valueOf(i_arr), _foreground_color[i_arr]);
            ed.putInt("_hint_color_"+String.valueOf(i_arr), _hint_color[i_arr]);
            ed.putBoolean("_use_differect_colors_"+String.valueOf(i_arr), _use_differect_colors[i_arr]);
            ed.putFloat("_hint_visibily_"+String.valueOf(i_arr), _hint_visibily[i_arr]);
            ed.putFloat("_border_visibility_"+String.valueOf(i_arr), _border_visibility[i_arr]);
            //подмассив "цвета цифр", дополнительный цикл
            for (int i_subarr = 0; i_subarr < _numbers_colors[i_arr].length; i_subarr++) {
                ed.putInt("_numbers_colors_" + String.valueOf(i_arr) + "_" + String.valueOf(i_subarr), _numbers_colors[i_arr][i_subarr]);
            } //подмассив "цвета цифр"
        } //2 изначаленых массива цветов (black, white)

        //внутренний класс с сохранением своих данных
        _buttons_view.save(ed);

        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        ed.apply();
    }

    //возвращает ссылку на класс с настройками внешнего вида кнопок
    public Buttons_view get_buttons_view(){
        return _buttons_view;
    }

    public void set_music(boolean music, Context context) {
        _music = music;
        save(context);
        // Among the setters shown, only this one notifies BackgroundSound, and it does so after
        // the flag is set and stored.
        BackgroundSound.get(context).setup_updated(context);
    }

    public void set_sound(boolean sound, Context context) {
        _sound = sound;
        save(context);
    }

    public int get_music_index(){
        return _bg_music_index;
    }

    public void set_music_index(int music_index, Context context){
        _bg_music_index = music_index;
        save(context);
    }

    public void change_sound_volume(Context context){
        // The volume steps by 10 in the current direction and bounces at the ends. Going up from
        // 100 it lands on 90 and turns down, and going down from 0 it lands on 10 and turns up.
        // Starting from the default 50 going down gives 40, 30, 20, 10, 0, 10, 20 and so on.
        int new_volume = this.get_volume_sound() +10 * this._sounds_volume_mno;
        if(new_volume > 100){
            new_volume = 90;
            this._sounds_volume_mno = -1;
        } else if(new_volume < 0){
            new_volume = 10;
            this._sounds_volume_mno = 1;
        }

        this._sounds_volume = new_volume;
        // Sound is off exactly while the volume sits at 0, and it comes back on at the next step.
        this._sound = this._sounds_volume != 0;

        save(context);
    }

    public void change_bg_volume(Context context){
        // This uses the same bouncing 10-point step as change_sound_volume, but _music is left
        // unchanged even at 0.
        int new_volume = this._bg_music_volume +10 * this._bg_music_volume_mno;
        if(new_volume > 100){
            new_volume = 90;
            this._bg_music_volume_mno = -1;
        } else if(new_volume < 0){
            new_volume = 10;
            this._bg_music_volume_mno = 1;
        }

        this._bg_music_volume = new_volume;
        save(context);
    }

    public String get_bg_music_status(Context context){
        // The volume is returned as text, for example "10%".
        return String.valueOf(_bg_music_volume+"%");
    }
}
