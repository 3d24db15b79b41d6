/*
 * Exercises the JSON record wrappers: a card list read as a cursor over the REC rows, defaults for
 * absent data, setters on a settings record, and the menu availability flag.
 */
package app.common.net.protocol.record;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.card.message.CardListItem;
import app.card.message.CardListResponse;
import app.card.message.MenuResponse;
import app.card.message.NotiSettingRecord;

@RunWith(RobolectricTestRunner.class)
public class MessageRecordTest {

	@Test
	public void cardListRowsAreReadThroughTheCursor() throws Exception {
		// The first row's nickname is a JSON null and the second has a value.
		JSONArray data = new JSONArray("[{\"REC\":[{\"CARD_NO\":\"1111222233334444\",\"CARD_BYNM\":null},"
				+ "{\"CARD_NO\":\"5555666677778888\",\"CARD_BYNM\":\"Travel\"}]}]");
		CardListItem cards = new CardListResponse(data).getCARD_LIST();

		assertEquals(2, cards.getLength());
		// A JSON null reads back as the text "null", while an absent key, as for getWHAT, reads as
		// "".
		assertEquals("null", cards.getCARD_BYNM());
		assertEquals("", cards.getWHAT());
		cards.moveNext();
		assertEquals("5555666677778888", cards.getCARD_NO());
		// move(0) returns the cursor to the first row after moveNext advanced it.
		cards.move(0);
		assertEquals("1111222233334444", cards.getCARD_NO());
		// getMessageToString serializes every row, not just the current one.
		assertEquals(2, new JSONArray(cards.getMessageToString()).length());
	}

	@Test
	public void missingDataGivesNoRowsAndEmptyValues() throws Exception {
		CardListResponse none = new CardListResponse(null);
		assertEquals(0, none.getLength());
		assertEquals("", none.getCARD_LIST().getCARD_NO());
		assertEquals(0, none.getCARD_LIST().getLength());
		// An object without REC gives an empty row list, serialized as "[]".
		assertEquals("[]", new CardListResponse(new JSONArray("[{}]")).getCARD_LIST().getMessageToString());

		NotiSettingRecord setting = new NotiSettingRecord("{\"NOTI_STS\":\"Y\"}");
		setting.setLIMIT_STS("N");
		assertEquals("Y", setting.getNOTI_STS());
		assertEquals("N", setting.getLIMIT_STS());
		NotiSettingRecord empty = new NotiSettingRecord("");
		empty.setHANDO_STS("Y");
		// A setter on a record built from no text creates one row holding just that field.
		assertEquals("[{\"HANDO_STS\":\"Y\"}]", empty.getMessageToString());
	}

	@Test
	public void menuEntryFlaggedNoReadsUnavailable() throws Exception {
		MenuResponse menu = new MenuResponse(new JSONArray("[{\"c_available\":\"Y\"},{\"c_available\":\"N\"},{\"c_available\":\"\"}]"));
		assertEquals(true, menu.isMenuAvailable());
		menu.moveNext();
		assertEquals(false, menu.isMenuAvailable());
		menu.moveNext();
		// Only "Y" reads as available; "N" and an empty value both read as unavailable.
		assertEquals(false, menu.isMenuAvailable());
	}
}
