/*
 * onCreate fills the approval fields from the ReceiptParams bundle and sends R103; every request
 * then goes through msgTrSend and every answer comes back to onTranResponse. msgTrSend builds the
 * message for each code from receiptParam, receiptInfo, the chosen kind, the memo and the
 * recipient and image lists. R103's answer loads the merchant data and any saved receipt state and
 * then sends L004 for the expense kinds, so these two always run in that order. Registering,
 * refusing and removing recipients update RCPT_SEQNO or RCPT_TX_STS in receiptParam, and the
 * success paths set UiFlags.RELOAD_RECEIPT.
 */
package com.bridetra.telvavia;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridetra.telvavia.adapter.item.Photo_Item;
import com.bridetra.telvavia.adapter.item.USER_REC_ITEM;
import com.webcash.sws.pref.PreferenceDelegator;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.adapter.model.TranKindInfo;
import app.card.message.AffiliateReceiptInfo;
import app.card.message.ApprovalRequest;
import app.card.message.CardApprovalRequest;
import app.card.message.ReceiptRefuseRequest;
import app.card.message.ReceiptRegisterRequest;
import app.card.message.ReceiptSeqnoResponse;
import app.card.message.ReceiptUpdateRequest;
import app.card.message.ReceiptUserInfo;
import app.card.message.ReceiptUserRequest;
import app.card.message.SetCdnRequest;
import app.card.message.TranKindItem;
import app.card.message.TranKindResponse;
import app.params.ReceiptParams;
import app.state.UiFlags;
import app.store.ValueStore;
import app.telvavia.listener.CancelSendListener;
import app.telvavia.listener.CloseTodayCheckListener;
import app.telvavia.listener.ConfirmSendListener;
import app.telvavia.listener.DismissPopupListener;
import app.telvavia.listener.OpenPhotoListener;
import app.telvavia.listener.ShowPopup1Listener;
import app.telvavia.listener.ShowPopup2Listener;
import app.text.format.TextFormats;
import app.tran.TransactionManager;
import app.ui.AlertHelper;
import c.g.a.popup.ListPopup;

/**
 * A007_2 영수증 상세: one approval of the usage history (ReceiptFragment passes a ReceiptParams
 * bundle). Shows the approval and its merchant receipt (R103), the expense kind (L004), the memo,
 * the photos (Photo_Activity) and the recipients (A007_2_1Activity); registers the receipt (C004,
 * then U001 once it has a sequence number), refuses it or undoes the refusal (D002) and removes
 * recipients (D003).
 */
public class A007_2Activity extends SuperActivity implements TransactionManager.TransactionListener {

    /** true: the D002 being sent refuses the receipt; false: it undoes the refusal. */
    public static boolean isRefuseMode;

    /**
     * receiptParam.Param is also the screen's state: an empty RCPT_SEQNO means the receipt was
     * never registered, and RCPT_TX_STS 3 makes the register button reopen it first.
     */
    public ReceiptParams receiptParam;
    public TransactionManager trRequester;
    /**
     * Null until R103 answers; C004 and U001 read it, so sending either earlier throws and ends in
     * the error alert.
     */
    public AffiliateReceiptInfo receiptInfo;

    public EditText memoEdit;
    public TextView tranKindText;
    public LinearLayout recipientLayout;
    public TextView photoCountText;
    public PopupWindow popupWindow;

    /**
     * Copied from the R103 answer; shouldShowNotice compares useInttId against the listed
     * organisations.
     */
    public String ptlId, useInttId, chnlId, userId;
    public ArrayList<Photo_Item> imageRecords = new ArrayList<>();
    public ArrayList<USER_REC_ITEM> userRecords = new ArrayList<>();
    public ArrayList<TranKindInfo> tranKinds = new ArrayList<>();
    /**
     * -1 means no kind chosen yet; msgTrSend then sends the codes of an empty TranKindInfo.
     */
    public int tranKindIndex = -1;
    /**
     * The recipient a D003 was sent for; its response removes this very object from userRecords.
     */
    public USER_REC_ITEM removedUser;

    /**
     * The request code that onActivityResult matches for the memo and photo result.
     */
    public int requestCodeSummary = 200;
    public static final int REQUEST_CODE_USER = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a007_2);
        initToolbar("5", getResources().getString(R.string.A007_2_1));

        receiptParam = new ReceiptParams(this, getIntent());
        trRequester = new TransactionManager(this, this);

        memoEdit = findViewById(R.id.et_memo);
        tranKindText = findViewById(R.id.tv_tran_kind);
        recipientLayout = findViewById(R.id.ll_recipients);
        photoCountText = findViewById(R.id.tv_photo_count);

        ((TextView) findViewById(R.id.tv_afst_nm)).setText(receiptParam.Param.getAFST_NM());
        ((TextView) findViewById(R.id.tv_athz_dtm)).setText(TextFormats.getReceiptDateTime(receiptParam.Param.getATHZ_YMD(), receiptParam.Param.getATHZ_HMS()));
        ((TextView) findViewById(R.id.tv_athz_amt)).setText(TextFormats.getCommaFormat(receiptParam.Param.getATHZ_AMT()));
        ((TextView) findViewById(R.id.tv_cdn)).setText(TextFormats.getReceiptCreditCard("", receiptParam.Param.getCDN()));
        ((TextView) findViewById(R.id.tv_apn)).setText(receiptParam.Param.getAPN());

        tranKindText.setOnClickListener(this);
        findViewById(R.id.ll_recipient_add).setOnClickListener(this);
        findViewById(R.id.tv_afst_tpn).setOnClickListener(this);
        findViewById(R.id.ll_photo).setOnClickListener(new OpenPhotoListener(this));
        findViewById(R.id.btn_register).setOnClickListener(new ShowPopup1Listener(this));
        findViewById(R.id.btn_refuse).setOnClickListener(new ShowPopup2Listener(this));

        // Loads the merchant receipt first; L004 is sent only from this request's response.
        msgTrSend("IBK_MBL_R103");
    }

    /**
     * The notice goes to the users of the organisations that the boot call lists under
     * POPUP_USE_INTT_ID, until one of them ticks "다시 보지 않기".
     */
    public static boolean shouldShowNotice(A007_2Activity activity) {
        // A stored Y turns the notice off on this device whatever the list says.
        if ("Y".equals(PreferenceDelegator.getInstance(activity).get("CLOSE_POPUP_USE_INTT_ID"))) {
            return false;
        }
        try {
            // Any exception while reading or parsing the stored list is swallowed, and the method
            // then returns false.
            JSONArray list = new JSONArray(ValueStore.getInstance().get("POPUP_USE_INTT_ID"));
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).optString("c_use_intt_id").equals(activity.useInttId)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void showNoticeDialog() {
        View view = View.inflate(this, R.layout.a007_2_notice, null);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        view.findViewById(R.id.btn_notice_close).setOnClickListener(
                new CloseTodayCheckListener(this, (CheckBox) view.findViewById(R.id.cb_notice_close), dialog));
        dialog.show();
    }

    /** Confirms the registration of the receipt. */
    public void showRegisterPopup() {
        View view = openPopup(R.string.A007_2_7);
        view.findViewById(R.id.btn_popup_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new receipt is registered (C004); a completed one is reopened (U002) before it is saved
                // again (U001).
                if (receiptParam.Param.getRCPT_SEQNO().isEmpty()) {
                    msgTrSend("IBK_MBL_C004");
                } else {
                    msgTrSend("3".equals(receiptParam.Param.getRCPT_TX_STS()) ? "IBK_MBL_U002" : "IBK_MBL_U001");
                }
                // The popup closes as soon as the request is sent, before any answer.
                popupWindow.dismiss();
            }
        });
    }

    /** Confirms the refusal of the receipt. */
    public void showRefusePopup() {
        View view = openPopup(R.string.A007_2_8);
        // openPopup has just replaced popupWindow, so the listener receives the popup that is
        // showing.
        view.findViewById(R.id.btn_popup_ok).setOnClickListener(new ConfirmSendListener(this, popupWindow));
    }

    /** Confirms undoing the refusal. */
    public void showUndoRefusePopup() {
        View view = openPopup(R.string.A007_2_9);
        // As with the refusal, the listener gets the popup that openPopup has just stored.
        view.findViewById(R.id.btn_popup_ok).setOnClickListener(new CancelSendListener(this, popupWindow));
    }

    public final View openPopup(int messageId) {
        // Every call replaces popupWindow; the focusable full-screen window covers the screen
        // until a button dismisses it, and callers attach their OK listener to the returned view.
        View view = View.inflate(this, R.layout.a007_2_popup, null);
        ((TextView) view.findViewById(R.id.tv_popup_message)).setText(messageId);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        view.findViewById(R.id.btn_popup_cancel).setOnClickListener(new DismissPopupListener(this, popupWindow));
        popupWindow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_tran_kind:
                // The list opens on the current index, and a pick comes back through setTranKind.
                ListPopup popup = new ListPopup(this, tranKinds, tranKindIndex);
                popup.setListPopupTitle(getResources().getString(R.string.A007_2_3));
                popup.setOnListItemListener(new ListPopup.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        setTranKind(position);
                    }
                });
                break;
            case R.id.ll_recipient_add:
                // The recipients editor gets the current list and the approval keys; its answer
                // arrives under REQUEST_CODE_USER and replaces userRecords.
                Intent intent = new Intent(this, A007_2_1Activity.class);
                intent.putParcelableArrayListExtra("RCPT_USER_REC", userRecords);
                intent.putExtra("CDN", receiptParam.Param.getCDN());
                intent.putExtra("ATHZ_GB", "");
                intent.putExtra("ATHZ_YMD", receiptParam.Param.getATHZ_YMD());
                intent.putExtra("ATHZ_HMS", receiptParam.Param.getATHZ_HMS());
                intent.putExtra("APN", receiptParam.Param.getAPN());
                intent.putExtra("RCPT_SEQNO", receiptParam.Param.getRCPT_SEQNO());
                startActivityForResult(intent, REQUEST_CODE_USER);
                break;
            case R.id.tv_afst_tpn:
                startActivity(new Intent(this, A007_2_4Activity.class).putExtra("AFST_TPN", ((TextView) v).getText().toString()));
                break;
        }
    }

    public final void setTranKind(int position) {
        tranKindIndex = position;
        // An out-of-range position such as -1 still sets tranKindIndex but leaves the label as it
        // was.
        if (position >= 0 && position < tranKinds.size()) {
            tranKindText.setText(tranKinds.get(position).getTRAN_KIND_NM());
        }
    }

    /** One row per recipient; its delete mark removes the recipient from the receipt (D003). */
    public final void refreshRecipients() {
        // The rows are rebuilt from scratch on every change, and each delete listener captures its
        // own user, so a tap always names the right recipient.
        recipientLayout.removeAllViews();
        for (final USER_REC_ITEM user : userRecords) {
            View row = LayoutInflater.from(this).inflate(R.layout.a007_2_recipient_item, recipientLayout, false);
            ((TextView) row.findViewById(R.id.tv_name)).setText(user.getRCPT_USER_NM());
            row.findViewById(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removedUser = user;
                    msgTrSend("IBK_MBL_D003");
                }
            });
            recipientLayout.addView(row);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result leaves the screen unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == requestCodeSummary) {
            memoEdit.setText(data.getStringExtra("SUMMARY"));
            // The returned list replaces the images held so far rather than adding to them.
            imageRecords = data.getParcelableArrayListExtra("RCPT_IMG_REC");
            photoCountText.setText(String.valueOf(imageRecords.size()));
        } else if (requestCode == REQUEST_CODE_USER) {
            // The recipients come back as a whole new list, which the rows are then rebuilt from.
            userRecords = data.getParcelableArrayListExtra("RCPT_USER_REC");
            refreshRecipients();
        }
    }

    public final JSONArray getUserRecords() throws Exception {
        // Elements follow the order of userRecords, each built by toJson.
        JSONArray array = new JSONArray();
        for (USER_REC_ITEM user : userRecords) {
            array.put(toJson(user));
        }
        return array;
    }

    public final JSONObject toJson(USER_REC_ITEM user) throws Exception {
        // Six recipient fields are sent under their RCPT_USER keys; D003 reuses this shape for a
        // single user.
        return new JSONObject().put("RCPT_USER_NO", user.getRCPT_USER_NO()).put("RCPT_USER_NM", user.getRCPT_USER_NM())
                .put("RCPT_USER_HPNO", user.getRCPT_USER_HPNO()).put("RCPT_USER_BSNN_NM", user.getRCPT_USER_BSNN_NM())
                .put("RCPT_USER_PSN_NM", user.getRCPT_USER_PSN_NM()).put("RCPT_USER_PSN_IMG", user.getRCPT_USER_PSN_IMG());
    }

    public final JSONArray getImageRecords() throws Exception {
        JSONArray array = new JSONArray();
        for (Photo_Item item : imageRecords) {
            // Only the image path is sent for each photo.
            array.put(new JSONObject().put("IMG_PATH", item.getImageUrl()));
        }
        return array;
    }

    /**
     * 거래 전문을 전송합니다.
     */
    public void msgTrSend(String kind) {
        try {
            ReceiptParams.ReceiptAccessor receipt = receiptParam.Param;
            // With no kind chosen yet, an empty TranKindInfo supplies the kind code and name.
            TranKindInfo tranKind = tranKindIndex >= 0 ? tranKinds.get(tranKindIndex) : new TranKindInfo();
            // Each branch fills only the fields its code needs; a code matching none of them sends
            // nothing.
            if (kind.equals("IBK_MBL_R103")) {
                ApprovalRequest tran = new ApprovalRequest();
                tran.setCDN(receipt.getCDN());
                tran.setATHZ_YMD(receipt.getATHZ_YMD());
                tran.setATHZ_HMS(receipt.getATHZ_HMS());
                tran.setAPN(receipt.getAPN());
                tran.setAFST_BZN(receipt.getAFST_BZN());
                tran.setAFST_NO(receipt.getAFST_NO());
                tran.setATHZ_AMT(receipt.getATHZ_AMT());
                tran.setCNCL_YMD(receipt.getCNCL_YMD());
                tran.setCNCL_AMT(receipt.getCNCL_AMT());
                // R103 also carries the image list, which is still empty on the first send from
                // onCreate.
                tran.setRCPT_IMG_REC(getImageRecords());
                trRequester.requestData(kind, tran.getSendMessage(), true);
            } else if (kind.equals("IBK_MBL_L004")) {
                SetCdnRequest tran = new SetCdnRequest();
                tran.setCDN(receipt.getCDN());
                tran.setAFST_NO(receipt.getAFST_NO());
                trRequester.requestData(kind, tran.getSendMessage(), true);
            } else if (kind.equals("IBK_MBL_C004")) {
                CardApprovalRequest tran = new CardApprovalRequest();
                tran.setCDN(receipt.getCDN());
                tran.setATHZ_YMD(receipt.getATHZ_YMD());
                tran.setATHZ_HMS(receipt.getATHZ_HMS());
                tran.setAPN(receipt.getAPN());
                tran.setATHZ_AMT(receipt.getATHZ_AMT());
                tran.setCNCL_YMD(receipt.getCNCL_YMD());
                tran.setCNCL_AMT(receipt.getCNCL_AMT());
                tran.setAFST_BZN(receipt.getAFST_BZN());
                tran.setAFST_NO(receipt.getAFST_NO());
                // The merchant, tax and amount details come from the R103 answer held in
                // receiptInfo.
                tran.setSUPL_AMT(receiptInfo.getSUPL_AMT());
                tran.setVAT_AMT(receiptInfo.getVAT_AMT());
                tran.setRPPR_NM(receiptInfo.getRPPR_NM());
                tran.setAFST_NM(receiptInfo.getAFST_NM());
                tran.setAFST_TPN(receiptInfo.getAFST_TPN());
                tran.setAFST_ZPCD(receiptInfo.getAFST_ZPCD());
                tran.setAFST_ADR(receiptInfo.getAFST_ADR());
                tran.setAFST_TPBCD(receiptInfo.getAFST_TPBCD());
                tran.setAFST_TPBCD_NM(receiptInfo.getAFST_TPBCD_NM());
                tran.setTAX_TYPE_CD(receiptInfo.getTAX_TYPE_CD());
                tran.setVAT_RFND_STS(receiptInfo.getVAT_RFND_STS());
                tran.setTRAN_KIND_CD(tranKind.getTRAN_KIND_CD());
                tran.setTRAN_KIND_NM(tranKind.getTRAN_KIND_NM());
                tran.setSUMMARY(memoEdit.getText().toString());
                // Recipients and images go as JSON arrays built from the lists as they are now.
                tran.setRCPT_USER_REC(getUserRecords());
                tran.setRCPT_IMG_REC(getImageRecords());
                trRequester.requestData(kind, tran.getSendMessage(), true);
            } else if (kind.equals("IBK_MBL_U001")) {
                ReceiptRegisterRequest tran = new ReceiptRegisterRequest();
                tran.setCDN(receipt.getCDN());
                tran.setATHZ_YMD(receipt.getATHZ_YMD());
                tran.setATHZ_HMS(receipt.getATHZ_HMS());
                tran.setAPN(receipt.getAPN());
                // U001 names the receipt by its sequence number, which R103 or C004 has set.
                tran.setRCPT_SEQNO(receipt.getRCPT_SEQNO());
                tran.setSUPL_AMT(receiptInfo.getSUPL_AMT());
                tran.setVAT_AMT(receiptInfo.getVAT_AMT());
                tran.setTRAN_KIND_CD(tranKind.getTRAN_KIND_CD());
                tran.setTRAN_KIND_NM(tranKind.getTRAN_KIND_NM());
                tran.setSUMMARY(memoEdit.getText().toString());
                tran.setRCPT_USER_REC(getUserRecords());
                tran.setRCPT_IMG_REC(getImageRecords());
                trRequester.requestData(kind, tran.getSendMessage(), true);
            } else if (kind.equals("IBK_MBL_U002")) {
                // U002 sends only the approval keys and the sequence number; its response changes
                // the status locally and then sends U001.
                ReceiptUpdateRequest tran = new ReceiptUpdateRequest();
                tran.setCDN(receipt.getCDN());
                tran.setATHZ_YMD(receipt.getATHZ_YMD());
                tran.setATHZ_HMS(receipt.getATHZ_HMS());
                tran.setAPN(receipt.getAPN());
                tran.setRCPT_SEQNO(receipt.getRCPT_SEQNO());
                trRequester.requestData(kind, tran.getSendMessage(), true);
            } else if (kind.equals("IBK_MBL_D002")) {
                // The receipt's recipients refuse it; the same records sent again withdraw the refusal.
                ReceiptRefuseRequest tran = new ReceiptRefuseRequest();
                tran.setCDN(receipt.getCDN());
                // One refusal entry per current recipient, with the number, name and phone moved
                // to the RCPT_RFS keys.
                JSONArray refusals = new JSONArray();
                for (USER_REC_ITEM user : userRecords) {
                    refusals.put(new JSONObject().put("RCPT_RFS_USER_NO", user.getRCPT_USER_NO())
                            .put("RCPT_RFS_NM", user.getRCPT_USER_NM()).put("RCPT_RFS_HPNO", user.getRCPT_USER_HPNO()));
                }
                tran.setRCPT_RFS_REC(refusals);
                trRequester.requestData(kind, tran.getSendMessage(), true);
            } else if (kind.equals("IBK_MBL_D003")) {
                ReceiptUserRequest tran = new ReceiptUserRequest();
                tran.setCDN(receipt.getCDN());
                // Only the user picked in refreshRecipients is sent, as a one-element array.
                tran.setRCPT_USER_REC(new JSONArray().put(toJson(removedUser)));
                trRequester.requestData(kind, tran.getSendMessage(), true);
            }
        } catch (Exception e) {
            // Any failure while building or sending, including a null receiptInfo, ends in this
            // alert and nothing is sent.
            AlertHelper.showError(this, "오류가 발생하였습니다", e);
        }
    }

    @Override
    public void onTranResponse(String trName, Object response) {
        try {
            if (trName.equals("IBK_MBL_R103")) {
                // The R103 answer becomes receiptInfo and is kept for the later C004 and U001
                // sends.
                receiptInfo = new AffiliateReceiptInfo(response);
                ptlId = receiptInfo.getPTL_ID();
                useInttId = receiptInfo.getUSE_INTT_ID();
                chnlId = receiptInfo.getCHNL_ID();
                userId = receiptInfo.getUSER_ID();
                ((TextView) findViewById(R.id.tv_afst_adr)).setText(receiptInfo.getAFST_ADR());
                ((TextView) findViewById(R.id.tv_afst_tpn)).setText(receiptInfo.getAFST_TPN());
                ((TextView) findViewById(R.id.tv_rppr_nm)).setText(receiptInfo.getRPPR_NM());
                ((TextView) findViewById(R.id.tv_supl_amt)).setText(TextFormats.getCommaFormat(receiptInfo.getSUPL_AMT()));
                ((TextView) findViewById(R.id.tv_vat_amt)).setText(TextFormats.getCommaFormat(receiptInfo.getVAT_AMT()));
                // A receipt registered before comes back with its state, memo, recipients and images.
                receiptParam.Param.setRCPT_SEQNO(receiptInfo.getString("RCPT_SEQNO"));
                receiptParam.Param.setRCPT_TX_STS(receiptInfo.getString("RCPT_TX_STS"));
                memoEdit.setText(receiptInfo.getString("SUMMARY"));
                // The reader is advanced by moveNext in the loop update, so getLength alone sets
                // the count; number, name and phone come from its RCPT_RFS getters.
                ReceiptUserInfo users = new ReceiptUserInfo(receiptInfo.getRecord("RCPT_USER_REC"));
                for (int i = 0; i < users.getLength(); i++, users.moveNext()) {
                    USER_REC_ITEM user = new USER_REC_ITEM();
                    user.setRCPT_USER_NO(users.getRCPT_RFS_USER_NO());
                    user.setRCPT_USER_NM(users.getRCPT_RFS_NM());
                    user.setRCPT_USER_HPNO(users.getRCPT_RFS_HPNO());
                    user.setRCPT_USER_BSNN_NM(users.getRCPT_USER_BSNN_NM());
                    user.setRCPT_USER_PSN_NM(users.getRCPT_USER_PSN_NM());
                    user.setRCPT_USER_PSN_IMG(users.getRCPT_USER_PSN_IMG());
                    // Added to whatever userRecords already holds.
                    userRecords.add(user);
                }
                refreshRecipients();
                // The saved images are appended to the list and the count shows the total.
                JSONArray images = (JSONArray) receiptInfo.getRecord("RCPT_IMG_REC");
                for (int i = 0; i < images.length(); i++) {
                    Photo_Item item = new Photo_Item();
                    item.setImageUrl(images.getJSONObject(i).optString("IMG_PATH"));
                    imageRecords.add(item);
                }
                photoCountText.setText(String.valueOf(imageRecords.size()));
                // The kinds load only after receiptInfo is set, since the L004 response reads its
                // TRAN_KIND_CD.
                msgTrSend("IBK_MBL_L004");
            } else if (trName.equals("IBK_MBL_L004")) {
                TranKindResponse rspn = new TranKindResponse(response);
                TranKindItem rec = rspn.getTRAN_KIND_REC();
                // The kind saved on the receipt, else the one recommended for the merchant.
                String chosen = receiptInfo.getString("TRAN_KIND_CD").isEmpty() ? rspn.getRCMD_TRAN_KIND_CD() : receiptInfo.getString("TRAN_KIND_CD");
                // Cleared first so a repeated L004 does not duplicate kinds; the reader moves one
                // record per pass through moveNext at the end of the loop.
                tranKinds.clear();
                for (int i = 0; i < rec.getLength(); i++) {
                    TranKindInfo info = new TranKindInfo();
                    info.setTRAN_KIND_CD(rec.getTRAN_KIND_CD());
                    info.setTRAN_KIND_NM(rec.getTRAN_KIND_NM());
                    // If chosen is B among codes A, B, C, tranKindIndex becomes 1; with no match
                    // it keeps its earlier value, -1 at first, and no kind is shown.
                    if (info.getTRAN_KIND_CD().equals(chosen)) {
                        tranKindIndex = i;
                    }
                    tranKinds.add(info);
                    rec.moveNext();
                }
                setTranKind(tranKindIndex);
            } else if (trName.equals("IBK_MBL_C004")) {
                // Storing the new sequence number makes the next register send U001 instead of
                // C004.
                receiptParam.Param.setRCPT_SEQNO(new ReceiptSeqnoResponse(response).getRCPT_SEQNO());
                UiFlags.RELOAD_RECEIPT = true;
                AlertHelper.showAlert(this, getResources().getString(R.string.A007_2_10), true);
            } else if (trName.equals("IBK_MBL_U002")) {
                // Moves the receipt back to status 1 and then saves it with U001, whose response
                // shows the completion alert.
                receiptParam.Param.setRCPT_TX_STS("1");
                msgTrSend("IBK_MBL_U001");
            } else if (trName.equals("IBK_MBL_U001")) {
                UiFlags.RELOAD_RECEIPT = true;
                AlertHelper.showAlert(this, getResources().getString(R.string.A007_2_10), true);
            } else if (trName.equals("IBK_MBL_D002")) {
                // isRefuseMode must already be set when the D002 is sent: true stores status 2,
                // false stores 1.
                receiptParam.Param.setRCPT_TX_STS(isRefuseMode ? "2" : "1");
                UiFlags.RELOAD_RECEIPT = true;
            } else if (trName.equals("IBK_MBL_D003")) {
                // Removes by equals the very object captured when the delete mark was tapped.
                userRecords.remove(removedUser);
                refreshRecipients();
            }
        } catch (Exception e) {
            AlertHelper.showError(this, "오류가 발생하였습니다", e);
        }
    }

    @Override
    public void onTranError(String trName, Object error) {
        try {
            // Shows the server's RSLT_MSG; an error object that is not a JSONObject is swallowed
            // and no alert appears.
            AlertHelper.showAlert(this, ((JSONObject) error).optString("RSLT_MSG"), true);
        } catch (Exception e) {
        }
    }
}
