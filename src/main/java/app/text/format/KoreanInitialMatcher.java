/*
 * Substring search in which a search character that is a Korean initial consonant from choseong
 * matches any Hangul syllable that begins with that consonant. Every other character must match
 * exactly. Each start offset in value is tried in turn, and search is walked until a mismatch. The
 * result is true at the first offset where all of search matched.
 */
package app.text.format;

/**
 * 한글초성 매칭 Matcher
 *
 */
public class KoreanInitialMatcher {

    // 한글 초성 발음들
    public static final char[] choseong = {0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145,
            0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e};

    public static boolean matchString(String value, String search) {

        int t = 0;
        // seof is the last possible start offset. A search longer than value makes it negative and
        // returns false, and an empty search matches at offset 0.
        int seof = value.length() - search.length();
        int slen = search.length();

        if (seof < 0) {
            return false;
        }

        for (int i = 0; i <= seof; i++) {
            t = 0;
            while (t < slen) {
                boolean isChosung = false;

                for (char c : choseong)
                {
                    if (c == search.charAt(t))
                    {
                        isChosung = true;
                        break;
                    }
                }

                if (isChosung)
                {
                    // 한글영역의 시작과 끝
                    char schar = 0xac00, echar = 0xd7a3;

                    if (schar <= value.charAt(i+t) && echar >=  value.charAt(i+t))
                    {
                        //(한글자음 - 시작 글자) / 28 / 21

                        // 현재 한글 문자열의 초성 가져오기
                        int uniVal = (value.charAt(i+t) - 0xac00);
                        // Unicode composes a syllable index as (initial*21 + medial)*28 + final,
                        // so dividing by 28 and then by 21 gives the initial's index into
                        // choseong. Example: uniVal 1200 gives (1200-24)/28 = 42 and 42/21 = 2.
                        int cho = ((uniVal - (uniVal % 28)) / 28) / 21;
                        if (choseong[cho] == search.charAt(t))
                        {
                            t++;
                        }
                        else
                        {
                            break;
                        }
                    }
                    else
                    {
                        // Outside the syllable range, a consonant in search must appear literally
                        // in value.
                        if (value.charAt(i+t) == search.charAt(t))
                        {
                            t++;
                        }
                        else
                        {
                            break;
                        }
                    }
                }
                else
                {
                    if (value.charAt(i+t) == search.charAt(t))
                    {
                        t++;
                    }
                    else
                    {
                        break;
                    }
                }
            }

            if (t == slen){
                return true;
            }
        }

        return false;
    }
}
