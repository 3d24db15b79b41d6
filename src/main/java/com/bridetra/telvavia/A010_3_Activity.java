/*
 * Offers edit, delete and close actions for one card, passed in through CardParams extras. Edit
 * opens A010_6 with the same bundle and waits for its result. Delete asks for confirmation and
 * then sends IBK_MBL_D101 through requestCardDelete. The result code set here tells the card list
 * whether to reload: RESULT_OK on close, back or cancel, and RESULT_CANCELED after a delete or
 * after the edit screen returns a non-OK result. A successful delete also raises the shared
 * CardFlags reload flags and clears the stored selected card if it was the deleted one.
 */
package com.bridetra.telvavia;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;

import app.card.message.CardNoRequest;
import app.params.CardParams;
import app.state.AppState;
import app.state.CardFlags;
import app.tran.TransactionManager;

import com.webcash.sws.pref.PreferenceDelegator;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class A010_3_Activity extends AppCompatActivity implements View.OnClickListener,
        TransactionManager.TransactionListener {


    public TransactionManager requester;

    public CardParams cardParams = null;

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped by ViewPumpContextWrapper, so views inflated by this
        // activity pass through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.card_item_setting);

            requester = new TransactionManager(this, this);

            findViewById(R.id.card_edit).setOnClickListener(this);
            findViewById(R.id.card_delete).setOnClickListener(this);
            findViewById(R.id.cancel_setting).setOnClickListener(this);
            findViewById(R.id.ll_close).setOnClickListener(this);

            TextView card_edit = findViewById(R.id.tv_card_edit);
            TextView card_delete = findViewById(R.id.tv_card_delete);

            // Without extras, the labels keep their layout text and cardParams stays null.
            if (getIntent().getExtras() == null) return;


            cardParams = new CardParams(this, getIntent());

            // Only the card number from index 12 onward is shown; for example, 1234567890123456
            // gives 3456.
            String strCard = cardParams.Param.getKEY_CARD_NO().substring(12, cardParams.Param.getKEY_CARD_NO().length());

            card_edit.setText(String.format(getString(R.string.A010_3_2), strCard));
            card_delete.setText(String.format(getString(R.string.A010_3_3), strCard));

        } catch (Exception exception) {

            exception.printStackTrace();
        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {

            // RESULT_OK from A010_6 under code 124 means the alias was left unchanged, and it is
            // passed on as such. Anything else, including A010_6's RESULT_CANCELED after a rename,
            // is passed on as RESULT_CANCELED so the list reloads. This screen closes in both
            // cases.
            if (resultCode == RESULT_OK && requestCode == 124) {

                setResult(RESULT_OK);

            } else {

                setResult(RESULT_CANCELED);

            }

            finish();

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }


    @Override
    public void onBackPressed() {


        try {

            // Going back counts as no change, so the list screen keeps its current contents.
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
                case R.id.ll_close:
                case R.id.cancel_setting: //닫기

                    setResult(RESULT_OK);

                    finish();

                    break;

                case R.id.card_edit: //카드 정보 변경

                    Intent intent = new Intent(this, A010_6_Activity.class);
                    intent.putExtras(cardParams.getBundle());
                    startActivityForResult(intent, 124);



                    break;

                case R.id.card_delete: //카드 삭제

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.alert_info));
                    builder.setMessage(getString(R.string.A010_3_5));
                    builder.setCancelable(false);
                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The static helper receives this activity so it can reach the
                            // activity's cardParams and requester.
                            requestCardDelete(A010_3_Activity.this, "IBK_MBL_D101");
                        }
                    });
                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling the delete closes the whole settings screen, not only the
                            // dialog, and reports no change.
                            setResult(RESULT_OK);

                            finish();
                        }
                    }).show();

                    LinearLayout root = findViewById(R.id.ll_root);
                    // Dims the root layout behind the dialog with a translucent black.
                    root.setBackgroundColor(Color.parseColor("#4D000000"));

                    break;

            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }

    }

    @Override
    public void onTranResponse(String strTR, Object objData) {

        try {

            if (strTR.equals("IBK_MBL_D101")) {

                CardFlags.RELOAD_CARD = true;

                CardFlags.RELOAD_CARD_RESUME = "true";

                // If the deleted card is the one recorded in AppState.selected_card_number, the
                // stored selection is blanked so it no longer names a removed card.
                if (AppState.selected_card_number.equals(cardParams.Param.getKEY_CARD_NO())) {
                    PreferenceDelegator.getInstance(this).put(AppState.APP_SELECTED_CARD_NUMBER, "");
                }

                // RESULT_CANCELED tells A010_2 to clear and reload its list.
                setResult(RESULT_CANCELED);

                finish();

            }


        } catch (Exception exception) {

            exception.printStackTrace();
        }

    }

    /**
     * Errors for the delete are ignored: the screen stays open and no result is set.
     */
    @Override
    public void onTranError(String strTR, Object objData) {

    }

    /**
     * 카드 삭제 요청
     */
    public static void requestCardDelete(A010_3_Activity activity, final String strTR) {
        try {

            // Only the delete code sends a request; any other code does nothing.
            if (strTR.equals("IBK_MBL_D101")) {

                CardNoRequest cardNoRequest = new CardNoRequest();
                cardNoRequest.setCardNo(activity.cardParams.Param.getKEY_CARD_NO());
                activity.requester.requestData(strTR, cardNoRequest.getSendMessage(), true);

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


}
