/*
 * Fills one inflated row view from a single ItemRecord and returns that same view. It writes every
 * text and image child of the view in a fixed sequence. First come the current values: place,
 * temperature pair, condition text, last snowfall, snow range, last-update stamp, condition icon
 * and wind icon. Four forecast blocks follow, each with three condition icons, a temperature pair,
 * a snow value and a wind icon, and the row ends with one open/closed image. The link between each
 * getter and each widget is defined only in this code, so the getter names are no guide to what a
 * widget shows. There is no shared state, and each call stands alone.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvitro.sielok.R;

/**
 * Holder for the static bindWeather. It has no fields, so nothing is kept between calls or between
 * rows.
 */
public class FavoritesWeatherBinder {

    /**
     * Looks up each child of convertView by its R.id and writes a value into it. convertView must
     * come from a layout that contains all of these ids. If an id is missing, findViewById returns
     * null and the following setText or setImageResource throws NullPointerException. Every widget
     * is written on every path, because each if has an else and each switch has a default. So a
     * reused view never keeps text or an icon from the record it showed before. record and every
     * string getter used below are dereferenced without null checks.
     */
    public static View bindWeather(View convertView, ItemRecord record){

        // Place label. It is the only text field here with no NA fallback.
        TextView weatherPlace =
                (TextView) convertView.findViewById(R.id.favorites_weather_place);
        // The short description is shown exactly as returned, even when empty, unlike the fields
        // below, which switch to NA.
        weatherPlace.setText(record.getShortDescription());

        TextView weatherCurrentTemperature =
                (TextView) convertView.findViewById(R.id.favorites_weather_current_temperature);
        // Current temperature pair. If either value is below -100, the whole field becomes NA;
        // -100 itself still counts as valid. Example: getOrderSeq() 3 and getOrderFlag() -4 give
        // "3°C/-4°C", while -101 and 5 give "NA" even though 5 is valid. The same test and format
        // appear again for the first forecast block further down.
        if (record.getOrderSeq() < -100 || record.getOrderFlag() < -100) {
            weatherCurrentTemperature.setText("NA");
        } else {
            // Each number is followed by (char) 0x00B0, the Unicode degree sign, and then "C". The
            // slash is part of the first literal, so the text has the form first°C/second°C with
            // no spaces. Negative values keep their minus sign from String.valueOf.
            weatherCurrentTemperature.
                    setText(String.valueOf(record.getOrderSeq()) +
                            Character.valueOf((char) 0x00B0).toString() +
                            "C/" +
                            String.valueOf(record.getOrderFlag()) +
                            Character.valueOf((char) 0x00B0).toString() +
                            "C");
        }

        // Current condition text.
        TextView weatherCurrentWeatherStr =
                (TextView) convertView.findViewById(R.id.favorites_weather_current_weather_str);
        // Only the empty string maps to NA. Any other text, including whitespace alone, is shown
        // unchanged.
        if (record.getAreaName().length() < 1) {
            weatherCurrentWeatherStr.setText("NA");
        } else {
            weatherCurrentWeatherStr.setText(record.getAreaName());

        }

        // Last snowfall text.
        TextView weatherLastSnowfall =
                (TextView) convertView.findViewById(R.id.favorites_weather_last_snowfall);
        // Two inputs count as missing: the empty string, and the exact text "0000-00-00" matched
        // by contentEquals. Any other text, including other spellings of a zero value, is shown
        // verbatim. The empty check is evaluated first, so contentEquals only runs on non-empty
        // text.
        if (record.getStatusName().length() < 1 || record.getStatusName().contentEquals("0000-00-00")) {
            weatherLastSnowfall.setText("NA");
        } else {
            weatherLastSnowfall.setText(record.getStatusName());
        }

        // Snow range text built from two ints.
        TextView weatherSnowcm =
                (TextView) convertView.findViewById(R.id.favorites_weather_snowcm);
        // The threshold here is -1, not -100, so -1 still passes and only -2 or lower gives NA.
        // The two numbers are joined by a bare hyphen. Example: 10 and 25 give "10-25", and -1 and
        // 5 give "-1-5".
        if (record.getTypeId() < -1 || record.getStatusId() < -1) {
            weatherSnowcm.setText("NA");
        } else {
            weatherSnowcm.setText(String.valueOf(record.getTypeId()) + "-" + String.valueOf(record.getStatusId()));

        }

        // Last-update label.
        TextView weatherLastupdate =
                (TextView) convertView.findViewById(R.id.favorites_weather_last_update);
        // Only the empty string maps to NA. There is no length check beyond this.
        if (record.getExpiresAt().length() < 1 ) {
            weatherLastupdate.setText("NA");
        } else {
            // Shows the literal prefix followed by characters 0 to 9 of getExpiresAt(). Example: a
            // 19-character value shows only its first 10 characters. A value 1 to 9 characters
            // long passes the empty check above, and substring(0, 10) then throws
            // StringIndexOutOfBoundsException. The remaining widgets of the row are then left
            // unwritten.
            weatherLastupdate.setText("Frissitve: " + record.getExpiresAt().substring(0, 10));

        }

        // Current condition icon, chosen from a numeric code held as text in getCityName().
        ImageView weatherCurrentWeatherIco =
                (ImageView) convertView.findViewById(R.id.favorites_weather_current_weather_ico);
        // An empty code shows s_nopic without parsing, so the empty case never reaches
        // Integer.valueOf. The forecast icons below reuse this same getCityName() test as their
        // gate.
        if (record.getCityName().length() < 1) {
            weatherCurrentWeatherIco.setImageResource(R.drawable.s_nopic);
        } else {
            // Integer.valueOf parses the text. A non-numeric value such as "x" throws
            // NumberFormatException out of bindWeather, and the widgets after this point keep
            // whatever they showed before. Codes 1 to 14 select s1 to s14 one to one. Example: "7"
            // shows s7, while "0", "-3" or "15" fall through to the default.
            switch (Integer.valueOf(record.getCityName())){
                case 1:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s14);
                    break;
                // Any code outside 1 to 14 shows s_nopic. A new code therefore needs its own case
                // here and in each forecast icon switch that follows.
                default:
                    weatherCurrentWeatherIco.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Current wind icon, from an int code rather than text, so nothing is parsed and nothing
        // can throw here.
        ImageView weatherCurrentWind =
                (ImageView) convertView.findViewById(R.id.favorites_weather_current_wind);
        // Codes 1, 2 and 3 map to s16, s17 and s18. Every other value, including 0 and negatives,
        // shows s15. There is no NA branch, so wind always shows some icon.
        switch (record.getWindDirection()){
            case 1:
                weatherCurrentWind.setImageResource(R.drawable.s16);
                break;
            case 2:
                weatherCurrentWind.setImageResource(R.drawable.s17);
                break;
            case 3:
                weatherCurrentWind.setImageResource(R.drawable.s18);
                break;
            // s15 has no numbered case of its own and is reached only through this default.
            default:
                weatherCurrentWind.setImageResource(R.drawable.s15);
                break;
        }

        // First forecast block, first condition icon.
        ImageView weatherFuture1R =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future1_r);
        // The gate is the same getCityName() emptiness test as the current icon. When the current
        // code is empty, this icon shows s_nopic whatever getLastModified() holds.
        if (record.getCityName().length() < 1) {
            weatherFuture1R.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getLastModified(). Because the gate tests getCityName(), an empty
            // getLastModified() paired with a non-empty current code reaches Integer.valueOf and
            // throws NumberFormatException. The table is the plain one: 1 to 14 give s1 to s14,
            // and anything else gives s_nopic.
            switch (Integer.valueOf(record.getLastModified())){
                case 1:
                    weatherFuture1R.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherFuture1R.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherFuture1R.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherFuture1R.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherFuture1R.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture1R.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture1R.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture1R.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture1R.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture1R.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture1R.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture1R.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture1R.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture1R.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture1R.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // First forecast block, second condition icon.
        ImageView weatherFuture1D =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future1_d);
        // Same getCityName() gate as the icon above. An empty current code forces s_nopic here
        // too.
        if (record.getCityName().length() < 1) {
            weatherFuture1D.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getLastLogin() with the plain 1 to 14 table. A non-numeric value throws
            // NumberFormatException, as with the other parsed icons.
            switch (Integer.valueOf(record.getLastLogin())){
                case 1:
                    weatherFuture1D.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherFuture1D.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherFuture1D.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherFuture1D.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherFuture1D.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture1D.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture1D.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture1D.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture1D.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture1D.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture1D.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture1D.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture1D.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture1D.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture1D.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // First forecast block, third condition icon. It uses a slightly different table from the
        // first two.
        ImageView weatherFuture1E =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future1_e);
        // Same getCityName() gate. An empty current code shows s_nopic without parsing getExtra().
        if (record.getCityName().length() < 1) {
            weatherFuture1E.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getExtra(). Codes 1 to 4 select the m-suffixed drawables s1m to s4m, and 5 to
            // 14 reuse s5 to s14 exactly as the plain table does. Example: code 3 shows s3m here
            // but s3 in the two icons above.
            switch (Integer.valueOf(record.getExtra())){
                case 1:
                    weatherFuture1E.setImageResource(R.drawable.s1m);
                    break;
                case 2:
                    weatherFuture1E.setImageResource(R.drawable.s2m);
                    break;
                case 3:
                    weatherFuture1E.setImageResource(R.drawable.s3m);
                    break;
                case 4:
                    weatherFuture1E.setImageResource(R.drawable.s4m);
                    break;
                case 5:
                    weatherFuture1E.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture1E.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture1E.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture1E.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture1E.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture1E.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture1E.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture1E.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture1E.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture1E.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture1E.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // First forecast temperature pair.
        TextView weatherFuture1cfMinMax =
                (TextView) convertView.findViewById(R.id.favorites_weather_future1_cfminmax);
        // Reads the same getOrderSeq() and getOrderFlag() pair as the current temperature, with
        // the same -100 rule and format. This field therefore always shows text identical to the
        // current temperature field.
        if (record.getOrderSeq() < -100 || record.getOrderFlag() < -100) {
            weatherFuture1cfMinMax.setText("NA");
        } else {
            weatherFuture1cfMinMax.setText(String.valueOf(record.getOrderSeq()) +
                    Character.valueOf((char) 0x00B0).toString() +
                    "C/" +
                    String.valueOf(record.getOrderFlag()) +
                    Character.valueOf((char) 0x00B0).toString() +
                    "C");

        }

        // First forecast snow amount.
        TextView weatherFuture1Snow =
                (TextView) convertView.findViewById(R.id.favorites_weather_future1_snow);
        // Any negative value shows NA, and 0 upward is shown with a "cm" suffix and no space.
        // Example: 12 gives "12cm", 0 gives "0cm" and -1 gives "NA".
        if (record.getPriority() < 0) {
            weatherFuture1Snow.setText("NA");
        } else {
            weatherFuture1Snow.setText(String.valueOf(record.getPriority()) + "cm");
        }

        ImageView weatherFuture1Wind =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future1_wind);
        // Uses the same 1 to 3 wind mapping with s15 as the fallback, on the current wind, as the
        // temperatures above are the current ones.
        switch (record.getWindDirection()) {
            case 1:
                weatherFuture1Wind.setImageResource(R.drawable.s16);
                break;
            case 2:
                weatherFuture1Wind.setImageResource(R.drawable.s17);
                break;
            case 3:
                weatherFuture1Wind.setImageResource(R.drawable.s18);
                break;
            default:
                weatherFuture1Wind.setImageResource(R.drawable.s15);
                break;
        }

        // Second forecast block, first condition icon.
        ImageView weatherFuture2R =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future2_r);
        // Gated on getCityName() like every forecast icon. An empty current code shows s_nopic.
        if (record.getCityName().length() < 1) {
            weatherFuture2R.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getOwnerPhone() with the plain 1 to 14 table. Any other number shows s_nopic,
            // and non-numeric text throws NumberFormatException.
            switch (Integer.valueOf(record.getOwnerPhone())){
                case 1:
                    weatherFuture2R.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherFuture2R.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherFuture2R.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherFuture2R.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherFuture2R.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture2R.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture2R.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture2R.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture2R.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture2R.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture2R.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture2R.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture2R.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture2R.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture2R.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Second forecast block, second condition icon.
        ImageView weatherFuture2D =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future2_d);
        // Same getCityName() gate as the other forecast icons.
        if (record.getCityName().length() < 1) {
            weatherFuture2D.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getOwnerAddress() with the plain table. Example: "14" shows s14, and "16"
            // shows s_nopic.
            switch (Integer.valueOf(record.getOwnerAddress())){
                case 1:
                    weatherFuture2D.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherFuture2D.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherFuture2D.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherFuture2D.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherFuture2D.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture2D.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture2D.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture2D.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture2D.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture2D.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture2D.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture2D.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture2D.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture2D.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture2D.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Second forecast block, third condition icon.
        ImageView weatherFuture2E =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future2_e);
        // Same getCityName() gate. An empty current code shows s_nopic without parsing
        // getOwnerEmail().
        if (record.getCityName().length() < 1) {
            weatherFuture2E.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getOwnerEmail() with the m-suffixed table: 1 to 4 give s1m to s4m, 5 to 14
            // give s5 to s14, and anything else gives s_nopic.
            switch (Integer.valueOf(record.getOwnerEmail())){
                case 1:
                    weatherFuture2E.setImageResource(R.drawable.s1m);
                    break;
                case 2:
                    weatherFuture2E.setImageResource(R.drawable.s2m);
                    break;
                case 3:
                    weatherFuture2E.setImageResource(R.drawable.s3m);
                    break;
                case 4:
                    weatherFuture2E.setImageResource(R.drawable.s4m);
                    break;
                case 5:
                    weatherFuture2E.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture2E.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture2E.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture2E.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture2E.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture2E.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture2E.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture2E.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture2E.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture2E.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture2E.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Second forecast temperature pair.
        TextView weatherFuture2cfMinMax =
                (TextView) convertView.findViewById(R.id.favorites_weather_future2_cfminmax);
        // Values come from getHits() and getFavorites() under the same below -100 rule. If either
        // is too low, the whole field is NA. Example: -2 and 7 give "-2°C/7°C".
        if (record.getHits() < -100 || record.getFavorites() < -100) {
            weatherFuture2cfMinMax.setText("NA");
        } else {
            weatherFuture2cfMinMax.setText(String.valueOf(record.getHits()) +
                    Character.valueOf((char) 0x00B0).toString() +
                    "C/" +
                    String.valueOf(record.getFavorites()) +
                    Character.valueOf((char) 0x00B0).toString() +
                    "C");

        }

        // Second forecast snow amount.
        TextView weatherFuture2SnowMax =
                (TextView) convertView.findViewById(R.id.favorites_weather_future2_snow);
        // Reads getShares(). Negatives give NA, and 0 upward gets the "cm" suffix, e.g. 30 gives
        // "30cm".
        if (record.getShares() < 0) {
            weatherFuture2SnowMax.setText("NA");
        } else {
            weatherFuture2SnowMax.setText(String.valueOf(record.getShares()) + "cm");
        }

        ImageView weatherFuture2Wind =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future2_wind);
        // Same 1 to 3 wind mapping, here read from getComments().
        switch (record.getComments()) {
            case 1:
                weatherFuture2Wind.setImageResource(R.drawable.s16);
                break;
            case 2:
                weatherFuture2Wind.setImageResource(R.drawable.s17);
                break;
            case 3:
                weatherFuture2Wind.setImageResource(R.drawable.s18);
                break;
            default:
                weatherFuture2Wind.setImageResource(R.drawable.s15);
                break;
        }

        // Third forecast block, first condition icon.
        ImageView weatherFuture3R =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future3_r);
        // Same getCityName() gate as the other forecast icons.
        if (record.getCityName().length() < 1) {
            weatherFuture3R.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getCreatedBy() with the plain 1 to 14 table. A non-numeric value throws
            // NumberFormatException.
            switch (Integer.valueOf(record.getCreatedBy())) {
                case 1:
                    weatherFuture3R.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherFuture3R.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherFuture3R.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherFuture3R.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherFuture3R.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture3R.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture3R.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture3R.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture3R.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture3R.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture3R.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture3R.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture3R.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture3R.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture3R.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Third forecast block, second condition icon.
        ImageView weatherFuture3D =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future3_d);
        // Same getCityName() gate. An empty current code shows s_nopic.
        if (record.getCityName().length() < 1) {
            weatherFuture3D.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getUpdatedBy() with the plain table. Codes outside 1 to 14 show s_nopic.
            switch (Integer.valueOf(record.getUpdatedBy())){
                case 1:
                    weatherFuture3D.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherFuture3D.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherFuture3D.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherFuture3D.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherFuture3D.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture3D.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture3D.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture3D.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture3D.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture3D.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture3D.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture3D.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture3D.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture3D.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture3D.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Third forecast block, third condition icon.
        ImageView weatherFuture3E =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future3_e);
        // Same getCityName() gate. An empty current code skips parsing getSource().
        if (record.getCityName().length() < 1) {
            weatherFuture3E.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getSource() with the m-suffixed table: 1 to 4 give s1m to s4m, 5 to 14 give
            // s5 to s14, and anything else gives s_nopic.
            switch (Integer.valueOf(record.getSource())){
                case 1:
                    weatherFuture3E.setImageResource(R.drawable.s1m);
                    break;
                case 2:
                    weatherFuture3E.setImageResource(R.drawable.s2m);
                    break;
                case 3:
                    weatherFuture3E.setImageResource(R.drawable.s3m);
                    break;
                case 4:
                    weatherFuture3E.setImageResource(R.drawable.s4m);
                    break;
                case 5:
                    weatherFuture3E.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture3E.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture3E.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture3E.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture3E.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture3E.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture3E.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture3E.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture3E.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture3E.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture3E.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Third forecast temperature pair.
        TextView weatherFuture3CfMinMax =
                (TextView) convertView.findViewById(R.id.favorites_weather_future3_cfminmax);
        // Values come from getSortKey() and getGroupId(), with NA when either is below -100.
        // Example: 0 and -100 still give "0°C/-100°C".
        if (record.getSortKey() < -100 || record.getGroupId() < -100) {
            weatherFuture3CfMinMax.setText("NA");
        } else {
            weatherFuture3CfMinMax.setText(String.valueOf(record.getSortKey()) +
                    Character.valueOf((char) 0x00B0).toString() +
                    "C/" +
                    String.valueOf(record.getGroupId()) +
                    Character.valueOf((char) 0x00B0).toString() +
                    "C");

        }

        // Third forecast snow amount.
        TextView weatherFuture3SnowMax =
                (TextView) convertView.findViewById(R.id.favorites_weather_future3_snow);
        // Reads getOwnerId(). Negatives give NA, and 0 upward is shown with "cm", e.g. 5 gives
        // "5cm".
        if (record.getOwnerId() < 0) {
            weatherFuture3SnowMax.setText("NA");
        } else {
            weatherFuture3SnowMax.setText(String.valueOf(record.getOwnerId()) + "cm");
        }

        // Third forecast wind icon.
        ImageView weatherFuture3Wind =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future3_wind);
        // Reads getParentId() with the same 1 to 3 mapping onto s16 to s18 and s15 for every other
        // value. There is no NA case.
        switch (record.getParentId()) {
            case 1:
                weatherFuture3Wind.setImageResource(R.drawable.s16);
                break;
            case 2:
                weatherFuture3Wind.setImageResource(R.drawable.s17);
                break;
            case 3:
                weatherFuture3Wind.setImageResource(R.drawable.s18);
                break;
            default:
                weatherFuture3Wind.setImageResource(R.drawable.s15);
                break;
        }

        // Fourth forecast block, first condition icon.
        ImageView weatherFuture4R =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future4_r);
        // Same getCityName() gate as the other forecast icons.
        if (record.getCityName().length() < 1) {
            weatherFuture4R.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getTagList() with the plain 1 to 14 table. A non-numeric value throws
            // NumberFormatException.
            switch (Integer.valueOf(record.getTagList())){
                case 1:
                    weatherFuture4R.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherFuture4R.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherFuture4R.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherFuture4R.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherFuture4R.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture4R.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture4R.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture4R.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture4R.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture4R.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture4R.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture4R.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture4R.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture4R.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture4R.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Fourth forecast block, second condition icon.
        ImageView weatherFuture4D =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future4_d);
        // Same getCityName() gate. An empty current code shows s_nopic.
        if (record.getCityName().length() < 1) {
            weatherFuture4D.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getRemark() with the plain table. Codes outside 1 to 14 show s_nopic.
            switch (Integer.valueOf(record.getRemark())){
                case 1:
                    weatherFuture4D.setImageResource(R.drawable.s1);
                    break;
                case 2:
                    weatherFuture4D.setImageResource(R.drawable.s2);
                    break;
                case 3:
                    weatherFuture4D.setImageResource(R.drawable.s3);
                    break;
                case 4:
                    weatherFuture4D.setImageResource(R.drawable.s4);
                    break;
                case 5:
                    weatherFuture4D.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture4D.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture4D.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture4D.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture4D.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture4D.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture4D.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture4D.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture4D.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture4D.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture4D.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Fourth forecast block, third condition icon.
        ImageView weatherFuture4E =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future4_e);
        // Same getCityName() gate. An empty current code skips parsing getMemo().
        if (record.getCityName().length() < 1) {
            weatherFuture4E.setImageResource(R.drawable.s_nopic);
        } else {
            // Parses getMemo() with the m-suffixed table: 1 to 4 give s1m to s4m, 5 to 14 give s5
            // to s14, and anything else gives s_nopic.
            switch (Integer.valueOf(record.getMemo())){
                case 1:
                    weatherFuture4E.setImageResource(R.drawable.s1m);
                    break;
                case 2:
                    weatherFuture4E.setImageResource(R.drawable.s2m);
                    break;
                case 3:
                    weatherFuture4E.setImageResource(R.drawable.s3m);
                    break;
                case 4:
                    weatherFuture4E.setImageResource(R.drawable.s4m);
                    break;
                case 5:
                    weatherFuture4E.setImageResource(R.drawable.s5);
                    break;
                case 6:
                    weatherFuture4E.setImageResource(R.drawable.s6);
                    break;
                case 7:
                    weatherFuture4E.setImageResource(R.drawable.s7);
                    break;
                case 8:
                    weatherFuture4E.setImageResource(R.drawable.s8);
                    break;
                case 9:
                    weatherFuture4E.setImageResource(R.drawable.s9);
                    break;
                case 10:
                    weatherFuture4E.setImageResource(R.drawable.s10);
                    break;
                case 11:
                    weatherFuture4E.setImageResource(R.drawable.s11);
                    break;
                case 12:
                    weatherFuture4E.setImageResource(R.drawable.s12);
                    break;
                case 13:
                    weatherFuture4E.setImageResource(R.drawable.s13);
                    break;
                case 14:
                    weatherFuture4E.setImageResource(R.drawable.s14);
                    break;
                default:
                    weatherFuture4E.setImageResource(R.drawable.s_nopic);
                    break;
            }
        }

        // Fourth forecast temperature pair.
        TextView weatherFuture4CfMinMax =
                (TextView) convertView.findViewById(R.id.favorites_weather_future4_cfminmax);
        // Values come from getVisitCount() and getLikeCount() with the below -100 NA rule.
        // Example: 4 and 11 give "4°C/11°C".
        if (record.getVisitCount() < -100 || record.getLikeCount() < -100) {
            weatherFuture4CfMinMax.setText("NA");
        } else {
            weatherFuture4CfMinMax.setText(String.valueOf(record.getVisitCount()) +
                    Character.valueOf((char) 0x00B0).toString() +
                    "C/" +
                    String.valueOf(record.getLikeCount()) +
                    Character.valueOf((char) 0x00B0).toString() +
                    "C");

        }

        // Fourth forecast snow amount.
        TextView weatherFuture4SnowMax =
                (TextView) convertView.findViewById(R.id.favorites_weather_future4_snow);
        // Reads getRankNo(). Negatives give NA, and 0 upward is shown with "cm".
        if (record.getRankNo() < 0) {
            weatherFuture4SnowMax.setText("NA");
        } else {
            weatherFuture4SnowMax.setText(String.valueOf(record.getRankNo()) + "cm");
        }

        // Fourth forecast wind icon.
        ImageView weatherFuture4Wind =
                (ImageView) convertView.findViewById(R.id.favorites_weather_future4_wind);
        // Reads getDislikeCount() with the same 1 to 3 mapping onto s16 to s18 and s15 otherwise.
        switch (record.getDislikeCount()) {
            case 1:
                weatherFuture4Wind.setImageResource(R.drawable.s16);
                break;
            case 2:
                weatherFuture4Wind.setImageResource(R.drawable.s17);
                break;
            case 3:
                weatherFuture4Wind.setImageResource(R.drawable.s18);
                break;
            default:
                weatherFuture4Wind.setImageResource(R.drawable.s15);
                break;
        }

        // Open/closed image, the last widget written.
        ImageView interNyitvaKep =
                (ImageView) convertView.findViewById(R.id.palyaNyitvaKep);
        // Only a version of exactly 1 selects palya_open. 0, 2 or any other value selects
        // palya_close, so an unset or unknown value shows the closed image.
        if (record.getVersion() == 1) {
            interNyitvaKep.setImageResource(R.drawable.palya_open);
        } else {
            interNyitvaKep.setImageResource(R.drawable.palya_close);
        }

        // Returns the same view that was passed in, now populated, so the caller can use it
        // directly as the row without a further lookup.
        return convertView;

    }

}
