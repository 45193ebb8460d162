package com.nd.dianjin.other;

/**
 * 服务器返回的包头
 */
public class RequestHeader {
	// 1 表示包体经过 gzip 压缩
	private byte type;
	private short command;
	// 返回码
	private int sequence;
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

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
