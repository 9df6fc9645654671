package com.zensavo.cookeat.debug.ble.kitchenscale.bean;

/**
 * Pairs a display name with a byte value; toString returns only the name, never the value.
 */
public class RequestByte {

	private String byteName;
	private int byteCode;

	/**
	 * cr√©ation d'un nouveau byte de requete
	 * 
	 * @param byteName
	 *            nom
	 * @param byteCode
	 *            valeur du byte
	 */
	public RequestByte(String byteName, int byteCode) {
		this.byteName = byteName;
		this.byteCode = byteCode;
	}

	public int getByteCode() {
		return byteCode;
	}

	public String getByteName() {
		return byteName;
	}

	@Override
	public String toString() {
		return byteName;
	}
}
