/*
 * Encrypts bytes with an RSA public key built from hex exponent and modulus strings, using PKCS#1
 * v1.5 padding, so input can be at most the modulus length in bytes minus 11.
 */
package com.nd.dianjin.other;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
	public static byte[] encryptWithPublicKey(byte[] src, String exponent,
			String modulus) {
		byte[] out = null;
		PublicKey publicKey;
		try {
			publicKey = buildPublicKey(exponent, modulus);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// Any failure, including too long input or a null key, is logged and leaves the result
			// null.
			out = cipher.doFinal(src);
		} catch (Exception e) {
			Logger.error("RsaHelper", e.toString());
		}
		return out;
	}

	public static PublicKey buildPublicKey(String exponent, String modulus) {
		// Non-hex text throws NumberFormatException here, outside the try, so direct callers of
		// this method receive it.
		BigInteger e = new BigInteger(exponent, 16);
		BigInteger m = new BigInteger(modulus, 16);
		RSAPublicKeySpec spec = new RSAPublicKeySpec(m, e);
		KeyFactory factory;
		PublicKey publicKey = null;
		try {
			factory = KeyFactory.getInstance("RSA");
			publicKey = factory.generatePublic(spec);
		} catch (Exception e2) {
			Logger.error("RsaHelper", e2.toString());
		}
		return publicKey;
	}
}
