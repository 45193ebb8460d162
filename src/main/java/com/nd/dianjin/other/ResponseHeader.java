package com.nd.dianjin.other;

/**
 * 服务器返回的包头
 */
public class ResponseHeader {
	// 1 表示包体经过 gzip 压缩
	private byte type;
	private short command;
	// 返回码
	private int resultCode;
	private int length;

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public short getCommand() {
		return command;
	}

	public void setCommand(short command) {
		this.command = command;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
