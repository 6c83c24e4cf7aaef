/*
 * Small byte helpers for DER-style data. They produce hex dumps, copy sub-arrays with bounds
 * checks, and read a TLV header so that the content bytes and the decoded length come back
 * separately.
 */
package com.soltato.magicxsign;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public final class Asn1Util {
  private static final String LEFT_PAXD = new String(new byte[] { '\r', '\n' });
  
  /**
   * Emits two uppercase hex digits and a space for each of the first len bytes, e.g. {0x3C, 0x0A}
   * gives "3C 0A ".
   */
  public static String toHex(byte[] bytes, int len) {
    StringBuffer buf = new StringBuffer();
    
    for (int i = 0; i < len; i++) {
      byte bt = bytes[i];
      char[] hex = new char[] { 
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

      // 상위 4bit -> HEX
      int h = (bt & 0xF0) >> 4;
      buf.append(hex[h]);
      
      // 하위 4bit -> HEX
      int l = (bt & 0x0F);
      buf.append(hex[l]);
      buf.append(" ");
    }
    
    return buf.toString();
  }  
  
  public static byte[] copyRange(byte[] buf, int offset, int length) 
    throws Exception 
  {
    // Rejects an empty buffer, an offset outside it, or a range running past its end, with code
    // 1004.
    if (offset >= buf.length || offset < 0 || (offset + length) > buf.length) {
      throw new MagicXSign_Exception(
          "Not Invalid Input", 1004);
    }
    
    byte[] nb = new byte[length];
    System.arraycopy(buf, offset, nb, 0, length);
    return nb;
  }  
  
  public static byte[] parseTlv(byte[] input, int[] len) throws Exception {
    byte[] lenBuf = null;
    int pos = 1;
    int size;

    // In long form the low 7 bits count the big-endian length bytes, e.g. 03 82 01 00 gives n=2,
    // size 256 and pos=4.
    if ((input[pos] & 0x80) != 0) {
      int n = input[pos] & 0x7F;
      lenBuf = new byte[n];
      System.arraycopy(input, pos + 1, lenBuf, 0, n);
      pos += n + 1;
      size = new BigInteger(1, lenBuf).intValue();
    } else {
      size = input[pos];
      pos += 1;
    }
    
    // For tag 3, a zero byte after the length is skipped. The returned array runs from there to
    // the end of input, not only size bytes.
    if (input[0] == 3 && input[pos] == 0) {
      pos += 1;
    }

    ByteBuffer data = ByteBuffer.allocate(input.length - pos);
    if (null == data) {
      throw new MagicXSign_Exception(
          "Output ByteBuffer Allocation is Failed", 
          1002);
    }
    data.put(input, pos, input.length - pos);
    len[0] = size;
    
    return data.array();
  }
  
}
