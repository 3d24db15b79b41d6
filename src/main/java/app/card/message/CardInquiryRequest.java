/*
 * Builds the request for transaction IBK_MBL_U003: construct it, then fill the body through two
 * setters, each writing under a key string from the inner keys object.
 */
package app.card.message;

import app.common.net.protocol.record.MessageRecord;

/**
 * 사용되는카드(뷰) 요청 (IBK_MBL_U003) 
 *
 */
public class CardInquiryRequest  extends MessageRecord {
 
	public static final String TXNO = "IBK_MBL_U003";
	
    public CardInquiryRequestKeys keys = new CardInquiryRequestKeys();

    public CardInquiryRequest() { super.initSendMessage(); }


    public void setCardByNm(String var) { body.put(keys.cardByNm, var); } // 카드별명

    public void setCardNo(String var) { body.put(keys.cardNo, var); } // 카드번호



    public class CardInquiryRequestKeys{  

        public String cardNo = "CARD_NO";

        /**
         * The wire key is CARD_BYNM, which does not follow the field name.
         */
        public String cardByNm = "CARD_BYNM";

    }

}
