/*
 * Wraps the EMV reference control byte that requests an application cryptogram, reading and
 * writing its type bits and CDA flag through the CustomUtils bit helpers, which address byte 1 as
 * data[0] and bits as b8 down to b1.
 */
package core.reader.fttecnologias.com.ftreadermanager.emv;

import static core.reader.fttecnologias.com.customutils.util.CustomUtils.byteToHex;
import static core.reader.fttecnologias.com.customutils.util.CustomUtils.isBitSetForEmv;
import static core.reader.fttecnologias.com.customutils.util.CustomUtils.setBitForEmv;

import core.reader.fttecnologias.com.ftreadermanager.enums.ApplicationCryptogram;

public class ACType {

	/**
	 * The default one-byte array starts at zero, which getAcType reads as AAC with CDA off.
	 */
	byte[] data = new byte[1];

	public ACType(){

	}

	public ACType(final byte data){
		this.data = new byte[]{data};
	}

	/**
	 * Stores the caller's array itself, so the setters change that array too.
	 */
	public ACType(final byte[] data){
		this.data = data;
	}

	// Bits b8-b7 of byte 1 encode the cryptogram type; RFU leaves them untouched
	public void setAcType(final ApplicationCryptogram cryptogram){

		switch(cryptogram){
			case ARQC:
				setBitForEmv(data, 1, 8, true);
				setBitForEmv(data, 1, 7, false);
				break;
			case TC:
				setBitForEmv(data, 1, 8, false);
				setBitForEmv(data, 1, 7, true);
				break;
			case AAC:
				setBitForEmv(data, 1, 8, false);
				setBitForEmv(data, 1, 7, false);
				break;
		}
	}

	public ApplicationCryptogram getAcType(){

		if(!isBitSetForEmv(data, 1, 8) && !isBitSetForEmv(data, 1, 7))
			return ApplicationCryptogram.AAC;
		// With b8 set and b7 clear this yields ARQC; both bits set matches no case and falls
		// through to RFU.
		if(isBitSetForEmv(data, 1, 8) && !isBitSetForEmv(data, 1, 7))
			return ApplicationCryptogram.ARQC;
		if(!isBitSetForEmv(data, 1, 8) && isBitSetForEmv(data, 1, 7))
			return ApplicationCryptogram.TC;

		return ApplicationCryptogram.RFU;
	}

	public void setCDASignatureRequested(final boolean CDASignatureRequested){
		setBitForEmv(data, 1, 5, CDASignatureRequested);
	}

	public boolean isCDASignatureRequested(){
		return isBitSetForEmv(data, 1, 5);
	}


	/**
	 * Returns the whole first byte, including the CDA bit, not just the cryptogram type.
	 */
	public byte getReferenceControl(){
		return data[0];
	}

	@Override
	public String toString(){

		return "Byte 1: " + byteToHex(data[0])
				+ "\nb8-7 ACType: " + getAcType().name()
				+ "\nb6 RFU"
				+ "\nb5 isCDASignatureRequested: " + isCDASignatureRequested()
				+ "\nb4-1 RFU";
	}
}
