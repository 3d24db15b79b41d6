/*
 * Builds the outgoing request that sets USER_STTS: initSendMessage runs in the constructor, then
 * setUSER_STTS writes the value into body under that key.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

/**
 * 사용자 상태(USER_STTS) 설정 요청 전문
 *
 */
public class UserStatusSetRequest extends MessageRecord {
    public static final String TXNO = "IBK_MBL_L002";

    public class Keys {
        public String userStts = "USER_STTS";
    }

    public Keys keys = new Keys();

    public UserStatusSetRequest() {
        super.initSendMessage();
    }

    public void setUSER_STTS(String value) {
        body.put(keys.userStts, value);
    }
}
