/*
 * Builds a binary packet by concatenating fields in a fixed order: version, a two-char server id,
 * send time, reserved bytes, a header kind with a length-prefixed header body, sequence number,
 * more reserved bytes, a length-prefixed footer body and a four-byte tail. The resulting byte
 * array is wrapped in a ByteRecord.
 */
package app.codec;

import java.io.UnsupportedEncodingException;

import binary.ByteRecord;
import binary.ByteWriter;

public class Packet extends ByteRecord {

   public Packet(byte[] data){
      super(data);
   }
   static public Packet createDefault(){
      try {
         // If build throws for any reason, createDefault returns null, so callers must check for
         // null.
         return build("\0\0", 0, new Label(""), (short)0, new Footer());
      } catch (Exception e) {
         return null;
      }
   }
   /**
    * Fixed fields take 24 bytes, so the packet length is 24 plus the header and footer data
    * lengths. For example, a 5-byte header and a 3-byte footer give 32 bytes.
    */
   static public Packet build(String serverID, long sendTime, Header header, short seqNumber, Trailer footer) throws UnsupportedEncodingException {
      byte[] version = ByteWriter.ofByte((byte)1); // packet version
      assert version.length == 1;
      // charAt throws if serverID has fewer than two chars, and any chars after the second are
      // dropped.
      byte[] server = ByteWriter.ofChars(serverID.charAt(0), serverID.charAt(1)); // server id, 2 chars
      assert server.length == 2;
      byte[] time = ByteWriter.ofLong(sendTime);
      assert time.length == 8;
      byte[] reserved1 = ByteWriter.reservedShort(); // reserved, 2 bytes
      assert reserved1.length == 2;
      // prepare runs before kind, length and data are read, so those fields hold their final
      // values when they are copied.
      header.prepare();
      byte[] headerKind = ByteWriter.ofByte(header.kind);
      assert headerKind.length == 1;
      byte[] headerLength = ByteWriter.ofByte(header.length);
      assert headerLength.length == 1;
      byte[] headerData = header.data.clone();
      // Masking with 0xff reads the length byte as unsigned, so a length of 200 is compared as
      // 200, not -56. These asserts are only checked when the JVM runs with -ea.
      assert headerData.length == (header.length & 0xff);
      byte[] seq = ByteWriter.ofShort(seqNumber);
      assert seq.length == 2;
      byte[] reserved2 = ByteWriter.reservedShort(); // reserved, 2 bytes
      assert reserved2.length == 2;
      footer.prepare();
      byte[] footerLength = ByteWriter.ofByte(footer.length);
      assert footerLength.length == 1;
      byte[] footerData = footer.data.clone();
      assert footerData.length == (footer.length & 0xff);
      byte[] tail = ByteWriter.reservedInt();
      assert tail.length == 4;

      // This argument order is the wire layout; reordering it shifts every later field's offset.
      byte[] packet = ByteWriter.concat(
            version,
            server,
            time,
            reserved1,
            headerKind,
            headerLength,
            headerData,
            seq,
            reserved2,
            footerLength,
            footerData,
            tail
      );
      return new Packet(packet);
   }
}
