/*
 * Verifies a card by its expiry date, using the card number passed in as the CARD_NO extra. The
 * field takes MM/YY, and TextFormats inserts the slash. The confirm button turns blue at exactly
 * four characters besides the slash. Confirming builds a CardVerifyData with TX_CD, card number
 * and expiry, then sends it through CardVerifyManager. A RESULT_OK reply shows a dialog whose OK
 * stores "C" through setPaymentVerified and restarts MainActivity.
 */
package com.bridetra.telvavia.payment.ui.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.format.TextFormats;
import app.text.format.DeviceUtils;

import card.manage.CardVerifyManager;
import card.verify.data.CardVerifyData;

import com.bridetra.telvavia.MainActivity;
import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;

@SuppressWarnings("ALL")
public class CardVerifiedActivity extends SuperActivity implements CardVerifyManager.CardVerifiedCallback
{

	public TextView titleText;
	public EditText inputEdit;
	public LinearLayout confirmButton;

	public CardVerifyManager cardVManager;
	public String cardNo;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_card_verified);

		// Remove EditText focus
		DeviceUtils.setHideKeyboard(getApplicationContext(), findViewById(R.id.ll_card_verified_main));

		// Setup toolbar
		initToolbar("5", getString(R.string.card_verified_01));

		cardNo = getIntent().getStringExtra("CARD_NO");

		// CardVerifyManager 생성자
		cardVManager = new CardVerifyManager(this);
		cardVManager.setOnCardVerifiedListener(this);

		titleText = findViewById(R.id.tv_card_verified_01); // 내용
		inputEdit = findViewById(R.id.et_card_verified_02);

		confirmButton = findViewById(R.id.btn_card_verified_03);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks with fewer or more than four characters besides the slash do nothing.
				if (countDigits(inputEdit) == 4) {

					CardVerifyData cardVData = new CardVerifyData();

					String txCd = cardVManager.getPushTX_CD();
					// An empty stored TX_CD is sent as "1".
					cardVData.setTX_CD(txCd.isEmpty() ? "1" : txCd);
					cardVData.setCARD_NO(cardNo);

					// CARD EXPIRY DATE FORMAT 가공
					String expiryYear = "";
					String expiryMonth = "";
					try {
						String editTxt = inputEdit.getText().toString().trim();
						// Removing the slash turns "12/34" into "1234", so the two substrings
						// below are month and year.
						String expiryDate = editTxt.replace("/","");
						// The field is MM/YY; EXPR_TRM is sent as YYMM, e.g. "12/34" becomes
						// "3412". If splitting fails, empty parts are sent.
						expiryYear = expiryDate.substring(2, 4);
						expiryMonth = expiryDate.substring(0, 2);
					}catch (Exception e){
						e.printStackTrace();
					}
					cardVData.setEXPR_TRM(expiryYear + expiryMonth);

					cardVManager.requestCardVerifiedToServer(cardVData, true);
				}
			}
		});

		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Below four characters the button goes grey again, e.g. after deleting one.
				if (countDigits(inputEdit) < 4) {
					confirmButton.setBackgroundColor(getResources().getColor(R.color.color_c6c9cc));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (countDigits(inputEdit) == 4) {
					confirmButton.setBackgroundColor(getResources().getColor(R.color.color_16b4e2));
				}
			}
		});

		// 카드 번호 입력
		titleText.setText(getString(R.string.card_verified_03, getIntent().getStringExtra("CARD_NO").substring(12, getIntent().getStringExtra("CARD_NO").length())));

		// 카드 유효기간 '/' 처리(2,4지점)
		try {
			// Sets up the slash insertion in the expiry field, with positions 2 and 4 passed to
			// TextFormats; failures are only logged.
			TextFormats.editTextWithDelimiter(inputEdit, 2, 4, "/");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCardVerifiedCompleted(int resultCode, String errorMessage) {
		// Only RESULT_OK shows the success dialog. Other codes leave the screen unchanged.
		if (resultCode == RESULT_OK) {

			final AlertDialog.Builder alertDialog = new CardVerifyManager(this).alertInformation(getString(R.string.card_verified_08), false);

			alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override final
				public void onClick(DialogInterface dialog, int which)
				{

					new CardVerifyManager(CardVerifiedActivity.this).setPaymentVerified("C");
					
					Intent intent = new Intent(CardVerifiedActivity.this, MainActivity.class);
					// Clears the existing activity stack so MainActivity opens without this flow
					// behind it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);

					finish();
				}
			});

			alertDialog.show();
		}
	}

	/**
	 * Counts the characters that are not '/', not just digits, e.g. "12/34" gives 4. It returns 0
	 * if reading the text throws.
	 */
	private int countDigits(EditText editText) {
		int result = 0;
		
		try {
			result = editText.getText().toString().replace("/", "").length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
}
