/*
 * Sends a user inquiry. onCreate shows the company name and the user name with its ID. The send
 * button builds a UserInquiryRequest from those values and the trimmed input, then submits it
 * through TransactionManager as IBK_MBL_P008. A response for that code sets RESULT_OK and closes
 * the screen, while errors leave the form open.
 */
package com.bridetra.telvavia.tab.menu.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.card.message.UserInquiryRequest;
import app.text.format.DeviceUtils;
import app.store.ValueStore;
import app.tran.TransactionManager;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;
import com.webcash.sws.pref.PreferenceDelegator;

public class ContactActivity extends SuperActivity implements TransactionManager.TransactionListener, View.OnClickListener
{
	/**
	 * These fields are read once when the activity is constructed (userId in onCreate, once it has
	 * a context). Later changes to the stores are not reflected here.
	 */
	public String companyName = ValueStore.getInstance().get("BSNN_NM");
	public String userName = ValueStore.getInstance().get("USER_NM");
	public String userId;
	public EditText inquiryInput;

	public TransactionManager dataRequester;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		userId = PreferenceDelegator.getInstance(this).get("USER_ID");
		setContentView(R.layout.more_menu_contact_activity);
		DeviceUtils.setHideKeyboard(getApplicationContext(), findViewById(R.id.ll_main_contact));

		// This activity is both context and listener, so answers arrive in onTranResponse and
		// onTranError.
		dataRequester = new TransactionManager(this, this);

		inquiryInput = findViewById(R.id.contact_content);
		// These local TextViews shadow the string fields; the this. prefix below selects the
		// stored strings.
		TextView companyName = findViewById(R.id.contact_comp_nm);
		TextView userName = findViewById(R.id.contact_user_nm);

		// For example, name NAME and ID ID7 show as NAME(ID7); a missing store value is
		// concatenated as the text "null".
		userName.setText(this.userName + "(" + userId + ")");
		companyName.setText(this.companyName);

		findViewById(R.id.btn_contact_send).setOnClickListener(this);

		// Title bar clicks reach onClick but match no case there.
		findViewById(R.id.BizTitleBar).setOnClickListener(this);
	}

	@Override
	public void onTranResponse(String trCode, Object obj)
	{
		try {
			if (trCode.equals("IBK_MBL_P008")) {
				setResult(RESULT_OK);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTranError(String trCode, Object error) {}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
			case R.id.btn_contact_send:
				try {
					UserInquiryRequest request = new UserInquiryRequest();
					request.setUSER_ID(userId);
					request.setUSER_NM(userName);
					request.setBSNN_NM(companyName);
					request.setMOBL_CD("2");
					// Only surrounding whitespace is removed; the text is sent even when empty.
					request.setINQR_TXT(inquiryInput.getText().toString().trim());

					// The answer comes back to onTranResponse under the same code, which closes
					// this screen.
					dataRequester.requestData("IBK_MBL_P008", request.getSendMessage(), true);

				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			// This id is not registered in onCreate, so this branch runs only if a listener for it
			// is set on that view by other code.
			case R.id.iv_title2_left:
				finish();
				break;
			default:
		}
	}
}
