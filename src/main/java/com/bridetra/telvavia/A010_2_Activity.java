/*
 * Lists the user's registered cards and routes to the card detail and card-add screens. Whenever
 * the screen resumes while refreshNeeded is true, it sends IBK_MBL_L002. onTranResponse then
 * rebuilds the cards list, the CardAdapter and the item click handler from the reply, or shows the
 * no-card layout when the list is empty. Child screens are started with request code 124, and
 * onActivityResult uses their result to decide whether the next onResume reloads. RESULT_OK skips
 * the reload, and any other result clears the shown list and reloads it. The shared
 * CardFlags.RELOAD_CARD_RESUME string is also set from this screen.
 */
package com.bridetra.telvavia;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.adapter.CardAdapter;
import app.card.home.MyCardFragment;
import app.card.message.CardListItem;
import app.card.message.CardListResponse;
import app.card.message.UserStatusSetRequest;
import app.log.DevLog;
import app.model.CardInfo;
import app.params.CardParams;
import app.state.CardFlags;
import app.tran.TransactionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class A010_2_Activity extends SuperActivity implements View.OnClickListener,
        TransactionManager.TransactionListener {

    public TransactionManager requester;
    public ListView cardListView;

    public List<CardInfo> cards;
    public CardAdapter cardAdapter;
    public LinearLayout noCardLayout;
    /**
     * Starts true so the first onResume loads the list. It is changed by onActivityResult and
     * onTranError.
     */
    public boolean refreshNeeded = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {

            super.onCreate(savedInstanceState);

            setContentView(R.layout.card_list_main);

            initToolbar("5", getResources().getString(R.string.A010_3));

            requester = new TransactionManager(this, this);

            cardListView = findViewById(R.id.card_list);

            noCardLayout = findViewById(R.id.ll_nocard);

            Button addCardButton = findViewById(R.id.add_card_butt);
            if (addCardButton != null) {
                addCardButton.setOnClickListener(this);
            }

        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {

        try {

            super.onResume();

            DevLog.devLog("IsRefresh: " + refreshNeeded);

            if (refreshNeeded) {

                try {

                    UserStatusSetRequest request = new UserStatusSetRequest();
                    request.setUSER_STTS("Y");
                    // The request sets USER_STTS to "Y" and goes out under IBK_MBL_L002, whose
                    // reply carries the card list.
                    requester.requestData("IBK_MBL_L002", request.getSendMessage(), true);

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {



        try {

            // A010_3 returns RESULT_OK when it is closed or backed out of. It returns
            // RESULT_CANCELED after a delete, or after A010_6 renames a card. Only those change
            // cases reach the else branch.
            if (resultCode == RESULT_OK && requestCode == 124) {

                refreshNeeded = false;

            } else {

                refreshNeeded = true;

                // cards stays null until the first non-empty reply arrives. Clearing it and
                // notifying the adapter empties the screen until the reload in onResume fills it
                // again.
                if (cards != null) {
                    cards.clear();
                    cardAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception ex) {

            ex.printStackTrace();

        }
    }

    @Override
    public void onClick(View view) {

        try {

            super.onClick(view);

            switch (view.getId()) {
                case R.id.add_card_butt: //카드 추가
                    startActivityForResult(new Intent(this, A010_7_Activity.class), 124);
                    break;

            }

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }

    @Override
    public void onTranResponse(String strTR, Object objData) {

        try {


            if (strTR.equals("IBK_MBL_L002")) {

                CardListResponse data = new CardListResponse(objData);
                CardListItem item = data.getCARD_LIST();

                if (item.getLength() == 0) {

                    cardListView.setVisibility(View.GONE);
                    noCardLayout.setVisibility(View.VISIBLE);

                    // The flag is "true" while MyCardFragment.cardList still holds cards: a size
                    // of 2 gives "true", and a size of 0 gives "false".
                    CardFlags.RELOAD_CARD_RESUME = MyCardFragment.cardList.size() == 0 ? "false" : "true";

                } else {

                    cardListView.setVisibility(View.VISIBLE);
                    noCardLayout.setVisibility(View.GONE);

                    // The raw reply is also read as a JSON array (first object, key REC) so that
                    // each record's CARD_BYNM can be checked for JSON null. Record j is paired
                    // with the cursor's j-th row.
                    JSONArray jsonArr = ((JSONArray)objData).getJSONObject(0).getJSONArray("REC");

                    // Each reply creates a new list. The click listener below reads the cards
                    // field at click time, so it uses the list from the latest reply.
                    cards = new ArrayList<CardInfo>();

                    // The cursor is rewound first. The moveNext at the end of each pass keeps it
                    // in step with j.
                    item.moveFirst();

                    for (int j = 0; j < item.getLength(); j++) {

                        CardInfo card = new CardInfo();
                        card.setCARD_NO(item.getCARD_NO());
                        card.setALNC_CD_NM(item.getALNC_CD_NM());
                        card.setUSER_STTS(item.getUSER_STTS());
                        card.setPUSH_CHRG_YN(item.getPUSH_CHRG_YN());

                        JSONObject arrObj = (JSONObject)jsonArr.get(j);

                        DevLog.devLog("Test JsonObject>>>>", "Data: " + arrObj.get("CARD_BYNM"));

                        // A JSON null alias becomes an empty string; for example, {"CARD_BYNM":
                        // null} gives "". Any other alias is taken from the item cursor.
                        card.setCARD_BYNM(arrObj.isNull("CARD_BYNM") ? "": item.getCARD_BYNM());

                        cards.add(card);

                        item.moveNext();

                    }

                    cardAdapter = new CardAdapter(this, cards);

                    cardListView.setAdapter(cardAdapter);

                    cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // position indexes the same cards list the adapter was built from, so
                            // the tapped row and the record match.
                            CardInfo card = cards.get(position);

                            Intent intent = new Intent(getApplicationContext(), A010_3_Activity.class);

                            //디테일 화면 호출
                            CardParams cardParams = new CardParams(getApplicationContext());

                            // The card number, alias and PUSH_CHRG_YN are packed into the bundle
                            // that A010_3 reads through CardParams.
                            cardParams.Param.setKEY_CARD_NO(card.getCARD_NO());
                            cardParams.Param.setKEY_CARD_BYNM(card.getCARD_BYNM());
                            cardParams.Param.setKEY_PUSH_CHRG_YN(card.getPUSH_CHRG_YN());

                            intent.putExtras(cardParams.getBundle());
                            startActivityForResult(intent, 124);
                        }
                    });
                }
            }

        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    @Override
    public void onTranError(String strTR, Object objData) {

        if (strTR.equals("IBK_MBL_L002")) {

            cardListView.setVisibility(View.GONE);
            noCardLayout.setVisibility(View.VISIBLE);

            // Cleared so that a failing request is not repeated on every resume. A child screen
            // returning a non-OK result sets it again.
            refreshNeeded = false;

            CardFlags.RELOAD_CARD_RESUME = MyCardFragment.cardList.size() == 0?"false":"true";
        }
    }

}
