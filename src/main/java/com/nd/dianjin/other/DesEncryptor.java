/*
 * Encrypts bytes with Triple DES in CBC mode using the hex key held in the static secretKey, which
 * generateHexKey must fill before encrypt is called. The key text's bytes are zero-padded to 24
 * bytes to form the key, and its first 8 bytes serve as the IV.
 */
package com.nd.dianjin.other;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {
	public static String secretKey;

	public static byte[] encrypt(byte[] src) throws NoSuchPaddingException,
			IllegalBlockSizeException, BadPaddingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			InvalidKeySpecException, NoSuchAlgorithmException {
		byte[] raw = secretKey.getBytes();
		// The padding rounds output up to whole 8-byte blocks and always adds at least one byte,
		// so 10 input bytes give 16.
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
		SecretKeyFactory skf = SecretKeyFactory.getInstance("DESede");
		cipher.init(Cipher.ENCRYPT_MODE,
				skf.generateSecret(new DESedeKeySpec(padKey(raw))),
				buildIv(raw));
		byte[] out = cipher.doFinal(src);
		return out;
	}

	private static byte[] padKey(byte[] key) {
		int raw_len = key.length;
		// Keys of 24 bytes or more pass through unchanged; DESedeKeySpec reads only the first 24.
		if (key.length < 24) {
			byte[] tmp = new byte[24];
			byte[] append = new byte[24 - raw_len];
			for (int i = 0; i < 24 - raw_len; i++) {
				append[i] = 0;
			}
			System.arraycopy(key, 0, tmp, 0, raw_len);
			System.arraycopy(append, 0, tmp, raw_len, 24 - raw_len);
			key = tmp;
		}
		return key;
	}

	private static IvParameterSpec buildIv(byte[] key) {
		byte[] iv = new byte[8];
		// Uses the unpadded key text, so it must be at least 8 bytes long.
		System.arraycopy(key, 0, iv, 0, 8);
		return new IvParameterSpec(iv);
	}

	private static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
			'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static void generateHexKey(int length) {
		secretKey = "";
		try {
			KeyGenerator kgen = KeyGenerator.getInstance("DESede");
			SecretKey skey = kgen.generateKey();
			byte[] raw = skey.getEncoded();
			StringBuilder sb = new StringBuilder(length);
			// Each key byte becomes two hex characters, high nibble first, so length 24 uses 12
			// bytes of the generated key and gives 24 characters.
			for (int i = 0; i < length / 2; i++) {
				sb.append(HEX_DIGITS[(raw[i] & 0xf0) >>> 4]);
				sb.append(HEX_DIGITS[(raw[i] & 0x0f)]);
			}
			secretKey = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger.error("Des3Helper", e.toString());
		}
	}
}
