/*
 * Lets the user pick one card from a server-loaded list and move on to verifying it. onCreate asks
 * CardListManager for the list, and onCardListResult fills cardList and attaches CardAdapter.
 * Tapping a row or its radio button stores the position in selectedIndex, copies that card's
 * push-charge flag and number, and highlights the select button. The select button shows a dialog
 * chosen by that flag. For a card already flagged "Y", OK clears the selection. Otherwise OK opens
 * CardVerifiedActivity with the card number, and Cancel clears the selection.
 */
package com.bridetra.telvavia.payment.ui.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.CardInfo;
import app.text.format.TextFormats;

import card.manage.CardListManager;
import card.manage.CardVerifyManager;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.SuperActivity;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class CardListActivity extends SuperActivity implements View.OnClickListener, CardListManager.CardListCallback {

    public ListView listView;
    public LinearLayout selectButton;

    public CardListManager loader;
    public ArrayList<CardInfo> cardList;

    /**
     * -1 means no card is selected. Both dialog buttons that cancel reset it to -1 and redraw the
     * list, so no radio button stays checked.
     */
    public int selectedIndex = -1;
    /**
     * Set only from onSelected, from the most recently chosen card; they are not cleared when
     * selectedIndex is reset.
     */
    public String pushChargeYn;
    public String cardNo;

    /**
     * Callback from CardAdapter to the activity with the tapped position, used to copy that card's
     * fields.
     */
    public interface CardSelectListener {
        public abstract void onSelected(int selectedIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_card_list);

        initToolbar("5", getString(R.string.card_list_01));

        listView = findViewById(R.id.lv_card_list_view); // 카드리스트 뷰
        selectButton = findViewById(R.id.btn_card_select);

        // Empty until the server result arrives; no adapter is attached before then.
        cardList = new ArrayList<CardInfo>();
        loader = new CardListManager(this);
        loader.setOnCardListListener(this);
        // The listener must be set first, because the result is reported through onCardListResult.
        loader.requestToServer();

        findViewById(R.id.btn_card_select).setOnClickListener(this);
    }

    @Override
    public void onCardListResult(int resultCode) {

        // Only RESULT_OK replaces cardList and attaches the adapter. Any other code leaves the
        // screen empty.
        if (resultCode == RESULT_OK) {

            // CardList 할당
            cardList = loader.getArrayObjects();
            // 리스트뷰에 어댑터를 설정(?)
            CardAdapter adapter = new CardAdapter();

            adapter.selectListener = new CardSelectListener() {
                @Override
                public void onSelected(int selectedIndex) {
                    // selectedIndex comes from the row's tag, so it indexes the same cardList the
                    // adapter draws from.
                    CardInfo cardInfo = cardList.get(selectedIndex);
                    pushChargeYn = cardInfo.getPUSH_CHRG_YN();
                    cardNo = cardInfo.getCARD_NO();
                    // Marks the select button as active once any card has been chosen.
                    selectButton.setBackgroundColor(getResources().getColor(R.color.color_16b4e2));

                }
            };
            listView.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_card_select: // 선택하기

                CardVerifyManager cardVManager = new CardVerifyManager(this);
                AlertDialog.Builder alertDialog = null;
                // Compared as "Y".equals so a null flag, as when no card was picked yet, falls to
                // the else branch.
                if ("Y".equals(pushChargeYn)) {
                    alertDialog = cardVManager.alertInformation(getString(R.string.card_list_05), false);
                    alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            selectedIndex = -1;
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                        }
                    });

                } else {
                    String msg = "";
                    // TX_CD "3" picks message card_list_06; any other code picks card_list_07.
                    if (new CardVerifyManager(this).getPushTX_CD().equals("3"))
                        msg = getString(R.string.card_list_06);
                    else
                        msg = getString(R.string.card_list_07);
                    alertDialog = cardVManager.alertInformation(msg, false);
                    alertDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // With no selection, OK only closes the dialog, e.g. pressing select
                            // before tapping a card leaves selectedIndex at -1 and nothing starts.
                            if (selectedIndex != -1) {
                                Intent intent = new Intent(CardListActivity.this, CardVerifiedActivity.class);
                                intent.putExtra("CARD_NO", cardNo);
                                startActivity(intent);
                            }
                        }
                    });
                    alertDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            selectedIndex = -1;
                            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                        }
                    });
                }

                alertDialog.show();

                break;
            // Finishes the screen when a view with id iv_left_btn sends its click to this
            // listener.
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }


    /**
     * Builds list rows from cardList with view recycling and a holder kept in each row's tag. The
     * checked radio button always follows selectedIndex.
     */
    public class CardAdapter extends BaseAdapter {

        public CardSelectListener selectListener;

        public CardAdapter() {
        }

        @Override
        public int getCount() {
            return cardList.size();
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any exception while binding is logged, and the possibly unbound convertView is still
            // returned.
            try {
                final CardItemHolder itemHolder;
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

                if (convertView == null) {
                    // A new row gets a new holder stored in its tag; a recycled row reuses its
                    // stored holder.
                    convertView = inflater.inflate(R.layout.payment_card_list_item, null);

                    itemHolder = new CardItemHolder(convertView);
                    convertView.setTag(itemHolder);
                } else
                    itemHolder = (CardItemHolder) convertView.getTag();

                CardInfo cardInfo = cardList.get(position);
                itemHolder.titleView.setText(cardInfo.getALNC_CD_NM());
                itemHolder.numberView.setText(TextFormats.getCreditCard(cardInfo.getCARD_NO()));
                itemHolder.descView.setText(cardInfo.getCARD_BYNM());

                // 결제 구분 여부
                if (cardInfo.getPUSH_CHRG_YN().equals("Y")) {
                    // The payment marker is shown only for cards whose push-charge flag is "Y".
                    itemHolder.paymentLayout.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.paymentLayout.setVisibility(View.GONE);
                }

                // The position is stored on the radio button so both click handlers read the row's
                // current position, even after the view is recycled.
                itemHolder.chooserButton.setTag(Integer.valueOf(position));
                // Rebinding from selectedIndex stops a recycled row from keeping an earlier check,
                // e.g. with selectedIndex 2 only row 2 is checked.
                itemHolder.chooserButton.setChecked((position == selectedIndex));

                // 라디오 버튼 클릭할때
                itemHolder.chooserButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = (Integer) itemHolder.chooserButton.getTag();
                        selectListener.onSelected(selectedIndex);
                        // Redraws all rows so the previously checked radio button is cleared.
                        notifyDataSetChanged();
                    }
                });

                // 리스트 클릭할때
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap anywhere on the row selects it, the same as tapping its radio
                        // button.
                        selectedIndex = (Integer) itemHolder.chooserButton.getTag();
                        selectListener.onSelected(selectedIndex);
                        notifyDataSetChanged();
                    }

                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return convertView;
        }

        public class CardItemHolder {
            public TextView titleView;
            public TextView numberView;
            public TextView descView;
            public RelativeLayout paymentLayout;
            public RadioButton chooserButton;

            public CardItemHolder(View v) {
                titleView = v.findViewById(R.id.tv_card_item_title);
                numberView = v.findViewById(R.id.tv_card_item_no);
                descView = v.findViewById(R.id.tv_card_item_dec);
                paymentLayout = v.findViewById(R.id.card_was_payment);
                chooserButton = v.findViewById(R.id.rb_card_item_chooser);
            }
        }
    }
}
