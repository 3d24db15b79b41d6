/*
 * Fetches the user's card list from the server and turns it into CardInfo objects. requestToServer
 * sends the request under service name "IBK_MBL_L002", and the TransactionManager later calls
 * onTranResponse. That method converts each returned item, appends it to cardList and reports
 * RESULT_OK to the listener. setOnCardListListener must be called before the response arrives,
 * because onTranResponse calls the callback without a null check.
 */
package card.manage;

import android.app.Activity;
import android.content.Context;

import app.card.message.CardListItem;
import app.card.message.CardListResponse;
import app.card.message.UserStatusSetRequest;
import app.model.CardInfo;
import app.tran.TransactionManager;
import app.tran.TransactionManager.TransactionListener;

import java.util.ArrayList;

public class CardListManager implements TransactionListener {

    public static interface CardListCallback {
        void onCardListResult(int result);
    }

    public Context context;
    public CardListCallback callback;
    public ArrayList<CardInfo> cardList;
    public TransactionManager requester;

    public CardListManager(Context context) {
        this.requester = new TransactionManager(context, this);
        this.context = context;
        this.cardList = new ArrayList<CardInfo>();
    }

    public ArrayList<CardInfo> getArrayObjects() {
        return cardList;
    }


    @Override
    public void onTranError(String svcName, Object exception) {
        // Errors are ignored here, so the listener gets no result when the request fails.
        return;
    }

    @Override
    public void onTranResponse(String svcName, Object responseData) {

        try {
            // Only the card list service is handled; responses for any other service name are
            // ignored.
            if (svcName.equals("IBK_MBL_L002")) {
                CardListResponse response = new CardListResponse(responseData);
                CardListItem cardItem = response.getCARD_LIST();

                // cardItem works as a cursor: each pass reads the current row, and moveNext
                // advances to the next one. If there are zero rows, the list stays unchanged but
                // RESULT_OK is still reported.
                for (int index = 0; index < cardItem.getLength(); index++) {
                    CardInfo cardInfo = new CardInfo();

                    cardInfo.setCARD_NO(cardItem.getCARD_NO());
                    cardInfo.setALNC_CD_NM(cardItem.getALNC_CD_NM());
                    cardInfo.setUSER_STTS(cardItem.getUSER_STTS());
                    cardInfo.setCARD_BYNM(cardItem.getCARD_BYNM());
                    cardInfo.setPUSH_CHRG_YN(cardItem.getPUSH_CHRG_YN());
                    // Items are appended rather than replaced, so a second response adds to the
                    // items from the first.
                    cardList.add(cardInfo);

                    // A card with PUSH_CHRG_YN "Y" stores transaction code "3" in the shared
                    // ValueStore. CardVerifyManager.getMessageCardVerifiedComplete later reads it
                    // to choose its message.
                    if (cardItem.getPUSH_CHRG_YN().equals("Y")) {
                        new CardVerifyManager(context).setPushTX_CD("3");
                    }
                    cardItem.moveNext();
                }
                callback.onCardListResult(Activity.RESULT_OK);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestToServer() {

        try {
            UserStatusSetRequest request = new UserStatusSetRequest();
            // The true argument is the same async flag that CardVerifyManager passes to
            // requestData.
            request.setUSER_STTS("Y");
            requester.requestData("IBK_MBL_L002", request.getSendMessage(), true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCardListListener(CardListCallback listener) {
        callback = listener;
    }
}
