/*
 * Keeps card values in a Bundle, read and written only through the inner accessor, so they can
 * travel between screens as an Intent or Bundle.
 */
package app.params;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CardParams extends ParamsBase {

    public CardParams(Context ctx) {
        super(ctx);
    }

    /**
     * An activity is a Context, so this goes to the Intent constructor of ParamsBase.
     */
    public CardParams(AppCompatActivity act, Intent intent) {
        super(act, intent);
    }

    public CardParams(AppCompatActivity act, Bundle bundle) {
        super(act, bundle);
    }

    public CardAccessor Param = new CardAccessor();

    public class CardAccessor {
        public String getKEY_CARD_NO() {
            // RequestParams uses the same CARD_NO key, so either class can read a card number the
            // other stored.
            return getValue("CARD_NO");
        }

        public void setKEY_CARD_NO(String kEY_CARD_NO) {
            bundle.putString("CARD_NO", kEY_CARD_NO);
        }

        public String getKEY_PUSH_CHRG_YN() {
            return getValue("PUSH_CHRG_YN");
        }

        public void setKEY_PUSH_CHRG_YN(String kEY_PUSH_CHRG_YN) {
            bundle.putString("PUSH_CHRG_YN", kEY_PUSH_CHRG_YN);
        }

        public String getKEY_CARD_BYNM() {
            return getValue("CARD_BYNM");
        }

        public void setKEY_CARD_BYNM(String kEY_CARD_BYNM) {
            bundle.putString("CARD_BYNM", kEY_CARD_BYNM);
        }
    }
}
