/*
 * Verifies a signature over password bytes with a native PKCS#1 routine from the library that the
 * static block loads, and throws when the native code returns a negative result.
 */
package com.dalleria.mvaccine.crypto;

import app.asn1.CredentialBase;
import app.asn1.Credential;
import app.asn1.DecodeException;
import app.log.FileLogger;

public final class KSNative {

	static {
	    System.loadLibrary(DecodeException.unscramble(""));
	}
	
	public static int verifySignature(byte[] password, byte[] sign, byte[] stCert) throws Exception {
		CredentialBase certObjectValues = new Credential(stCert);

		int sigAlg = 0;
		// sigAlg stays 0 when the type matches neither string.
		if(certObjectValues.type.equals(""))
			sigAlg = 8;
		else if(certObjectValues.type.equals(""))
			sigAlg = 9;
		
		// The whole certificate encoding goes in as publicKey.
		int result = KSNative.nativePkcs1Verify(
				password, password.length,
				stCert, stCert.length,
				sign, sign.length, sigAlg);
		FileLogger.log(null, DecodeException.decode("")+result);
		// Zero and positive codes are returned to the caller.
		if(result<0){
			throw new Exception(DecodeException.unscramble(""));
		}
		return result;
	}
	
	// PKCS#1 signature verification
	public static native int nativePkcs1Verify(byte[] data, int dataLen, byte[] publicKey, int publicKeyLen, byte[] sig, int sigLen, int sigAlg);
	// Diffie-Hellman key generation
	public static native int nativeGetDHPubKey(byte[] pubKey);
	public static native int nativeGetDHK(byte[] pubKey, byte[] k);
	
    
}
