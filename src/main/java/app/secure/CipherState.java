/*
 * A serializable holder of a single key array; it keeps nothing else.
 */
package app.secure;

import java.io.Serializable;

/**
 * The key that CryptoUtil encrypts and decrypts with.
 */
public class CipherState implements Serializable {
	public byte[] key;
}
