/*
 * Builds an outgoing request with no body fields of its own; only TXNO sets it apart.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

public class NotiRequestR006 extends MessageRecord {
    public static final String TXNO = "IBK_MBL_R006";

    public NotiRequestR006() {
        super.initSendMessage();
    }
}
