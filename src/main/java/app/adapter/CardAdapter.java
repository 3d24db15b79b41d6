/*
 * Binds CardInfo objects to card_item rows, showing a description, the card number as formatted by
 * TextFormats.getCreditCard, and a name. The inflater is fetched from the activity on the first
 * getView and kept for later calls. On any exception the stack trace is printed and null is
 * returned in place of the row.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.model.CardInfo;
import app.text.format.TextFormats;

import com.bridetra.telvavia.R;

import java.util.List;

public class CardAdapter extends BaseAdapter {

    public List<CardInfo> cards;
    public LayoutInflater inflater;
    public AppCompatActivity activity;

    public CardAdapter(AppCompatActivity activity, List<CardInfo> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        try {
            if (inflater == null) {
                inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            View tempView;

            // A reused view is safe because all three texts are set again below on every call.
            if (v == null) {
                tempView = inflater.inflate(R.layout.card_item, null);
            } else {
                tempView = v;
            }

            TextView cardDesc = tempView.findViewById(R.id.card_desc);
            TextView cardNo = tempView.findViewById(R.id.card_number);
            TextView cardUsed = tempView.findViewById(R.id.card_used);
            ImageView cardDel = tempView.findViewById(R.id.more_butt);
            CardInfo cardInfo = cards.get(position);
            cardDesc.setText(cardInfo.getALNC_CD_NM());
            // The view shows whatever TextFormats.getCreditCard returns for CARD_NO; the raw value
            // is never set on the view.
            cardNo.setText(TextFormats.getCreditCard(cardInfo.getCARD_NO()));
            cardUsed.setText(cardInfo.getCARD_BYNM());
            return tempView;
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null means the ListView gets no row for this position.
            return null;
        }

    }
}
