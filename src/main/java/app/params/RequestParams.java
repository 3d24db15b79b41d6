/*
 * Holds the fields of one request as strings in a Bundle, read and written through the inner
 * accessor so the whole set can go out via getIntent or getBundle.
 */
package app.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RequestParams extends ParamsBase {

    public RequestParams(Context ctx) {
        super(ctx);
    }

    public RequestParams(AppCompatActivity act, Intent intent) {
        super(act, intent);
    }

    public RequestParams(AppCompatActivity act, Bundle bundle) {
        super(act, bundle);
    }

    public RequestAccessor Param = new RequestAccessor();

    public class RequestAccessor {
        // 요청일시
        public String getKEY_SND_DTM() {
            return getValue("SND_DTM");
        }
        public void setKEY_SND_DTM(String kEY_SND_DTM) {
            bundle.putString("SND_DTM", kEY_SND_DTM);
        }

        // 요청 시퀀스
        public String getKEY_SEQ() {
            return getValue("SEQ");
        }
        public void setKEY_SEQ(String kEY_SEQ) {
            // The sequence is kept as text; nothing here generates or increments it.
            bundle.putString("SEQ", kEY_SEQ);
        }

        // 사용자ID
        public String getKEY_USER_ID() {
            return getValue("USER_ID");
        }
        public void setKEY_USER_ID(String kEY_USER_ID) {
            bundle.putString("USER_ID", kEY_USER_ID);
        }

        // 카드번호
        public String getKEY_CARD_NO() {
            return getValue("CARD_NO");
        }
        public void setKEY_CARD_NO(String kEY_CARD_NO) {
            // Shares the "CARD_NO" key with CardParams, so in a shared Bundle this getter returns
            // the card number a CardParams stored.
            bundle.putString("CARD_NO", kEY_CARD_NO);
        }
    }
}
