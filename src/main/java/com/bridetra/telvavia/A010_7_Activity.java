/*
 * Runs a card-registration screen that collects a 16-character card number in four 4-character
 * blocks, an MM/YY expiry, a 3-digit CVC and an alias, checks the card with one server request and
 * registers it with a second. The third card block and the CVC come from a TransKeyFullScreen
 * keypad started for request codes 122 and 123. Their plain value is shown as per-character icons,
 * and their cipher value is kept in the view tag, which requestTran sends. Text watchers, focus
 * listeners and onClick move focus between fields and colour each field as ok or error. They also
 * drop the stored authResponse through resetAuthState whenever an input falls short, and the
 * register button does nothing while authResponse is null. The TransactionManager reports back
 * through onTranResponse or onTranError: a successful check shows the company name and number, and
 * a registration reply shows a dialog that sets CardFlags and finishes.
 */
package com.bridetra.telvavia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.card.home.ReceiptFragment;
import app.card.message.CardInfoResponse;
import app.card.message.CardNumberRequest;
import app.card.message.CardRegisterRequest;
import app.state.CardFlags;
import app.text.format.ByteLengthFilter;
import app.text.format.DeviceUtils;
import app.text.format.TextFormats;
import app.tran.TransactionManager;

import com.bridetra.telvavia.lumensoft.transkey.TransKeyFullScreen;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Acts as its own click, focus and transaction listener, so every button, the keypad-backed fields
 * and both server replies come back into this one instance.
 */
public class A010_7_Activity extends SuperActivity implements View.OnClickListener,
		TransactionManager.TransactionListener, View.OnFocusChangeListener {

	/**
	 * Starts the field checks and, once all of them pass, the card check request.
	 */
	public Button authButton;


	/**
	 * Typed as MM/YY; getExpiryLength and getFullExpiry remove every slash before counting or
	 * slicing.
	 */
	public EditText validDateField;
	/**
	 * A TextView filled only from keypad results: its text holds the plain characters under icon
	 * spans, and its tag holds the cipher string that requestTran sends for the third block.
	 */
	public TextView cardNum3;
	/**
	 * Filled from the CVC keypad like cardNum3; the tag carries the cipher sent as CVC_NO, while
	 * the text only drives length checks and icons.
	 */
	public TextView cvcField;
	public EditText cardNum1;
	public EditText cardNum2;
	public EditText cardNum4;
	public EditText cardAliasField;
	public LinearLayout companyInfoLayout;
	public TextView authMessage;
	public TextView authCardText;
	public Button cancelButton;
	public Button registerButton;

	/**
	 * Used by onClick to show the soft keyboard on the first incomplete card block or on the
	 * expiry field.
	 */
	public InputMethodManager inputMethodManager;

	public TransactionManager tranManager;

	/**
	 * Holds the server's reply to the card check; after onTranResponse returns it is non-null only
	 * when the check succeeded, until an edit or focus change resets it, and the register request
	 * reads its card data.
	 */
	public CardInfoResponse authResponse = null;
	/**
	 * Used only for the registration dialog built in onTranResponse.
	 */
	public AlertDialog.Builder dialogBuilder = null;
	/**
	 * Separators between the four blocks; their colour follows the blocks' empty, ok or error
	 * state.
	 */
	public TextView dash1;
	public TextView dash2;
	public TextView dash3;


	//for spannable
	public Spannable.Factory spannableFactory;



	/**
	 * Inflates the layout and creates the TransactionManager before initViews, because the
	 * listeners wired there can lead to requestTran; any exception is only printed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {

			super.onCreate(savedInstanceState);


			setContentView(R.layout.card_create);
			// ToolBar
			initToolbar("5",getResources().getString(R.string.A010_7_1));

			// The activity is passed both as context and as listener, so replies arrive in
			// onTranResponse and onTranError.
			tranManager = new TransactionManager(this, this);


			initViews();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Looks up the shared views first, since setupInputs attaches listeners to validDateField and
	 * cardAliasField and resetAuthState writes into authMessage, companyInfoLayout and
	 * authCardText.
	 */
	public final void initViews() {
		try {

			validDateField = findViewById(R.id.et_valid_date);
			cvcField = findViewById(R.id.et_cvcnumber);
			cardAliasField = findViewById(R.id.et_card_alias);
			authButton = findViewById(R.id.authenticate);
			authMessage = findViewById(R.id.authenticated_message);
			companyInfoLayout = findViewById(R.id.company_info);
			authCardText = findViewById(R.id.tv_authenticated_card);
			cancelButton = findViewById(R.id.cancel_butt);
			registerButton = findViewById(R.id.reg_butt);

			dash1 = findViewById(R.id.dash1);
			dash2 = findViewById(R.id.dash2);
			dash3 = findViewById(R.id.dash3);



			TextFormats.editTextWithDelimiter(validDateField, 2, 4, "/");

			authButton.setOnClickListener(this);
			cancelButton.setOnClickListener(this);
			registerButton.setOnClickListener(this);
			// Tapping the CVC or third-block field opens the secure keypad through onClick rather
			// than a soft keyboard.
			cvcField.setOnClickListener(this);
			findViewById(R.id.et_cardnum3).setOnClickListener(this);
			findViewById(R.id.iv_left_btn).setOnClickListener(this);


			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);



			// Must be set before any keypad result or colour change, since applyIconSpans and the
			// CVC branch of onActivityResult build their spannables with it.
			spannableFactory = Spannable.Factory.getInstance();


			setupInputs();


			// Puts the authentication area in its neutral, unchecked state on start.
			resetAuthState("");



			DeviceUtils.setHideKeyboard(this, findViewById(R.id.ll_parent));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wires the card blocks, expiry, CVC and alias so that completing a field moves on to the next
	 * and shortening a card, expiry or CVC input discards authResponse. The hops give the order
	 * block 1, block 2, keypad for block 3, block 4, expiry, CVC keypad, alias.
	 */
	public final void setupInputs() {
		try {


			cardNum1 = findViewById(R.id.et_cardnum1);
			cardNum2 = findViewById(R.id.et_cardnum2);
			cardNum3 = findViewById(R.id.et_cardnum3);
			cardNum4 = findViewById(R.id.et_cardnum4);

			// Focus events from the blocks only toggle the keyboard for block 4; the card re-check
			// in onFocusChange runs for the other fields.
			cardNum1.setOnFocusChangeListener(this);
			cardNum2.setOnFocusChangeListener(this);
			cardNum3.setOnFocusChangeListener(this);
			cardNum4.setOnFocusChangeListener(this);

			validDateField.setOnFocusChangeListener(this);
			cardAliasField.setOnFocusChangeListener(this);
			// The four block watchers share one rule set: recolour the dashes from the total
			// length and, below 16 characters, reset the authentication area and forget
			// authResponse.
			cardNum1.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// A full first block hands focus to the second.
					if (s.length() == 4) {
						cardNum2.requestFocus();
					}

					if (getCardLength() > 0) {
						applyDashColor(A010_7_Activity.this, Boolean.TRUE);
					} else {
						applyDashColor(A010_7_Activity.this, Boolean.FALSE);
					}
					if (getCardLength() < 16) {
						resetAuthState("");
						authResponse = null;

					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			// Reaching 4 characters in this block starts keypad request 122 for the third block;
			// emptying it returns focus to the first block.
			cardNum2.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {

					if (s.length() == 0) {
						cardNum1.requestFocus();
					} else if (s.length() == 4) {
						Intent intent = new Intent(getApplicationContext(), TransKeyFullScreen.class);
						intent.putExtra("mTitle", "카드번호");
						intent.putExtra("M_TRAN_INPUT_SET_HINT", "카드번호");
						intent.putExtra("M_TRANS_VIEW_LABEL", "카드번호");
						intent.putExtra("M_TRANS_KEYPAD_TYPE", 4);
						intent.putExtra("M_TRANS_INPUT_MAXLENGTH", 4);
						intent.putExtra("M_TRANS_INPUT_MINLENGTH", 4);
						startActivityForResult(intent, 122);
					}

					if (getCardLength() > 0) {
						applyDashColor(A010_7_Activity.this, Boolean.TRUE);
					} else {
						applyDashColor(A010_7_Activity.this, Boolean.FALSE);
					}
					if (getCardLength() < 16) {
						resetAuthState("");
						authResponse = null;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			// Block 3 has no focus hop here; after a keypad result, onActivityResult moves focus
			// to block 4.
			cardNum3.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					if (getCardLength() > 0) {
						applyDashColor(A010_7_Activity.this, Boolean.TRUE);
					} else {
						applyDashColor(A010_7_Activity.this, Boolean.FALSE);
					}
					if (getCardLength() < 16) {
						resetAuthState("");
						authResponse = null;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			cardNum4.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {
					// A full last block moves focus to the expiry field, clearing its own focus
					// first so onFocusChange sets the hidden-keyboard mode it controls for block
					// 4.
					if (s.length() == 4) {
						cardNum4.clearFocus();
						validDateField.requestFocus();
					}
					if (getCardLength() > 0) {
						applyDashColor(A010_7_Activity.this, Boolean.TRUE);
					} else {
						applyDashColor(A010_7_Activity.this, Boolean.FALSE);
					}
					if (getCardLength() < 16) {
						resetAuthState("");
						authResponse = null;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			// The CVC text is set from keypad results, so this runs after each result: exactly 3
			// characters marks it ok, and any other length flags it and drops authResponse.
			cvcField.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {

					if (s.toString().length() == 3) {

						setCvcOk();

					} else {
						setCvcError();
						resetAuthState("");
						authResponse = null;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			// Lengths are counted without the slash, so a field showing two digits, a slash and
			// one digit counts as 3 and resets the check.
			validDateField.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {

					// Four digits opens the CVC keypad by routing through the same onClick case a
					// tap on the CVC field uses.
					if (getExpiryLength() == 4) {
						onClick(cvcField);
					}

					if (getExpiryLength() < 4) {
						resetAuthState("");
						authResponse = null;
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
			});

			// setFilters replaces any filters the layout defined, so this ByteLengthFilter built
			// with 50 and UTF-8 is the alias field's only input filter.
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new ByteLengthFilter(50, "UTF-8");
			cardAliasField.setFilters(filterArray);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes results from the two keypad launches: 122 fills the third card block and 123 the CVC.
	 * Each stores the plain value as icon-covered text and the cipher value in the view tag; other
	 * request codes and non-OK results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Third card number block from the secure keypad
			if (resultCode == RESULT_OK && requestCode == 122) {

				if (data.hasExtra("RSLT_VAL")) {

					// Setting this text fires cardNum3's watcher, which recounts the 16-character
					// total and recolours the dashes.
					applyIconSpans(this, cardNum3,
							data.getStringExtra("RSLT_VAL"));
					cardNum4.requestFocus();
				}

				if (data.hasExtra("RSLT_VAL_CIPHER")) {

					// If the keypad returns no cipher, the tag keeps whatever value it had before,
					// or stays null.
					cardNum3.setTag(data.getStringExtra("RSLT_VAL_CIPHER"));
				}

			}

			// CVC from the secure keypad
			if (resultCode == RESULT_OK && requestCode == 123) {

				if (data.hasExtra("RSLT_VAL")) {

					String pin = data.getStringExtra("RSLT_VAL");
					try {
						StringBuilder stringBuilder = new StringBuilder(pin);
						Spannable spannable = spannableFactory.newSpannable(stringBuilder);

						// Icons are chosen by length here, not by text colour as applyIconSpans
						// does; a 2-digit result, for example, gives two error icons.
						int length = pin.length();

						// One icon per digit; error icons unless exactly 3 digits
						for (int i = 0; i < length; i++) {
							ImageSpan img;
							if (pin.length() == 3) {
								img = new ImageSpan(this, R.drawable.def_pin_crct_icon_small_padding);
							} else {
								img = new ImageSpan(this, R.drawable.def_pin_crct_icon_small_padding_error);
							}

							spannable.setSpan(img, i, i + 1,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
						// This fires the CVC watcher, which colours the field and icon3 by the
						// same 3-character rule.
						cvcField.setText(spannable);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Focus moves on to the alias, the last field.
					cardAliasField.requestFocus();
				}

				if (data.hasExtra("RSLT_VAL_CIPHER")) {

					cvcField.setTag(data.getStringExtra("RSLT_VAL_CIPHER"));
				}

			}


		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Handles the toolbar back icon, cancel, authenticate, register and the two keypad-backed
	 * fields. Authenticate checks card length, then expiry, then CVC, stops at the first failure
	 * to focus or reopen that field, and sends the check only when all three pass.
	 */
	@Override
	public void onClick(View v) {
		String trcode = "";
		Intent intent = null;
		try {
			switch (v.getId()) {
				case R.id.iv_left_btn:
					CardFlags.ADD_NEW_CARD = false;
					setResult(RESULT_OK);
					finish();

					break;

				case R.id.authenticate:

					// With blocks of 4, 4, 3 and 4 characters the total is 15, so the card is
					// flagged and, because the first two blocks are full, the third block's keypad
					// is reopened.
					int cardLength = getCardLength();
					if (cardLength != 16) {

						setCardError();

						if (cardNum1.length() < 4) {

							cardNum1.requestFocus();
							cardNum1.setSelection(cardNum1.length());
							inputMethodManager.showSoftInput(cardNum1, InputMethodManager.SHOW_IMPLICIT);
						} else if (cardNum2.length() < 4) {

							cardNum2.requestFocus();
							cardNum2.setSelection(cardNum2.length());
							inputMethodManager.showSoftInput(cardNum2, InputMethodManager.SHOW_IMPLICIT);
						} else if (cardNum3.length() < 4) {
							intent = new Intent(getApplicationContext(), TransKeyFullScreen.class);
							intent.putExtra("mTitle", "카드번호");
							intent.putExtra("M_TRAN_INPUT_SET_HINT", "카드번호");
							intent.putExtra("M_TRANS_VIEW_LABEL", "카드번호");
							intent.putExtra("M_TRANS_KEYPAD_TYPE", 4);
							intent.putExtra("M_TRANS_INPUT_MAXLENGTH", 4);
							intent.putExtra("M_TRANS_INPUT_MINLENGTH", 4);
							startActivityForResult(intent, 122);
						} else if (cardNum4.length() < 4) {

							cardNum4.requestFocus();
							cardNum4.setSelection(cardNum4.length());
							inputMethodManager.showSoftInput(cardNum4, InputMethodManager.SHOW_IMPLICIT);
						}
						break;

					}

					// Reached only with 16 card characters, so the card is marked ok while the
					// expiry is flagged.
					int expiryLength = getExpiryLength();
					if (expiryLength != 4) {

						validDateField.requestFocus();
						validDateField.setSelection(validDateField.length());
						inputMethodManager.showSoftInput(validDateField, InputMethodManager.SHOW_IMPLICIT);
						setCardOk();
						setExpiryError();
						break;
					}

					// cvcField is a TextView backed by keypad text, so its length is the number of
					// digits the keypad returned.
					int cvcLength = 0;
					try {
						cvcLength = cvcField.getText().toString().length();
					} catch (Exception e) {
						e.printStackTrace();
						cvcLength = 0;
					}
					// Card and expiry have passed; the CVC is flagged and its keypad reopened to
					// collect it.
					if (cvcLength != 3) {

						setCardOk();
						setExpiryOk();
						setCvcError();
						intent = new Intent(this, TransKeyFullScreen.class);
						intent.putExtra("mTitle", "CVC번호");
						intent.putExtra("M_TRAN_INPUT_SET_HINT", "CVC번호");
						intent.putExtra("M_TRANS_VIEW_LABEL", "CVC번호");
						intent.putExtra("M_TRANS_KEYPAD_TYPE", 4);
						intent.putExtra("M_TRANS_INPUT_MAXLENGTH", 3);
						intent.putExtra("M_TRANS_INPUT_MINLENGTH", 3);
						startActivityForResult(intent, 123);

						break;
					}

					// All three inputs pass. Clearing the alias focus lets its focus listener set
					// the hidden-keyboard mode before the request is built from the current
					// fields.
					cardAliasField.clearFocus();

					setCardOk();
					setExpiryOk();
					setCvcOk();


					trcode = "IBK_MBL_R001";
					requestTran(trcode);
					break;


				// Cancel and the toolbar back icon both clear ADD_NEW_CARD and return RESULT_OK,
				// as onBackPressed does.
				case R.id.cancel_butt:

					CardFlags.ADD_NEW_CARD = false;
					setResult(RESULT_OK);
					finish();
					break;


				case R.id.reg_butt:

					// Registration is ignored until an accepted authentication response has been stored.
					// Every edit to card, expiry or CVC input sets authResponse back to null,
					// which forces a new authentication.
					if (authResponse == null)
						break;


					trcode = "IBK_MBL_C101";
					requestTran(trcode);
					break;


				// Both tap cases use the same extras as the automatic launches, with equal maximum
				// and minimum lengths: 3 for the CVC, 4 for a card block.
				case R.id.et_cvcnumber:

					intent = new Intent(this, TransKeyFullScreen.class);
					intent.putExtra("mTitle", "CVC번호");
					intent.putExtra("M_TRAN_INPUT_SET_HINT", "CVC번호");
					intent.putExtra("M_TRANS_VIEW_LABEL", "CVC번호");
					intent.putExtra("M_TRANS_KEYPAD_TYPE", 4);
					intent.putExtra("M_TRANS_INPUT_MAXLENGTH", 3);
					intent.putExtra("M_TRANS_INPUT_MINLENGTH", 3);
					startActivityForResult(intent, 123);

					break;

				case R.id.et_cardnum3:

					intent = new Intent(this, TransKeyFullScreen.class);
					intent.putExtra("mTitle", "카드번호");
					intent.putExtra("M_TRAN_INPUT_SET_HINT", "카드번호");
					intent.putExtra("M_TRANS_VIEW_LABEL", "카드번호");
					intent.putExtra("M_TRANS_KEYPAD_TYPE", 4);
					intent.putExtra("M_TRANS_INPUT_MAXLENGTH", 4);
					intent.putExtra("M_TRANS_INPUT_MINLENGTH", 4);
					startActivityForResult(intent, 122);

					break;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Counts the characters of the four blocks together; only 4+4+4+4 = 16 counts as complete. Any
	 * exception, such as a block view not yet looked up, yields 0.
	 */
	public final int getCardLength() {
		int cardNumberLength = 0;

		try {
			String cardNumber = cardNum1.getText().toString() + cardNum2.getText().toString() + cardNum3.getText().toString()
					+ cardNum4.getText().toString();
			cardNumberLength = cardNumber.length();
		} catch (Exception e) {
			e.printStackTrace();
			cardNumberLength = 0;
		}
		return cardNumberLength;
	}

	public final int getExpiryLength() {
		int expiryLength = 0;
		try {
			// Every slash is removed before counting, so two digits, a slash and two digits give
			// 4.
			expiryLength = validDateField.getText().toString().replace("/", "").length();
		} catch (Exception e) {
			e.printStackTrace();
			expiryLength = 0;
		}
		return expiryLength;
	}

	// MM/YY input to YYYYMM, taking the century from the current year
	public final String getFullExpiry() {
		// An empty field returns an empty string. Text with fewer than 4 characters after trimming
		// and removing slashes makes substring throw, which also yields an empty string.
		String fullExpiry = "";
		try {
			String expiryDate = validDateField.getText().toString();
			if (!expiryDate.equals("")) {
				expiryDate = expiryDate.trim().replace("/", "");
				// The stripped MMYY text is split into month (first two characters) and year (last
				// two), then recombined year first: month ab and year cd become CCcdab, where CC
				// is the first two digits of the current year.
				String expiryYear = expiryDate.substring(2, 4);
				String expiryMonth = expiryDate.substring(0, 2);

				String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
				String beginningOfYear = year.substring(0, 2);
				fullExpiry = beginningOfYear + expiryYear + expiryMonth;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fullExpiry = "";
		}
		return fullExpiry;
	}

	/**
	 * Runs on both focus gain and loss. Any listened field other than the four blocks re-checks
	 * the 16-character card total, block 4 and the alias switch the window's soft-input mode, and
	 * the expiry is validated only when it loses focus. Only Resources.NotFoundException is caught
	 * here.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		try {

			// Any field other than the card number blocks re-validates the card number
			if (v.getId() != R.id.et_cardnum1 && v.getId() != R.id.et_cardnum2 && v.getId() != R.id.et_cardnum3
					&& v.getId() != R.id.et_cardnum4) {
				// A short card number found here also clears authResponse, so moving between the
				// other fields while the card is incomplete keeps the check area reset.
				if (getCardLength() == 16) {
					setCardOk();
				} else {
					setCardError();

					resetAuthState("");
					authResponse = null;



				}
			}

			if (v.getId() == R.id.et_cardnum4) {
				if (!hasFocus) {
					hideKeyboard(this);
				} else {
					showKeyboard(this);
				}
			}

			if (v.getId() == R.id.et_card_alias) {
				if (!hasFocus) {
					hideKeyboard(this);
				} else {
					showKeyboard(this);
				}
			}

			if (v.getId() == R.id.et_valid_date) {
				// Field lost focus
				if (!hasFocus) {
					// Losing focus with any digit count other than 4 flags the expiry and resets
					// the check area.
					if (getExpiryLength() == 4) {

						setExpiryOk();
					} else {
						setExpiryError();
						resetAuthState("");
						authResponse = null;

					}
				}
			}

		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Clears ADD_NEW_CARD and sets RESULT_OK before the default back handling finishes the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		try {

			CardFlags.ADD_NEW_CARD = false;
			setResult(RESULT_OK);
			super.onBackPressed();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles replies for the two request codes sent by requestTran: the check reply updates the
	 * fields and authResponse, and the registration reply shows a confirmation dialog. Other codes
	 * are ignored, and any exception is only printed.
	 */
	@Override
	public void onTranResponse(String trcode, Object value) {

		try {
			if (trcode.equals("IBK_MBL_R001")) {


				// The response is stored before its result code is checked. Only "0000" takes the
				// success path, which fills the company name and business number and checks icon4;
				// any other code drops it again once its error is shown.
				authResponse = new CardInfoResponse(value);
				if (authResponse.getRSLT_CD().equals("0000")) {

					authMessage.setVisibility(View.VISIBLE);
					authMessage.setText(getResources().getText(R.string.A010_7_16));
					authMessage.setTextColor(getResources().getColor(R.color.text_color5));
					authMessage.setTypeface(null, Typeface.NORMAL);

					// Margins of 0, 18, 0 and 14 dp are converted to pixels with the display
					// density, so at density 2.0 the top margin is 36 px. They match
					// resetAuthState and showAuthError, so the company area keeps its place in
					// every state.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0, getResources().getDisplayMetrics()),
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()),
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
							(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
					companyInfoLayout.setLayoutParams(lp);


					((ImageView) findViewById(R.id.icon4)).setImageResource(R.drawable.check_on_icon);



					// The company name gets a fixed prefix and is followed by the business number,
					// formatted by TextFormats.getBizNo, in parentheses.
					String bizNameAndNo = "(주) " + authResponse.getBIZ_NM();
					bizNameAndNo = bizNameAndNo + " (" + TextFormats.getBizNo(authResponse.getBIZ_NO())
							+ ")";
					authCardText.setText(bizNameAndNo);

					authCardText.setTypeface(null, Typeface.BOLD);
					authCardText.setTextColor(getResources().getColor(R.color.text_color3));


				} else {


					// Each group of result codes colours the matching field in the error colour,
					// and the card and CVC fields then redraw their icons, which take the error
					// drawable from that colour. Codes outside the three groups only show the
					// message.
					if (authResponse.getRSLT_CD().equals("9004") | authResponse.getRSLT_CD().equals("9005")) {
						cardNum1.setTextColor(getResources().getColor(R.color.text_color14));
						cardNum1.setTypeface(null, Typeface.BOLD);
						cardNum2.setTextColor(getResources().getColor(R.color.text_color14));
						cardNum2.setTypeface(null, Typeface.BOLD);
						cardNum3.setTextColor(getResources().getColor(R.color.text_color14));
						cardNum3.setTypeface(null, Typeface.BOLD);
						applyIconSpans(this, cardNum3, cardNum3.getText());
						cardNum4.setTextColor(getResources().getColor(R.color.text_color14));
						cardNum4.setTypeface(null, Typeface.BOLD);

						dash1.setTextColor(getResources().getColor(R.color.text_color14));
						dash2.setTextColor(getResources().getColor(R.color.text_color14));
						dash3.setTextColor(getResources().getColor(R.color.text_color14));
					}

					else if (authResponse.getRSLT_CD().equals("9006") | authResponse.getRSLT_CD().equals("9007")) {
						((ImageView) findViewById(R.id.icon2)).setImageResource(R.drawable.check_error_icon);
						validDateField.setTextColor(getResources().getColor(R.color.text_color14));
						validDateField.setTypeface(null, Typeface.BOLD);
					}

					else if (authResponse.getRSLT_CD().equals("9008") | authResponse.getRSLT_CD().equals("9009")
							| authResponse.getRSLT_CD().equals("9021")) {
						((ImageView) findViewById(R.id.icon3)).setImageResource(R.drawable.check_error_icon);
						cvcField.setTextColor(getResources().getColor(R.color.text_color14));
						cvcField.setTypeface(null, Typeface.BOLD);
						applyIconSpans(this, cvcField, cvcField.getText());
					}


					showAuthError(authResponse.getRSLT_MSG());
					authResponse = null;



				}

			} else if (trcode.equals("IBK_MBL_C101")) {

				// Dialog
				dialogBuilder = new AlertDialog.Builder(A010_7_Activity.this);
				// With setCancelable(false) the positive button is the only way out, so each
				// registration reply ends with the flags below set and the activity finished.
				dialogBuilder.setTitle(getString(R.string.alert_info));
				dialogBuilder.setMessage(getString(R.string.A010_7_17));
				dialogBuilder.setCancelable(false);

				dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						CardFlags.RELOAD_CARD = true;
						// ADD_NEW_CARD picks the result: when set, the card number and CARD_BYNM
						// value from authResponse go into ReceiptFragment's static fields and
						// RESULT_OK is returned; otherwise RELOAD_CARD_RESUME is set and
						// RESULT_CANCELED is returned.
						if (CardFlags.ADD_NEW_CARD) {
							try {

								ReceiptFragment.selected_card_number = authResponse.getCARD_NO();
								ReceiptFragment.selected_card_name = authResponse.getCARD_BYNM();
								setResult(RESULT_OK);

							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							CardFlags.RELOAD_CARD_RESUME = "true";
							setResult(RESULT_CANCELED);
						}
						finish();
					}
				}).show();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles error replies only for the check request. The value is cast to a JSONObject, and its
	 * result code picks the field to flag, using the same groups as onTranResponse. A missing
	 * RSLT_CD or RSLT_MSG throws, which skips both the marking and the message; authResponse is
	 * not changed here.
	 */
	@Override
	public void onTranError(String trcode, Object value) {
		try {
			if (trcode.equals("IBK_MBL_R001")) {

				JSONObject jsonObject = (JSONObject) value;
				String RSLT_CD = jsonObject.getString("RSLT_CD");
				String RSLT_MSG = jsonObject.getString("RSLT_MSG");

				if (RSLT_CD.equals("9004") | RSLT_CD.equals("9005")) {
					cardNum1.setTextColor(getResources().getColor(R.color.text_color14));
					cardNum1.setTypeface(null, Typeface.BOLD);
					cardNum2.setTextColor(getResources().getColor(R.color.text_color14));
					cardNum2.setTypeface(null, Typeface.BOLD);
					cardNum3.setTextColor(getResources().getColor(R.color.text_color14));
					cardNum3.setTypeface(null, Typeface.BOLD);
					applyIconSpans(this, cardNum3, cardNum3.getText());
					cardNum4.setTextColor(getResources().getColor(R.color.text_color14));
					cardNum4.setTypeface(null, Typeface.BOLD);

					dash1.setTextColor(getResources().getColor(R.color.text_color14));
					dash2.setTextColor(getResources().getColor(R.color.text_color14));
					dash3.setTextColor(getResources().getColor(R.color.text_color14));
				}

				else if (RSLT_CD.equals("9006") | RSLT_CD.equals("9007")) {
					((ImageView) findViewById(R.id.icon2)).setImageResource(R.drawable.check_error_icon);
					validDateField.setTextColor(getResources().getColor(R.color.text_color14));
					validDateField.setTypeface(null, Typeface.BOLD);
				}

				else if (RSLT_CD.equals("9008") | RSLT_CD.equals("9009") | RSLT_CD.equals("9021")) {
					((ImageView) findViewById(R.id.icon3)).setImageResource(R.drawable.check_error_icon);
					cvcField.setTextColor(getResources().getColor(R.color.text_color14));
					cvcField.setTypeface(null, Typeface.BOLD);
					applyIconSpans(this, cvcField, cvcField.getText());
				}

				showAuthError(RSLT_MSG);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	///////////////////////////////////////
	// Utilities
	///////////////////////////////////////


	public static void hideKeyboard(Activity context) {
		// Sets the window's soft-input state to always hidden rather than hiding the keyboard
		// directly; a null activity is ignored.
		try {
			if (context != null) {
				context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Counterpart of hideKeyboard: sets the window's soft-input state to always visible, ignoring
	 * a null activity.
	 */
	public static void showKeyboard(Activity context) {
		try {
			if (context != null) {
				context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Aux functions
	public static void applyDashColor(A010_7_Activity context, Boolean hasData){
		// With no card characters the dashes take the neutral colour; otherwise they copy block
		// 1's colour list, so they match whatever ok or error colour the blocks have. hasData is
		// unboxed here, so it must not be null.
		if(!hasData){
			context.dash1.setTextColor(context.getResources().getColor(R.color.text_color2));
			context.dash2.setTextColor(context.getResources().getColor(R.color.text_color2));
			context.dash3.setTextColor(context.getResources().getColor(R.color.text_color2));
			return;
		}

		context.dash1.setTextColor(context.cardNum1.getTextColors());
		context.dash2.setTextColor(context.cardNum1.getTextColors());
		context.dash3.setTextColor(context.cardNum1.getTextColors());
	}


	/**
	 * Shows the given text in the normal message style and puts the company area back to its
	 * unchecked look. Every call passes an empty string, which leaves the message line visible but
	 * blank. authResponse is not touched, so callers clear it themselves.
	 */
	public final void resetAuthState(String errorMessage) {
		try {

				authMessage.setVisibility(View.VISIBLE);
				authMessage.setText(errorMessage);
				authMessage.setTextColor(getResources().getColor(R.color.text_color5));
				authMessage.setTypeface(null, Typeface.NORMAL);


				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0, getResources().getDisplayMetrics()),
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()),
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
						(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
				companyInfoLayout.setLayoutParams(lp);


				((ImageView) findViewById(R.id.icon4)).setImageResource(R.drawable.check_off_icon);
				// authCardText reverts to the placeholder string in the neutral colour.
				authCardText.setText(getResources().getString(R.string.A010_7_12));
				authCardText.setTextColor(getResources().getColor(R.color.text_color2));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Text colours are set before applyIconSpans redraws block 3, because that method picks error
	 * icons by comparing the current colour with text_color14.
	 */
	public final void setCardError() {
		try {
			((ImageView) findViewById(R.id.icon1)).setImageResource(R.drawable.check_error_icon);
			cardNum1.setTextColor(getResources().getColor(R.color.text_color14));
			cardNum1.setTypeface(null, Typeface.BOLD);
			cardNum2.setTextColor(getResources().getColor(R.color.text_color14));
			cardNum2.setTypeface(null, Typeface.BOLD);
			cardNum3.setTextColor(getResources().getColor(R.color.text_color14));
			cardNum3.setTypeface(null, Typeface.BOLD);
			applyIconSpans(this, cardNum3, cardNum3.getText());
			cardNum4.setTextColor(getResources().getColor(R.color.text_color14));
			cardNum4.setTypeface(null, Typeface.BOLD);

			dash1.setTextColor(getResources().getColor(R.color.text_color14));
			dash2.setTextColor(getResources().getColor(R.color.text_color14));
			dash3.setTextColor(getResources().getColor(R.color.text_color14));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Marks icon3 and the CVC text in the ok colour; the CVC icons themselves are redrawn only by
	 * onActivityResult or applyIconSpans.
	 */
	public final void setCvcOk() {
		try {
			((ImageView) findViewById(R.id.icon3)).setImageResource(R.drawable.check_on_icon);
			cvcField.setTextColor(getResources().getColor(R.color.text_color3));
			cvcField.setTypeface(null, Typeface.BOLD);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flags icon2 and the expiry text; used on a failed focus loss and by the authenticate button.
	 */
	public final void setExpiryError() {
		try {
			((ImageView) findViewById(R.id.icon2)).setImageResource(R.drawable.check_error_icon);
			validDateField.setTextColor(getResources().getColor(R.color.text_color14));
			validDateField.setTypeface(null, Typeface.BOLD);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirror of setCardError with the ok colour, again redrawing block 3 so its icons switch back
	 * to the normal drawable.
	 */
	public final void setCardOk() {
		try {
			((ImageView) findViewById(R.id.icon1)).setImageResource(R.drawable.check_on_icon);
			cardNum1.setTextColor(getResources().getColor(R.color.text_color3));
			cardNum1.setTypeface(null, Typeface.BOLD);
			cardNum2.setTextColor(getResources().getColor(R.color.text_color3));
			cardNum2.setTypeface(null, Typeface.BOLD);
			cardNum3.setTextColor(getResources().getColor(R.color.text_color3));
			cardNum3.setTypeface(null, Typeface.BOLD);
			applyIconSpans(this, cardNum3, cardNum3.getText());
			cardNum4.setTextColor(getResources().getColor(R.color.text_color3));
			cardNum4.setTypeface(null, Typeface.BOLD);

			dash1.setTextColor(getResources().getColor(R.color.text_color3));
			dash2.setTextColor(getResources().getColor(R.color.text_color3));
			dash3.setTextColor(getResources().getColor(R.color.text_color3));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flags icon3 and the CVC text in the error colour; unlike setCardError it does not redraw the
	 * icon spans.
	 */
	public final void setCvcError() {
		try {
			((ImageView) findViewById(R.id.icon3)).setImageResource(R.drawable.check_error_icon);
			cvcField.setTextColor(getResources().getColor(R.color.text_color14));
			cvcField.setTypeface(null, Typeface.BOLD);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	public final void setExpiryOk() {
		try {
			((ImageView) findViewById(R.id.icon2)).setImageResource(R.drawable.check_on_icon);
			validDateField.setTextColor(getResources().getColor(R.color.text_color3));
			validDateField.setTypeface(null, Typeface.BOLD);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the server's message in the error colour and the bundled font, and resets the company
	 * area and icon4 the way resetAuthState does; authResponse is left to the caller.
	 */
	public final void showAuthError(String errorMessage) {
		try {
			authMessage.setVisibility(View.VISIBLE);
			authMessage.setText(errorMessage);
			authMessage.setTextColor(getResources().getColor(R.color.text_color14));
			authMessage.setTypeface(null, Typeface.BOLD);

			// ResourcesCompat.getFont loads the bundled font resource, and the next setTypeface
			// call replaces the typeface set just above.
			Typeface dream_barunTypeface = ResourcesCompat.getFont(this, R.font.ibkidreammobileweb_l);


			authMessage.setTypeface(dream_barunTypeface);


			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0, getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()),
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()));
			companyInfoLayout.setLayoutParams(lp);

			((ImageView) findViewById(R.id.icon4)).setImageResource(R.drawable.check_off_icon);
			authCardText.setText(getResources().getString(R.string.A010_7_12));
			authCardText.setTextColor(getResources().getColor(R.color.text_color2));
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and sends one of the two requests. The check sends blocks 1, 2 and 4 as typed text,
	 * block 3 and the CVC as their keypad cipher tags, the expiry as YYYYMM from getFullExpiry,
	 * and the alias. Registration sends card data from authResponse plus the current alias.
	 */
	public final void requestTran(String trcode) {
		try {

			if (trcode.equals("IBK_MBL_R001")) {
				CardNumberRequest authRequest = new CardNumberRequest();
				authRequest.setCardNo("");
				authRequest.setCARD_NO1(cardNum1.getText().toString().trim());
				authRequest.setCARD_NO2(cardNum2.getText().toString().trim());
				// getTag() is null until the keypad has returned a cipher; toString then throws,
				// and the catch below means no request is sent.
				authRequest.setCARD_NO3(cardNum3.getTag().toString().trim());
				authRequest.setCARD_NO4(cardNum4.getText().toString().trim());
				authRequest.setEXPR_TRM(getFullExpiry());
				authRequest.setCVC_NO(cvcField.getTag().toString().trim());
				authRequest.setCARD_BYNM(cardAliasField.getText().toString().trim());



				tranManager.requestData(trcode, authRequest.getSendMessage(), true);

			} else if (trcode.equals("IBK_MBL_C101")) {
				CardRegisterRequest registerRequest = new CardRegisterRequest();
				// Card number, expiry and CVC come from the check reply rather than the fields;
				// only the alias is read from the screen.
				registerRequest.setCARD_NO(authResponse.getCARD_NO());
				registerRequest.setEXPR_TRM(authResponse.getEXPR_TRM());
				registerRequest.setCVC_NO(authResponse.getCVC_NO());
				registerRequest.setBIZ_NO(authResponse.getBIZ_NO());
				registerRequest.setBIZ_NM(authResponse.getBIZ_NM());
				registerRequest.setALNC_CD_NM(authResponse.getALNC_CD_NM());
				registerRequest.setCARD_BYNM(cardAliasField.getText().toString().trim());

				tranManager.requestData(trcode, registerRequest.getSendMessage(), true);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}


	}


	/**
	 * Covers each character of text with an icon span but keeps the characters, so lengths and
	 * getText still count digits. The icon follows the view's current text colour: text_color14
	 * gives the error drawable, and any other colour gives the normal one. For example, four
	 * characters in the error colour get four error icons. Only Resources.NotFoundException is
	 * caught.
	 */
	public final void applyIconSpans(Context context, TextView textView, CharSequence text) {

		try {
			// newSpannable works on a copy of the text, so the spans are set on that copy and
			// installed with setText below.
			StringBuilder stringBuilder = new StringBuilder(text);
			Spannable spannable = spannableFactory.newSpannable(stringBuilder);

			int length = text.length();
			int currentColor = textView.getCurrentTextColor();

			// One icon per character, error icons while the field shows the error colour
			for (int i = 0; i < length; i++) {

				ImageSpan img;
				if (currentColor == getResources().getColor(R.color.text_color14)) {
					img = new ImageSpan(context, R.drawable.def_pin_crct_icon_small_padding_error);

				} else {
					img = new ImageSpan(context, R.drawable.def_pin_crct_icon_small_padding);
				}

				spannable.setSpan(img, i, i + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

			// Setting the text fires the view's text watcher, so the block 3 watcher recounts the
			// card length and the CVC watcher re-runs its 3-character check.
			textView.setText(spannable);
		}

		catch (Resources.NotFoundException e) {
			e.printStackTrace();

		}
	}


}
