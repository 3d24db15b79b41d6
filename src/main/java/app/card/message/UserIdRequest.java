/*
 * Builds the user-ID registration step-one request for transaction IBK_MBL_P002, whose body holds
 * the single USER_ID value set through setUserId after construction.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

/**
 * 아이디등록01(STEP 1) 요청(IBK_MBL_P002)
 *
 */

public class UserIdRequest  extends MessageRecord {
    
	public static final String TXNO = "IBK_MBL_P002";
    public UserIdRequestKeys keys = new UserIdRequestKeys();

    public UserIdRequest() { super.initSendMessage(); }


    public void setUserId(String var) { body.put(keys.userId, var); } // 사용자아이디



    public class UserIdRequestKeys{  

        public String userId = "USER_ID";

    }
}
