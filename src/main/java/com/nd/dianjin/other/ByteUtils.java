package com.nd.dianjin.other;

/**
 * 数值与字节数组的转换（高位在前）
 */
public class ByteUtils {
	public static byte[] toBytes(short value) {
		return new byte[] { (byte) (value >> 8), (byte) value };
	}

	public static byte[] toBytes(int value) {
		return new byte[] { (byte) (value >> 24), (byte) (value >> 16),
				(byte) (value >> 8), (byte) value };
	}
}
