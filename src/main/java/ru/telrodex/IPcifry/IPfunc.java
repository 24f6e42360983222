/*
 * Static helpers for a game: screen unit conversion, linear interpolation of points and values
 * over time, plane geometry, fitting text to rectangles, time and date formatting, hashing, number
 * parsing and a blocking page fetch. No method keeps state between calls. The only shared values
 * are the log tag and the tolerance eps used by checkIntersection_error. The check_cross overloads
 * walk a closed polygon edge by edge, calling intersection or checkIntersection.
 * check_point_inside_profile relies on the signs returned by triangle_area_2.
 */
package ru.telrodex.IPcifry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.Settings;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Calendar;
import java.util.Locale;

public class IPfunc {
    /**
     * Log tag used by load_page here and by MainActivity's logging.
     */
    public static final String TAG="iplus32";
    /**
     * Tolerance on the denominator below which checkIntersection_error treats the two segments as
     * parallel.
     */
    private static final double eps = 1e-6;

    public static int convertDpToPixel(int dp, Context context) {
        // Scales by density relative to the 160 dpi baseline; e.g. 10 dp at 480 dpi gives 10*3 =
        // 30 px, and the cast truncates any fraction.
        return (int)(dp * (context.getResources().getDisplayMetrics().densityDpi / 160f));
    }

    public static int getRandomInt(int min, int max){
        // Both ends are inclusive: Math.random() lies in [0,1), so flooring its product with
        // max-min+1 gives 0..max-min; e.g. min 3, max 5 yields 3, 4 or 5.
        return (int)(min+Math.floor(Math.random()*(max-min+1)));
    }

    public static PointF get_coord_by_index(int index) {
        // Treats the index as a cell in a grid nine cells wide, read row by row; e.g. index 20
        // gives x = 2, y = 2.
        int x = index % 9;
        int y = (index - x) / 9;
        return new PointF(x, y);
    }

    public static PointF move_point_in_time(PointF point1, PointF point2, long startTime, long duration, long currentTime){
        // A zero duration jumps straight to the target and avoids dividing by zero.
        if (duration==0) return  new PointF(point2.x, point2.y);

        // Elapsed fraction capped at 1; e.g. start 1000, duration 500, current 1250 gives k = 0.5,
        // the midpoint. Before startTime k is negative, so the result lies past point1 on the side
        // away from point2.
        float k=Math.min((float)(currentTime - startTime)/duration, 1.0f);

        // A new PointF is returned, so callers can change it without changing point2.
        if (k>=1.0f) return  new PointF(point2.x, point2.y);
        else return new PointF(
                point1.x+(point2.x-point1.x)*k,
                point1.y+(point2.y-point1.y)*k);
    }

    /**
     * Same timing rule as move_point_in_time for one float; e.g. 0 to 10 at k = 0.3 gives 3.
     */
    public static float move_value_in_time(float value1, float value2, long startTime, long duration, long currentTime){
        if (duration==0) return value2;
        float k=Math.min((float)(currentTime - startTime)/duration, 1.0f);
        if (k>=1.0f) return value2;
        return value1+(value2-value1)*k;
    }

    /**
     * Builds a right triangle with its corner at (start.x, finish.y): b is the horizontal leg and
     * c the hypotenuse, so asin(b/c) is the angle from vertical, negative when finish lies to the
     * left. When finish has the larger y the angle is mirrored to 180 - angle; e.g. start (0,0),
     * finish (1,1) gives asin(1/√2) = 45, then 135.
     */
    public static float get_angle_between_two_points_and_vertical(PointF start, PointF finish){
        PointF vert_point=new PointF(start.x, finish.y);
        float a=get_lenght(start, vert_point);
        float b=get_lenght(finish, vert_point);
        float c=get_lenght(start, finish);
        // Coincident points return 0 rather than dividing by zero.
        if (c==0) return 0;
        float angle=(float)Math.toDegrees(Math.asin((finish.x<start.x)?-b/c:b/c));
        if (finish.y>start.y) angle=180.0f-angle;
        return angle;
    }

    /**
     * Text bounds are measured relative to the drawing origin on the baseline, so subtracting
     * their center from the rect's center gives the origin that centers the glyphs.
     */
    public static PointF text_to_center(String text, Paint paint, RectF rect){
        Rect textBounds = new Rect(0,0,0,0);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        PointF text_pos=new PointF(0,0);
        text_pos.set(
                rect.centerX() - textBounds.centerX(),
                rect.centerY() - textBounds.centerY()
        );

        return text_pos;
    }

    /**
     * Raises the size one step at a time from 1 until the summed line heights, with no line
     * spacing, or the widest line exceed the rect. The size before that is returned; e.g. text
     * that fits at 14 and overflows at 15 gets 14, and text that overflows at size 1 gets 0.
     */
    public static int fit_text_size_to_rect(Rect rect, String text){
        String[] text_strings=text.split("\n");
        int font_size=1;
        int width, width_max, height;

        Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.WHITE);
        paint.setTextSize(1);
        do{
            Rect bounds = new Rect();
            width=0;
            width_max=0;
            height=0;
            for(int i=0;i<text_strings.length;i++){
                paint.getTextBounds(text_strings[i],0,text_strings[i].length(),bounds);
                width=bounds.width();
                if (width>width_max) width_max=width;
                height+=bounds.height();
            }
            // A text of no visible characters never overflows and gets 0.
            if ((height>rect.height()) || (width_max>rect.width()) || text.trim().isEmpty()) break;
            paint.setTextSize(++font_size);
        } while(true);

        // The loop stops at the first size that overflows, so the fitting size is one less.
        return font_size-1;
    }

    public static PointF get_center_point(PointF point1, PointF point2){
        PointF result=new PointF();
        result.x=(point1.x+point2.x)/2.0f;
        result.y=(point1.y+point2.y)/2.0f;
        return result;
    }

    /**
     * Euclidean distance; e.g. (0,0) to (3,4) gives 5.
     */
    public static float get_lenght(PointF pointA, PointF pointB){
        return (float)Math.sqrt((pointB.x-pointA.x)*(pointB.x-pointA.x)+(pointB.y-pointA.y)*(pointB.y-pointA.y));
    }

    /**
     * Writes each segment's line as a*x + b*y + d = 0 and checks that the other segment's ends
     * give values of opposite sign. A zero product fails the test, so touching at an endpoint, or
     * lying on the same line, counts as no crossing.
     */
    public static boolean intersection(PointF start1, PointF finish1, PointF start2, PointF finish2) {
        PointF r1 = new PointF(finish1.x - start1.x, finish1.y - start1.y);
        PointF r2 = new PointF(finish2.x - start2.x, finish2.y - start2.y);

        float a = -r1.y, b = r1.x, d = -(a * start1.x + b * start1.y);
        float c = -r2.y, e = r2.x, f = -(c * start2.x + e * start2.y);

        float f1 = a * start2.x + b * start2.y + d, f2 = a * finish2.x + b * finish2.y + d;
        float f3 = c * start1.x + e * start1.y + f, f4 = c * finish1.x + e * finish1.y + f;
        return !(f1 * f2 >= 0.0f) && !(f3 * f4 >= 0.0f);
    }

    /**
     * Twice the signed area of triangle abc.
     */
    public static float triangle_area_2(PointF a, PointF b, PointF c ) {
        return triangle_area_2(a.x, a.y, b.x, b.y, c.x, c.y);
    }

    /**
     * For each edge, wrapping from the last vertex to the first, the sign of triangle_area_2(p, a,
     * b) must match the first nonzero sign. For a convex polygon that means p is inside or on its
     * boundary. Zero areas never fail the test, and an empty array returns true.
     */
    public static boolean check_point_inside_profile(Vector2D[] points, PointF p){
        float current_sign=0.0f;
        PointF point_a;
        PointF point_b=null;
        for (int i=0;i<points.length;i++){
            point_a=points[i].toPointF();
            if (i==points.length-1) point_b=points[0].toPointF();
            if (i<points.length-1) point_b=points[i+1].toPointF();
            float area_side=triangle_area_2(p, point_a, point_b );
            // The first nonzero area fixes the winding to compare against; zero areas leave it
            // unset until a later edge sets it.
            if (current_sign==0.0f) current_sign=area_side;
            if (current_sign>0.0f && area_side<0.0f) return false;
            if (current_sign<0.0f && area_side>0.0f) return false;
        }
        return true;
    }

    /**
     * Tests every edge, including the closing edge from the last vertex back to the first, with
     * the strict intersection test, and stops at the first crossing.
     */
    public static boolean check_cross(PointF[] points, PointF intersection_start, PointF intersection_finish){
        PointF point_a, point_b;
        for (int i=0;i<points.length;i++){
            point_a=points[i]; point_b=null;
            if (i==points.length-1) point_b=points[0];
            if (i<points.length-1) point_b=points[i+1];
            if (intersection(point_a, point_b, intersection_start, intersection_finish)) return true;
        }
        return false;
    }

    /**
     * A null polygon gives false. checkIntersection includes endpoints, so touching an edge counts
     * as a cross here.
     */
    public static boolean check_cross(Vector2D[] points, Vector2D intersection_start, Vector2D intersection_finish){
        if (points==null) return false;
        PointF point_a, point_b;
        PointF intersect_point;
        for (int i=0;i<points.length;i++){
            point_a=points[i].toPointF(); point_b=null;
            if (i==points.length-1) point_b=points[0].toPointF();
            if (i<points.length-1) point_b=points[i+1].toPointF();
            intersect_point=checkIntersection(point_a, point_b, intersection_start.toPointF(), intersection_finish.toPointF());
            if (intersect_point!=null) return true;
        }
        return false;
    }

    /**
     * Cross product of (b - a) and (c - a): its sign tells which side of line ab point c lies on,
     * and it is zero when they are collinear; e.g. (0,0), (1,0), (0,1) gives 1.
     */
    public static float triangle_area_2( float x1, float y1, float x2, float y2, float x3, float y3 )
    { return (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1); }

    /**
     * Formats as MM:SS, adding an HH: prefix only when hours are nonzero; whole days are dropped.
     * E.g. 3725 gives "01:02:05", and 90061 gives "01:01:01".
     */
    public static String seconds_to_time_string(int _seconds){
        int seconds=_seconds%60;
        int rest_seconds=_seconds-seconds;
        int minutes=0;
        int hours=0;

        if (rest_seconds>0) {
            int rest;
            rest = rest_seconds % 3600;
            rest_seconds -= rest;
            minutes = rest / 60;
        }

        if (rest_seconds>0){
            hours = rest_seconds % 86400 / 3600;
        }

        String minutes_str = String.valueOf(minutes);
        if (minutes<10) minutes_str = "0" + minutes_str;

        String seconds_str = String.valueOf(seconds);
        if (seconds<10) seconds_str = "0" + seconds_str;

        String time_string= minutes_str + ":" + seconds_str;
        if (hours>0){
            String hours_str = String.valueOf(hours);
            if (hours<10) hours_str = "0" + hours_str;
            time_string = hours_str + ":" + time_string;
        }

        return time_string;
    }

    /**
     * Hex MD5 of the string's bytes in the platform default charset, or null if the MD5 algorithm
     * is unavailable.
     */
    public static String MD5(String md5) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] array = md.digest(md5.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                // OR-ing with 0x100 and keeping two characters forces two lowercase hex digits per
                // byte; e.g. 0x0a becomes "10a", then "0a".
                sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1,3));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
        }
        return null;
    }

    /**
     * Measures width only, on one line: raises the size until the measured width reaches the rect
     * width, then returns one less. E.g. if size 20 is the first to reach it, the result is 19.
     */
    public static int calc_text_size(Rect dimensions, String text){
        int test_number = 1;

        Paint textPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(1);


        // Width at size 1, used only to tell whether the text measures anything.
        float textWidth = textPaint.measureText(text);
        float textWidth_min = dimensions.width();

        // An empty text measures 0 at every size and gets 0.
        while (textWidth>0 && textPaint.measureText(text)<textWidth_min){
            textPaint.setTextSize(++test_number);
        }

        return test_number-1;
    }

    /**
     * Parametric form: t runs along p1→p2 and u along p3→p4, and both lying in [0,1], endpoints
     * included, means the segments meet at p1 + t(p2 - p1).
     */
    public static PointF checkIntersection_error(PointF p1, PointF p2, PointF p3, PointF p4) {
        double denominator = ((p1.x - p2.x) * (p4.y - p3.y) - (p1.y - p2.y) * (p4.x - p3.x));
        double t = ((p1.x - p3.x) * (p4.y - p3.y) - (p1.y - p3.y) * (p4.x - p3.x)) / denominator;
        double u = ((p1.x - p2.x) * (p1.y - p3.y) - (p1.y - p2.y) * (p1.x - p3.x)) / denominator;
        if (Math.abs(denominator) < eps) { return null; }
        if ((0 <= t && t <= 1) && (0 <= u && u <= 1)) {
            return new PointF((float)(p1.x + t * (p2.x - p1.x)), (float)(p1.y + t * (p2.y - p1.y)));
        }
        return null;
    }

    /**
     * Writes each line as a*x + b*y = c and solves with Cramer's rule. E.g. (0,0)-(2,2) and
     * (0,2)-(2,0): a1 = 2, b1 = -2, c1 = 0, a2 = -2, b2 = -2, c2 = -4, det = -8, giving (1,1).
     */
    public static PointF checkIntersection(PointF point1, PointF point2, PointF point3, PointF point4) {
        double a1 = point2.y - point1.y;
        double b1 = point1.x - point2.x;
        double c1 = a1 * point1.x + b1 * point1.y;

        double a2 = point4.y - point3.y;
        double b2 = point3.x - point4.x;
        double c2 = a2 * point3.x + b2 * point3.y;

        double det = a1 * b2 - a2 * b1;

        if (det == 0) {
            return null; // The lines are parallel or coincident, so there's no intersection
        }

        float x = (float)((b2 * c1 - b1 * c2) / det);
        float y = (float)((a1 * c2 - a2 * c1) / det);

        // Check if the intersection point lies within the segments
        if (x >= Math.min(point1.x, point2.x) && x <= Math.max(point1.x, point2.x) &&
                x >= Math.min(point3.x, point4.x) && x <= Math.max(point3.x, point4.x) &&
                y >= Math.min(point1.y, point2.y) && y <= Math.max(point1.y, point2.y) &&
                y >= Math.min(point3.y, point4.y) && y <= Math.max(point3.y, point4.y)) {
            return new PointF(x, y);
        } else {
            return null; // The segments only intersect outside of their defined ranges
        }
    }

    /**
     * Trims, then parses; e.g. " 42 " gives 42, while "4x" prints the stack trace and returns the
     * default i.
     */
    public static int StrToIntDef(String str, int i) {
        int result;

        String str1 = str.trim();

        try{ result = Integer.valueOf(str1); }
            catch (Exception e){
                e.printStackTrace();
                result = i;
        }

        return result;
    }

    /**
     * Android's per-device ID from secure settings.
     */
    public static String get_device_id(Context context){
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Blocks the calling thread while reading. Only spaces are percent-encoded, and lines are
     * appended without line breaks. Any exception returns false, possibly after part of the body
     * was already appended.
     */
    public static boolean load_page(String url_str, StringBuilder sb_response){
        url_str = url_str.replaceAll(" ", "%20");

        Log.d(TAG, "LOAD_PAGE");
        Log.d(TAG, "url = " + url_str);

        try {
            URL url = new URL(url_str);
            URLConnection connection = url.openConnection();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(connection.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                Log.d(TAG, "readed = " + line);
                sb_response.append(line);
            }
            br.close();
            return true;
        } catch (Exception e){
            Log.d(TAG, "error to load page");
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Inverts each RGB channel, and Color.rgb makes the result opaque; e.g. 0x336699 becomes
     * 0xCC9966.
     */
    public static int anticolor(int color){
        return Color.rgb(
                255-Color.red(color),
                255-Color.green(color),
                255-Color.blue(color)
        );
    }

    /**
     * Produces "DD.MM.YYYY  HH:MM:SS", with two spaces, in the default time zone. Calendar.MONTH
     * counts from 0, hence the +1.
     */
    public static String get_datetime() {
        String result="";
        Calendar cal=Calendar.getInstance(Locale.getDefault());
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH)+1;
        int day=cal.get(Calendar.DAY_OF_MONTH);
        int hh=cal.get(Calendar.HOUR_OF_DAY);
        int mm=cal.get(Calendar.MINUTE);
        int ss=cal.get(Calendar.SECOND);
        if (day<10) result+="0"+String.valueOf(day);
        else result+=String.valueOf(day);
        if (month<10) result+=".0"+String.valueOf(month);
        else result+="."+String.valueOf(month);
        result+="."+String.valueOf(year);
        result+="  ";
        if (hh<10) result+="0"+String.valueOf(hh);
        else result+=String.valueOf(hh);
        if (mm<10) result+=":0"+String.valueOf(mm);
        else result+=":"+String.valueOf(mm);
        if (ss<10) result+=":0"+String.valueOf(ss);
        else result+=":"+String.valueOf(ss);
        return result;
    }

    /**
     * Always HH:MM:SS, with hours unbounded; e.g. 3725 gives "01:02:05" and 360000 gives
     * "100:00:00". The divisions are already integer, so floor changes nothing.
     */
    public static String seconds_to_time(int seconds){
        String result;
        int hh, mm, ss;

        hh=(int)Math.floor(seconds/60/60);
        mm=(int)Math.floor((seconds-hh*60*60)/60);
        ss=seconds-hh*60*60-mm*60;

        if (hh<10) result="0";
        else result="";
        result+=String.valueOf(hh)+":";

        if (mm<10) result+="0"+String.valueOf(mm)+":";
        else result+=String.valueOf(mm)+":";

        if (ss<10) result+="0"+String.valueOf(ss);
        else result+=String.valueOf(ss);

        return result;
    }




}
