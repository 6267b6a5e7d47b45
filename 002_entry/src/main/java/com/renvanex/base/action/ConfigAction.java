package com.renvanex.base.action;

import android.content.Context;

import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

import java.io.IOException;

/**
 * Asks the back end at the configured address where reports go and whether the SDK is disabled.
 * The answer is an array of the report address and the disabled flag.
 */
public class ConfigAction extends ActionSupport {

	/**
	 * Volatile: written on the main thread while an answer is parsed, and readable from any
	 * thread.
	 */
	private static volatile boolean disabled;

	ConfigAction(Context context) {
		super(context, "config");
	}

	public static boolean isDisabled() {
		return disabled;
	}

	@Override
	protected String getAddress() {
		return HttpHelper.getConfigAddress(context);
	}

	@Override
	protected Object onAnswer(byte[] answer) throws IOException {
		MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(answer);
		// Consumes the array header to reach the two elements: the address first, then the flag.
		unpacker.unpackArrayHeader();
		String address = unpacker.unpackString();
		disabled = unpacker.unpackBoolean();
		// Set only after both elements have been read.
		HttpHelper.setReportAddress(address);
		return address;
	}
}
