/*
 * XORs the byte b into each array element whose index bit is set in the 64-bit mask.
 */
package com.c.a;

/**
 * Exclusive Or with mask.
 *
 */
public class XorMask {
  public static void xorBytes(byte bytes[], byte b, long mask) {
    for (int i=0; i<bytes.length; i++) {
      if ((mask & (1L << i)) != 0) {
        bytes[i] ^= b;
      }
    }
  }
}
