/*
 * Static string helpers used across the app: they trim timestamp text, split paths and URLs at the
 * last slash, check for blank, numeric or ID-number input, format unread-count badges, and turn a
 * play URL into an .m3u8 address. They also parse and compare date strings, color text spans,
 * build JSON from a map and map a file URI to a MediaStore image URI. The methods hold no mutable
 * state; they share only the compiled patterns and the check-character table in static fields.
 * Several call isBlank or isNotBlank; otherwise each works alone and can be called in any order.
 */
package com.torletia.video.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.EditText;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 *
 */
public class StringUtil {
	private static final String TAG = "StringUtil";
	/**
	 * Used only by isIdcardNO through matches(), so the whole string must fit: 14 or 17 digits
	 * followed by one letter or digit, 15 or 18 characters in all.
	 */
	private static Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
	/**
	 * Anchored and used by checkIdcard: 15 digits, or 17 digits then a digit or an uppercase X.
	 * checkIdcard uppercases its input first, so a trailing lowercase x also passes.
	 */
	private static Pattern idNumPattern2 = Pattern.compile("(^\\d{15}$)|(^\\d{17}([0-9]|X)$)");
	//验证最多两位小数的非负数字正则表达式
	private static Pattern twoDecimalPattern = Pattern.compile("^[+]?([0-9]+(\\.[0-9]{1,2})?)$");
	/**
	 * checkIdcard indexes this table with weightedSum % 11, so its 11 entries cover every
	 * remainder from 0 to 10.
	 */
	private static String[] arrCh = new String[]{"1","0","X","9","8","7","6","5","4","3","2"};  
	/**
	 * 获取时间的前缀
	 *
	 * @param time
	 * @return
	 */
	public static String getTime1(String time) {
		// Null or text under 16 characters comes back unchanged; a 19-character "yyyy-MM-dd
		// HH:mm:ss" string is cut to its first 16 characters, dropping ":ss".
		if(time==null||time.length()<16){
			return time;
		}else{
			return time.substring(0, 16);
		}
		
	}
	/**
	 * Returns the text after the last slash, e.g. "a/b/c.jpg" gives "c.jpg"; with no slash,
	 * lastIndexOf gives -1, so the whole string is returned; null gives "".
	 */
	public static String getImgName(String imgPath) {
		String imgName = "";
		if (imgPath != null) {
			int lastSlash = imgPath.lastIndexOf("/");
			imgName =imgPath.substring(lastSlash+1,imgPath.length());
		}
		
		return imgName;
		
	}
	
	/**
	 * "a/b/c.jpg" gives "a/b"; empty input, or input without any slash, gives "".
	 */
	public static String getFolderPath(String url){
		String path = "";
		if(TextUtils.isEmpty(url)){
			return path;
		}
		
		int index = url.lastIndexOf("/");
		if(index==-1){
			return path;
		}
		path = url.substring(0,index);
		return path;
	}
	/**
	 * Unlike getImgName, this returns null (not "") for empty input or input without a slash, and
	 * "" when the URL ends in a slash.
	 */
	public static String getNameFromUrl(String url){
		String name = null;
		if(!TextUtils.isEmpty(url)){
			int index = url.lastIndexOf("/");
			if(index==-1){
				return name;
			}
			name = url.substring(index+1);
		}
		return name;
	}
	/**
	 * Expects "yyyy-MM-dd HH:mm". Same day as now gives "今天" plus HH:mm, same year gives "MM-dd
	 * HH:mm", otherwise the first 16 characters. If parsing or a substring throws, the exception
	 * is caught and null is returned.
	 */
	public static String formatTime(String dateStr){
		String time = null;
		if(!TextUtils.isEmpty(dateStr)){
			Calendar now = Calendar.getInstance();
			 SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			 try {
				Date date = dateFormat.parse(dateStr);
				Calendar c2 = Calendar.getInstance();
				c2.setTime(date);
				int year = now.get(Calendar.YEAR);
				int year2 = c2.get(Calendar.YEAR);
				// Compares calendar year first, then day of year, both taken against the current
				// device time.
				if(year==year2){
					int day = now.get(Calendar.DAY_OF_YEAR);
					int day2 = c2.get(Calendar.DAY_OF_YEAR);
					if(day==day2){
						time = "今天"+dateStr.substring(11, 16);
					}else{
						time = dateStr.substring(5,16);
					}
				}else{
					time = dateStr.substring(0,16);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return time;
	}
	/**
	 * 判断字符串是否为null或者空
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isBlank(String str) {
		// Whitespace-only text counts as blank.
		return (null==str || 0 == str.trim().length()) ? true : false;
	}
	public static boolean isNotBlank(String str) {
		// Also rejects the literal text "null", so this is not the exact negation of isBlank:
		// "null" is neither blank nor not-blank.
		return (null!=str && 0 != str.trim().length() && !"null".equals(str)) ? true : false;
	}
	
	/**
	 * 判断字符串是否为"1",表示true
	 * @param str
	 * @return
	 */
	public static boolean isEqualsToOne(String str) {
		// True only for exactly "1"; " 1" or "01" give false.
		return isNotBlank(str) && "1".equals(str) ? true : false;
	}
	/**
	 * 判断手机号是否有效的，首先必须非空，再就是长度等于11位
	 * @param mobileNo
	 * @return
	 */
	public static boolean isMobileNO(String mobileNo){
		// Only emptiness and a length of 11 are checked; the characters themselves are not tested
		// for digits.
		if(isBlank(mobileNo)){
			return false;
		}
		
		if(mobileNo.length() != 11){
			return false;
		}
		
		return true;
	}
	/**
	 * 格式化未读消息数量
	 * @param unreadJobCount
	 * @return
	 */
	public static String formatUnreadJobCount(String unreadJobCount){
		// Blank, zero or unparsable text gives ""; 100 or more gives "99+"; anything below 100 is
		// returned as given, e.g. "7" gives "7" and "150" gives "99+".
		try{
			if(isBlank(unreadJobCount)){
				return "";
			}
			
			// A non-integer string makes Integer.valueOf throw NumberFormatException, which the
			// catch below logs before "" is returned.
			int count = Integer.valueOf(unreadJobCount);
			if(count == 0){
				return "";
			} else if(count < 100){
				return unreadJobCount;
			} else if(count >= 100){
				return "99+";
			}
		} catch(Exception e){
			Log.e(TAG, "未读消息数整型转换异常：" + e.getMessage());
		}
		return "";
	}
	/**
	 * 通过正则表达式来验证当前 输入学生身份证号是否有效
	 * @param idcardNO
	 * @return
	 */
	private static boolean isIdcardNO(String idcardNO) {
		// Checks the shape only; no date or checksum test is made here.
		if (isBlank(idcardNO)) {
			return false;
		}
		
		Matcher m = idNumPattern.matcher(idcardNO);
		
		return m.matches();
	}
	/**
	 * Checks the length and character pattern, then the embedded birth date, and for 18 characters
	 * the final check character. Null input throws at toUpperCase.
	 */
	public static boolean checkIdcard(String strIDNum) {
		int weightedSum;
		int i;
		Date dtmBirth;
		String s1;
		// Uppercasing lets a trailing x match the pattern and compare equal to "X" from arrCh.
		strIDNum = strIDNum.toUpperCase();
		Matcher m = idNumPattern2.matcher(strIDNum);
		
		if (!m.matches()){
			System.out.println("输入的身份证号长度不对，或者号码不符合规定！\n15位号码应全为数字，18位号码末位可以为数字或X。");
			return false;
		}

		int len = strIDNum.length();
		// 15-digit form: a two-digit year at 6..8, month at 8..10 and day at 10..12, with the
		// century taken as 19.
		if (len == 15) {
			String year = strIDNum.substring(6, 8);
			String month = strIDNum.substring(8, 10);
			String day = strIDNum.substring(10, 12);
			// Month or day out of range is rejected early. The Date round trip below catches the
			// rest: day 31 in a 30-day month rolls into the next month, so the month no longer
			// matches.
			if (Integer.parseInt(month) > 12 || Integer.parseInt(day) > 31)
				return false;
			dtmBirth = new Date("19" + year + "/" + month + "/" + day);
			boolean bGoodDay;
			// getYear() returns the year minus 1900, so for "19" plus a two-digit year it equals
			// those two digits.
			bGoodDay = (dtmBirth.getYear() == Integer.parseInt(year)&& (dtmBirth.getMonth() + 1) == Integer .parseInt(month) && dtmBirth.getDate() == Integer .parseInt(day));
			if (!bGoodDay) {
				System.out.println("输入的身份证号里出生日期不对！");
				return false;
			}
			Integer[] arrInt = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8,4, 2 };
			weightedSum = 0;
			// Inserting the century makes s1 17 digits long, so the same 17 weights apply as in
			// the 18-character form.
			s1 = strIDNum.substring(0, 6) + "19"
					+ strIDNum.substring(6, strIDNum.length());
			for (i = 0; i < 17; i++) {
				weightedSum += (Integer.parseInt(s1.substring(i, i + 1)) * arrInt[i]);
			}
		} else if (len == 18) {
			// 18-character form: area code at 0..6, four-digit year at 6..10, month, day, then a
			// three-digit sequence at 14..17.
			String areaCode = strIDNum.substring(0, 6);
			String year = strIDNum.substring(6, 10);
			String month = strIDNum.substring(10, 12);
			String day = strIDNum.substring(12, 14);
			String sequence = strIDNum.substring(14, 17);
			System.out.println("areaCode" + areaCode + "year" + year + "month" + month
					+ "day" + day + "sequence" + sequence);
			if (Integer.parseInt(month) > 12 || Integer.parseInt(day) > 31){
				return false;
			}
			dtmBirth = new Date(year + "/" + month + "/" + day);
			boolean bGoodDay;
			
			// The +1900 undoes getYear's offset before comparing with the four-digit year.
			bGoodDay = ((dtmBirth.getYear()+1900) == Integer.parseInt(year) && (dtmBirth.getMonth() + 1) == Integer .parseInt(month) && dtmBirth.getDate() == Integer.parseInt(day));
			
			System.out.println((dtmBirth.getYear())+"===="+(dtmBirth.getMonth() + 1)+"====="+dtmBirth.getDate());
			if (!bGoodDay){
				System.out.println("输入的身份证号里出生日期不对！");
				return false;
			}
			
			int[] arrInt = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4,2 };
			weightedSum = 0;
			for (i = 0; i < 17; i++){
				System.out.println("i" + i);
				System.out.println(strIDNum.substring(i, i + 1));
				// Each of the first 17 digits is multiplied by its weight. The sum mod 11 then
				// picks the arrCh entry, which must equal the 18th character; e.g. remainder 0
				// requires "1" and remainder 2 requires "X".
				weightedSum += Integer.parseInt(strIDNum.substring(i, i+1)) * arrInt[i];
			}
			String valnum;
			valnum = arrCh[weightedSum % 11];
			System.out.println(strIDNum.substring(17, 18));
			if (!valnum.equals(strIDNum.substring(17, 18))) {
				System.out.println("18位身份证的校验码不正确！应该为：" + valnum);
				return false;
			}
		}
		return true;
	}
	
    /**
     * Accepts digits with at most one dot, not ending in a dot, and no leading 0 unless a dot
     * follows. 46 is '.' and 48..57 are '0'..'9'. "0.5" and ".5" pass, "05" and "1." fail, and
     * "0.00" fails because it is longer than 3 and equals zero.
     */
    public static boolean isPointNumber(String str) { // 是否是数字(包括小数点)
    
	    boolean isPointNumber = false;
	    if (str.trim().length() == 0)
	    	return false;
	    
	    if (str.indexOf(".") != str.lastIndexOf(".")) // 说明不只有一个小数点
	    	return isPointNumber;
	    	
		if (str.endsWith("."))
			return false;
		
		if (str.trim().length() >= 2 && str.charAt(0) == 48 && str.charAt(1) != 46) // 是0带头，并且后面不是小数点
			return false;
		
		// The scan runs over the untrimmed string, so leading or trailing spaces make it fail even
		// though the length checks trim.
		for (int i = str.length(); --i >= 0;) { // 非数字
			int chr = str.charAt(i);
			if (!(chr == 46 || (chr >= 48 && chr <= 57)))
				return isPointNumber;
		}
		if (str.length() > 3 && Double.parseDouble(str) == 0) // 等于0 不让正常保存
			return false;
		isPointNumber = true;
		return isPointNumber; // 是数字
    }
    
    /**
     * Range 0 to 100 inclusive; non-numeric text makes parseDouble throw NumberFormatException.
     */
    public static boolean isPercent(String string) {
		if (Double.parseDouble(string) < 0 || Double.parseDouble(string) > 100) {
			return false;
		} else {
			return true;
		}
	}

    /**
     * Only the ASCII digits 48..57 pass, so a sign or dot fails; whitespace-only text is false and
     * null throws.
     */
    public static boolean isNumeric(String str){ // 是否是数字
	    boolean isNumeric = false;
	    if (str.trim().length() == 0)
	    	return isNumeric;
	    
		for (int i = str.length(); --i >= 0;) { // 非数字
			int chr = str.charAt(i);
			if (!(chr >= 48 && chr <= 57))
				return isNumeric;
		}
		
		isNumeric = true;
		return isNumeric; // 是数字
    }
   
  /** 
     * 判断是否是最多两位小数的非负数字
     * @param obj
     * @return
     */  
    public static boolean judgeTwoDecimal(Object obj)
    {  
    	// The whole toString() must match twoDecimalPattern: "+3.14" and "7" pass, while "3.141",
    	// "-1" and ".5" fail.
    	boolean flag = false;  
    	try {  
    		if(obj!=null)
    		{ 
    			String text = obj.toString();  
    			Matcher matcher = twoDecimalPattern.matcher(text);  
    			if (matcher.matches())
    			{ 
    				flag = true;  
    			} 
    		} 
    	} 
    	catch (Exception e) 
    	{  
    		e.printStackTrace();  
    	}  
    	return flag; 
   } 
   
   /**
    * 获取播放地址
    * @param playUrl
    * @return
    */
   public static String getLivePlayUrl(String playUrl) {
	   return playUrl.substring(0, playUrl.indexOf("?")).replace("rtmp", "http").replace(".flv", "") + ".m3u8";
   }
   
   public static String GTMToLocal(String millisText,String formats) {
		// The text must be epoch milliseconds; it is formatted with the given pattern in the
		// default time zone, and non-numeric text throws NumberFormatException.
		Long timestamp = Long.parseLong(millisText);
		return new SimpleDateFormat(formats).format(new Date(timestamp));
	}
    /**
     * Returns true when time1 is strictly earlier than time2, or when either string fails to parse
     * as "yyyy-MM-dd HH:mm:ss"; equal or later times give false.
     */
    public static boolean dateCompare(String time1,String time2) {
      SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      boolean isBegin=false;
      try {
          Date dt1 = df.parse(time1);
          Date dt2 = df.parse(time2);
          LogUtils.e(dt1 + "++" + dt2);
          if (dt1.getTime() > dt2.getTime()) {
              System.out.println("dt1 在dt2前");
          } else if (dt1.getTime() < dt2.getTime()) {
              System.out.println("dt1在dt2后");
              isBegin=true;
          } 
          
      } catch (Exception exception) {
          exception.printStackTrace();
          isBegin=true;
      }
      return isBegin;
    }
 
    /**
     * Blank text gives null. Otherwise the color spans the whole text, and INCLUSIVE_EXCLUSIVE
     * means text inserted at the start takes the color while text added at the end does not.
     */
    public static SpannableString formatString(String txt, int txtColor) {
        SpannableString spanText = null;
        if (isBlank(txt)) {
        } else {
            spanText = new SpannableString(txt);
            spanText.setSpan(new ForegroundColorSpan(txtColor), 0, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }
    public static String getEditTextString(EditText editText){
    	return editText.getText().toString().trim();
    }

    /**
     * Only values[0] is examined: it is returned when not blank, otherwise null, and null is also
     * returned for an empty argument list.
     */
    public static String getNotBlankString(String... values){
    	String value = null;
    	if (values.length > 0) {
    		String s = values[0];
    		if(isNotBlank(s)){
    			value = s;
    		}
    	}
		return value;
    }
    
    /**
     * 把HashMap转成Json
     * @param map
     * @return
     */
   public static String hashMapToJson(HashMap map){
	   // Every value is turned into a string and quoted, so {a=1} becomes {"a":"1"}; pairs follow
	   // the map's iteration order.
	   String string = "{";
	   for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
	     Map.Entry e = (Map.Entry) it.next();
	     // Each key and value is written as a quoted, escaped JSON string. An empty map yields
	     // "{}".
	     string += JSONObject.quote(String.valueOf(e.getKey())) + ":";
	     string += JSONObject.quote(String.valueOf(e.getValue())) + ",";
	   }
	   // 去掉最后一个逗号（空map时没有逗号）
	   int lastComma = string.lastIndexOf(",");
	   if (lastComma != -1) {
	     string = string.substring(0, lastComma);
	   }
	   string += "}";
	   return string;
  }
	/**
	 * For a file: URI, looks up the MediaStore image whose DATA column equals the decoded path and
	 * returns its content URI; any other scheme, or no match, returns the URI unchanged.
	 */
	private static Uri getFileUri(Context context, Uri uri) {  
	    if ("file".equals(uri.getScheme())) {  
	    	// path:/mnt/sdcard/myImage/123.jpg  
	    	String path1 = uri.getEncodedPath(); 
	    	LogUtils.d("path1 is " + path1);  
	        if (path1 != null) {  
	        	String path2 = Uri.decode(path1);
	        	LogUtils.d("path2 is " + path2);  
	            ContentResolver cr = context.getContentResolver();  
	            StringBuffer buff = new StringBuffer();  
	            // 按文件路径精确查找图片
	            buff.append("("+ MediaStore.Images.ImageColumns.DATA).append("=?").append(")");  
	            Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
	                    new String[] { MediaStore.Images.ImageColumns._ID },  
	                    buff.toString(), new String[] { path2 }, null);  
	            int index = 0;  
	            // If several rows match, the loop keeps the last row's _ID.
	            for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {  
	                index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);  
	                index = cur.getInt(index);  
	            }  
	            // An index of 0 means no row matched, so the original URI is kept.
	            if (index == 0) {  
	                // do nothing  
	            } else {  
	                Uri uri_temp = Uri  
	                        .parse("content://media/external/images/media/"+ index);  
	                LogUtils.d("uri_temp is " + uri_temp);  
	                if (uri_temp != null) {  
	                    uri = uri_temp;  
	                }  
	            }
	            cur.close();
	        }  
	    }
	    return uri;
	} 
}
