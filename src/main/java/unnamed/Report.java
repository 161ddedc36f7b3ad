/*
 * Holds a report's nickname, text and a date string in "yyyy-MM-dd HH:mm:ss" form. refreshDate
 * stamps the current time in that form, and isOutdated parses it back through parseDate and checks
 * whether more than one day has passed. parseDate logs a failed parse and returns null, and
 * isOutdated treats that as outdated.
 */
package unnamed;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Report{

    private String nickName="";
    private String text="";
    private String date="";

    public Report(){}

    public Report(String nickName, String text){
        this.nickName=nickName;
        this.text=text;
    }

    public Report(String nickName, String text, String date){
        this.nickName=nickName;
        this.text=text;
        this.date=date;
    }


    /**
     * Uses a new formatter in the default time zone for each call; any text that fails to parse
     * yields null.
     */
    protected static Date parseDate(String dateString){
        Date date=null;
        try{
            SimpleDateFormat dateFormatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date=dateFormatter.parse(dateString);
        }
        catch(ParseException e){
            Log.d("Date parser", "Hiba keletkezett a dátum parsolásakor: "+e);
        }
        return date;
    }

    public String getNickName() {
        return nickName;
    }

    public String getText() {
        return text;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDate() {
        return date;
    }

    public void setText(String text) {
        this.text = text;
    }

    // Outdated when no date is stored or it is older than one day
    public boolean isOutdated(){
        boolean outdated=true;
        // A string shorter than 8 characters, including the empty default, counts as outdated
        // without any parsing, and so does one that parseDate can't read.
        if(date.length()>=8 && parseDate(date)!=null){
            long currentDate=Calendar.getInstance().getTime().getTime();
            // The day is 86,400,000 ms. A report stamped at 10:00 is still fresh at 09:59 the next
            // day and outdated at 10:01.
            if((parseDate(date).getTime()+24*60*60*1000)>=currentDate){
                outdated=false;
            }
        }
        return outdated;
    }

    public void refreshDate(){
        SimpleDateFormat dateFormatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Writes the same pattern that parseDate reads, so a refreshed report is not outdated for
        // the next 24 hours.
        date=dateFormatter.format(Calendar.getInstance().getTime());
    }
}
