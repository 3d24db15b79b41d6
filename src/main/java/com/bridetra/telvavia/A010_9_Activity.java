/*
 * Drives a notification settings screen. On creation it sends an IBK_MBL_R007 inquiry, and
 * onTranResponse turns the reply into a NotiSettingRecord kept in notiSetting. It fills any
 * missing field with a default, then applies the record to three feature toggles, a master toggle
 * and a start/end time range. Every later toggle click or time pick edits notiSetting or the
 * toggles and sends the whole state back through requestSetting as IBK_MBL_P005. startCalendar and
 * endCalendar hold the range, and comparing them decides the next-day flag LIMIT_END_GB; the
 * master state is also stored as IS_MAIN_ON in preferences.
 */
package com.bridetra.telvavia;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import app.card.message.InqDateRequest;
import app.card.message.NotiSettingRecord;
import app.card.message.NotiStatusRequest;

import app.tran.TransactionManager;

import app.log.DevLog;

import com.bridetra.telvavia.payment.ui.setting.SettingRealTimeActivity;

import com.webcash.sws.pref.PreferenceDelegator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class A010_9_Activity extends SuperActivity implements View.OnClickListener, TransactionManager.TransactionListener {

    /**
     * Created in onCreate with this activity as listener, so replies to both requests arrive in
     * onTranResponse.
     */
    public TransactionManager tranManager;

    public ToggleButton notificationToggle;
    public ToggleButton realTimeToggle;
    public ToggleButton limitDateToggle;
    public ToggleButton timeOutToggle;
    public TextView startTimeView;
    public TextView endTimeView;
    public TextView nextDayView;
    /**
     * Both calendars start at the moment onCreate runs, and only their hour, minute and AM/PM
     * fields are changed later, so their date parts stay the same.
     */
    public Calendar startCalendar;
    public Calendar endCalendar;
    public LinearLayout timeOutLayout;

    /**
     * Holds the last inquiry reply as edited on this screen; stays null until IBK_MBL_R007
     * answers, and requestSetting sends nothing while it is null.
     */
    public NotiSettingRecord notiSetting = null;

    /**
     * @param cal Calendar
     * @return "1200" format
     */
    public final String formatHhmm(Calendar cal) {
        // The hh pattern gives a 12-hour clock, so 13:05 becomes 0105 and 00:30 becomes 1230; the
        // AM/PM half is kept separately in the LIMIT_*_AMPM fields.
        SimpleDateFormat sdf = new SimpleDateFormat("hhmm");
        return sdf.format(cal.getTime());
    }

    /**
     * @param cal Calendar
     * @return "오전 12:00" format
     */
    public final String formatAmPm(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
        String time = sdf.format(cal.getTime());
        // The AM/PM field, not the formatted text, picks the prefix: 오전 for AM, 오후 for PM. Callers
        // test the result for 오전 to derive the 0/1 AM/PM code.
        int amPm = cal.get(Calendar.AM_PM);

        DevLog.devLog("KERB>>>>", "TIME: " + time + ", AM_PM: " + amPm);
        if (amPm == Calendar.AM) {
            return "오전 " + time;
        } else {
            return "오후 " + time;
        }
    }

    /**
     * Stores IS_MAIN_ON from the three feature toggles. It returns true only when all three are
     * off, storing N; if any toggle is on it stores Y and returns false. updateToggles uses the
     * result to switch the master toggle.
     */
    public final boolean saveMainOnState() {
        try {
            if (!realTimeToggle.isChecked() && !limitDateToggle.isChecked() && !timeOutToggle.isChecked()) {
                DevLog.devLog("nryoo", "msg1 N");
                PreferenceDelegator.getInstance(this).put("IS_MAIN_ON", "N");
                return true;
            } else if (realTimeToggle.isChecked() && limitDateToggle.isChecked() && timeOutToggle.isChecked()) {
                DevLog.devLog("nryoo", "msg1 Y");
                PreferenceDelegator.getInstance(this).put("IS_MAIN_ON", "Y");
                return false;
            } else if (realTimeToggle.isChecked() || limitDateToggle.isChecked() || timeOutToggle.isChecked()) {
                DevLog.devLog("nryoo", "msg1 Y");
                PreferenceDelegator.getInstance(this).put("IS_MAIN_ON", "Y");
                return false;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final void requestSetting(String trCode) {
        try {
            // Only IBK_MBL_P005 is handled; any other code sends nothing.
            if (trCode.equals("IBK_MBL_P005")) {
                NotiStatusRequest request = new NotiStatusRequest();

                // Without an inquiry reply there is no time range to send, so no request is made.
                if (notiSetting == null) {
                    return;
                }

                // Each toggle maps to one Y/N flag: real time to NOTI_STS, limit date to
                // HANDO_STS, time out to LIMIT_STS.
                if (realTimeToggle.isChecked()) {
                    request.setNOTI_STS("Y");
                } else {
                    request.setNOTI_STS("N");
                }

                if (limitDateToggle.isChecked()) {
                    request.setHANDO_STS("Y");
                } else {
                    request.setHANDO_STS("N");
                }

                if (timeOutToggle.isChecked()) {
                    request.setLIMIT_STS("Y");
                } else {
                    request.setLIMIT_STS("N");
                }

                // The time range is taken from notiSetting, not from the calendars, so it reflects
                // the last reply or the last completed time pick.
                request.setLIMIT_END_GB(notiSetting.getLIMIT_END_GB());
                request.setLIMIT_STRT_AMPM(notiSetting.getLIMIT_STRT_AMPM());
                request.setLIMIT_STRT_TM(notiSetting.getLIMIT_STRT_TM());
                request.setLIMIT_END_AMPM(notiSetting.getLIMIT_END_AMPM());
                request.setLIMIT_END_TM(notiSetting.getLIMIT_END_TM());

                tranManager.requestData("IBK_MBL_P005", request.getSendMessage(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestInqDate() {
        try {
            // Formatting with slashes and then stripping them yields day, month and year as eight
            // digits with no separators.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String today = simpleDateFormat.format(new Date()).replace("/", "");
            DevLog.devLog("msg", today);

            InqDateRequest inqDateRequest = new InqDateRequest();
            inqDateRequest.setINQ_DT(today);

            // The reply comes back to onTranResponse under the same code.
            tranManager.requestData("IBK_MBL_R007", inqDateRequest.getSendMessage(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.setting_main);

            initToolbar("5", getResources().getString(R.string.A010_5));
            tranManager = new TransactionManager(this, this);
            notificationToggle = findViewById(R.id.toggle_notification);
            realTimeToggle = findViewById(R.id.toggle_real_time);
            limitDateToggle = findViewById(R.id.toggle_limit_date);
            timeOutToggle = findViewById(R.id.toggle_time_out);
            startTimeView = findViewById(R.id.tv_start_time);
            endTimeView = findViewById(R.id.tv_end_time);
            nextDayView = findViewById(R.id.tv_next_day);
            timeOutLayout = findViewById(R.id.ll_select_time_out);

            // The two time rows, the back icon and the real-time settings button all use this
            // activity's onClick.
            findViewById(R.id.ll_start_time).setOnClickListener(this);
            findViewById(R.id.ll_end_time).setOnClickListener(this);
            findViewById(R.id.iv_left_btn).setOnClickListener(this);
            findViewById(R.id.btn_setting_real_time).setOnClickListener(this);

            notificationToggle.setOnClickListener(this);
            realTimeToggle.setOnClickListener(this);
            limitDateToggle.setOnClickListener(this);
            timeOutToggle.setOnClickListener(this);

            startCalendar = Calendar.getInstance();
            endCalendar = Calendar.getInstance();

            // 명함 수신알림 상태 조회 프로토콜 호출
            requestInqDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            super.onClick(v);
            switch (v.getId()) {
                case R.id.iv_left_btn:
                    super.onBackPressed();
                    break;
                // The master toggle acts on the three feature toggles. If any of them is on, all
                // three are turned off and the time range is hidden; if none is on, all are turned
                // on and the range is shown. In both cases IS_MAIN_ON follows and the new state is
                // sent.
                case R.id.toggle_notification:
                    if (realTimeToggle.isChecked() || limitDateToggle.isChecked() || timeOutToggle.isChecked()) {
                        DevLog.devLog("nryoo", "msg1 N");
                        PreferenceDelegator.getInstance(this).put("IS_MAIN_ON", "N");
                        realTimeToggle.setChecked(false);
                        limitDateToggle.setChecked(false);
                        timeOutToggle.setChecked(false);
                        timeOutLayout.setVisibility(View.GONE);
                        requestSetting("IBK_MBL_P005");
                    } else {
                        DevLog.devLog("nryoo", "msg1 Y");
                        PreferenceDelegator.getInstance(this).put("IS_MAIN_ON", "Y");
                        realTimeToggle.setChecked(true);
                        limitDateToggle.setChecked(true);
                        timeOutToggle.setChecked(true);
                        timeOutLayout.setVisibility(View.VISIBLE);
                        requestSetting("IBK_MBL_P005");
                    }
                    break;
                // A single feature toggle re-derives the master toggle and the range's visibility
                // before the state is sent.
                case R.id.toggle_real_time:
                    updateToggles();
                    requestSetting("IBK_MBL_P005");
                    break;
                case R.id.toggle_limit_date:
                    updateToggles();
                    requestSetting("IBK_MBL_P005");
                    break;
                case R.id.toggle_time_out:
                    updateToggles();
                    requestSetting("IBK_MBL_P005");
                    break;
                // Each row edits its own calendar; showTimePicker tells start from end by which
                // calendar object it receives.
                case R.id.ll_start_time:
                    showTimePicker(startTimeView, startCalendar);
                    break;
                case R.id.ll_end_time:
                    showTimePicker(endTimeView, endCalendar);
                    break;
                case R.id.btn_setting_real_time:
                    startActivity(new Intent(this, SettingRealTimeActivity.class));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @param timeView TextView
     * @param cal      Calendar
     */
    public final void showTimePicker(TextView timeView, final Calendar cal) {
        try {
            // Final copy so the listener below can update this view.
            final TextView updateView = timeView;

            TimePickerDialog.OnTimeSetListener ontimeSet = new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    try {
                        DevLog.devLog("KERB>>>>", "Before Set: " + cal.getTime());

                        // Sets the picked time on the 24-hour field, so 1 PM arrives as hourOfDay
                        // 13; the calendar's date is left as it was.
                        cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        cal.set(Calendar.MINUTE, minute);

                        DevLog.devLog("KERB>>>>", "After Set: " + cal.getTime());

                        DevLog.devLog("KERB>>>>", "Res Before Set: " + notiSetting.getMessageToString());
                        // The end is marked next day (1) when it is at or before the start,
                        // otherwise same day (0). For example, start 22:00 and end 06:00 give 1.
                        notiSetting.setLIMIT_END_GB(endCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis() ? "1" : "0");

                        if (notiSetting.getLIMIT_END_GB().equals("1")) {
                            nextDayView.setText("익일 ");
                        } else {
                            nextDayView.setText("금일 ");
                        }

                        // Identity, not equality, decides which half of the range is written, so
                        // callers must pass startCalendar or endCalendar itself.
                        if (cal == startCalendar) {
                            // AM gives code 0 and PM code 1; for example, a pick of 13:05 is
                            // stored as code 1 with time 0105.
                            notiSetting.setLIMIT_STRT_AMPM(formatAmPm(cal).contains("오전") ? "0" : "1");
                            notiSetting.setLIMIT_STRT_TM(formatHhmm(cal));
                        } else {
                            notiSetting.setLIMIT_END_AMPM(formatAmPm(cal).contains("오전") ? "0" : "1");
                            notiSetting.setLIMIT_END_TM(formatHhmm(cal));
                        }

                        updateView.setText(formatAmPm(cal));
                        DevLog.devLog("KERB>>>>", "Res After Set: " + notiSetting.getMessageToString());
                        // Each completed pick sends the full state at once; cancelling the dialog
                        // sends nothing.
                        requestSetting("IBK_MBL_P005");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            // Passing false shows the picker in 12-hour mode; it opens at the calendar's current
            // hour and minute.
            TimePickerDialog timeDialog = new TimePickerDialog(this, ontimeSet, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false);
            // Touching outside does not close the dialog, so it ends only through its own buttons.
            timeDialog.setCanceledOnTouchOutside(false);
            timeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-derives the master toggle after a feature toggle changes. When all three are off,
     * everything is switched off and the range hidden. Otherwise the master is on, and the range
     * shows only while the time-out toggle is on.
     */
    public final void updateToggles() {
        try {
            if (saveMainOnState()) {
                notificationToggle.setChecked(false);
                realTimeToggle.setChecked(false);
                timeOutToggle.setChecked(false);
                limitDateToggle.setChecked(false);
                timeOutLayout.setVisibility(View.GONE);
            } else {
                notificationToggle.setChecked(true);
                if (timeOutToggle.isChecked()) {
                    timeOutLayout.setVisibility(View.VISIBLE);
                } else {
                    timeOutLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTranResponse(String trName, Object message) {
        try {
            if (trName.equals("IBK_MBL_R007")) {
                // message is the reply's JSON array; the record is built from it, and its first
                // object is checked field by field below.
                notiSetting = new NotiSettingRecord(message);

                JSONArray jsonArray = (JSONArray) message;
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                DevLog.devLog("KERB>>>>", "JSONDATA1: " + jsonArray.toString());
                DevLog.devLog("KERB>>>>", "JSONDATA2: " + jsonObject.toString());

                // A field that is absent or JSON null in the reply, or empty in the record, gets a
                // default. Status flags become N, and times and AM/PM codes come from the
                // calendars, which still hold the current time at this point.
                if (jsonObject.isNull("NOTI_STS") || TextUtils.isEmpty(notiSetting.getNOTI_STS())) {
                    notiSetting.setNOTI_STS("N");
                }

                if (jsonObject.isNull("LIMIT_STS") || TextUtils.isEmpty(notiSetting.getLIMIT_STS())) {
                    notiSetting.setLIMIT_STS("N");
                }

                if (jsonObject.isNull("HANDO_STS") || TextUtils.isEmpty(notiSetting.getHANDO_STS())) {
                    notiSetting.setHANDO_STS("N");
                }

                if (jsonObject.isNull("LIMIT_STRT_AMPM") || TextUtils.isEmpty(notiSetting.getLIMIT_STRT_AMPM())) {
                    notiSetting.setLIMIT_STRT_AMPM(formatAmPm(startCalendar).contains("오전") ? "0" : "1");
                }

                if (jsonObject.isNull("LIMIT_STRT_TM") || TextUtils.isEmpty(notiSetting.getLIMIT_STRT_TM())) {
                    notiSetting.setLIMIT_STRT_TM(formatHhmm(startCalendar));
                }

                if (jsonObject.isNull("LIMIT_END_GB") || TextUtils.isEmpty(notiSetting.getLIMIT_END_GB())) {
                    notiSetting.setLIMIT_END_GB(endCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis() ? "1" : "0");
                }

                if (jsonObject.isNull("LIMIT_END_AMPM") || TextUtils.isEmpty(notiSetting.getLIMIT_END_AMPM())) {
                    notiSetting.setLIMIT_END_AMPM(formatAmPm(endCalendar).contains("오전") ? "0" : "1");
                }

                if (jsonObject.isNull("LIMIT_END_TM") || TextUtils.isEmpty(notiSetting.getLIMIT_END_TM())) {
                    notiSetting.setLIMIT_END_TM(formatHhmm(endCalendar));
                }


                DevLog.devLog("KERB>>>>", "NullEmptyCheck: " + notiSetting.getMessageToString());

                // Each Y flag switches its toggle and the master on directly. Each N clears its
                // toggle and lets updateToggles re-derive the master from all three toggles as
                // they stand at that moment, so the final master state depends on this order.
                if (notiSetting.getNOTI_STS().equals("Y")) {
                    realTimeToggle.setChecked(true);
                    notificationToggle.setChecked(true);
                } else {
                    realTimeToggle.setChecked(false);
                    updateToggles();
                }

                if (notiSetting.getHANDO_STS().equals("Y")) {
                    notificationToggle.setChecked(true);
                    limitDateToggle.setChecked(true);
                } else {
                    limitDateToggle.setChecked(false);
                    updateToggles();
                }

                if (notiSetting.getLIMIT_STS().equals("Y")) {
                    notificationToggle.setChecked(true);
                    timeOutToggle.setChecked(true);
                    timeOutLayout.setVisibility(View.VISIBLE);
                } else {
                    timeOutToggle.setChecked(false);
                    timeOutLayout.setVisibility(View.GONE);
                    updateToggles();
                }

                DevLog.devLog("KERB>>>>", "Before Start Time: " + startCalendar.getTime());
                DevLog.devLog("KERB>>>>", "Before End Time: " + endCalendar.getTime());

                // Hour and minute are applied first and AM/PM after, because applyTime sets the
                // 12-hour field. For example, 0130 with AM/PM code 1 ends as 13:30.
                applyTime(startCalendar, notiSetting.getLIMIT_STRT_TM());
                applyTime(endCalendar, notiSetting.getLIMIT_END_TM());

                if (notiSetting.getLIMIT_STRT_AMPM().equals("0")) {
                    startCalendar.set(Calendar.AM_PM, Calendar.AM);
                } else {
                    startCalendar.set(Calendar.AM_PM, Calendar.PM);
                }

                if (notiSetting.getLIMIT_END_AMPM().equals("0")) {
                    endCalendar.set(Calendar.AM_PM, Calendar.AM);
                } else {
                    endCalendar.set(Calendar.AM_PM, Calendar.PM);
                }

                // Recomputed from the restored calendars, replacing whatever LIMIT_END_GB the
                // reply carried.
                notiSetting.setLIMIT_END_GB(endCalendar.getTimeInMillis() <= startCalendar.getTimeInMillis() ? "1" : "0");

                if (notiSetting.getLIMIT_END_GB().equals("1")) {
                    nextDayView.setText("익일 ");
                } else {
                    nextDayView.setText("금일 ");
                }

                DevLog.devLog("KERB>>>>", "Next day text: " + nextDayView.getText());

                // The labels come from the restored calendars, so they match what the pickers will
                // open with.
                startTimeView.setText(formatAmPm(startCalendar));
                endTimeView.setText(formatAmPm(endCalendar));

                DevLog.devLog("KERB>>>>", "After Start Time: " + startCalendar.getTime());
                DevLog.devLog("KERB>>>>", "After Start Time1: " + formatAmPm(startCalendar));
                DevLog.devLog("KERB>>>>", "After End Time: " + endCalendar.getTime());
                DevLog.devLog("KERB>>>>", "After End Time2: " + formatAmPm(endCalendar));
                DevLog.devLog("KERB>>>>", "After Res: " + notiSetting.getMessageToString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only four-character hhmm text is applied; any other length leaves cal unchanged, and
     * non-digit text throws NumberFormatException to the caller. Hour 12 maps to 0 because
     * Calendar.HOUR runs 0 to 11, so 1200 sets hour 0 and minute 0, and the AM/PM field decides
     * between noon and midnight.
     */
    public final void applyTime(Calendar cal, String time /*1200*/) {
        if (time.length() == 4) {
            String hour = time.substring(0, 2);
            String min = time.substring(2, 4);

            if (hour.equals("12")) {
                hour = "0";
            }

            DevLog.devLog("KERB>>>>", "Update Time: " + hour + ", Min: " + min);
            cal.set(Calendar.HOUR, Integer.parseInt(hour));
            cal.set(Calendar.MINUTE, Integer.parseInt(min));
        }
    }

    @Override
    public void onTranError(String trName, Object message) {
        
    }
}
