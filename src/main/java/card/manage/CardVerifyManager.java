/*
 * Verifies a card with the server and reads or writes flags kept in the app-wide ValueStore.
 * requestCardVerifiedToServer copies CardVerifyData into a CardInfoRequest, can show a progress
 * dialog, and sends the request as "IBK_MBL_C006". On success, onTranResponse stores the returned
 * card number in the static lastCardNo, dismisses the dialog and reports RESULT_OK with that
 * number. Failures go through onTranError, which reports RESULT_CANCELED with an empty string. The
 * listener must be set before any response arrives.
 */
package card.manage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import app.card.message.CardInfoRequest;
import app.card.message.CardServiceResponse;
import app.store.ValueStore;
import app.text.format.TextFormats;
import app.tran.ProgressDialogHelper;
import app.tran.TransactionManager;
import app.tran.TransactionManager.TransactionListener;

import card.verify.data.CardVerifyData;

import com.bridetra.telvavia.R;

public class CardVerifyManager implements TransactionListener {

    public static interface CardVerifiedCallback {
        public void onCardVerifiedCompleted(int result, String condition);
    }

    /**
     * This field is static, so the last verified number is shared by every instance and is still
     * available to the one that builds the completion message.
     */
    public static String lastCardNo;
    public Context context;
    public AlertDialog.Builder dialogBuilder;
    public CardVerifiedCallback callback;
    public TransactionManager requester;
    public ProgressDialogHelper progressHelper;

    public CardVerifyManager(Context context) {
        this.context = context;
        this.requester = new TransactionManager(context, this);
        this.progressHelper = new ProgressDialogHelper(context);
    }

    /**
     * The builder is created in a Runnable passed to runOnUiThread, and dialogBuilder is returned
     * straight away. On the UI thread the Runnable runs at once and the fresh builder is returned.
     * From another thread it is only queued, so the caller gets whatever dialogBuilder held
     * before. context must be an Activity. isPushCheck decides whether the dialog can be
     * cancelled.
     */
    public AlertDialog.Builder alertInformation(final String message, final boolean isPushCheck) {

        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If the activity is finishing, the builder is not made, which leaves
                    // dialogBuilder unchanged.
                    if (((Activity) context).isFinishing()) {
                        return;
                    }

                    dialogBuilder = new AlertDialog.Builder(context);
                    dialogBuilder.setCancelable(isPushCheck);
                    dialogBuilder.setMessage(message);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialogBuilder;
    }

    /**
     * Both stored values must be non-null, because equals is called on them. Examples: agree "Y"
     * with pay "N" gives 2. Agree "N" with pay "Y" matches no branch and gives 0. Agree "Y" with
     * pay "X" gives 4.
     */
    public int checkPaymentAgree() {
        int result = 0;
        String agreeYn = ValueStore.getInstance().get("NOTI_AGREE_YN");
        String payYn = ValueStore.getInstance().get("PUSH_CHRG_YN");

        // later matches override earlier ones; "X" always yields 4
        if (agreeYn.equals("Y") && payYn.equals("Y")) {
            result = 1;
        }

        if (agreeYn.equals("Y") && payYn.equals("N")) {
            result = 2;
        }

        if (!agreeYn.equals("Y") && payYn.equals("N")) {
            result = 3;
        }

        if (payYn.equals("X")) {
            result = 4;
        }

        return result;
    }

    public void clearPushTX_CD() {
        ValueStore.getInstance().remove("PUSH_TX_CD");
        return;
    }

    public String getMessageCardVerifiedComplete() {
        String message = "";
        // Code "3" selects dialog_01 and any other value selects dialog_02. The stored code must
        // be non-null. The message reads: that text, a blank line, dialog_03, a line break, then
        // dialog_04 filled with lastCardNo formatted as a card number.
        boolean payConfirm = getPushTX_CD().equals("3");

        if (payConfirm) {
            message = context.getResources().getString(R.string.card_verified_dialog_01);
        } else {
            message = context.getResources().getString(R.string.card_verified_dialog_02);
        }
        message += "\n\n";
        message += context.getResources().getString(R.string.card_verified_dialog_03);
        message += "\n";
        message += context.getResources().getString(R.string.card_verified_dialog_04, TextFormats.getCreditCard(lastCardNo));
        return message;
    }

    public String getPaymentVerified() {
        return ValueStore.getInstance().get("COMPLETED_YN");
    }

    public String getPushTX_CD() {
        //value는 3, 거래구분 코드
        return ValueStore.getInstance().get("PUSH_TX_CD");
    }


    @Override
    public void onTranError(String svcName, Object exception) {

        // The dialog is dismissed even for requests that never showed it, such as synchronous
        // ones.
        progressHelper.dismissProgressDialog();
        callback.onCardVerifiedCompleted(Activity.RESULT_CANCELED, "");
    }

    @Override
    public void onTranResponse(String svcName, Object responseData) {

        try {
            CardServiceResponse response = new CardServiceResponse(responseData);

            // The number is stored before the callback runs, so the listener can already use
            // lastCardNo or getMessageCardVerifiedComplete.
            lastCardNo = response.getCARD_NO();

            progressHelper.dismissProgressDialog();
            callback.onCardVerifiedCompleted(Activity.RESULT_OK, lastCardNo);
            return;

        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is sent down the error path, so the dialog is dismissed and the
            // listener still gets RESULT_CANCELED.
            onTranError(svcName, e);
        }
    }


    public void requestCardVerifiedToServer(CardVerifyData bind, boolean isAsync) {

        try {
            // The progress dialog is shown only for async requests, and the same flag is passed on
            // to requestData.
            if (isAsync) {
                progressHelper.showProgressDialog();
            }

            CardInfoRequest request = new CardInfoRequest();
            request.setCARD_NO(bind.getCARD_NO());
            request.setTX_CD(bind.getTX_CD());
            request.setEXPR_TRM(bind.getEXPR_TRM());

            requester.requestData("IBK_MBL_C006", request.getSendMessage(), isAsync);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCardVerifiedListener(CardVerifiedCallback listener) {
        callback = listener;
    }

    public void setPaymentVerified(String value) {
        ValueStore.getInstance().put("COMPLETED_YN", value);
        return;
    }

    public void setPushTX_CD(String value) {
        //value는 3, 거래구분 코드
        ValueStore.getInstance().put("PUSH_TX_CD", value);
        return;
    }
}
