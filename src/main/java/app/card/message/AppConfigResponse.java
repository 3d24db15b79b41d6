package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

/**
 * 앱 환경설정 응답
 *
 */
public class AppConfigResponse extends MessageRecord {

	/**
	 * Every getter reads through this keys instance.
	 */
	public AppConfigResponseKeys keys = new AppConfigResponseKeys();
	
	public AppConfigResponse(Object obj) throws JSONException {
		super.initRecvMessage(obj);
	}
	/**
	 * c_available_service
	 * @return 서비스 가능여부		true/false
	 * @throws JSONException
	 */
	public boolean getAvailableService() throws JSONException {
		// An empty value gives false. Any other value goes to Boolean.parseBoolean, which returns
		// true only for "true" in any letter case, so "Y", "1" and "yes" all give false.
		String value = getString(keys.availableService);
				
		if (value.equals("")) {
			return false;
		}
		else {
			return Boolean.parseBoolean(value);
		}
	}
	
	/**
	 * c_act
	 * @return 공지본문
	 * @throws JSONException
	 */
	public String getAvailableAct() throws JSONException {
		return getString(keys.act);
	}
	
	/**
	 * _app_info
	 * @return 메뉴 데이터 구조체				 MenuResponse
	 * @throws JSONException
	 */
	public MenuResponse getMenuInfo() throws JSONException {
		// The _app_info record is wrapped in a new MenuResponse on each call.
		return new MenuResponse(getRecord(keys.appInfo));
	}
	
	/**
	 * c_minimum_ver
	 * @return 최소 버전
	 * @throws JSONException
	 */
	public String getMinVersion() throws JSONException {
		// Minimum and program versions are returned as raw strings. No comparison is done here.
		return getString(keys.minimumVer);
	}
	
	/**
	 * c_program_ver
	 * @return 프로그램 버전
	 * @throws JSONException
	 */
	public String getProgramVersion() throws JSONException {
		return getString(keys.programVer);
	}
	
	/**
	 * c_update_close
	 * @return 업데이트 Close 여부			"" / true / false
	 * @throws JSONException
	 */
	public boolean getUpdateClose() throws JSONException {
		// Same rule as getAvailableService: only "true", ignoring case, gives true, and empty or
		// anything else gives false.
		String value = getString(keys.updateClose);
		
		if (value.equals("")) {
			return false;
		}
		else {
			return Boolean.parseBoolean(value);
		}
	}
	
	/**
	 * c_update_act
	 * @return 업데이트 메시지
	 * @throws JSONException
	 */
	public String getUpateMessage() throws JSONException {
		// The method name is spelled getUpateMessage. Callers must use that exact name.
		return getString(keys.updateAct);
	}
	
	/**
	 * c_appstore_url
	 * @return 앱 스토어 URL
	 * @throws JSONException
	 */
	public String getAppstoreURL() throws JSONException {
		return getString(keys.appstoreUrl);
	}
	
	/**
	 * c_bizplay_url
	 * @return 앱 스토어 URL(BIZ)
	 * @throws JSONException
	 */
	public String getBizURL() throws JSONException {
		return getString(keys.bizplayUrl);
	}
	
	/**
	 * c_start_url	    			                자동로그인 URL
	 * @throws JSONException
	 */
	public String getStartURL() throws JSONException {
		return getString(keys.startUrl);
	}

	/**
	 * c_channel_id	           			                채널ID
	 * @throws JSONException
	 */
	public String getChannelID() throws JSONException {
		return getString(keys.channelId);
	}
	
	/**
	 * c_forget_pw_url   			                    PW찾기 URL
	 * @return
	 * @throws JSONException
	 */
	public String getForgetPwURL() throws JSONException {
		return getString(keys.forgetPwUrl);
	}
	
	/**
	 * c_forget_id_url	        			        ID찾기 URL
	 * @return
	 * @throws JSONException
	 */
	public String getForgetIdURL() throws JSONException {
		return getString(keys.forgetIdUrl);
	}

	/**
	 * c_session_time	    			                세션타임
	 * @throws JSONException
	 */
	public String getSessionTime() throws JSONException {
		// The session time is returned as a string, with no unit or parsing applied here.
		return getString(keys.sessionTime);
	}

	/**
	 * c_alim_url	       			                알림 URL
	 * @throws JSONException
	 */
	public String getALIMURL() throws JSONException {
		return getString(keys.alimUrl);
	}

	/**
	 * c_act_yn	       			                    전자금융공지사항 공지여부
	 * @throws JSONException
	 */
	public boolean getNoticeActYN() throws JSONException {
		// Same boolean rule as the other flags: only "true", ignoring case, gives true.
		String value = getString(keys.actYn);
		
		if (value.equals("")) {
			return false;
		}
		else {
			return Boolean.parseBoolean(value);
		}
	}

	/**
	 * c_act_close	       			                    전자금융공지사항 닫기
	 * @throws JSONException
	 */
	public boolean getNoticCloseYN() throws JSONException {
		String value = getString(keys.actClose);
		
		if (value.equals("")) {
			return false;
		}
		else {
			return Boolean.parseBoolean(value);
		}
	}

	/**
	 * c_member_url	       			                    가입여부 URL
	 * @throws JSONException
	 */
	public String getMemberUrl() throws JSONException {
		return getString(keys.memberUrl);
	}

	/**
	 * c_portal_id	       			                    포탈ID
	 * @throws JSONException
	 */
	public String getPortalId() throws JSONException {
		return getString(keys.portalId);
	}

	/**
	 * c_update_date	       			        최근 업데이트 정보 - 업데이트 일자
	 * @throws JSONException
	 */
	public String getUpdateDate() throws JSONException {
		return getString(keys.updateDate);
	}
	
	/**
	 * c_cloude_uri	       			                    Cloude Uri
	 * @throws JSONException
	 */
	public String getCloudeUri() throws JSONException {
		return getString(keys.cloudeUri);
	}

	/**
	 * c_cloude_key	       			                    Cloude Key
	 * @throws JSONException
	 */
	public String getCloudeKey() throws JSONException {
		return getString(keys.cloudeKey);
	}


	/**
	 * c_qna_url	       			                    QNA
	 * @throws JSONException
	 */
	public String getQanUrl() throws JSONException {
		return getString(keys.qnaUrl);
	}
	
	/**
	 * c_event_yn	       			                    이벤트 여부
	 * @throws JSONException
	 */
	public String getEventYN() throws JSONException {
		// c_event_yn and c_submit_yn come back as raw strings and are not turned into booleans.
		// Callers compare the text themselves.
		return getString(keys.eventYn);
	}

	/**
	 * c_event_url	       			                    이벤트 URL
	 * @throws JSONException
	 */
	public String getEventUrl() throws JSONException {
		return getString(keys.eventUrl);
	}


	/**
	 * c_submit_yn	       			                    영수증제출기능 여부
	 * @throws JSONException
	 */
	public String getSubmitYN() throws JSONException {
		return getString(keys.submitYn);
	}

	/**
	 * c_mybizcard_sotre_url	       			                    마이비즈 카드 스토어 URL
	 * @throws JSONException
	 */
	public String getMyTelvaViaStoreUrl() throws JSONException {
		return getString(keys.mybizcardSotreUrl);
	}

	/**
	 * _popup_use_intt_id_list	       			팝업 데이터 시퀀스 리스트
	 * @return
	 * @throws JSONException
	 */
	public UseInttIdResponse getPopupUseInttId() throws JSONException {
		// The popup ID list and popup info are each read as a nested record and wrapped in a new
		// response object on every call.
		return new UseInttIdResponse(getRecord(keys.popupUseInttIdList));
	}

	/**
	 * c_popup_info_rec	       			팝업 데이터
	 * @return
	 * @throws JSONException
	 */
	public PopupInfoResponse getPopupInfoRec() throws JSONException {
		return new PopupInfoResponse(getRecord(keys.popupInfoRec));
	}
	
	
	
	/**
	 * The spellings "sotre" and "cloude" are the wire keys and must stay as they are to match the
	 * server. Keys starting with an underscore hold nested records, not strings.
	 */
	public class AppConfigResponseKeys {
		public String availableService = "c_available_service"; // 서비스 가능여부		true/false
		public String act = "c_act";	// 공지본문
		public String minimumVer = "c_minimum_ver";	// 최소 버전
		public String programVer = "c_program_ver";	// 프로그램 버전
		public String appInfo = "_app_info";	// 메뉴 데이터 구조체				MenuResponse
		public String updateClose = "c_update_close";	// 업데이트 Close 여부			"" / true / false	
		public String updateAct = "c_update_act";	// 업데이트 메시지
		public String appstoreUrl = "c_appstore_url";	// 앱 스토어 URL	
		public String bizplayUrl = "c_bizplay_url";	// 앱 스토어 URL(BIZ)
		public String startUrl = "c_start_url";	// 자동로그인 URL
		public String channelId = "c_channel_id";	// 채널ID
		public String forgetPwUrl = "c_forget_pw_url";	// PW찾기 URL
		public String forgetIdUrl = "c_forget_id_url";	// ID찾기 URL
		public String sessionTime = "c_session_time";	// 세션타임
		public String alimUrl = "c_alim_url";	// 알림 URL
		public String actYn = "c_act_yn";	// 전자금융공지사항 공지여부
		public String actClose = "c_act_close";	// 전자금융공지사항 닫기
		public String memberUrl = "c_member_url";	// 가입여부 URL
		public String portalId = "c_portal_id";	// 포탈ID
		public String updateDate = "c_update_date";	// 최근 업데이트 정보 - 업데이트 일자
		public String cloudeUri = "c_cloude_uri";  // cloude uri
		public String cloudeKey = "c_cloude_key";  // cloude key
		public String qnaUrl = "c_qna_url";  //  QNA Url
		public String eventYn = "c_event_yn";  //  이벤트 여부 
		public String eventUrl = "c_event_url";  //  이벤트 URL
		public String submitYn = "c_submit_yn";  //  영수증제출기능 여부
		public String mybizcardSotreUrl = "c_mybizcard_sotre_url";	// 마이비즈 카드 스토어 URL	
		public String popupUseInttIdList = "_popup_use_intt_id_list";// 팝업 데이터 시퀀스 리스트
		public String popupInfoRec = "c_popup_info_rec";// 팝업 데이터
	}

}
