/*
 * Builds an outgoing request with no fields, whose only distinguishing value is TXNO.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class NoticeListRequest extends MessageRecord {
	public static final String TXNO = "IBK_MBL_L003";

	public NoticeListRequest() {
		super.initSendMessage();
	}
}
