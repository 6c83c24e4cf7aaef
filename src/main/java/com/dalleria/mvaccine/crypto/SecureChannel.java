/*
 * Runs the client side of a framed, authenticated channel: it checks a server hello, recovers a
 * session key with RSA, derives per-direction keys, and then encrypts and decrypts application
 * data. The long-term public key, its SHA-1 digest and the RSA private parameters are static, so
 * all instances share them once the first constructor has loaded them. Calls must run in order:
 * parseResponse (through handleMessage) stores the session id, header and session key, and
 * buildHandshake turns that key into MAC keys, cipher keys and IVs. Only then can encrypt and
 * decryptPacket work. Every frame starts with a 5-byte header of type, version, zero and a
 * big-endian body length.
 */
package com.dalleria.mvaccine.crypto;

import java.io.IOException;

public final class SecureChannel {
   static final String emptyString = "";
   static final String propertyValue = System.getProperty(ErrorMessages.decode(""));
   static final String emptyTag = "";
   /**
    * Static, so once one instance has loaded the key material, every later instance skips loading
    * it.
    */
   public static boolean initialized = false;
   /**
    * Static, so setNonceSize changes the nonce length for every instance that handshakes
    * afterwards.
    */
   public static int nonceSize = 20;
   private static byte[] publicKey = null;
   private static byte[] keyDigest = null;
   private static KeyParameters keyHolder = null;
   /**
    * Set by parseResponse and copied into every key packet, handshake body and key-derivation
    * seed.
    */
   byte[] sessionId;
   byte[] nonce;
   byte[] sessionKey = null;
   /**
    * The remaining key fields are null until buildHandshake fills them from one 104-byte derived
    * block.
    */
   byte[] pendingKey = null;
   byte[] serverMacKey = null;
   byte[] clientMacKey = null;
   byte[] decryptKey = null;
   byte[] encryptKey = null;
   byte[] decryptIv = null;
   byte[] encryptIv = null;
   /**
    * Counts up from zero. decryptPacket accepts only sequence numbers above it.
    */
   int lastReceivedSeq = 0;
   /**
    * Incremented before each send, so the first encrypted record carries sequence 1.
    */
   int sendSeq = 0;
   /**
    * The three bytes 1, 33, 0 read from the server, which buildHandshake echoes back.
    */
   byte[] header;
   public Asn1Codec verifier = new Asn1Codec();

   // Expands the seed into key material in 20-byte HMAC blocks, rounded up to a multiple of 20.
   public byte[] deriveBytes(int length, byte[] key, byte[] seed) {
      // chain holds HMAC(key, seed). Each output block is HMAC(key, chain followed by seed), and
      // chain is then re-hashed for the next block.
      byte[] chain = this.hmac(key, seed);
      // For length 104 this gives 20 - 4 = 16, so output is 120 bytes from six blocks. A multiple
      // of 20 gives padding 20, which is reset to 0.
      int padding = 20 - length % 20;
      if(padding == 20) {
         padding = 0;
      }

      byte[] output = new byte[length + padding];
      int offset = 0;

      byte[] block = new byte[20 + seed.length];
      while(true) {
         System.arraycopy(chain, 0, block, 0, 20);
         System.arraycopy(seed, 0, block, 20, seed.length);
         byte[] part = this.hmac(key, block);
         System.arraycopy(part, 0, output, offset, 20);
         offset += 20;
         // The loop stops only when offset reaches the rounded length, so a length of zero still
         // yields one 20-byte block.
         if(output.length <= offset) {
            return output;
         }
         chain = this.hmac(key, chain);
      }
   }

   public void initialize(String encodedPublicKey, String encodedKeyParameters, String verifyKey) throws IOException, ProtocolException2 {
      // Only the first call decodes and verifies, so arguments passed to later instances are
      // ignored.
      if(!initialized) {
         publicKey = Base64Codec.decode(encodedPublicKey);
         byte[] keyData = Base64Codec.decode(encodedKeyParameters);
         SimpleImpl checker = new SimpleImpl();
         // A null result means the parameters failed the check against verifyKey. Nothing is
         // stored and initialized stays false.
         byte[] keyParameters = checker.rsaVerify(keyData, verifyKey);
         if(keyParameters == null) {
            throw new ProtocolException2(ErrorMessages.decode(""));
         } else {
            this.loadKeyParameters(keyParameters);
            // parseResponse compares this digest with the one the server echoes to decide whether
            // the server already knows this public key.
            keyDigest = this.digest(publicKey);
            initialized = true;
         }
      }
   }

   public int parseResponse(byte[] response) throws IOException, ProtocolException2 {
      if(response == null) {
         throw new ProtocolException2(ErrorMessages.decode(""));
      } else if(response[0] != 1) {
         throw new ProtocolException2((new StringBuilder()).insert(0,ErrorMessages.decode("")).append(response[0]).toString());
      } else if(response[1] != 2) {
         throw new ProtocolException2((new StringBuilder()).insert(0,ErrorMessages.decode("")).append(response[1]).toString());
      } else {
         int length = (response[3] & 255) << 8 | response[4] & 255;
         if(length > 0 && length <= 1024) {
            if(response[5] != 2) {
               throw new ProtocolException2((new StringBuilder()).insert(0,ErrorMessages.decode("")).append(response[5]).toString());
            } else {
               // Byte 6 is skipped. Byte 7 gives the session id length, which may be at most 32,
               // and the id bytes start at 8.
               int idLength = response[7] & 255;
               this.sessionId = new byte[idLength];
               if(idLength > 32) {
                  throw new ProtocolException2((new StringBuilder()).insert(0,ErrorMessages.decode("")).append(idLength).toString());
               } else {
                  System.arraycopy(response, 8, this.sessionId, 0, idLength);
                  int offset = 8 + idLength;
                  int entryType = response[offset++] & 255;
                  if(entryType != 1) {
                     throw new ProtocolException2((new StringBuilder()).insert(0,ErrorMessages.decode("")).append(entryType).toString());
                  } else if(response[offset] == 1 && response[offset + 1] == 33 && response[offset + 2] == 0) {
                     this.header = new byte[3];
                     this.header[0] = response[offset];
                     this.header[1] = response[offset + 1];
                     this.header[2] = response[offset + 2];
                     offset += 3;
                     // A nonzero compare result means the server does not hold this client's
                     // public key. handleMessage answers -100 by sending the key instead of a
                     // handshake.
                     if(this.verifier.compareRange(keyDigest, 0, response, offset, 20) != 0) {
                        return -100;
                     } else {
                        offset += 20;
                        // A one-byte length limits the RSA-encrypted session key to 255 bytes. It
                        // is decrypted with the static private parameters.
                        int keyLength = response[offset] & 255;
                        byte[] encryptedKey = new byte[keyLength];
                        System.arraycopy(response, offset + 1, encryptedKey, 0, keyLength);
                        RsaEngine rsa = new RsaEngine();
                        this.sessionKey = rsa.privateOperation(keyHolder, encryptedKey);
                        return 1;
                     }
                  } else {
                     throw new ProtocolException2(ErrorMessages.decode(""));
                  }
               }
            }
         } else {
            throw new ProtocolException2((new StringBuilder()).insert(0,ErrorMessages.decode("")).append(length).toString());
         }
      }
   }

   /**
    * Layout after the 5-byte header: session id length, id, the byte 1, a 2-byte key length, and
    * the public key. For example, a 16-byte id and a 162-byte key give 187 bytes with body length
    * 182.
    */
   private byte[] buildKeyPacket() {
      byte[] packet = new byte[5 + 1 + this.sessionId.length + 1 + 2 + publicKey.length];
      packet[5] = (byte)this.sessionId.length;
      int offset = 6 + this.sessionId.length;
      System.arraycopy(this.sessionId, 0, packet, 6, this.sessionId.length);
      packet[offset++] = 1;
      packet[offset++] = (byte)(publicKey.length >> 8 & 255);
      packet[offset++] = (byte)(publicKey.length & 255);
      System.arraycopy(publicKey, 0, packet, offset, publicKey.length);
      int end = offset + publicKey.length;
      packet[0] = 10;
      packet[1] = 2;
      packet[2] = 0;
      int bodyLength = end - 5;
      packet[3] = (byte)(bodyLength >>> 8 & 255);
      packet[4] = (byte)(bodyLength & 255);
      return packet;
   }

   /**
    * Requires a successful parseResponse call on the same instance, because it reads sessionId,
    * header and sessionKey.
    */
   public byte[] buildHandshake(byte[] response) throws IOException, ProtocolException2 {
      // Body layout: 2, 0, id length, id, nonce length, fresh nonce, echoed header, 20 client
      // random bytes, then a 20-byte MAC. A 32-byte id and 20-byte nonce use 99 bytes.
      byte[] body = new byte[200];
      body[0] = 2;
      body[1] = 0;
      body[2] = (byte)this.sessionId.length;
      System.arraycopy(this.sessionId, 0, body, 3, this.sessionId.length);
      int offset = this.sessionId.length + 3;
      Checker random = new Checker();
      this.nonce = random.randomBytes(nonceSize);
      body[offset++] = (byte)nonceSize;
      System.arraycopy(this.nonce, 0, body, offset, nonceSize);
      offset += nonceSize;
      System.arraycopy(this.header, 0, body, offset, 3);
      offset += 3;
      byte[] clientRandom = random.randomBytes(20);
      System.arraycopy(clientRandom, 0, body, offset, 20);
      offset += 20;

      // The seed holds id length, id, nonce length, nonce and client random, so both sides can
      // derive keys from values they can both see.
      byte[] seed = new byte[this.sessionId.length + 1 + 1 + this.nonce.length + 20];
      seed[0] = (byte)this.sessionId.length;
      System.arraycopy(this.sessionId, 0, seed, 1, this.sessionId.length);
      int seedOffset = this.sessionId.length + 1;
      seed[seedOffset++] = (byte)this.nonce.length;
      System.arraycopy(this.nonce, 0, seed, seedOffset, this.nonce.length);
      System.arraycopy(clientRandom, 0, seed, seedOffset + this.nonce.length, 20);

      // The master secret is HMAC(sessionKey, seed), expanded to 104 bytes: 20 server MAC, 20
      // client MAC, then four 16-byte slices for decrypt key, encrypt key, decrypt IV and encrypt
      // IV.
      byte[] keyBlock = this.deriveBytes(104, this.hmac(this.sessionKey, seed), seed);
      serverMacKey = new byte[20];
      clientMacKey = new byte[20];
      decryptKey = new byte[16];
      encryptKey = new byte[16];
      decryptIv = new byte[16];
      encryptIv = new byte[16];
      System.arraycopy(keyBlock, 0, serverMacKey, 0, 20);
      System.arraycopy(keyBlock, 20, clientMacKey, 0, 20);
      System.arraycopy(keyBlock, 40, decryptKey, 0, 16);
      System.arraycopy(keyBlock, 56, encryptKey, 0, 16);
      System.arraycopy(keyBlock, 72, decryptIv, 0, 16);
      System.arraycopy(keyBlock, 88, encryptIv, 0, 16);
      // Both counters restart with every new key set, so replay checks apply per session.
      lastReceivedSeq = 0;
      sendSeq = 0;

      // The transcript is the server response without its 5-byte frame header, followed by this
      // body without its MAC. Its SHA-1 is MAC'd with the client MAC key and appended.
      byte[] transcript = new byte[response.length - 5 + offset];
      System.arraycopy(response, 5, transcript, 0, response.length - 5);
      System.arraycopy(body, 0, transcript, response.length - 5, offset);
      byte[] transcriptHash = this.digest(transcript);
      byte[] mac = this.hmac(clientMacKey, transcriptHash);
      int bodyLength = offset + 20;
      System.arraycopy(mac, 0, body, offset, 20);

      byte[] packet = new byte[bodyLength + 5];
      packet[0] = 2;
      packet[1] = 2;
      packet[2] = 0;
      packet[3] = (byte)(bodyLength >> 8 & 255);
      packet[4] = (byte)(bodyLength & 255);
      System.arraycopy(body, 0, packet, 5, bodyLength);
      return packet;
   }

   public SecureChannel(String prefix, String verifyKey) throws IOException, ProtocolException2 {
      // Both encoded arguments are built from the same prefix plus the system property value.
      this.initialize((new StringBuilder()).insert(0, prefix).append(propertyValue).append("").toString(), (new StringBuilder()).insert(0, prefix).append(propertyValue).append("").toString(), verifyKey);
   }

   public SecureChannel(String encodedPublicKey, String encodedKeyParameters, String verifyKey) throws IOException, ProtocolException2 {
      this.initialize(encodedPublicKey, encodedKeyParameters, verifyKey);
   }

   public byte[] encrypt(byte[] data) throws IOException, ProtocolException2 {
      if(data != null && data.length != 0) {
         // The 2-byte length field holds the data length. Inputs of 32768 bytes or more are
         // rejected.
         if(data.length >= 32768) {
            throw new ProtocolException2(ErrorMessages.decode(""));
         } else {
            // Padding is always between 1 and 16 and each padding byte holds its count. For 10
            // data bytes, 16 - 16 % 16 gives 16, so the plaintext is 32 bytes. For 20 data bytes,
            // padding is 6.
            int padding = 16 - (data.length + 2 + 4) % 16;
            byte[] plain = new byte[data.length + 6 + padding];
            ++this.sendSeq;
            plain[0] = (byte)(this.sendSeq >> 24 & 255);
            plain[1] = (byte)(this.sendSeq >> 16 & 255);
            plain[2] = (byte)(this.sendSeq >> 8 & 255);
            plain[3] = (byte)(this.sendSeq & 255);
            plain[4] = (byte)(data.length >> 8 & 255);
            plain[5] = (byte)(data.length & 255);
            System.arraycopy(data, 0, plain, 6, data.length);

            for(int index = 0; index < padding; ++index) {
               plain[data.length + 6 + index] = (byte)padding;
            }

            CbcCipher cipher = new CbcCipher();
            byte[] encrypted = cipher.encrypt(plain, encryptIv, encryptKey);
            // The record is header, nonce length, nonce, 2-byte ciphertext length, ciphertext, and
            // MAC. With a 20-byte nonce and 32-byte ciphertext it is 80 bytes, with body length
            // 75.
            byte[] packet = new byte[nonce.length + 8 + encrypted.length + 20];
            packet[5] = (byte)nonce.length;
            System.arraycopy(nonce, 0, packet, 6, nonce.length);
            int offset = 6 + nonce.length;
            packet[offset++] = (byte)(encrypted.length >> 8 & 255);
            packet[offset++] = (byte)(encrypted.length & 255);
            System.arraycopy(encrypted, 0, packet, offset, encrypted.length);
            int macOffset = offset + encrypted.length;
            // The MAC covers everything from byte 5 to the end of the ciphertext: 20 + 3 + 32 = 55
            // bytes in that example.
            byte[] macInput = new byte[nonce.length + 3 + encrypted.length];
            System.arraycopy(packet, 5, macInput, 0, macInput.length);
            byte[] mac = this.hmac(clientMacKey, macInput);
            System.arraycopy(mac, 0, packet, macOffset, 20);
            packet[0] = 3;
            packet[1] = 2;
            packet[2] = 0;
            int bodyLength = macOffset + 20 - 5;
            packet[3] = (byte)(bodyLength >> 8 & 255);
            packet[4] = (byte)(bodyLength & 255);
            return packet;
         }
      } else {
         throw new ProtocolException2(ErrorMessages.decode(""));
      }
   }

   public byte[] deriveKey() throws ProtocolException2 {
      // RSA-encrypts the current session key under the key material carried by the public key. It
      // needs parseResponse to have set sessionKey.
      KeyBundle bundle = new KeyBundle(publicKey);
      KeyMaterial material = bundle.getKeyMaterial();
      RsaEngine rsa = new RsaEngine();
      return rsa.publicEncrypt(material, sessionKey);
   }

   public byte[] hmac(byte[] key, byte[] data) {
      HmacSha1 mac = new HmacSha1(key);
      mac.update(data);
      return mac.doFinal();
   }

   public byte[] digest(byte[] data) {
      Sha1Digest sha1 = new Sha1Digest();
      byte[] result = new byte[20];
      sha1.update(data, 0, data.length);
      sha1.doFinal(result, 0);
      return result;
   }

   public void loadKeyParameters(byte[] keyParameters) throws ProtocolException2 {
      keyHolder = new KeyParameters(keyParameters);
   }

   public byte[] handleMessage(byte[] message) throws IOException, ProtocolException2 {
      // -100 makes this send the key packet. Every other successful parse leads to the handshake.
      return this.parseResponse(message) == -100?this.buildKeyPacket():this.buildHandshake(message);
   }

   public String decryptText(String text) throws IOException, ProtocolException2 {
      // Despite the name, it decodes a Base64 server message, runs one handshake step on it, and
      // returns the reply in Base64.
      byte[] message = Base64Util.decode(text);
      message = this.handleMessage(message);
      byte[] encoded = Base64Util.encode(message);
      return new String(encoded);
   }

   public byte[] decryptPacket(byte[] packet) throws IOException, ProtocolException2 {
      if(packet != null && packet.length != 0) {
         if(packet[0] != 3) {
            throw new ProtocolException2(ErrorMessages.decode(""));
         } else if(packet[1] != 2) {
            throw new ProtocolException2(ErrorMessages.decode(""));
         } else {
            int length = (packet[3] & 255) << 8 | packet[4] & 255;
            // The declared body length must match the actual packet size exactly.
            if(length + 5 != packet.length) {
               throw new ProtocolException2(ErrorMessages.decode(""));
            } else {
               byte nonceLength = packet[5];
               // The server must echo the nonce this instance sent, byte for byte.
               if(nonce.length != nonceLength) {
                  throw new ProtocolException2(ErrorMessages.decode(""));
               } else {
                  for(int index = 0; index < nonceLength; ++index) {
                     if(packet[6 + index] != nonce[index]) {
                        throw new ProtocolException2(ErrorMessages.decode(""));
                     }
                  }

                  int offset = nonceLength + 6;
                  // The MAC is checked with the server MAC key over the body minus its trailing 20
                  // bytes, before anything is decrypted.
                  byte[] macInput = new byte[length - 20];
                  System.arraycopy(packet, 5, macInput, 0, macInput.length);
                  byte[] mac = this.hmac(serverMacKey, macInput);

                  for(int index = 0; index < 20; ++index) {
                     if(mac[index] != packet[macInput.length + 5 + index]) {
                        throw new ProtocolException2(ErrorMessages.decode(""));
                     }
                  }

                  int highByte = packet[offset] & 255;
                  int lowOffset = offset + 1;
                  int encryptedLength = highByte << 8 | packet[lowOffset] & 255;
                  byte[] encrypted = new byte[encryptedLength];
                  System.arraycopy(packet, lowOffset + 1, encrypted, 0, encryptedLength);
                  CbcCipher cipher = new CbcCipher();
                  byte[] plain = cipher.decrypt(encrypted, decryptIv, decryptKey);
                  // The last plaintext byte is the padding count. A value above 16 is rejected.
                  if(plain[plain.length - 1] > 16) {
                     throw new ProtocolException2((new StringBuilder()).insert(0,ErrorMessages.decode("")).append(plain[plain.length - 1]).toString());
                  } else {
                     int sequence = 0;

                     for(int index = 0; index < 4; ++index) {
                        sequence = sequence << 8 | plain[index] & 255;
                     }

                     // Sequence numbers must rise strictly. A repeated or older record fails even
                     // if its MAC is valid.
                     if(sequence <= this.lastReceivedSeq) {
                        throw new ProtocolException2(ErrorMessages.decode(""));
                     } else {
                        this.lastReceivedSeq = sequence;
                        // Bytes 4 and 5 give the data length. The remaining bytes after the data
                        // are padding and are dropped.
                        int dataLength = (plain[4] & 255) << 8 | plain[5] & 255;
                        byte[] data = new byte[dataLength];
                        System.arraycopy(plain, 6, data, 0, dataLength);
                        return data;
                     }
                  }
               }
            }
         }
      } else {
         throw new ProtocolException2(ErrorMessages.decode(""));
      }
   }

   public int getNonceSize() {
      return nonceSize;
   }

   public String encryptToString(byte[] data) throws IOException, ProtocolException2 {
      // The packet comes from encrypt, so it uses the next send sequence number.
      byte[] packet = this.encrypt(data);
      byte[] encoded = Base64Util.encode(packet);
      return new String(encoded);
   }

   public void setNonceSize(int size) {
      nonceSize = size;
   }

   public byte[] decryptBase64(String text) throws IOException, ProtocolException2 {
      // The decoded bytes go through all of decryptPacket's checks, which include the sequence
      // check that updates lastReceivedSeq.
      byte[] packet = Base64Util.decode(text);
      return this.decryptPacket(packet);
   }
}
