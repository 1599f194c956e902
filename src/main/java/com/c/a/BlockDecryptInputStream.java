/*
 * Decrypts an underlying stream in 8-byte blocks and serves the plaintext through the usual read,
 * skip and available calls. Every read goes through fillBuffer, which reads a full ciphertext
 * block, runs decryptBlock on it and then reads one byte ahead to learn whether that block is the
 * last. decryptBlock packs the block into two big-endian ints, passes them with rounds and the
 * fields of state to EncryptedFile$Builder.setKeysetPrefName, and unpacks the two results back
 * into the block. In mode 2 each result is also XORed with the previous ciphertext block, starting
 * from the supplied iv.
 */
package com.c.a;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that decrypts data from an underlying input stream in 8-byte blocks.
 *
 */
public class BlockDecryptInputStream extends FilterInputStream {
  /**
   * Integer.MAX_VALUE means no look-ahead byte has been read yet; after that it holds the first
   * byte of the next block, or -1 at end of input.
   */
  private int nextByte = Integer.MAX_VALUE;
  private final int rounds;
  private byte[] block, iv, prevBlock;
  private int outWords[];
  // Next position to read from block. If greater than or equal to blockLen, need to read more.
  private int pos;
  private int blockLen;
  private int mode;
  private openFileInput state;

  public BlockDecryptInputStream(InputStream in, int key[], byte[] iv, int rounds, boolean rightShifts, int mode) throws IOException {
    super(in);
    // Clamps the round count to 3..16, so 20 becomes 16 and 1 becomes 3.
    this.rounds = Math.min(Math.max(rounds, 3), 16);
    block = new byte[8];
    this.iv = new byte[8];
    prevBlock = new byte[8];
    outWords = new int[2];
    // Starting at 8 marks the block as used up, so the first read makes fillBuffer load a block.
    pos = 8;
    blockLen = 8;
    this.mode = mode;
    // In any other mode this.iv stays all zero and is never read.
    if (mode == 2) {
      System.arraycopy(iv, 0, this.iv, 0, 8);
    }
    
    state = new openFileInput(key, this.rounds, true, rightShifts);
  }

  @Override
  public int read() throws IOException {
    fillBuffer();
    if (pos >= blockLen) {
      return -1;
    }
    return block[pos++] & 0xff;
  }

  @Override
  public int read(byte b[], int off, int len) throws IOException {
    for (int i = off, limit = off + len; i < limit; ++i) {
      fillBuffer();
      if (pos >= blockLen) {
        // Returns -1 only when nothing was copied; otherwise len - (limit - i) equals i - off,
        // e.g. off 2, len 10, stopping at i 7 gives 5.
        return i == off ? -1 : len - (limit - i);
      }
      b[i] = block[pos++];
    }
    return len;
  }

  @Override
  public long skip(long n) throws IOException {
    long i;
    // Skips by reading single bytes, so it stops early at end of data and returns the count
    // actually skipped.
    for (i = 0; i < n && read() != -1; ++i) {}
    return i;
  }

  @Override
  public int available() throws IOException {
    fillBuffer();
    // May block or throw, because fillBuffer loads the next block when the current one is used up.
    return blockLen - pos;
  }

  @Override
  public boolean markSupported() {
    return false;
  }

  private void decryptBlock() {
    if (mode == 2) {
      // Keeps the ciphertext before it is overwritten in place, since it becomes the chaining
      // value for the next block.
      System.arraycopy(block, 0, prevBlock, 0, block.length);
    }

    // The masks drop the sign extension of each byte before the four are added into one big-endian
    // int.
    int v0 =
        (block[0] << 24 & (0xff << 24))
        + (block[1] << 16 & (0xff << 16))
        + (block[2] << 8 & (0xff << 8))
        + (block[3] & 0xff);
    int v1 =
        (block[4] << 24 & (0xff << 24))
        + (block[5] << 16 & (0xff << 16))
        + (block[6] << 8 & (0xff << 8))
        + (block[7] & 0xff);
    EncryptedFile$Builder.setKeysetPrefName(v0, v1, false, rounds, state.e, state.d, outWords);
    v0 = outWords[0];
    v1 = outWords[1];
    block[0] = (byte) (v0 >> 24);
    block[1] = (byte) (v0 >> 16);
    block[2] = (byte) (v0 >> 8);
    block[3] = (byte) v0;
    block[4] = (byte) (v1 >> 24);
    block[5] = (byte) (v1 >> 16);
    block[6] = (byte) (v1 >> 8);
    block[7] = (byte) v1;


    if (mode == 2) {
      for(int x = 0; x < block.length; x++){
        block[x] = (byte) (block[x] ^ iv[x]);
      }
      // The saved ciphertext of this block is XORed into the next decrypted block.
      System.arraycopy(prevBlock, 0, iv, 0, prevBlock.length);
    }
  }

  private int fillBuffer() throws IOException {
    if (this.nextByte == Integer.MAX_VALUE) {
      this.nextByte = in.read();
    }
    // pos only reaches 8 once a whole block has been delivered, so a trimmed final block never
    // triggers another load.
    if (this.pos == 8) {
      this.block[0] = (byte) this.nextByte;

      if (this.nextByte >= 0) {
        int offset = 1;
        do {
          // Loops because read may return fewer bytes than asked; r of 0 or -1 stops the loop.
          int r = in.read(block, offset, 8-offset);
          if (r <= 0) {
            break;
          }
          offset += r;
        } while (offset < 8);
        // A partial block throws, and so does empty input, through the else branch.
        if (offset < 8) {
          throw new IllegalStateException("unexpected block size");
        }

        this.decryptBlock();
        this.nextByte = in.read();
        this.pos = 0;
        // With no byte after this block, its last byte gives how many bytes to drop: a final byte
        // of 3 leaves 5 readable bytes.
        this.blockLen = this.nextByte < 0 ? 8-(block[7]&0xff) : 8;
      } else {
        throw new IllegalStateException("unexpected block size");
      }
    }
    return this.blockLen;
  }
}
