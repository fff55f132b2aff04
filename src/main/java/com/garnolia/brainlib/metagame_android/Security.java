/*
 * Decodes the Base64 key into an RSA public key, then feeds the signed text and the decoded
 * signature to a SHA1withRSA verifier. A bad key throws, while a bad signature only logs and
 * returns false.
 */
package com.garnolia.brainlib.metagame_android;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks a purchase's signature (SHA1withRSA) against the app's Base64 X.509 public key.
 */
public class Security {
	private static final String TAG = "BillingManager/Security";

	/**
	 * False when any part is empty or the signature does not verify; IOException when the key
	 * cannot be read.
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String base64Signature) throws IOException {
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64Signature)) {
			Log.w(TAG, "Purchase verification failed: missing data.");
			return false;
		}
		PublicKey key;
		try {
			byte[] decodedKey = Base64.decode(base64PublicKey, Base64.DEFAULT);
			key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | IllegalArgumentException e) {
			// Key failures become IOException, unlike the signature failures below, which return
			// false.
			throw new IOException("Invalid public key: " + e);
		}
		try {
			// A malformed Base64 signature throws IllegalArgumentException here, which is caught
			// below as a failed check.
			byte[] signatureBytes = Base64.decode(base64Signature, Base64.DEFAULT);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			// getBytes() uses the platform default charset, so the verifier hashes the text in
			// that encoding.
			signature.update(signedData.getBytes());
			return signature.verify(signatureBytes);
		} catch (NoSuchAlgorithmException | InvalidKeyException | SignatureException | IllegalArgumentException e) {
			Log.w(TAG, "Purchase verification failed: " + e);
			return false;
		}
	}
}
