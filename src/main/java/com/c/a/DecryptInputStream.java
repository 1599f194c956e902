/*
 * Decrypts an underlying stream in 8-byte blocks with a round function built into this class,
 * exposing the plaintext through read, skip and available. The constructor derives four 32-bit
 * subkeys k0..k3 from the first two key ints, in one of two ways depending on range. fillBuffer
 * reads one full block, calls decipherBlock on it, and reads one byte ahead so the last block can
 * be trimmed by the count stored in its final byte. In mode 3 each decrypted block is XORed with
 * the previous ciphertext block, beginning with the given iv.
 */
package com.c.a;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that tea decrypts data from an underlying input stream.
 *
 *
 */
public class DecryptInputStream extends FilterInputStream {
  /**
   * The double is truncated to int and then narrowed to short, so only its low 16 bits are kept.
   */
  private static final short DELTA = (short) (int) (
      (Math.sqrt(5.0) - 1.0) * Math.pow(2.0, 15.0));
  private int nextByte = Integer.MAX_VALUE;
  private byte[] buffer;
  private byte[] iv;
  private byte[] cipherBlock;
  // Next position to read from block. If greater than or equal to blockLen, need to read more.
  private int pos, blockLen;
  private int rounds;
  private int mode;  // 3: cbc, otherwise ecb
  /**
   * Subkeys set once in the constructor; decipherBlock uses k2 and k3 on one half and k0 and k1 on
   * the other.
   */
  private int k0,k1,k2,k3;

  public DecryptInputStream(InputStream in, int key[], int range, byte[] iv, int rounds, int mode) throws IOException {
    super(in);
    buffer = new byte[8];
    this.iv = new byte[8];
    this.cipherBlock = new byte[8];
    pos = 8;
    blockLen = 8;
    // Clamps rounds to 5..16, e.g. 3 becomes 5.
    this.rounds = Math.min(Math.max(rounds, 5), 16);

    this.mode = mode;

    if (mode == 3) {
      System.arraycopy(iv, 0, this.iv, 0, 8);
    }
    
    
    // key[0] forms the high 32 bits and key[1] the low; the masks stop sign extension. Any further
    // key ints are ignored.
    long key64 = ((key[0] & 0xffffffffL) << 32) + (key[1] & 0xffffffffL);
    
    if (range == 0) {
      this.k0 = (int)key64;
      // Shifts key64 right by 3 (sign-preserving), multiplies by DELTA and keeps the upper 32 bits
      // of the 64-bit product.
      this.k1 = (int)((((key64 >> 3) * DELTA)) >> 32);
      this.k2 = (int)(key64 >> 32);
      this.k3 = (int)((key64 >> 3) + DELTA);
    } else {
      this.k0 = (int)key64;
      // Multiplies the low key word by range in int arithmetic, so overflow wraps silently.
      this.k1 = (int)key64 * range;
      this.k2 = (int)key64 ^ range;
      this.k3 = (int)(key64 >> 32);
    }
  }

  @Override
  public int read() throws IOException {
    fillBuffer();
    if (pos >= blockLen) {
      return -1;
    }
    return buffer[pos++] & 0xff;
  }

  @Override
  public int read(byte b[], int off, int len) throws IOException {
    for (int i = off, limit = off + len; i < limit; ++i) {
      fillBuffer();
      if (pos >= blockLen) {
        return i == off ? -1 : len - (limit - i);
      }
      b[i] = buffer[pos++];
    }
    return len;
  }

  @Override
  public long skip(long n) throws IOException {
    long i;
    for (i = 0; i < n && read() != -1; ++i) {}
    return i;
  }

  @Override
  public int available() throws IOException {
    fillBuffer();
    return blockLen - pos;
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  private void decipherBlock() {
    if (mode == 3) {
      System.arraycopy(buffer, 0, cipherBlock, 0, buffer.length);
    }

    int u = buffer[0] << 24 & (0xff << 24)
        | buffer[1] << 16 & (0xff << 16)
        | buffer[2] << 8 & (0xff << 8)
        | buffer[3] & 0xff;
    int v = buffer[4] << 24 & (0xff << 24)
        | buffer[5] << 16 & (0xff << 16)
        | buffer[6] << 8 & (0xff << 8)
        | buffer[7] & 0xff;

    // sum counts down, DELTA * rounds on the first pass and DELTA on the last; with 5 rounds it
    // uses 5, 4, 3, 2 and then 1 times DELTA.
    for (int i = 0; i < rounds; i++) {
      int sum = DELTA * (rounds - i);
      // v is updated from u with k2 and k3, then u from the new v with k0 and k1, so the two steps
      // must stay in this order.
      v -= ((u << 4) + k2) ^ (u + sum) ^ ((u >>> 5) + k3);
      u -= ((v << 4) + k0) ^ (v + sum) ^ ((v >>> 5) + k1);
    }
    buffer[0] = (byte) (u >> 24);
    buffer[1] = (byte) (u >> 16);
    buffer[2] = (byte) (u >> 8);
    buffer[3] = (byte) (u);
    buffer[4] = (byte) (v >> 24);
    buffer[5] = (byte) (v >> 16);
    buffer[6] = (byte) (v >> 8);
    buffer[7] = (byte) (v);

    if (mode == 3) {
      for(int x = 0; x < buffer.length; x++){
        buffer[x] ^= iv[x];
      }
      // The ciphertext saved before decryption becomes the chaining value for the next block.
      System.arraycopy(cipherBlock, 0, iv, 0, cipherBlock.length);
    }
  }

  private int fillBuffer() throws IOException {
    if (this.nextByte == Integer.MAX_VALUE) {
      this.nextByte = in.read();
    }
    if (this.pos == 8) {
      this.buffer[0] = (byte) this.nextByte;

      if (this.nextByte >= 0) {
        int offset = 1;
        do {
          int r = in.read(buffer, offset, 8-offset);
          if (r <= 0) {
            break;
          }
          offset += r;
        } while (offset < 8);
        if (offset < 8) {
          throw new IllegalStateException("unexpected block size");
        }

        this.decipherBlock();
        this.nextByte = in.read();
        this.pos = 0;
        // With no byte after this block, its last byte gives the count of trailing bytes to drop,
        // e.g. 2 leaves 6.
        this.blockLen = this.nextByte < 0 ? 8-(buffer[7]&0xff) : 8;
      } else {
        throw new IllegalStateException("unexpected block size");
      }
    }
    return this.blockLen;
  }
}
