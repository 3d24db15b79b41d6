package app.secure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridetra.telvavia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KeypadCipherTest {

    /** The key tables ship emptied; this test brings its own number-pad table (index i is '9' - i). */
    private static int[] testNumberPad() {
        int[] table = new int[10];
        for (int i = 0; i < 10; i++) {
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
        KeypadView.symbolKeys = new int[0];
    }

    @Test
    public void whatTheKeypadHandsBackDecryptsToWhatWasTypedUnderTheAppKey() {
        KeypadView.symbolKeys = testNumberPad();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        byte[] appKey = activity.getString(R.string.TR_R_K).getBytes();

        Intent config = new Intent();
        config.putExtra("mTK_cryptType", 1);
        config.putExtra("mTK_secureKey", appKey);
        config.putExtra("mTK_keypadType", 4);
        config.putExtra("mTK_inputType", 1);
        config.putExtra("mTK_maxLength", 8);
        SecureKeypad keypad = new SecureKeypad(activity);
        keypad.init(config, new FrameLayout(activity), new EditText(activity), new HorizontalScrollView(activity),
                new LinearLayout(activity), new ImageButton(activity), new RelativeLayout(activity));
        final Intent[] result = new Intent[1];
        keypad.setTransKeyListener(new CompletionCallback() {
            public void done(Intent data) {
                result[0] = data;
            }

            public void cancel(Intent data) {
            }
        });

        // Keys 9, 7, 0, 5 of the number pad (type 4) are "0", "2", "9", "4"; each key is one
        // block {type + 1, index + 1, random}, as SecureKeypad.onKey makes it.
        int[] keys = {9, 7, 0, 5};
        byte[] cipher = new byte[keys.length * 16];
        for (int i = 0; i < keys.length; i++) {
            byte[] block = new byte[16];
            new java.security.SecureRandom().nextBytes(block);
            block[0] = 5;
            block[1] = (byte) (keys[i] + 1);
            System.arraycopy(keypad.crypto.encryptData(block, 16), 0, cipher, i * 16, 16);
        }
        keypad.state.cipherData = cipher;
        keypad.state.inputLength = keys.length;
        keypad.state.dummyData = "****";
        keypad.done();

        // TransKeyFullScreen.done's decryption
        String cipherData = result[0].getStringExtra("mTK_cipherData");
        assertEquals(32 * keys.length, cipherData.length());
        CryptoUtil crypto = new CryptoUtil("SEED");
        crypto.setSecureKey(result[0].getByteArrayExtra("mTK_secureKey"));
        byte[] plain = new byte[result[0].getIntExtra("mTK_dataLength", 0)];
        assertTrue(crypto.getDecryptCipherData(cipherData, plain));
        assertEquals("0294", new String(plain));

        // The MAC form checks out under the same key, and a changed block does not.
        String cipherDataEx = result[0].getStringExtra("mTK_cipherDataEx");
        assertTrue(crypto.getDecryptCipherDataEx(cipherDataEx, new byte[keys.length]));
        String tampered = cipherDataEx.substring(0, 40) + (cipherDataEx.charAt(40) == '0' ? '1' : '0') + cipherDataEx.substring(41);
        assertFalse(crypto.getDecryptCipherDataEx(tampered, new byte[keys.length]));

        // Decrypting under another key does not give the typed text.
        CryptoUtil other = new CryptoUtil("SEED");
        other.setSecureKey("0123456789abcdef".getBytes());
        byte[] wrong = new byte[keys.length];
        other.getDecryptCipherData(cipherData, wrong);
        assertFalse("0294".equals(new String(wrong)));
    }
}
