/*
 * Input filter that limits an edit by the byte count of the text in the given charset, not by
 * character count. filter builds the text as it would read after the edit and derives two
 * character allowances for the inserted source from byte counts. It returns an empty string to
 * reject the insertion, null to accept it unchanged, or a prefix of the source to accept part of
 * it.
 */
package app.text.format;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

public class ByteLengthFilter implements InputFilter {

    public int maxBytes;
    public String charsetName;

    //문자 길이 제한.
    public ByteLengthFilter(int maxByte, String charsetName){
        this.maxBytes = maxByte;
        this.charsetName = charsetName;
    }

    //charsetName 기준 바이트 길이 계산
    public final int byteLength(String str) {
        int rtn = 0;
        try {
            // An unsupported charset name leaves rtn at 0, so every string then measures as zero
            // bytes.
            rtn = str.getBytes(charsetName).length;
        } catch (UnsupportedEncodingException ex) {
        }
        return rtn;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                               int dstart, int dend) {
        try {
            String newValue = new String();
            newValue += dest.subSequence(0, dstart);
            newValue += source.subSequence(start, end);
            newValue += dest.subSequence(dend, dest.length());

            // keep is maxBytes minus the extra bytes of the new text beyond one per char, minus
            // the dest characters kept outside the replaced range. Example with one byte per char,
            // maxBytes 10, dest "ab" and "cd" appended: new text "abcd" has no extra bytes, so 10
            // - 0 - 2 = 8.
            int keep = (byteLength(newValue) == 0) ? 0 :(maxBytes - (byteLength(newValue) - newValue.length())) -
                    (dest.length() - (dend - dstart));
            keep = keep < 0 ? 0 : keep;

            String strMaxChars = dest.toString();
            String strChars = source.toString();
            // 남은 바이트 수에 들어가는 source의 최대 글자 수
            int maxChars = 0;
            try {
                int length = end - start;
                // The budget is maxBytes minus the bytes of the whole current dest, and the source
                // slice shrinks one char at a time until it fits. When the budget is negative,
                // length falls below zero, subSequence throws, and maxChars stays 0.
                int checkByteLength = (maxBytes - byteLength(strMaxChars.toString()));
                while (byteLength(strChars.subSequence(start, start + length).toString()) > checkByteLength) {
                    length--;
                }
                maxChars = length;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // keep takes precedence when it covers the whole insertion. Otherwise a positive
            // maxChars sets the prefix length, and keep is used only when maxChars is 0.
            if (keep <= 0 && maxChars <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null; // keep original
            } else if(dest.length() == 0 && maxChars <= 0) {
                return source.subSequence(start, start + keep);
            } else if(maxChars <= 0){
                return source.subSequence(start, start + keep);
            } else {
                return source.subSequence(start, start + maxChars);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

}
