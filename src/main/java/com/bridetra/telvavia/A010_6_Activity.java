/*
 * Edits a card's alias and sends it to the server as IBK_MBL_U003. The card number and current
 * alias arrive as CardParams extras from A010_3, and the field is prefilled with that alias. On a
 * successful reply, the screen raises the CardFlags reload flags and returns RESULT_CANCELED,
 * which A010_3 passes to the card list as its signal to reload. Closing the screen or going back
 * returns RESULT_OK, meaning no change.
 */
package com.bridetra.telvavia;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import app.card.message.CardInquiryRequest;
import app.params.CardParams;
import app.state.CardFlags;
import app.text.format.ByteLengthFilter;
import app.tran.TransactionManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class A010_6_Activity extends AppCompatActivity implements View.OnClickListener,
        TransactionManager.TransactionListener {

    public TransactionManager requester;

    public CardParams cardParams = null;

    public EditText cardNameField;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.card_edit);

            requester = new TransactionManager(this, this);

            cardNameField = findViewById(R.id.et_card_name);

            findViewById(R.id.butt_edit).setOnClickListener(this);
            findViewById(R.id.close_butt).setOnClickListener(this);
            findViewById(R.id.butt_cancel).setOnClickListener(this);

            // Without extras, no alias is prefilled and no filter is set.
            if (getIntent().getExtras() == null) return;

            cardParams = new CardParams(this, getIntent());


            cardNameField.append(cardParams.Param.getKEY_CARD_BYNM());

            // The filter is built with 50 and UTF-8. It is installed after the prefill, so it
            // applies only to later edits, not to the alias already appended.
            InputFilter byteFilter = new ByteLengthFilter(50, "UTF-8");
            InputFilter[] filters = new InputFilter[] { byteFilter };
            cardNameField.setFilters(filters);


        } catch (Exception exception) {

            exception.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {


        try {

            setResult(RESULT_OK);

            super.onBackPressed();

        } catch (Exception ex) {

            ex.printStackTrace();
        }


    }

    @Override
    public void onClick(View view) {


        try {

            switch (view.getId()) {
                case R.id.close_butt:
                case R.id.butt_cancel:
                    // RESULT_OK tells A010_3 that nothing changed.
                    setResult(RESULT_OK);

                    finish();
                    break;

                case R.id.butt_edit:

                    requestCardEdit("IBK_MBL_U003");

                    break;


            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    @Override
    public void onTranResponse(String strTR, Object objData) {

        try {

            if (strTR.equals("IBK_MBL_U003")) {

                CardFlags.RELOAD_CARD = true;

                CardFlags.RELOAD_CARD_RESUME = "true";

                // RESULT_CANCELED is the change signal: A010_3 forwards it, and A010_2 then
                // reloads.
                setResult(RESULT_CANCELED);

                finish();

            }

        } catch (Exception exception) {

            exception.printStackTrace();
        }

    }

    @Override
    public void onTranError(String strTR, Object objData) {


    }

    /**
     * 카드 별칭 변경 요청
     */
    public final void requestCardEdit(final String strTR) {
        try {

            if (strTR.equals("IBK_MBL_U003")) {

                CardInquiryRequest cardInquiryRequest = new CardInquiryRequest();
                cardInquiryRequest.setCardNo(cardParams.Param.getKEY_CARD_NO());
                // Surrounding spaces are trimmed before sending, so a blank field sends an empty
                // alias.
                cardInquiryRequest.setCardByNm(cardNameField.getText().toString().trim());
                requester.requestData(strTR, cardInquiryRequest.getSendMessage(), true);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
