/*
 * Packs an AppContext, checks that getPackSize equals the real byte count, and decodes the first
 * six of its twelve fields in order.
 */
package com.renvanex.base.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renvanex.base.core.PackWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

	@Test
	public void packsItsTwelveFieldsInTheSizeItComputes() throws Exception {
		AppContext app = new AppContext(RuntimeEnvironment.getApplication());
		app.setLibVer("300");
		// This channel is 43 bytes, more than the 31 that MessagePack's one-byte string header
		// holds, so the size check covers a longer header.
		app.setChannelId("a channel name longer than thirty-one bytes");
		app.update();
		PackWriter out = new PackWriter();
		app.messagePack(out);
		byte[] packed = out.toByteArray();
		assertEquals(app.getPackSize(), packed.length);

		MessageUnpacker in = MessagePack.newDefaultUnpacker(packed);
		assertEquals(12, in.unpackArrayHeader());
		assertEquals("com.bf.HTShuangKou.GT", in.unpackString());
		assertEquals("1.0", in.unpackString());
		assertEquals("1", in.unpackString());
		// The fourth field is only checked to be positive.
		assertTrue(in.unpackLong() > 0);
		// The library version set as "300" is expected back as "300.0.0".
		assertEquals("300.0.0", in.unpackString());
		assertEquals("a channel name longer than thirty-one bytes", in.unpackString());
	}
}
