package core.reader.fttecnologias.com.pinmanagement.util;

import core.reader.fttecnologias.com.customutils.util.CustomUtils;
import core.reader.fttecnologias.com.customutils.util.SecureString;

public class PinUtility {

 /**
  * PIN field is "0", one hex length digit, then the PIN right-padded to 14 with pad. PIN 1234 and
  * pad 'F' give 041234FFFFFFFFFF, 8 bytes, XORed with "0000" plus 12 PAN digits.
  */
 public static byte[] builPinBloc (String pin, char pad, String pan)
 {
  byte[] output = null;
  String pinBloc = null;
  String partPAN = null;
  byte [] bLongitudPin = null;
  byte [] bPAN = null;

  //PAN Field
  //Part 1 -> 4 0's
  //Part2 -> 12 right most PAN digits, excluding check digit
  partPAN = "0000"+ CustomUtils.get12RightMostFromPAN(pan);

  //Pin Field
  //Part 1 -> Pin length (1 hex digit)
  pinBloc = "0"+CustomUtils.decDigitToHex(pin.length());
  //Part 2 -> 14 pin digit padded with pad
  pinBloc += CustomUtils.rightPad(pin, 14, pad);

  bPAN = CustomUtils.hexStringToByteArray(partPAN);
  bLongitudPin = CustomUtils.hexStringToByteArray(pinBloc);

  CustomUtils.arrayXOR(bLongitudPin, bPAN);

  // The XOR result is read from bLongitudPin, the first argument.
  output = bLongitudPin;

  return output;
 }

 public static byte[] builPinBloc (SecureString pin, char pad, String pan)
 {
  // Byte 0 is the length byte; "0" plus one hex digit stays at or below 0x0F, so Byte.parseByte
  // cannot overflow.
  byte[] output = new byte[8];
  String pinBloc = null;
  String partPAN = null;
  byte [] bRellenoPin = null;
  byte [] bPAN = null;

  //PAN Field
  //Part 1 -> 4 0's
  //Part2 -> 12 right most PAN digits, excluding check digit
  partPAN = "0000"+CustomUtils.get12RightMostFromPAN(pan);

  //Pin Field
  //Part 1 -> Pin length (1 hex digit)
  pinBloc = "0"+CustomUtils.decDigitToHex(pin.getCharArray().length);
  //Part 2 -> pin digits padded to 7 bytes
  output[0] = Byte.parseByte(pinBloc, 16);
  // Seven padded bytes fill output bytes 1 to 7 after the length byte.
  bRellenoPin = CustomUtils.getPaddedCharArrayForPin(pin.getCharArray(), 7, (byte)0);
  System.arraycopy(bRellenoPin, 0, output, 1, bRellenoPin.length);

  bPAN = CustomUtils.hexStringToByteArray(partPAN);
  CustomUtils.arrayXOR(output, bPAN);

  return output;
 }

 /**
  * pan must already be the 12-digit part, giving a 16-hex-digit PAN field.
  */
 public static byte[] builPinBlocWithPartPan (SecureString pin, char pad, String pan)
 {
  byte[] output = new byte[8];
  String pinBloc = null;
  String partPAN = null;
  byte [] bRellenoPin = null;
  byte [] bPAN = null;

  //PAN Field
  //Part 1 -> 4 0's
  //Part2 -> the already extracted part of the PAN
  partPAN = "0000" + pan;

  //Pin Field
  //Part 1 -> Pin length (1 hex digit)
  pinBloc = "0"+CustomUtils.decDigitToHex(pin.getCharArray().length);
  //Part 2 -> pin digits padded to 7 bytes
  output[0] = Byte.parseByte(pinBloc, 16);
  bRellenoPin = CustomUtils.getPaddedCharArrayForPin(pin.getCharArray(), 7, (byte)0);
  System.arraycopy(bRellenoPin, 0, output, 1, bRellenoPin.length);

  bPAN = CustomUtils.hexStringToByteArray(partPAN);
  CustomUtils.arrayXOR(output, bPAN);

  return output;
 }

 /**
  * Undoes the PAN XOR, then reads the PIN length from hex digit 1 and the PIN after it;
  * 041234FF... gives 1234.
  */
 public static String unPackPinBlock (byte [] pinBlock, String pan)
 {
  String pinVal = null;

  //PAN Field
  //Part 1 -> 4 0's
  //Part2 -> 12 right most PAN digits, excluding check digit
  String partPAN = "0000"+CustomUtils.get12RightMostFromPAN(pan);

  // The clear block is read back from pinBlock itself.
  CustomUtils.arrayXOR(pinBlock, CustomUtils.hexStringToByteArray(partPAN));

  String pinBl = CustomUtils.bytesToHexStr(pinBlock);
  pinVal = CustomUtils.substring(pinBl, 2, (2 + CustomUtils.hexDigitToDec(pinBl.charAt(1))));

  return pinVal;
 }


} /* End PinUtility.java class */
