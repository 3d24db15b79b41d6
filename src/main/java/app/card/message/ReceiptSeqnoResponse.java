/*
 * Wraps a received record and reads the single RCPT_SEQNO value as a string through the inherited
 * getString; construction fails with JSONException if initRecvMessage does.
 */
package app.card.message;

import org.json.JSONException;

import app.common.net.protocol.record.MessageRecord;

public class ReceiptSeqnoResponse extends MessageRecord {
	
	public ReceiptSeqnoKeys keys = new ReceiptSeqnoKeys();
	public String getRCPT_SEQNO()  throws JSONException { return getString(keys.rcptSeqno);	}
	
	
	public ReceiptSeqnoResponse(Object data) throws JSONException {
		super.initRecvMessage(data);
	}
	
	
	public class ReceiptSeqnoKeys {
		public String rcptSeqno = "RCPT_SEQNO";
	}
}
