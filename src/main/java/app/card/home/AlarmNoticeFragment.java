/*
 * Shows the user's notice list. loadNotice clears the notices list and sends an IBK_MBL_L003
 * request through the TransactionManager built in onCreateView. onTranResponse turns the returned
 * records into NotificationItem entries, which AlarmAdapter displays. loadNotice runs from the
 * refresh button and as the NoticeRefreshListener callback this fragment registers on
 * MainActivity; onCreateView must run first, because that is where the transaction is created.
 * Tapping a row opens A008_2_Activity with that notice's keys.
 */
package app.card.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter.AlarmAdapter;
import app.card.message.NoticeListRequest;
import app.card.message.NotiItem;
import app.card.message.NotiRecordResponse;
import app.model.NotificationItem;
import app.params.RequestParams;
import app.common.net.protocol.record.MessageRecord;
import app.state.AppState;
import app.state.CardFlags;
import app.tran.TransactionManager;

import com.bridetra.telvavia.A008_2_Activity;
import com.bridetra.telvavia.MainActivity;
import com.bridetra.telvavia.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmNoticeFragment extends Fragment implements AdapterView.OnItemClickListener, TransactionManager.TransactionListener, MainActivity.NoticeRefreshListener {
    /**
     * Static cache used by newInstance, so every caller shares one fragment and its notice list.
     */
    public static AlarmNoticeFragment sharedInstance;
    public TextView refreshButton;

    /**
     * Backing list of noticeAdapter: loadNotice empties it, and each IBK_MBL_L003 response appends
     * to it.
     */
    public List<NotificationItem> notices;
    public AlarmAdapter noticeAdapter;
    public TransactionManager transaction;

    public ListView noticeList;
    public LinearLayout emptyView;

    @Override
    public void loadNotice() {

        try {
            // On the first call the list and adapter are created together, so the adapter always
            // wraps this same list object.
            if (notices == null) {
                notices = new ArrayList<>();
                noticeAdapter = new AlarmAdapter(this, notices);
            }else{
                // Clearing before the request empties the list and refreshes the adapter, so
                // response rows are not added on top of the previous load.
                notices.clear();
                noticeAdapter.notifyDataSetChanged();
            }

            try {
                MessageRecord objRecord = new NoticeListRequest();
                // If transaction is still null because onCreateView has not run, the exception is
                // caught here and no request is sent.
                transaction.requestData("IBK_MBL_L003", objRecord.getSendMessage(), true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Lazily creates the shared instance and attaches an empty arguments Bundle only on that first
     * call; later calls return the same object.
     */
    public static AlarmNoticeFragment newInstance() {
        try {
            if (sharedInstance == null) {
                sharedInstance = new AlarmNoticeFragment();
                Bundle args = new Bundle();
                sharedInstance.setArguments(args);
            }
            return sharedInstance;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            View view = inflater.inflate(R.layout.alarm_main_tab, container, false);

            transaction = new TransactionManager(getActivity(), this);

            noticeList = (ListView) view.findViewById(R.id.list_alarm);
            emptyView = (LinearLayout) view.findViewById(R.id.ll_no_data);
            refreshButton = view.findViewById(R.id.tv_Refresh);
            // Registers this fragment as the static listener whose loadNotice callback is used to
            // reload notices.
            MainActivity.noticeRefreshListener = this;

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadNotice();
                }
            });
            return view;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Copies the tapped notice's sequence, send time, user id and card number into RequestParams
     * and passes its Bundle as extras to A008_2_Activity.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            RequestParams params = new RequestParams(getActivity());

            NotificationItem item = (NotificationItem) adapterView.getItemAtPosition(i);

            params.Param.setKEY_SEQ(item.getSeq());
            params.Param.setKEY_SND_DTM(item.getSnd_dtm());
            params.Param.setKEY_USER_ID(item.getUser_id());
            params.Param.setKEY_CARD_NO(item.getCard_no());

            final Intent intent = new Intent(getActivity(), A008_2_Activity.class);
            intent.putExtras(params.getBundle());

            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onTranResponse(String tranID, Object object) {
        try {

            // Only the notice-list transaction is handled; any other transaction id is ignored.
            if (tranID.equals("IBK_MBL_L003")) {

                // A pending push flag is consumed once: it sets the card reload flag and is then
                // cleared, so a later response does not set the reload flag again.
                if( AppState.PUSH_GCM) {
                    CardFlags.RELOAD_CARD= true;

                    AppState.PUSH_GCM = false;
                }

                NotiRecordResponse response = new NotiRecordResponse(object);
                NotiItem item = response.getREC();

                // A response with no records hides the list and shows the empty view, and the
                // adapter is left untouched.
                if(item.getLength()==0){

                    noticeList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);

                }else{

                    noticeList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);

                    // The record is a cursor: moveFirst, then moveNext after each row, read
                    // getLength times.
                    item.moveFirst();

                    for (int i = 0; i < item.getLength(); i++) {

                        NotificationItem result = new NotificationItem();

                        // The server may send the literal text "null"; each field turns it into an
                        // empty string, so a record whose TITLE_NM is "null" gets the title "".
                        if(item.getSEQ().equals("null")){
                            result.setSeq("");
                        }else{
                            result.setSeq(item.getSEQ());
                        }

                        if(item.getSND_DTM().equals("null")){
                            result.setSnd_dtm("");
                        }else{
                            result.setSnd_dtm(item.getSND_DTM());
                        }

                        if(item.getUSER_ID().equals("null")){
                            result.setUser_id("");
                        }else{
                            result.setUser_id(item.getUSER_ID());
                        }
                        if (item.getCARD_NO().equals("null")) {
                            result.setCard_no("");
                        } else {
                            result.setCard_no(item.getCARD_NO());
                        }

                        if(item.getNOTI_ORG_NM().equals("null")){
                            result.setNoti_org_nm("");
                        }else{
                            result.setNoti_org_nm(item.getNOTI_ORG_NM());
                        }

                        if(item.getNOTI_ORG_IMG().equals("null")){
                            result.setNoti_org_img("");
                        }else{
                            result.setNoti_org_img(item.getNOTI_ORG_IMG());
                        }

                        if(item.getTITLE_NM().equals("null")){
                            result.setTitle_nm("");
                        }else{
                            result.setTitle_nm(item.getTITLE_NM());
                        }

                        if(item.getINQ_DTM().equals("null")){
                            result.setInq_dtm("");
                        }else{
                            result.setInq_dtm(item.getINQ_DTM());
                        }
                        if(item.getIMG_URL_1().equals("null")){
                            result.setImg_url_1("");
                        }else{
                            result.setImg_url_1(item.getIMG_URL_1());
                        }
                        if(item.getTARGET_PAGE_URL_1().equals("null")){
                            result.setTarget_page_url_1("");
                        }else{
                            result.setTarget_page_url_1(item.getTARGET_PAGE_URL_1());
                        }

                        // Rows are appended without a duplicate check; only loadNotice clears the
                        // list.
                        notices.add(result);
                        item.moveNext();
                    }

                    // The adapter and click listener are attached only after the rows are filled
                    // and only when at least one record arrived.
                    noticeList.setAdapter(noticeAdapter);
                    noticeList.setOnItemClickListener(this);
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Errors are ignored, so after a failed load the list stays as loadNotice cleared it.
     */
    @Override
    public void onTranError(String tranID, Object object) {

    }

}
