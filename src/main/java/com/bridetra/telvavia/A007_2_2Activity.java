/*
 * Lets the user pick receipt recipients from a contact list and submit them to the server.
 * Contacts come in pages from the "IBK_MBL_L005" transaction, one page per scroll to the bottom.
 * After the last page, phone contacts from the device are added, once READ_CONTACTS is granted.
 * Tapping a row in the full list or the search list toggles a chip in selectedContainer, and the
 * Participant tagged on each chip's delete icon is what later counts as selected. Tapping the
 * title's right text sends those participants with "IBK_MBL_P004", appends the returned rows to
 * the incoming recipients, removes duplicates, returns them as the activity result and finishes.
 */
package com.bridetra.telvavia;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import app.telvavia.listener.ScrollRightRunnable;
import app.card.message.RcptUserRecResponse;
import app.card.message.ReceiptUserInfo;
import app.card.message.ReceiptSubmitRequest;
import app.card.message.SearchRequest;
import app.card.message.SearchResponse;
import app.card.message.ContactItem;
import app.model.PageState;
import c.g.a.permission.PermissionHolder;
import app.tran.TransactionManager;
import app.ui.web.CircleCropTransformation;
import app.text.format.KoreanInitialMatcher;
import app.text.format.TextFormats;
import app.ui.AlertHelper;

import com.bridetra.telvavia.adapter.item.Participant;
import com.bridetra.telvavia.adapter.item.USER_REC_ITEM;
import com.bridetra.telvavia.permission.PermissionCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A007_2_2 수신자 관리
 */
public class A007_2_2Activity extends SuperActivity implements TransactionManager.TransactionListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Full contact list. It is visible while the search box is empty and hidden while a query is
     * typed.
     */
    public ListView participantList;
    /**
     * Holds server contacts first, then device contacts. Each entry's ID is its index at the
     * moment it was added, so FLNM plus ID identifies an entry for findChipView and
     * unselectParticipant.
     */
    public ArrayList<Participant> participants =  new ArrayList<Participant>();
    /**
     * Starts as the RCPT_USER_REC list from the intent, or empty. Rows returned by P004 are
     * appended before duplicates are removed.
     */
    public ArrayList<USER_REC_ITEM> recipients = new ArrayList<USER_REC_ITEM>();
    /**
     * Rebuilt on every text change from the same Participant objects held in participants, plus at
     * most one synthetic phone-number entry.
     */
    public ArrayList<Participant> searchResults = new ArrayList<Participant>();
    /**
     * One chip per selected contact. getSelectedParticipants reads the Participant tagged on each
     * chip's iv_del view.
     */
    public LinearLayout selectedContainer;
    public EditText searchEdit;
    public ListView searchList;
    public TransactionManager trRequester;
    public ParticipantAdapter adapter;
    /**
     * Carries the page number, the page size, whether more pages exist, and whether an L005
     * request is in flight.
     */
    public PageState paging = new PageState();
    public InputMethodManager inputManager;

    /**
     * Copied unchanged into the P004 request. cdn is "" when there are no extras, and an extras
     * bundle without a key leaves that field null.
     */
    public String cdn, athzGb, athzYmd, athzHms, apn, rcptSeqno;			// 권한 처리를 위한 인자값들.

    @Override
    public void onClick(View v) {		// 클릭 이벤트

        super.onClick(v);

        // Taps on the chip area and on the toolbar both hide the keyboard and drop focus from the
        // search box.
        switch (v.getId()) {
            case R.id.ll_currentParticipant:	// 키패드 내리기
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                searchEdit.clearFocus();
                break;

            case R.id.toolbar:	// 키패드 내리기
                if (getCurrentFocus() != null) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                searchEdit.clearFocus();
                break;

            case R.id.tv_title2_right :

                // Submits only when at least one chip exists, so a tap with nothing selected does
                // nothing.
                if(getSelectedParticipants().size() > 0){
                    msgTrSend("IBK_MBL_P004");
                }

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a007_2_2);

        trRequester = new TransactionManager(this, this);

        initToolbar("4", getResources().getString(R.string.A007_2_2_1));
        init_iv_title2_right(R.drawable.main_add_user_icon);
        init_tv_title2_right(getResources().getString(R.string.A007_2_2_2));
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Bundle extra = getIntent().getExtras();
        // Defaults cdn to "" for launches without extras.
        cdn = "";

        // Clears the list, which is then replaced outright if the intent carries recipients.
        recipients.clear();

        if(extra != null){
            cdn = extra.getString("CDN");
            Log.d("CDN", String.valueOf(cdn));

            athzGb = extra.getString("ATHZ_GB");
            Log.d("ATHZ_GB", String.valueOf(athzGb));

            athzYmd = extra.getString("ATHZ_YMD");
            athzHms = extra.getString("ATHZ_HMS");
            apn = extra.getString("APN");
            rcptSeqno = extra.getString("RCPT_SEQNO");

        }
        Intent intent = getIntent();

        if ((intent != null) && (intent.hasExtra("RCPT_USER_REC"))) {		 // [수신자 관리] 수신자 정보
            // Replaces the list object with the one from the intent instead of copying into it.
            recipients = intent. getParcelableArrayListExtra("RCPT_USER_REC");
        }

        participantList = findViewById(R.id.lv_participant);
        searchList = findViewById(R.id.lv_search);
        selectedContainer = findViewById(R.id.ll_select_participant);
        searchEdit = findViewById(R.id.et_search);

        // Requests the first page. The rows arrive in onTranResponse, which appends them to
        // participants.
        msgTrSend("IBK_MBL_L005");		// 연락처 조회

        adapter = new ParticipantAdapter(this, participants);
        participantList.setAdapter(adapter);
        participantList.setOnItemClickListener(this);
        // Routes toolbar and chip-area taps to onClick so the keyboard can be dismissed.
        toolBar.setOnClickListener(this);
        findViewById(R.id.ll_currentParticipant).setOnClickListener(this);

        paging.initialize();

        searchList = findViewById(R.id.lv_search);
        // The adapter keeps a reference to searchResults, so refilling that list and calling
        // notifyDataSetChanged is enough to refresh the search results.
        searchList.setAdapter(new ParticipantAdapter(this, searchResults));
        searchList.setOnItemClickListener(this);

        // onTextChanged swaps which list is visible. afterTextChanged then rebuilds searchResults
        // for the new text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) { // 검색어가 없을때 참석자 리스트를 노출한다.
                    findViewById(R.id.lv_search).setVisibility(View.GONE); // 생성한 검색리스트뷰가 보이지 않도록 한다.
                    findViewById(R.id.lv_participant).setVisibility(View.VISIBLE); // 참석자리스트를 보여준다.
                    ((BaseAdapter)participantList.getAdapter()).notifyDataSetChanged();
                } else { //검색어가 있을때 검색리스트를 노출한다.
                    findViewById(R.id.lv_search).setVisibility(View.VISIBLE); // 생성한 검색리스트뷰를 보여준다.
                    findViewById(R.id.lv_participant).setVisibility(View.GONE); // 참석자리스트를 안보여준다.
                    ((BaseAdapter)participantList.getAdapter()).notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // 검색 결과 초기화
                searchResults.clear();

                // 전체 insert 되어있는 기록들에 대해서 검색 시작
                for (int i = 0; i < participants.size(); i++) {

                    // Matching goes name, then phone, then email, and the else-if chain adds each
                    // participant at most once. A stored "010-1234-5678" is tried as-is and as
                    // "01012345678", so a digits-only query can match either form.
                    if (KoreanInitialMatcher.matchString(participants.get(i).getFLNM().toLowerCase(), s.toString().toLowerCase())) { // 이름 일 경우
                        searchResults.add(participants.get(i));
                    } else if(KoreanInitialMatcher.matchString(participants.get(i).getCLPH_NO(), s.toString()) || KoreanInitialMatcher.matchString(participants.get(i).getCLPH_NO().replace("-", ""), s.toString())){ // 휴대폰 번호 일경우
                        searchResults.add(participants.get(i));
                    } else if((participants.get(i).getEML() != "") & (participants.get(i).getEML() != null) ){	//	 이메일일 경우

                        if(KoreanInitialMatcher.matchString(participants.get(i).getEML(), s.toString())) {
                            searchResults.add(participants.get(i));
                        }
                    }

                }

                // 전화번호 검색

                if(searchResults.size() == 0 && s.length() >= 7 && s.length() <= 11 && TextUtils.isDigitsOnly(s)){

                    // Runs when nothing matched and the query is 7 to 11 digits, e.g.
                    // "01012345678" with 11 digits. It offers a one-off entry named with the
                    // formatted number so a number outside the list can still be picked.
                    Participant phoneEntry = new Participant();
                    phoneEntry.setFLNM(TextFormats.formatPhoneNumber(s.toString()));
                    phoneEntry.setCLPH_NO(s.toString());

                    // Looks for an existing chip with the formatted number as its name and ID 0,
                    // so the row shows as checked if that number was already picked.
                    if(findChipView(TextFormats.formatPhoneNumber(s.toString()), 0) != null){
                        phoneEntry.setIS_SELECTED(true);

                    }


                    searchResults.add(phoneEntry);
                }

                // 검색 리스트뷰 업데이트
                ((BaseAdapter)searchList.getAdapter()).notifyDataSetChanged();
            }
        });

        participantList.setOnScrollListener(new AbsListView.OnScrollListener() {

            /**
             * 스크롤 상태가 변경될 때 호출된다.
             */
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /**
                 * getCount()에서 -1을 해주는 이유는 getLastVisiblePosition에서는
                 * 수를 0을 부터 세지만 getCount는 숫자 끝을 기준으로 하기 때문에 0을 안빼고 하면 마지막
                 * 하나를 스크롤 안해도 로딩됨.
                 */
                int count = participantList.getCount();
                // Fires once scrolling stops with the last row visible. For example, with 20 rows
                // the last index is 19, and a last visible position of 19 triggers the next page.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (participantList
                            .getLastVisiblePosition() >= count - 1) {

                        // 현재 Request중일 시 return
                        if (paging.getTrSending()) {
                            // Skips the request while one is already pending. onTranResponse
                            // clears the flag.
                            return;
                        }

                        // Turns false after the last server page, which stops further L005
                        // requests.
                        if (paging.getMorePageYN()) {
                            paging.setTrSending(true);
                            msgTrSend("IBK_MBL_L005");
                        }
                    }
                }
            }

            /**
             * 스크롤이 될때 호출된다. 스크롤 중일 때 지속적으로 호출된다.
             *
             * @param firstVisibleItem
             *            화면에 첫번째로 보이는 항목의 인덱스
             * @param visibleItemCount
             *            화면에 보여지는 항목의 개수
             * @param totalItemCount
             *            항목의 총 개수.
             */
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Used as-is only if the tapped list is neither lv_participant nor lv_search.
        Participant selectedParticipant = new Participant();

        // Shows the chip area on the first selection. removeChip hides it again once the last chip
        // is gone.
        if(findViewById(R.id.ll_currentParticipant).getVisibility() != View.VISIBLE) {
            findViewById(R.id.ll_currentParticipant).setVisibility(View.VISIBLE);
        }

        if(parent.getId() == R.id.lv_participant) {
            selectedParticipant = participants.get(position);

        }else if(parent.getId() == R.id.lv_search){
            selectedParticipant = searchResults.get(position);
        }

        String name = selectedParticipant .getFLNM();
        int participantId = selectedParticipant .getID();

        CheckBox cb_participant = view.findViewById(R.id.cb_participant);
        // Flips the checkbox, then copies its state to the model so getView restores the right
        // state when rows are recycled.
        cb_participant.setChecked(!cb_participant.isChecked()); // 우선 외관상 이미 선택이 되었는지 확인 한 후 반전
        selectedParticipant.setIS_SELECTED(cb_participant.isChecked()); // 실제 객체 값을 바꾼다.

        // check if the same participant is already selected and if yes - then
        // remove chip
        final View existingChip = findChipView(name, participantId);

        // Whether a chip with this name and ID exists, not the checkbox state, decides between
        // removing and adding.
        if (existingChip != null) {
            removeChip(existingChip);
        } else {
            final View participantView = LayoutInflater.from(this).inflate(R.layout.participant_select_item, null);
            final LinearLayout llParticipant = participantView.findViewById(R.id.ll_participant_select_item);
            final ImageView deleteIcon = participantView.findViewById(R.id.iv_del);

            TextView chipText = participantView.findViewById(R.id.tv_name);

            //이름을 text에 입력한다.
                chipText.setText(selectedParticipant.getFLNM());

            // This tag is the only link from a chip back to its Participant. findChipView,
            // removeChip and getSelectedParticipants all read it.
            deleteIcon.setTag(selectedParticipant);

            // Tapping anywhere on the chip removes it. deleteIcon is passed so removeChip can
            // climb to the chip root from the same view findChipView returns.
            llParticipant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    removeChip(deleteIcon);

                }
            });

            selectedContainer.addView(participantView);

            final HorizontalScrollView hsv = findViewById(R.id.horizontalScrollView1);

            if (hsv != null) {
                // Posted instead of run now, so the scroll happens after this click handler has
                // added the chip.
                hsv.post(new ScrollRightRunnable(this, hsv));
            }
        }
    }


    /**
     * Handles both transactions. Any exception thrown while parsing or building the result shows
     * an error dialog.
     */
    @Override
    public void onTranResponse(String trName, Object response) {
        try{
            if(trName.equals("IBK_MBL_L005")){
                SearchResponse rspn = new SearchResponse(response);

                ContactItem contactRec = rspn.getTRAN_KIND_REC();

                // Reads the record's current row, then moveNext advances it, once per row reported
                // by getLength.
                for(int i = 0; i < contactRec.getLength(); i++){
                    Participant participant = new Participant();
                    // The ID equals the entry's index in participants.
                    participant.setID(participants.size());
                    participant.setDVSN_NM(contactRec.getDVSN_NM());
                    participant.setCLPH_NO(contactRec.getCLPH_NO());
                    participant.setJBCL_NM(contactRec.getJBCL_NM());
                    participant.setRSPT_NM(contactRec.getRSPT_NM());
                    participant.setBSNN_NM(contactRec.getBSNN_NM());
                    participant.setEML(contactRec.getEML());
                    participant.setFLNM(contactRec.getFLNM());
                    participant.setPRFL_PHTG(contactRec.getPRFL_PHTG());
                    participants.add(participant);
                    contactRec.moveNext();
                }
                adapter.notifyDataSetChanged();

                // Works out whether another page exists. For example, TOTL_RSLT_CNT "45" with page
                // size "20" gives 2.25, rounded up to 3 pages, so page 1 or 2 advances the page
                // number and page 3 ends the paging.
                double tot_cnt = Double.parseDouble(rspn.getTOTL_RSLT_CNT()); 	// 총 데이터 구하기
                double tot_page_cnt =  tot_cnt/Integer.parseInt(paging.getPageCnt()); // 전체 페이지 카운트 계산

                int	int_tot_page_cnt= (int)Math.ceil(tot_page_cnt);

                if(int_tot_page_cnt > paging.getPageNoByInt()){
                    //다음페이지 로딩이 가능함.
                    paging.addPageNo();
                    paging.setMorePageYN(true);
                }else{
                    // Last server page reached. Device contacts are appended now if permission is
                    // held; otherwise they are loaded in onActivityResult after the permission
                    // screen returns RESULT_OK.
                    paging.setMorePageYN(false);

                    ArrayList<String> permissions = new ArrayList<String>();
                    permissions.add(Manifest.permission.READ_CONTACTS);
                    if(!PermissionHolder.hasPermissions(this, new String[]{Manifest.permission.READ_CONTACTS})){
                        Intent intent = new Intent(this, PermissionCheck.class);
                        PermissionHolder mPermission = new PermissionHolder(permissions);
                        intent.putExtra("PERMISSION", mPermission);
                        intent.putExtra("SMS", "주소록에 접근하여 영수증담당자를 지정할 수 없습니다. \"설정 > 권한\"에서 권한을 허용하여 다시 시도하세요.");
                        // Request code 0 is the one onActivityResult checks for.
                        startActivityForResult(intent, 0);
                    }else{
                        loadContacts();
                    }
                }
                // Lets the scroll listener request again.
                paging.setTrSending(false);
                adapter.notifyDataSetChanged();

            }else if(trName.equals("IBK_MBL_P004")){

                // Appends the registered recipients returned by the server to those passed in.
                RcptUserRecResponse rspn = new RcptUserRecResponse(response);

                ReceiptUserInfo recipientRec = rspn.getRCPT_USER_REC();

                for(int i = 0; i < recipientRec.getLength(); i++){
                    USER_REC_ITEM recipient = new USER_REC_ITEM();
                    recipient.setRCPT_USER_NO(recipientRec.getRCPT_RFS_USER_NO());
                    recipient.setRCPT_USER_BSNN_NM(recipientRec.getRCPT_USER_BSNN_NM());
                    recipient.setRCPT_USER_HPNO(recipientRec.getRCPT_RFS_HPNO());
                    recipient.setRCPT_USER_PSN_NM(recipientRec.getRCPT_USER_PSN_NM());
                    recipient.setRCPT_USER_PSN_IMG(recipientRec.getRCPT_USER_PSN_IMG());
                    recipient.setRCPT_USER_NM(recipientRec.getRCPT_RFS_NM());
                    recipients.add(recipient);
                    recipientRec.moveNext();
                }
                adapter.notifyDataSetChanged();

                // Returns the merged list with duplicates removed, then closes the screen.
                ArrayList<USER_REC_ITEM> returnList = getUniqueRecipients();

                Intent returnIntent = new Intent();
                returnIntent.putParcelableArrayListExtra("RCPT_USER_REC", returnList);

                setResult(RESULT_OK,returnIntent);
                finish();

            }
        }catch(Exception e){

            AlertHelper.showError(A007_2_2Activity.this, "오류가 발생하였습니다", e);

        }
    }

    @Override
    public void onTranError(String trName, Object response) {

    }

    /**
     * viewDel is a chip's iv_del view, whose grandparent is the chip root added to
     * selectedContainer. Changing the nesting in participant_select_item breaks this lookup.
     */
    public final void removeChip(final View viewDel) {
        // remove from panel
        final View chipView = (View) viewDel.getParent().getParent();

        selectedContainer.removeView(chipView);

        if(viewDel.getTag() != null && (viewDel.getTag() instanceof Participant)){
            Participant participant = (Participant) viewDel.getTag();

            // Clears the selection flag in the visible list and redraws it. In search mode the
            // full list is cleared too, so its checkbox is also off when the search text is
            // emptied.
            if(participantList.getVisibility() == View.VISIBLE){

                unselectParticipant( participant ,participants);

                participantList.invalidateViews();
            }else if(searchList.getVisibility() == View.VISIBLE){

                unselectParticipant( participant , participants);
                unselectParticipant( participant , searchResults);

                searchList.invalidateViews();
            }

        }

        // Hides the chip area once no chips remain.
        if(selectedContainer.getChildCount() == 0){
            findViewById(R.id.ll_currentParticipant).setVisibility(View.GONE);
        }
    }

    /**
     * Clears the flag on the first entry with the same non-empty FLNM and the same ID. A
     * participant with an empty name never matches, so its flag stays as it was.
     */
    public final void unselectParticipant(Participant remParticipant, List<Participant> partList){
        // lookup the contact to unselect
        for (final Participant p : partList) {
            if (!TextUtils.isEmpty(remParticipant.getFLNM()) && remParticipant.getFLNM().equals(p.getFLNM()) && remParticipant.getID() == p.getID()) {
                p.setIS_SELECTED(false);
                break;
            }
        }
    }

    /**
     * Returns the chip's delete-icon view rather than the chip root, so the result can go straight
     * to removeChip. It returns null for an empty name or no match.
     */
    public final View findChipView(String name, int ID) {
        // lookup the chip of the contact
        for (int i = 0; i < selectedContainer.getChildCount(); i++) {
            final View deleteIcon = selectedContainer.getChildAt(i).findViewById(R.id.iv_del);
            // Every chip's tag is a Participant because onItemClick sets it before adding the
            // chip.
            final Participant data = (Participant) deleteIcon.getTag();

            if (!TextUtils.isEmpty(name) && name.equals(data.getFLNM()) && ID == data.getID()) {
                return deleteIcon;
            }
        }
        return null;
    }

    /**
     * Wraps the given list by reference and does not copy it, so changes to the list show after
     * notifyDataSetChanged.
     */
    public class ParticipantAdapter extends BaseAdapter {
        public LayoutInflater inflater;
        public ArrayList<Participant> items;
        /**
         * Item most recently bound by getView. It is only meaningful inside that call.
         */
        public Participant current;

        public ParticipantAdapter(Context context, ArrayList<Participant> list) {
            inflater = LayoutInflater.from(context);
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Inflates a new row when there is nothing to recycle or the recycled view has no
            // holder tag.
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.participant_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            current = items.get(position);

            // Always sets the checkbox from the model, because a recycled row would otherwise keep
            // another contact's checked state.
            holder.checkBox.setChecked(current.IS_SELECTED());
            // Stores the position under the participant_position key on the row layout.
            holder.itemLayout.setTag(R.id.participant_position, position); //  체크 박스 체크여부 판단하기 위해 위치값 저장.

            holder.nameView.setText(current.getFLNM());
            holder.companyView.setText(current.getBSNN_NM());
            holder.departView.setText(current.getJBCL_NM());

            // With no company name, the company slot shows the formatted phone number instead.
            if(TextUtils.isEmpty(current.getBSNN_NM())){
                holder.companyView.setText(TextFormats.formatPhoneNumber(current.getCLPH_NO()));
            }

            String picUrl = current.getPRFL_PHTG();

            // Loads the photo URL with Glide, cropped to a circle, and shows user_empty_icon while
            // loading and on failure.
            if (!TextUtils.isEmpty(picUrl)) {
                Glide.with(A007_2_2Activity.this).load(picUrl)
                        .transform(new CircleCropTransformation(A007_2_2Activity.this)).placeholder(R.drawable.user_empty_icon).error(R.drawable.user_empty_icon).into(holder.photo);
            } else {
                // 리사이클링으로 인한 오류 해결
                holder.photo.setImageBitmap(null);
                holder.photo.setImageResource(R.drawable.user_empty_icon);
            }

            // Shows the divider only when both job title and company name are non-empty.
            if(TextUtils.isEmpty(current.getJBCL_NM()) || TextUtils.isEmpty(current.getBSNN_NM()) || current.getBSNN_NM() == "" || current.getBSNN_NM() == null){

                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Caches the row's child views and is stored as the row's tag, so findViewById runs once
         * per inflated row.
         */
        public class ViewHolder {

            public LinearLayout itemLayout;
            public ImageView photo;
            public CheckBox checkBox;
            public TextView nameView;
            public TextView companyView;
            public TextView departView;
            public TextView dividerView;

            public ViewHolder(View v) {
                itemLayout = v.findViewById(R.id.ll_item_participant);
                photo = v.findViewById(R.id.iv_participant);
                checkBox = v.findViewById(R.id.cb_participant);
                nameView = v.findViewById(R.id.tv_name);
                companyView = v.findViewById(R.id.tv_companyNm);
                departView = v.findViewById(R.id.tv_departNm);
                dividerView = v.findViewById(R.id.tv_divide);


            }

        }

    }

    /**
     * Keeps the first recipient for each RCPT_USER_NO in original order. For example, [A(1), B(2),
     * A'(1)] becomes [A, B]. If an exception occurs, the list built so far is returned.
     */
    public final ArrayList<USER_REC_ITEM> getUniqueRecipients() {
        // An alias of recipients, not a copy. The method reads the list and does not change it.
        ArrayList<USER_REC_ITEM> list = recipients;
        HashMap<String, USER_REC_ITEM> map = new HashMap<String, USER_REC_ITEM>(); //임시 Map

        ArrayList<USER_REC_ITEM> returnList = new ArrayList<USER_REC_ITEM>();
        try {
            for (int i = 0; i < list.size(); i++) {

                if (map.get((list.get(i)).getRCPT_USER_NO()) == null) {		// 키 존재여부 확인. 값 세팅
                    map.put((list.get(i)).getRCPT_USER_NO(), list.get(i));
                    returnList.add(list.get(i));
                }
            }
        } catch ( Exception e) {
            e.printStackTrace();
        }

        return returnList;
    }
    /**
     * 거래 전문을 전송합니다.
     *
     * @param kind
     *            - 거래 구분에 따라 달라지는 구분값 Fragment 사이에서 거래 구분이 사용되는 경우 구분하기
     *            위해서 사용하는 값입니다.
     */
    public void msgTrSend(String kind) {
        try {

            // Requests the page number and page size currently held in paging, with an empty
            // search word.
            if (kind.equals("IBK_MBL_L005")) // 연락처 연동 조회
            {
                SearchRequest tran = new SearchRequest();
                tran.setPAGE_NO(paging.getPageNo());
                tran.setPAGE_PER_CNT(paging.getPageCnt());
                tran.setSRCH_WORD("");

                trRequester.requestData("IBK_MBL_L005",
                        tran.getSendMessage(), true);
            }else if(kind.equals("IBK_MBL_P004")){ // [수신자 관리] 수신자 등록

                // The request is built from the chips, not the checkboxes, and each one becomes a
                // single JSON record.
                ReceiptSubmitRequest submitRequest = new ReceiptSubmitRequest();

                //권한 관련 인자값
                submitRequest.setCDN(cdn);
                submitRequest.setATHZ_GB(athzGb);
                submitRequest.setATHZ_YMD(athzYmd);
                submitRequest.setATHZ_HMS(athzHms);
                submitRequest.setAPN(apn);
                submitRequest.setRCPT_SEQNO(rcptSeqno);


                org.json.JSONArray jsonRCPT_USER_REC = new org.json.JSONArray();
                //체크된 대상만 전송

                ArrayList<Participant> selected = getSelectedParticipants();
                // JBCL_NM is sent as RCPT_USER_PSN_NM. A null value drops its key, since
                // org.json's put removes a name given null.
                for(Participant obj : selected){
                    JSONObject recordJson = new JSONObject();

                    recordJson.put("RCPT_USER_HPNO", obj.getCLPH_NO());		//	전화번호
                    recordJson.put("RCPT_USER_NM", obj.getFLNM());		//	이름
                    recordJson.put("RCPT_USER_BSNN_NM", obj.getBSNN_NM());		//	회사명
                    recordJson.put("RCPT_USER_PSN_NM", obj.getJBCL_NM());		//	직위
                    recordJson.put("RCPT_USER_PSN_IMG", obj.getPRFL_PHTG());		//	사용자 이미지


                    jsonRCPT_USER_REC.put(recordJson);

                }

                submitRequest.setRCPT_USER_REC(jsonRCPT_USER_REC);

                trRequester.requestData("IBK_MBL_P004", submitRequest.getSendMessage(), true);
            }

        } catch (Exception e) {
            // Shows an error dialog if building or sending the request throws.
            AlertHelper.showError(this, "오류가 발생하였습니다", e);
        }

    }


    /**
     * 연락처 읽기
     */
    public final void loadContacts() {
        // Queries phone data rows, which can give one participant per phone number, so a contact
        // with two numbers can appear twice. Any exception is ignored.
        try {
            Uri people = CommonDataKinds.Phone.CONTENT_URI;
            String[] projection = new String[] {
                    CommonDataKinds.Phone.DISPLAY_NAME,
                    CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                    CommonDataKinds.Phone.NUMBER,
            };
            ContentResolver cr = getContentResolver();
            Cursor cur = cr.query(people, projection, null, null, null);

            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    // Index 1 is HAS_PHONE_NUMBER, following the order of the projection.
                    int hasPhoneNumber = cur.getInt(1);

                    if (hasPhoneNumber == 1) {
                        Participant participant = new Participant();

                        String name = cur.getString(cur.getColumnIndex(CommonDataKinds.Phone.DISPLAY_NAME));
                        String phoneNo = cur.getString(cur.getColumnIndex(CommonDataKinds.Phone.NUMBER));

                        // The ID continues after the server entries, keeping it equal to the list
                        // index.
                        participant.setID(participants.size());
                        participant.setFLNM(name);
                        participant.setCLPH_NO(phoneNo);
                        participants.add(participant);
                    }
                }
            }
            cur.close();
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the chip participants in display order. If an exception occurs, the list built so
     * far is returned.
     */
    public final ArrayList<Participant> getSelectedParticipants(){
        ArrayList<Participant> list = new ArrayList<>();

        try {

            for (int i = 0; i < selectedContainer.getChildCount(); i++) {
                final View deleteIcon = selectedContainer.getChildAt(i).findViewById(R.id.iv_del);
                final Participant data = (Participant) deleteIcon.getTag();

                list.add(data);
        }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the permission screen (request code 0) loads device
        // contacts. Otherwise the list keeps only server contacts.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            loadContacts();
        }
    }

}
