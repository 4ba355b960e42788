package com.common.view.iamge.selector.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

  /**
   * 时间格式化
   * @param milliseconds
   * @param format
   * @return
   */
  public static String timeFormat(long milliseconds, String format) {
    // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Output
    // uses the default time zone.
    SimpleDateFormat sf = new SimpleDateFormat(format, Locale.CHINA);
    Date date = new Date(milliseconds);
    return sf.format(date);
  }

  /**
   * 格式化日期
   * @param time
   * @return
   */
  public static String formatPhotoDate(long time) {
    return timeFormat(time, "yyyy-MM-dd");
  }

  /**
   * 格式化日期
   * @param path
   * @return
   */
  public static String formatPhotoDate(String path) {
    File file = new File(path);
    if (file.exists()) {
      long time = file.lastModified();
      return formatPhotoDate(time);
    }
    // A path that does not exist yields this fixed date instead of a file time.
    return "1970-01-01";
  }

  public static String formatDayDate(long time) {
    try {
      SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
      Date nowdate= new Date(System.currentTimeMillis());
      String nowTime=s.format(nowdate);
      String sTime=s.format(new Date(time));
      String rTime;
      // The yyyy-MM digits are compared, so both year and month must match.
      if(nowTime.substring(0,7).equals(sTime.substring(0,7))){//判断月份是否一样
        if(nowTime.substring(8).equals(sTime.substring(8))){//日期相同
          SimpleDateFormat s1 = new SimpleDateFormat("HH:mm",Locale.CHINA);
          Date date1=new Date(System.currentTimeMillis());
          String nowTimeh=s1.format(date1);
          String sTimeh=s1.format(new Date(time));
          // Comparing "HH:" means the same hour gives minutes, e.g. 14:05 vs 14:50 gives 45. A
          // different hour gives whole hours elapsed, or minutes when under an hour.
          if(nowTimeh.substring(0,3).equals(sTimeh.substring(0,3))){
            rTime=Integer.parseInt(nowTimeh.substring(3))-Integer.parseInt(sTimeh.substring(3))
                    +"分钟前";
          }
          else{
            int m=Integer.parseInt(nowTimeh.substring(0,2))*60+Integer.parseInt(nowTimeh.substring(3))
                    -Integer.parseInt(sTimeh.substring(0,2))*60-Integer.parseInt(sTimeh.substring(3));
            rTime=m<60?m+"分钟前":m/60+"小时前";
          }

        }
        else{
          rTime=Integer.parseInt(nowTime.substring(8))-Integer.parseInt(sTime.substring(8))
                  +"日前";
        }
      }
      else{
        rTime="1个月前";
      }
      return rTime;
    }
    catch(Exception e){
      // Any parse or substring failure falls back to the one-month text.
      e.printStackTrace();
    }
    return "1个月前";
  }

}
