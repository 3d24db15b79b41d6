// Stand-in for the card company's business logic behind the IBK_MBL_* transaction codes (state in memory).
package cardserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/** Each transaction reads its REQ_DATA and the state, and answers with row 0 of RESP_DATA or a Fail. */
class CardTransactions {
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private final JsonObject data;
	private final KeypadCipher keypad;
	private final Map<String, Integer> cvcFailures = new HashMap<>();
	private final JsonArray exposures = new JsonArray(), inquiries = new JsonArray();
	private int lastNo;

	CardTransactions(JsonObject data) {
		this.data = data;
		Map<String, String> tables = new HashMap<>();
		data.getAsJsonObject("keyTables").entrySet().forEach(e -> tables.put(e.getKey(), e.getValue().getAsString()));
		keypad = new KeypadCipher(tables);
		for (JsonObject a : list(data, "approvals")) {
			JsonObject r = a.getAsJsonObject("RCPT");
			if (r == null) continue;
			lastNo = Math.max(lastNo, (int) n(r, "RCPT_SEQNO"));
			for (JsonObject u : list(r, "RCPT_USER_REC")) lastNo = Math.max(lastNo, (int) n(u, "RCPT_USER_NO"));
		}
	}

	/** The ad exposures reported so far (P009). */
	synchronized JsonArray exposures() {
		return exposures.deepCopy();
	}

	/** MG_DATA: the boot configuration of a master id, or null. */
	JsonObject config(String masterId) {
		JsonObject mg = data.getAsJsonObject("mg");
		return mg.has(masterId) ? mg.getAsJsonObject(masterId).deepCopy() : null;
	}

	/** The photo upload's checks: the cloud key handed out by MG_DATA and a known user of that organisation. */
	synchronized String checkUpload(Map<String, String> f) {
		boolean keyOk = data.getAsJsonObject("mg").entrySet().stream()
				.anyMatch(e -> s(e.getValue().getAsJsonObject(), "c_cloude_key").equals(f.get("API_KEY")));
		if (!keyOk) return "API_KEY가 올바르지 않습니다.";
		JsonObject user = user(f.getOrDefault("USER_ID", ""));
		if (user == null || !s(user, "USE_INTT_ID").equals(f.get("USE_INTT_ID"))) return "사용자 정보가 올바르지 않습니다.";
		return null;
	}

	synchronized JsonObject call(String code, JsonObject req, String userId) {
		if (code.equals("IBK_MBL_P007")) return login(req);
		JsonObject user = userId == null ? null : user(userId);
		if (user == null) throw new Fail("9100", "로그인이 필요합니다.");
		JsonObject row = new JsonObject();
		switch (code) {
		case "IBK_MBL_P003": {
			JsonObject reg = req.deepCopy();
			reg.addProperty("REG_DTM", now());
			JsonObject regs = obj(user, "PUSH_REG");
			regs.add(s(req, "DEVICE_ID"), reg);
			return row;
		}
		case "IBK_MBL_C005": {
			String agree = yn(req, "NOTI_AGREE_YN"), noti = yn(req, "NOTI_STS"), hando = yn(req, "HANDO_STS");
			user.addProperty("NOTI_AGREE_YN", agree);
			put(user.getAsJsonObject("SETTINGS"), "NOTI_STS", noti, "HANDO_STS", hando);
			return row;
		}
		case "IBK_MBL_L002": {
			JsonArray rec = new JsonArray();
			for (JsonObject c : list(user, "CARDS")) {
				if (!s(req, "USER_STTS").isEmpty() && !s(req, "USER_STTS").equals(s(c, "USER_STTS"))) continue;
				JsonObject r = pick(c, "CARD_NO", "USER_STTS", "WHAT", "CARD_BYNM", "PUSH_CHRG_YN");
				r.addProperty("ALNC_CD_NM", s(issuer(s(c, "CARD_NO")), "ALNC_CD_NM"));
				rec.add(r);
			}
			row.add("REC", rec);
			return row;
		}
		case "IBK_MBL_R102":
			return limits(user, s(userCard(user, s(req, "CDN")), "CARD_NO"));
		case "IBK_MBL_L101":
			return history(user, req);
		case "IBK_MBL_L003": {
			List<JsonObject> notes = notices(user);
			notes.sort(Comparator.comparing((JsonObject o) -> s(o, "SND_DTM")).reversed());
			JsonArray rec = new JsonArray();
			for (JsonObject o : notes)
				rec.add(pick(o, "SEQ", "SND_DTM", "USER_ID", "CARD_NO", "NOTI_ORG_NM", "NOTI_ORG_IMG", "TITLE_NM", "INQ_DTM",
						"IMG_URL_1", "TARGET_PAGE_URL_1"));
			row.add("REC", rec);
			return row;
		}
		case "IBK_MBL_R005": {
			JsonObject note = notices(user).stream().filter(o -> s(o, "SEQ").equals(s(req, "SEQ"))).findFirst()
					.orElseThrow(() -> new Fail("9700", "알림을 찾을 수 없습니다."));
			if (note.get("INQ_DTM").isJsonNull()) note.addProperty("INQ_DTM", now());
			row = pick(note, "NOTI_ORG_NM", "NOTI_ORG_IMG", "TITLE_NM", "INQ_DTM", "MESSAGE");
			for (int i = 1; i <= 5; i++) {
				row.addProperty("IMG_URL_" + i, s(note, "IMG_URL_" + i));
				row.addProperty("TARGET_PAGE_URL_" + i, s(note, "TARGET_PAGE_URL_" + i));
			}
			return row;
		}
		case "IBK_MBL_R006":
			return pick(user, "USER_ID", "USER_NM", "REG_DTM");
		case "IBK_MBL_P002":
			row.addProperty("USER_ID", s(user, "USER_ID"));
			return row;
		case "IBK_MBL_R007":
			return user.getAsJsonObject("SETTINGS").deepCopy();
		case "IBK_MBL_P005": {
			JsonObject set = user.getAsJsonObject("SETTINGS");
			put(set, "NOTI_STS", yn(req, "NOTI_STS"), "HANDO_STS", yn(req, "HANDO_STS"), "LIMIT_STS", yn(req, "LIMIT_STS"));
			for (String k : new String[] { "LIMIT_STRT_AMPM", "LIMIT_STRT_TM", "LIMIT_END_GB", "LIMIT_END_AMPM", "LIMIT_END_TM" })
				set.addProperty(k, s(req, k));
			return row;
		}
		case "IBK_MBL_U003":
			userCard(user, s(req, "CARD_NO")).addProperty("CARD_BYNM", s(req, "CARD_BYNM"));
			return row;
		case "IBK_MBL_D101":
			user.getAsJsonArray("CARDS").remove(userCard(user, s(req, "CARD_NO")));
			return row;
		case "IBK_MBL_R001":
			return checkCard(user, req);
		case "IBK_MBL_C101": {
			String cardNo = s(req, "CARD_NO");
			if (list(user, "CARDS").stream().anyMatch(c -> s(c, "CARD_NO").equals(cardNo)))
				throw new Fail("9010", "이미 등록된 카드입니다.");
			verify(user, cardNo, s(req, "EXPR_TRM"), keypad.decrypt(s(req, "CVC_NO")));
			JsonObject card = new JsonObject();
			card.addProperty("CARD_NO", cardNo);
			card.add("CARD_BYNM", s(req, "CARD_BYNM").isEmpty() ? JsonNull.INSTANCE : req.get("CARD_BYNM"));
			card.addProperty("USER_STTS", "Y");
			card.addProperty("PUSH_CHRG_YN", "N");
			card.addProperty("WHAT", "1");
			user.getAsJsonArray("CARDS").add(card);
			return row;
		}
		case "IBK_MBL_C006":
			return paymentCard(user, req);
		case "IBK_MBL_L005":
			return directory(user, req);
		case "IBK_MBL_P004": {
			JsonObject rcpt = receipt(approval(user, req), true);
			if (!s(req, "RCPT_SEQNO").isEmpty() && !s(req, "RCPT_SEQNO").equals(s(rcpt, "RCPT_SEQNO")))
				throw new Fail("9601", "영수증 번호가 일치하지 않습니다.");
			addRecipients(rcpt, req);
			row.add("RES_RCPT_USER_REC", rcpt.getAsJsonArray("RCPT_USER_REC").deepCopy());
			return row;
		}
		case "IBK_MBL_P009": {
			boolean known = list(data, "ads").stream().anyMatch(a -> s(a, "ADS_SEQ").equals(s(req, "ADS_SEQ")));
			if (!known) throw new Fail("9400", "광고를 찾을 수 없습니다.");
			exposures.add(req.deepCopy());
			return row;
		}
		case "IBK_MBL_P008": {
			if (s(req, "INQR_TXT").trim().isEmpty()) throw new Fail("9500", "문의 내용을 입력해 주세요.");
			JsonObject q = req.deepCopy();
			q.addProperty("INQR_DTM", now());
			inquiries.add(q);
			return row;
		}
		case "IBK_MBL_R103":
			return receiptDetail(user, approval(user, req));
		case "IBK_MBL_C004":
		case "IBK_MBL_U001": {
			JsonObject a = approval(user, req);
			if (code.equals("IBK_MBL_U001") && !s(req, "RCPT_SEQNO").isEmpty()
					&& !s(req, "RCPT_SEQNO").equals(s(a.getAsJsonObject("RCPT"), "RCPT_SEQNO")))
				throw new Fail("9601", "영수증 번호가 일치하지 않습니다.");
			JsonObject rcpt = saveReceipt(a, req);
			if (code.equals("IBK_MBL_C004")) rcpt.addProperty("RCPT_TX_STS", s(req, "REG_TX_CD").equals("3") ? "3" : "1");
			row.addProperty("RCPT_SEQNO", s(rcpt, "RCPT_SEQNO"));
			return row;
		}
		case "IBK_MBL_U002": {
			JsonObject rcpt = receipt(approval(user, req), false);
			if (!s(req, "RCPT_SEQNO").equals(s(rcpt, "RCPT_SEQNO"))) throw new Fail("9601", "영수증 번호가 일치하지 않습니다.");
			rcpt.addProperty("RCPT_TX_STS", "1");
			row.addProperty("RCPT_SEQNO", s(rcpt, "RCPT_SEQNO"));
			return row;
		}
		case "IBK_MBL_D002":
			return refuse(user, req);
		case "IBK_MBL_D003": {
			int removed = 0;
			for (JsonObject rcpt : receiptsOfCard(user, s(req, "CDN")))
				for (JsonObject u : list(rcpt, "RCPT_USER_REC"))
					if (list(req, "RCPT_USER_REC").stream().anyMatch(g -> s(g, "RCPT_USER_NO").equals(s(u, "RCPT_USER_NO")))) {
						rcpt.getAsJsonArray("RCPT_USER_REC").remove(u);
						removed++;
					}
			if (removed == 0) throw new Fail("9603", "삭제할 수신자가 없습니다.");
			row.addProperty("RCPT_USER_CNT", String.valueOf(removed));
			return row;
		}
		case "IBK_MBL_L004":
			return tranKinds(user, req);
		default:
			throw new Fail("9999", "알 수 없는 거래입니다: " + code);
		}
	}

	private JsonObject login(JsonObject req) {
		JsonObject user = user(s(req, "USER_ID"));
		String pw = KeypadCipher.decodePassword(s(req, "USER_PW"));
		if (user == null || pw == null || pw.isEmpty() || !pw.equals(s(user, "PASSWORD")))
			throw new Fail("9101", "아이디 또는 비밀번호가 일치하지 않습니다.");
		if (s(req, "SESSION_ID").isEmpty() || s(req, "TOKEN").isEmpty()) throw new Fail("9102", "앱 인증 정보가 없습니다.");
		JsonObject row = pick(user, "USER_ID", "USER_NM", "USER_IMG_PATH", "BSNN_NM", "CRTC_PATH", "NOTI_AGREE_YN", "PUSH_CHRG_YN",
				"ADS_GB", "USE_INTT_ID", "RCPT_STS");
		JsonArray popups = new JsonArray(), banners = new JsonArray();
		if (!s(user, "ADS_GB").equals("0"))
			for (JsonObject ad : list(data, "ads")) {
				boolean popup = s(ad, "KIND").equals("POPUP");
				String p = popup ? "P_" : "B_";
				JsonObject r = new JsonObject();
				r.addProperty(p + "EXPS_CD", s(ad, "EXPS_CD"));
				for (String k : new String[] { "ADS_SEQ", "ADS_AOS_URL", "ADS_IOS_URL", "ADS_LANDING_URL" }) r.addProperty(p + k, s(ad, k));
				(popup ? popups : banners).add(r);
			}
		row.add("POPUP_REC", popups);
		row.add("BANNER_REC", banners);
		return row;
	}

	/** R102: limits less the card's use (approvals less cancellations), and the unread notice count. */
	private JsonObject limits(JsonObject user, String cdn) {
		JsonObject iss = issuer(cdn), row = new JsonObject();
		List<JsonObject> mine = approvals(a -> s(a, "CDN").equals(cdn));
		long used = sum(mine, a -> true), limit = n(iss, "CARD_TOLM_AMT");
		long enpr = sum(approvals(a -> s(issuer(s(a, "CDN")), "BIZ_NO").equals(s(iss, "BIZ_NO"))), a -> true);
		long bsun = sum(approvals(a -> s(issuer(s(a, "CDN")), "ENPR_BSUN_NO").equals(s(iss, "ENPR_BSUN_NO"))), a -> true);
		long ovrs = sum(mine, a -> n(a, "CRNC_AMT") > 0), oatm = sum(mine, a -> s(a, "PDCD_DCD").equals("2"));
		put(row, "MMBR_NM", s(iss, "MMBR_NM"), "CDN", cdn, "CARD_TOLM_AMT", limit, "CARD_TTAL_USE_AMT", used,
				"CARD_RMNG_LMT_AMT", limit - used, "OVLM_AMT", Math.max(0, used - limit), "ENPR_TOLM_AMT", n(iss, "ENPR_TOLM_AMT"),
				"ENPR_TTAL_USE_AMT", enpr, "ENPR_RMLT_AMT", n(iss, "ENPR_TOLM_AMT") - enpr, "ENPR_BSUN_NO", s(iss, "ENPR_BSUN_NO"),
				"BSUN_TOLM_AMT", n(iss, "BSUN_TOLM_AMT"), "BSUN_TTAL_USE_AMT", bsun, "BSUN_RMLT_AMT", n(iss, "BSUN_TOLM_AMT") - bsun,
				"OVRS_USE_AMT", ovrs, "OVRS_RMLT_AMT", n(iss, "OVRS_LMT_AMT") - ovrs, "OATM_LMT_AMT", n(iss, "OATM_LMT_AMT"),
				"OATM_USE_AMT", oatm, "OATM_RMLT_AMT", n(iss, "OATM_LMT_AMT") - oatm, "SCRP_PROC_DTM", now(), "NOTI_CNT", unread(user));
		return row;
	}

	/** L101: the card's approvals, newest first, filtered by INQ_CD (0 all, else the receipt status) and paged by key. */
	private JsonObject history(JsonObject user, JsonObject req) {
		String cdn = s(userCard(user, s(req, "CDN")), "CARD_NO"), inq = s(req, "INQ_CD");
		JsonObject iss = issuer(cdn);
		List<JsonObject> rows = approvals(a -> s(a, "CDN").equals(cdn)
				&& (inq.isEmpty() || inq.equals("0") || inq.equals(s(a.getAsJsonObject("RCPT"), "RCPT_TX_STS"))));
		rows.sort(Comparator.comparing(CardTransactions::key).reversed());
		String from = String.join("\u0000", s(req, "INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD"), s(req, "INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS"),
				s(req, "INQ_ITRN_SUB_NEXTKEY_CDN"), s(req, "INQ_ITRN_SUB_NEXTKEY_APN"));
		int start = 0;
		if (!s(req, "INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD").isEmpty())
			while (start < rows.size() && key(rows.get(start)).compareTo(from) > 0) start++;
		int end = Math.min(rows.size(), start + (int) n(data, "pageSize"));
		JsonArray sub = new JsonArray();
		for (JsonObject a : rows.subList(start, end)) {
			JsonObject r = approvalRow(a);
			for (String k : new String[] { "CCAL_CD", "APLC_DCD", "BNG_YMD", "STSD_YMD" }) r.addProperty(k, s(a, k));
			put(r, "PDCD_DCD", or(s(a, "PDCD_DCD"), "1"), "INSL_TRM", or(s(a, "INSL_TRM"), "00"), "CRNC_AMT", n(a, "CRNC_AMT"),
					"ALNC_CD_NM", s(iss, "ALNC_CD_NM"), "NIIN_YN", or(s(a, "NIIN_YN"), "N"), "AMSL_DSCN_AMT", n(a, "AMSL_DSCN_AMT"));
			sub.add(r);
		}
		JsonObject next = end < rows.size() ? rows.get(end) : new JsonObject(), row = new JsonObject();
		Predicate<JsonObject> won = a -> n(a, "CRNC_AMT") == 0, lump = a -> n(a, "INSL_TRM") <= 1, cash = a -> s(a, "PDCD_DCD").equals("2");
		put(row, "MMBR_NM", s(iss, "MMBR_NM"), "BNCD", s(iss, "BNCD"), "STLM_ACN", s(iss, "STLM_ACN"), "STLM_DD", s(iss, "STLM_DD"),
				"ENTP_NM", s(iss, "ENTP_NM"), "WON_PPRD_USE_TLSM_AMT", sum(rows, won), "WON_LSP_SUM_AMT", sum(rows, won.and(lump)),
				"WON_INSL_AMT", sum(rows, won.and(lump.negate())), "WON_CSRV_AMT", sum(rows, won.and(cash)),
				"WON_OVRS_CAWT_AMT", sum(rows, won.negate().and(cash)), "FRCY_PPRD_USE_TLSM_AMT", crnc(rows, won.negate()),
				"FRCY_LSP_SUM_AMT", crnc(rows, won.negate().and(lump)), "FRCY_CSRV_AMT", crnc(rows, won.negate().and(cash)),
				"FRCY_OVRS_CAWT_AMT", crnc(rows, won.negate().and(cash)), "INQ_ITRN_SUB_NEXTKEY_ATHZ_YMD", s(next, "ATHZ_YMD"),
				"INQ_ITRN_SUB_NEXTKEY_ATHZ_HMS", s(next, "ATHZ_HMS"), "INQ_ITRN_SUB_NEXTKEY_CDN", s(next, "CDN"),
				"INQ_ITRN_SUB_NEXTKEY_APN", s(next, "APN"), "INQ_ITRN_SUB_ROWCOUNT", sub.size(), "NOTI_CNT", unread(user));
		row.add("INQ_ITRN_SUB", sub);
		return row;
	}

	/** R001: the typed card against the issuer's registry; each wrong part gets the code the screen marks. */
	private JsonObject checkCard(JsonObject user, JsonObject req) {
		String part3 = keypad.decrypt(s(req, "CARD_NO3"));
		String cardNo = !s(req, "CARD_NO").isEmpty() ? s(req, "CARD_NO")
				: part3 == null ? "" : s(req, "CARD_NO1") + s(req, "CARD_NO2") + part3 + s(req, "CARD_NO4");
		JsonObject iss = verify(user, cardNo, s(req, "EXPR_TRM"), keypad.decrypt(s(req, "CVC_NO")));
		JsonObject row = pick(iss, "BIZ_NO", "BIZ_NM", "CEO_NM", "ALNC_CD_NM", "CARD_NO", "EXPR_TRM");
		put(row, "RSLT_CD", "0000", "RSLT_MSG", "", "CVC_NO", s(req, "CVC_NO"), "CARD_BYNM", s(req, "CARD_BYNM"));
		return row;
	}

	private JsonObject verify(JsonObject user, String cardNo, String expiry, String cvc) {
		if (!cardNo.matches("\\d{16}")) throw new Fail("9004", "카드번호를 정확히 입력해 주세요.");
		JsonObject iss = issuer(cardNo);
		if (iss == null) throw new Fail("9005", "조회되지 않는 카드번호입니다.");
		String exp = expiry(expiry);
		if (exp == null) throw new Fail("9006", "유효기간을 정확히 입력해 주세요.");
		if (!exp.equals(s(iss, "EXPR_TRM"))) throw new Fail("9007", "유효기간이 일치하지 않습니다.");
		int fails = cvcFailures.getOrDefault(cardNo, 0);
		if (fails >= 3) throw new Fail("9021", "CVC 입력 오류 횟수를 초과했습니다.");
		if (cvc == null || !cvc.matches("\\d{3}")) throw new Fail("9008", "CVC번호를 정확히 입력해 주세요.");
		if (!cvc.equals(s(iss, "CVC"))) {
			cvcFailures.put(cardNo, fails + 1);
			throw new Fail(fails + 1 >= 3 ? "9021" : "9009", fails + 1 >= 3 ? "CVC 입력 오류 횟수를 초과했습니다." : "CVC번호가 일치하지 않습니다.");
		}
		cvcFailures.remove(cardNo);
		return iss;
	}

	/** YYYYMM, or YYMM as 20YYMM; null when it is neither or the month is not 1-12. */
	private static String expiry(String e) {
		String v = e.length() == 4 ? "20" + e : e;
		if (!v.matches("\\d{6}")) return null;
		int month = Integer.parseInt(v.substring(4));
		return month >= 1 && month <= 12 ? v : null;
	}

	/** C006 (not for users outside the service, PUSH_CHRG_YN X): TX_CD 1 enrols, 3 moves the payment card (the expiry must match), 2 ends it. */
	private JsonObject paymentCard(JsonObject user, JsonObject req) {
		JsonObject row = new JsonObject(), current = list(user, "CARDS").stream()
				.filter(c -> s(c, "PUSH_CHRG_YN").equals("Y")).findFirst().orElse(null);
		if (s(user, "PUSH_CHRG_YN").equals("X")) throw new Fail("9302", "결제알림 서비스 대상이 아닙니다.");
		if (s(req, "TX_CD").equals("2")) {
			if (current == null) throw new Fail("9301", "결제알림 서비스에 가입된 카드가 없습니다.");
			current.addProperty("PUSH_CHRG_YN", "N");
			user.addProperty("PUSH_CHRG_YN", "N");
			put(row, "CARD_NO", s(current, "CARD_NO"), "SVC_TRM", s(current, "SVC_TRM"));
			return row;
		}
		if (!s(req, "TX_CD").equals("1") && !s(req, "TX_CD").equals("3")) throw new Fail("9300", "처리구분이 올바르지 않습니다.");
		JsonObject card = userCard(user, s(req, "CARD_NO"));
		String exp = expiry(s(req, "EXPR_TRM"));
		if (exp == null || !exp.equals(s(issuer(s(card, "CARD_NO")), "EXPR_TRM"))) throw new Fail("9007", "유효기간이 일치하지 않습니다.");
		if (current != null) current.addProperty("PUSH_CHRG_YN", "N");
		Calendar c = Calendar.getInstance();
		String from = new SimpleDateFormat("yyyyMMdd").format(c.getTime());
		c.add(Calendar.YEAR, 1);
		card.addProperty("PUSH_CHRG_YN", "Y");
		card.addProperty("SVC_TRM", from + "-" + new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
		user.addProperty("PUSH_CHRG_YN", "Y");
		put(row, "CARD_NO", s(card, "CARD_NO"), "SVC_TRM", s(card, "SVC_TRM"));
		return row;
	}

	/** L005: the organisation's directory, searched by SRCH_WORD, PAGE_PER_CNT rows a page. */
	private JsonObject directory(JsonObject user, JsonObject req) {
		String word = s(req, "SRCH_WORD").trim();
		List<JsonObject> hits = new ArrayList<>();
		for (JsonObject c : list(data, "contacts"))
			if (s(c, "USE_INTT_ID").equals(s(user, "USE_INTT_ID")) && (word.isEmpty() || (s(c, "FLNM") + s(c, "CLPH_NO")
					+ s(c, "DVSN_NM") + s(c, "BSNN_NM")).contains(word)))
				hits.add(c);
		int per = (int) Math.max(1, n(req, "PAGE_PER_CNT") == 0 ? 100 : n(req, "PAGE_PER_CNT")), page = (int) Math.max(1, n(req, "PAGE_NO"));
		JsonArray rec = new JsonArray();
		for (int i = (page - 1) * per; i < Math.min(hits.size(), page * per); i++)
			rec.add(pick(hits.get(i), "CLPH_NO", "FLNM", "BSNN_NM", "DVSN_NM", "JBCL_NM", "RSPT_NM", "EML", "PRFL_PHTG"));
		JsonObject row = new JsonObject();
		put(row, "TOTL_RSLT_CNT", hits.size(), "TOTL_PAGE_NCNT", (hits.size() + per - 1) / per);
		row.add("CONT_INFO_REC", rec);
		return row;
	}

	private JsonObject receiptDetail(JsonObject user, JsonObject a) {
		JsonObject r = approvalRow(a), rcpt = a.getAsJsonObject("RCPT"), m = merchant(s(a, "AFST_NO"));
		long net = n(a, "ATHZ_AMT") - n(a, "CNCL_AMT"), supl = Math.round(net / 1.1);
		for (String k : new String[] { "RPPR_NM", "AFST_TPN", "AFST_ZPCD", "AFST_ADR", "AFST_TPBCD", "AFST_TPBCD_NM", "TAX_TYPE_CD" })
			r.addProperty(k, s(m, k));
		put(r, "VAT_RFND_STS", or(s(a, "VAT_RFND_STS"), "N"), "CARD_CORP_CD", s(issuer(s(a, "CDN")), "BNCD"), "APN_AMT", net,
				"SUPL_AMT", rcpt == null ? String.valueOf(supl) : s(rcpt, "SUPL_AMT"), "VAT_AMT", rcpt == null ? String.valueOf(net - supl) : s(rcpt, "VAT_AMT"),
				"RCPT_USER_CNT", list(rcpt, "RCPT_USER_REC").size(), "PTL_ID", s(user, "PTL_ID"), "USE_INTT_ID", s(user, "USE_INTT_ID"),
				"CHNL_ID", s(user, "CHNL_ID"), "USER_ID", s(user, "USER_ID"));
		for (String k : new String[] { "RCPT_SEQNO", "RCPT_TX_STS", "TRAN_KIND_CD", "TRAN_KIND_NM", "SUMMARY" }) r.addProperty(k, s(rcpt, k));
		for (String k : new String[] { "RCPT_USER_REC", "RCPT_IMG_REC", "RCPT_RFS_REC" })
			r.add(k, rcpt != null && rcpt.has(k) ? rcpt.get(k).deepCopy() : new JsonArray());
		return r;
	}

	private JsonObject saveReceipt(JsonObject a, JsonObject req) {
		String kind = s(req, "TRAN_KIND_CD");
		JsonObject k = list(data, "tranKinds").stream().filter(t -> s(t, "TRAN_KIND_CD").equals(kind)).findFirst().orElse(null);
		if (!kind.isEmpty() && k == null) throw new Fail("9602", "사용용도가 올바르지 않습니다.");
		long net = n(a, "ATHZ_AMT") - n(a, "CNCL_AMT");
		if (!s(req, "SUPL_AMT").isEmpty() && n(req, "SUPL_AMT") + n(req, "VAT_AMT") != net)
			throw new Fail("9604", "공급가액과 부가세의 합이 승인금액과 다릅니다.");
		JsonObject rcpt = receipt(a, true);
		put(rcpt, "TRAN_KIND_CD", kind, "TRAN_KIND_NM", s(k, "TRAN_KIND_NM"), "SUMMARY", s(req, "SUMMARY"),
				"SUPL_AMT", s(req, "SUPL_AMT"), "VAT_AMT", s(req, "VAT_AMT"));
		if (req.has("RCPT_IMG_REC")) rcpt.add("RCPT_IMG_REC", req.get("RCPT_IMG_REC").deepCopy());
		addRecipients(rcpt, req);
		return rcpt;
	}

	private void addRecipients(JsonObject rcpt, JsonObject req) {
		JsonArray users = rcpt.getAsJsonArray("RCPT_USER_REC");
		for (JsonObject u : list(req, "RCPT_USER_REC")) {
			if (list(rcpt, "RCPT_USER_REC").stream().anyMatch(o -> s(o, "RCPT_USER_HPNO").equals(s(u, "RCPT_USER_HPNO")))) continue;
			JsonObject r = pick(u, "RCPT_USER_NM", "RCPT_USER_HPNO", "RCPT_USER_BSNN_NM", "RCPT_USER_PSN_NM", "RCPT_USER_PSN_IMG");
			r.addProperty("RCPT_USER_NO", String.valueOf(++lastNo));
			users.add(r);
		}
	}

	/** D002: refuses the listed recipients' receipts on the card (status 2), or undoes a refusal already held. */
	private JsonObject refuse(JsonObject user, JsonObject req) {
		int changed = 0;
		for (JsonObject rcpt : receiptsOfCard(user, s(req, "CDN")))
			for (JsonObject rf : list(req, "RCPT_RFS_REC")) {
				String no = s(rf, "RCPT_RFS_USER_NO");
				if (list(rcpt, "RCPT_USER_REC").stream().noneMatch(u -> s(u, "RCPT_USER_NO").equals(no))) continue;
				JsonArray refusals = rcpt.getAsJsonArray("RCPT_RFS_REC");
				JsonObject held = list(rcpt, "RCPT_RFS_REC").stream().filter(o -> s(o, "RCPT_RFS_USER_NO").equals(no)).findFirst().orElse(null);
				if (held != null) refusals.remove(held);
				else refusals.add(pick(rf, "RCPT_RFS_USER_NO", "RCPT_RFS_NM", "RCPT_RFS_HPNO"));
				rcpt.addProperty("RCPT_TX_STS", refusals.size() > 0 ? "2" : "1");
				changed++;
			}
		if (changed == 0) throw new Fail("9603", "해당하는 영수증 수신자가 없습니다.");
		JsonObject row = new JsonObject();
		row.addProperty("RCPT_RFS_CNT", String.valueOf(changed));
		return row;
	}

	/** L004: the expense kinds, and the one recommended for the merchant's business type. */
	private JsonObject tranKinds(JsonObject user, JsonObject req) {
		userCard(user, s(req, "CDN"));
		String type = s(merchant(s(req, "AFST_NO")), "AFST_TPBCD");
		JsonArray rec = new JsonArray();
		JsonObject best = null, row = new JsonObject();
		for (JsonObject k : list(data, "tranKinds")) {
			rec.add(pick(k, "TRAN_KIND_CD", "TRAN_KIND_NM"));
			if (best == null && k.getAsJsonArray("TPBCD").contains(new com.google.gson.JsonPrimitive(type))) best = k;
		}
		put(row, "RCMD_TRAN_KIND_CD", s(best, "TRAN_KIND_CD"), "RCMD_TRAN_KIND_NM", s(best, "TRAN_KIND_NM"));
		row.add("TRAN_KIND_REC", rec);
		return row;
	}

	// ---- state look-ups ----

	private JsonObject user(String id) {
		return list(data, "users").stream().filter(u -> s(u, "USER_ID").equals(id)).findFirst().orElse(null);
	}

	private JsonObject userCard(JsonObject user, String cardNo) {
		return list(user, "CARDS").stream().filter(c -> s(c, "CARD_NO").equals(cardNo)).findFirst()
				.orElseThrow(() -> new Fail("9200", "등록되지 않은 카드입니다."));
	}

	private JsonObject issuer(String cardNo) {
		return list(data, "issuer").stream().filter(c -> s(c, "CARD_NO").equals(cardNo)).findFirst().orElse(null);
	}

	private JsonObject merchant(String no) {
		return list(data, "merchants").stream().filter(m -> s(m, "AFST_NO").equals(no)).findFirst().orElse(null);
	}

	private List<JsonObject> approvals(Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : list(data, "approvals")) if (p.test(a)) out.add(a);
		return out;
	}

	private JsonObject approval(JsonObject user, JsonObject req) {
		String cdn = s(userCard(user, s(req, "CDN")), "CARD_NO");
		return approvals(a -> s(a, "CDN").equals(cdn) && s(a, "ATHZ_YMD").equals(s(req, "ATHZ_YMD"))
				&& s(a, "ATHZ_HMS").equals(s(req, "ATHZ_HMS")) && s(a, "APN").equals(s(req, "APN"))).stream().findFirst()
				.orElseThrow(() -> new Fail("9600", "승인 내역을 찾을 수 없습니다."));
	}

	private JsonObject receipt(JsonObject a, boolean create) {
		JsonObject r = a.getAsJsonObject("RCPT");
		if (r == null && !create) throw new Fail("9601", "등록된 영수증이 없습니다.");
		if (r == null) {
			r = new JsonObject();
			put(r, "RCPT_SEQNO", ++lastNo, "RCPT_TX_STS", "");
			for (String k : new String[] { "RCPT_USER_REC", "RCPT_IMG_REC", "RCPT_RFS_REC" }) r.add(k, new JsonArray());
			a.add("RCPT", r);
		}
		return r;
	}

	private List<JsonObject> receiptsOfCard(JsonObject user, String cdn) {
		userCard(user, cdn);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : approvals(a -> s(a, "CDN").equals(cdn) && a.has("RCPT"))) out.add(a.getAsJsonObject("RCPT"));
		return out;
	}

	private JsonObject approvalRow(JsonObject a) {
		JsonObject r = pick(a, "CDN", "ATHZ_YMD", "ATHZ_HMS", "APN", "AFST_NO", "CNCL_YMD");
		JsonObject m = merchant(s(a, "AFST_NO"));
		put(r, "ATHZ_AMT", n(a, "ATHZ_AMT"), "CNCL_AMT", n(a, "CNCL_AMT"), "AFST_NM", s(m, "AFST_NM"), "AFST_BZN", s(m, "AFST_BZN"));
		return r;
	}

	private List<JsonObject> notices(JsonObject user) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : list(data, "notices")) if (s(o, "USER_ID").equals(s(user, "USER_ID"))) out.add(o);
		return out;
	}

	private int unread(JsonObject user) {
		return (int) notices(user).stream().filter(o -> o.get("INQ_DTM").isJsonNull()).count();
	}

	// ---- JSON helpers ----

	private static String key(JsonObject a) {
		return String.join("\u0000", s(a, "ATHZ_YMD"), s(a, "ATHZ_HMS"), s(a, "CDN"), s(a, "APN"));
	}

	private static long sum(List<JsonObject> rows, Predicate<JsonObject> p) {
		return rows.stream().filter(p).mapToLong(a -> n(a, "ATHZ_AMT") - n(a, "CNCL_AMT")).sum();
	}

	private static long crnc(List<JsonObject> rows, Predicate<JsonObject> p) {
		return rows.stream().filter(p).mapToLong(a -> n(a, "CRNC_AMT")).sum();
	}

	static List<JsonObject> list(JsonObject o, String k) {
		List<JsonObject> out = new ArrayList<>();
		if (o != null && o.has(k) && o.get(k).isJsonArray())
			for (JsonElement e : o.getAsJsonArray(k)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
		return out;
	}

	private static JsonObject obj(JsonObject o, String k) {
		if (!o.has(k)) o.add(k, new JsonObject());
		return o.getAsJsonObject(k);
	}

	static String s(JsonObject o, String k) {
		return o == null || !o.has(k) || o.get(k).isJsonNull() || !o.get(k).isJsonPrimitive() ? "" : o.get(k).getAsString();
	}

	private static long n(JsonObject o, String k) {
		try {
			return Long.parseLong(s(o, k).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String or(String v, String dflt) {
		return v.isEmpty() ? dflt : v;
	}

	private static String yn(JsonObject req, String k) {
		String v = s(req, k);
		if (!v.equals("Y") && !v.equals("N")) throw new Fail("9300", k + " 값이 올바르지 않습니다.");
		return v;
	}

	/** A copy of the named fields (null stays null, a missing one becomes ""). */
	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) r.add(k, o.has(k) ? o.get(k).deepCopy() : new com.google.gson.JsonPrimitive(""));
		return r;
	}

	/** Puts key/value pairs; every value goes on the wire as a string. */
	private static void put(JsonObject r, Object... kv) {
		for (int i = 0; i < kv.length; i += 2) r.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
	}

	private static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
	}
}
