/*
 * Checks only that Packet.createDefault returns a packet rather than null.
 */
package app.codec;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class PacketTest {

    @Test
    public void createDefaultBuildsAPacket() {
        assertNotNull(Packet.createDefault());
    }
}
