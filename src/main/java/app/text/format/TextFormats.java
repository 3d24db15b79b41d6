/*
 * Static helpers that turn raw strings, dates, byte sizes and bitmaps into display text. Many
 * string formatters cut fixed substring positions inside a try. When the input is too short, they
 * print the stack trace and return the input or a simple fallback. Others rely on SimpleDateFormat
 * or DecimalFormat, and one attaches a DelimiterTextWatcher to an EditText.
 */
package app.text.format;

import android.graphics.Bitmap;
import android.widget.EditText;

import app.log.DevLog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TextFormats {
    // 전화번호 포맷 적용
    public static String formatPhoneNumber(String num) {
        String phoneNumber = "";
        // Digits are kept and grouped by count. For example, "0212345678" (10 digits, starting
        // "02") becomes "02-1234-5678", and any count other than 9, 10 or 11 returns the bare
        // digits.
        phoneNumber = num.replaceAll("[^0-9]", "");    //숫자가 아닌 문자를 모두 제거한다.
        try {
            if (phoneNumber.length() == 9) {
                phoneNumber = phoneNumber.substring(0, 2) + "-" + phoneNumber.substring(2, 5) + "-" + phoneNumber.substring(5, 9);
            } else if (phoneNumber.length() == 10) {
                if (phoneNumber.substring(0, 2).equals("02")) {
                    phoneNumber = phoneNumber.substring(0, 2) + "-" + phoneNumber.substring(2, 6) + "-" + phoneNumber.substring(6, 10);
                } else {
                    phoneNumber = phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 6) + "-" + phoneNumber.substring(6, 10);
                }
            } else if (phoneNumber.length() == 11) {
                phoneNumber = phoneNumber.substring(0, 3) + "-" + phoneNumber.substring(3, 7) + "-" + phoneNumber.substring(7, 11);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    //영수증 전화번호 표시
    public static String getReceiptPhone(String phone){
        try{
            // The result is split 2-4-rest, so "0212345678" gives "02-1234-5678". Input shorter
            // than six characters throws and is returned unchanged.
            phone = phone.substring(0, 2) + "-" + phone.substring(2, 6) + "-" + phone.substring(6, phone.length()) ;
        }catch(Exception e){
            e.printStackTrace();
        }
        return phone;
    }

    //노티피케이션 날짜 표시 형식 변환
    public static String getNotifDate(String date) {
        try {
            // Only the first six characters are used, and they are rearranged as positions 4-5, a
            // slash, then positions 2-3. For example, "abcdef" gives "ef/cd".
            String shortDate = date.substring(0, 6);
            String dateFormat = shortDate.substring(4, 6) + "/" + shortDate.substring(2, 4);
            DevLog.devLog("Date Testing:>>", "Date: "+shortDate+", date"+dateFormat);
            return dateFormat;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    //사업자번호에 형식 적용
    public static String getBizNo(String bizNo) {
        try {
            // "1234567890" becomes "123 - 45 - 67890". Characters past the tenth are dropped, and
            // shorter input is returned as given.
            bizNo = bizNo.substring(0, 3) + " - " + bizNo.substring(3, 5) + " - " + bizNo.substring(5, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bizNo;
    }

    //카드번호 포맷 적용 (앞 4자리 - **** - **** - 13번째 자리부터 표시)
    public static String getCreditCard(String cardNo) {
        try {
            // Characters 4 to 11 never appear in the result, and everything from index 12 onward
            // is shown.
            cardNo = cardNo.substring(0, 4) + " - " + "**** - " + "**** - " + cardNo.substring(12, cardNo.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardNo;
    }

    //영수증 카드번호 (0000-****-****-0000 형식으로 반환)
    public static String getReceiptCreditCard(String maskStr, String cardNo) {
        try {
            cardNo = maskStr + " " + cardNo.substring(0, 4) + "-" + "****-" + "****-" + cardNo.substring(12, cardNo.length());
        } catch (Exception e) {
            e.printStackTrace();
            // When the number is too short, the result falls back to the mask prefix plus the raw
            // number.
            cardNo = maskStr + " " + cardNo;
        }
        return cardNo;
    }

    //영수증 안내 날짜/시간
    public static String getReceiptDateTime(String date, String time){
        try{
            // date is read as year, month and day at positions 0-3, 4-5 and 6-7, and time as hours
            // and minutes at positions 0-1 and 2-3. Short input yields the two inputs joined by a
            // space.
            String yymmdd = date.substring(0,4)+"년 "+date.substring(4,6)+"월 "+date.substring(6,8)+"일 "+
                    time.substring(0,2)+":"+time.substring(2,4);
            return yymmdd;
        }catch (Exception e){
            e.printStackTrace();
        }
        return date+" "+time;
    }

    //금액에 천 단위 , 를 적용 (소수점 이하는 버림)
    public static String getCommaFormat(String num) {
        try {
            // The long cast truncates toward zero before grouping, so "1234567.89" gives
            // "1,234,567". Non-numeric text is returned unchanged.
            double amount = Double.parseDouble(num);
            DecimalFormat formatter = new DecimalFormat("###,###");
            String commaMoney = formatter.format((long) amount);
            return commaMoney;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return num;
    }

    // 날짜 yyyy MM dd를 현시간과 비교하여 시, 날짜등으로 반환
    public static String getTimeString(Date diff_timedate) {
        Date datetime = new Date(diff_timedate.getTime());
        SimpleDateFormat sdfday = new SimpleDateFormat("MM/dd", Locale.KOREAN);
        Calendar cal = Calendar.getInstance();
        StringBuffer buf = new StringBuffer();

        cal.setTime(datetime);
        Calendar now = Calendar.getInstance();
        // differentDays counts whole 24-hour periods, hoursBetween yields minutes and
        // minuteBetween yields seconds, so difhour holds minutes and day holds hours. Example: 90
        // seconds ago gives difhour 1 and minute 90, producing "1분 전".
        int differentDays = daysBetween(cal.getTime(), now.getTime());
        int difhour = hoursBetween(cal.getTime(), now.getTime());
        int day = (difhour / 60);
        if (differentDays == 0) {
            int minute = minuteBetween(cal.getTime(), now.getTime());
            if (difhour > 60) {
                if (day >= 1 && day <= 24) {
                    buf.append(day).append("시간 전");
                }
            } else if (minute < 60) {
                buf.append("지금");
            } else if (minute >= 60 && difhour < 60) {
                buf.append(difhour).append("분 전");
            }
        } else {
            buf.append(sdfday.format(datetime));
        }
        return buf.toString();
    }

    //두 날짜 사이의 날짜 반환(일단위)
    public static int daysBetween(Date d1, Date d2) {
        // Integer division truncates toward zero, so 36 hours gives 1.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24));
    }

    //두 날짜 사이의 날짜 반환(시간단위-분)
    public static int hoursBetween(Date d1, Date d2) {
        // The result is whole minutes, milliseconds divided by 60,000.
        return (int) ((d2.getTime() - d1.getTime()) / (1000 * 60));
    }

    //두 날짜 사이의 날짜 반환(시간단위-초)
    public static int minuteBetween(Date d1, Date d2) {
        // The result is whole seconds.
        return (int) ((d2.getTime() - d1.getTime()) / 1000);
    }

    //파일 사이즈를 단위 포맷에 맞춰 반환
    public static String fileSize(long size) {
        String hrSize = "0";
        if (size <= 0)
            return hrSize;
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups is the floor of log base 1024 of size. For example, 1536 bytes gives 1, and
        // 1536/1024 prints "1.5 KB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    //이미지 해상도 정보를 가로X세로 형식으로 반환
    public static String getResolutionImage(Bitmap bm) {
        if (bm == null)
            return "";
        return bm.getWidth() + "X" + bm.getHeight();
    }

    //입력한 문자열을 설정한 길이 마다 delimiter를 삽입되도록 처리하기 위한 Watcher
    public static void editTextWithDelimiter(EditText editText, int segmentLength, int totalLength, String delimiter) {
        // The watcher constructor takes the total length before the segment length, so the two
        // arguments swap places here.
        editText.addTextChangedListener(new DelimiterTextWatcher(totalLength, segmentLength, editText, delimiter));
    }

    /**
     * @return yyyyMMdd 형식의 날짜
     */
    public static String formatDate(Calendar date) {
        String convertYmd = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Formats in the default time zone, and any exception, such as a null calendar, yields
            // an empty string.
            convertYmd = sdf.format(Long.valueOf(date.getTimeInMillis()));
        } catch (Exception e) {
        }
        return convertYmd;
    }

    /**
     * @return HHmmss 형식의 시간
     */
    public static String formatTime(Calendar date) {
        String convertHis = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss", Locale.getDefault());
            convertHis = sdf.format(Long.valueOf(date.getTimeInMillis()));
        } catch (Exception e) {
        }
        return convertHis;
    }

    //날짜 텍스트 포멧 변경
    public static String getDateDifferenceForDisplay(Date createTime) {
        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        cal.setTime(createTime);
        // The unit is picked by thresholds: under 60 minutes, then under 24 hours, then under 7
        // days, otherwise the month and day. Example: 90 minutes gives "1 h". A future time gives
        // negative minutes and lands in the first branch.
        long diff = now.getTimeInMillis() - cal.getTimeInMillis();

        long min = diff / (60 * 1000);
        long hour = diff / (60 * 60 * 1000);
        long day = diff / (24 * 60 * 60 * 1000);

        if (min < 60) {
            return min + " m";
        } else if (hour < 24) {
            return hour + " h";
        } else if (day < 7) {
            return day + " d";
        } else {
            return new SimpleDateFormat("MMM dd",Locale.ENGLISH).format(createTime);
        }
    }

    //날짜 텍스트 포멧 변경
    public static String formatDateFromString(String dateText) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        Date date = null;
        String str = "";

        try {
            // A 14-digit timestamp becomes a slash-separated date with hours and minutes, and its
            // seconds are dropped. A parse failure returns an empty string.
            date = inputFormat.parse(dateText);
            str = outputFormat.format(date);
        } catch (ParseException e) {
        }
        return str;
    }
}
