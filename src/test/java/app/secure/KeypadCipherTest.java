/*
 * Drives SecureKeypad without touch input: the test installs its own number-pad table, encrypts
 * one block per key with the keypad's crypto, sets the keypad state and calls done, then checks
 * the returned Intent through TransKeyFullScreen and CryptoUtil; two more tests cover cursor
 * reattachment and the web-page callback reply.
 */
package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridetra.telvavia.R;
import com.bridetra.telvavia.lumensoft.transkey.TransKeyFullScreen;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeypadCipherTest {

    /** The key tables ship emptied; this test brings its own number-pad table (index i is '9' - i). */
    private static int[] testNumberPad() {
        int[] table = new int[10];
        for (int i = 0; i < 10; i++) {
            // For each index all 65536 words are tried and the last one that DEC_WORD maps to '9'
            // - i is kept; index 0 needs '9', index 9 needs '0'.
            for (int word = 0; word < 0x10000; word++) {
                if (CryptoUtil.DEC_WORD(word) == '9' - i) {
                    table[i] = word;
                }
            }
        }
        return table;
    }

    @After
    public void emptyTables() {
        // symbolKeys is static, so it is emptied after each test to keep the test table out of
        // later tests.
        KeypadView.symbolKeys = new int[0];
    }

    /** Types the keys on the number pad under the app's key and returns what the keypad hands back when done. */
    private static Intent typeOnKeypad(int[] keys) {
        KeypadView.symbolKeys = testNumberPad();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Intent config = new Intent();
        config.putExtra("mTK_cryptType", 1);
        config.putExtra("mTK_secureKey", appKey());
        // Keypad type 4 is the number pad the table above decodes.
        config.putExtra("mTK_keypadType", 4);
        config.putExtra("mTK_inputType", 1);
        config.putExtra("mTK_maxLength", 8);
        SecureKeypad keypad = new SecureKeypad(activity);
        keypad.init(config, new FrameLayout(activity), new EditText(activity), new HorizontalScrollView(activity),
                new LinearLayout(activity), new ImageButton(activity), new RelativeLayout(activity));
        // A one-element array lets the anonymous listener hand the Intent out; done must call the
        // listener before it returns, or null comes back.
        final Intent[] result = new Intent[1];
        keypad.setTransKeyListener(new CompletionCallback() {
            public void done(Intent data) {
                result[0] = data;
            }

            public void cancel(Intent data) {
            }
        });

        // Each key is one block {type + 1, index + 1, random}, as SecureKeypad.onKey makes it.
        byte[] cipher = new byte[keys.length * 16];
        for (int i = 0; i < keys.length; i++) {
            byte[] block = new byte[16];
            // Random bytes fill the block and the first two are then overwritten, leaving 14
            // random bytes.
            new java.security.SecureRandom().nextBytes(block);
            // 5 is keypad type 4 plus one.
            block[0] = 5;
            block[1] = (byte) (keys[i] + 1);
            // Each encrypted block lands at offset i * 16; e.g. the third key fills bytes 32 to
            // 47.
            System.arraycopy(keypad.crypto.encryptData(block, 16), 0, cipher, i * 16, 16);
        }
        // Setting the state directly skips touch handling, so done works only from these fields.
        keypad.state.cipherData = cipher;
        keypad.state.inputLength = keys.length;
        keypad.state.dummyData = "****";
        keypad.done();
        return result[0];
    }

    private static byte[] appKey() {
        return RuntimeEnvironment.getApplication().getString(R.string.TR_R_K).getBytes();
    }

    @Test
    public void whatTheKeypadHandsBackDecryptsToWhatWasTypedUnderTheAppKey() {
        // Keys 9, 7, 0, 5 of the number pad (type 4) are "0", "2", "9", "4".
        int[] keys = {9, 7, 0, 5};
        Intent typed = typeOnKeypad(keys);

        // The full-screen keypad decrypts what the keypad hands back and returns it to its caller.
        String cipherData = typed.getStringExtra("mTK_cipherData");
        // Each key is 16 bytes written as 32 hex characters, so four keys give 128.
        assertEquals(32 * keys.length, cipherData.length());
        // The activity is built but not created; done is called on it directly.
        TransKeyFullScreen screen = Robolectric.buildActivity(TransKeyFullScreen.class).get();
        screen.done(typed);
        Intent reply = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // 9, 7, 0, 5 map to '9' minus the index: '0', '2', '9', '4'.
        assertEquals("0294", reply.getStringExtra("RSLT_VAL"));
        assertEquals(cipherData, reply.getStringExtra("RSLT_VAL_CIPHER"));
        assertTrue(screen.isFinishing());

        // The MAC form checks out under the same key, and a changed block does not.
        CryptoUtil crypto = new CryptoUtil("SEED");
        crypto.setSecureKey(appKey());
        String cipherDataEx = typed.getStringExtra("mTK_cipherDataEx");
        assertTrue(crypto.getDecryptCipherDataEx(cipherDataEx, new byte[keys.length]));
        // The hex digit at index 40 is changed whatever its value: '0' becomes '1', anything else
        // becomes '0'.
        String tampered = cipherDataEx.substring(0, 40) + (cipherDataEx.charAt(40) == '0' ? '1' : '0') + cipherDataEx.substring(41);
        assertFalse(crypto.getDecryptCipherDataEx(tampered, new byte[keys.length]));

        // Decrypting under another key does not give the typed text.
        CryptoUtil other = new CryptoUtil("SEED");
        other.setSecureKey("0123456789abcdef".getBytes());
        byte[] wrong = new byte[keys.length];
        other.getDecryptCipherData(cipherData, wrong);
        assertFalse("0294".equals(new String(wrong)));
    }

    @Test
    public void theBlinkingCursorBlinksAgainWhenAttachedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        PulseImageView cursor = new PulseImageView(activity);
        root.addView(cursor);
        root.removeView(cursor);
        root.addView(cursor);
        // Adding the view again after a removal must attach it again.
        assertTrue(cursor.isAttachedToWindow());
        root.removeView(cursor);
    }

    @Test
    public void aWebPageGetsItsCallbackWithTheCipherAndLength() throws Exception {
        Intent typed = typeOnKeypad(new int[] {1, 2});
        TransKeyFullScreen screen = Robolectric.buildActivity(TransKeyFullScreen.class).get();
        // _action_data is itself a JSON string inside the outer object, hence the double escaping;
        // the reply carries it back as an object.
        screen.actionData = "{\"_action_code\":\"2002\",\"_action_data\":\"{\\\"_callback\\\":\\\"onPin\\\"}\"}";
        screen.done(typed);
        Intent reply = shadowOf(screen).getResultIntent();
        assertEquals("onPin", reply.getStringExtra("M_TRANS_INPUT_RESULT_CALLBACK"));
        JSONObject data = new JSONObject(reply.getStringExtra("M_TRANS_INPUT_RESULT")).getJSONObject("_action_data");
        // Two keys were typed, so the length is 2 and the cipher text is exactly the keypad's own.
        assertEquals(2, data.getInt("_inputlength"));
        assertEquals(typed.getStringExtra("mTK_cipherData"), data.getString("_encryptdata"));
    }
}
