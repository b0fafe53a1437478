/*
 * Stand-in for juan.util.FormatTransfer from the juan library, which no registry serves: only the
 * members this project calls.
 */
package juan.util;

/**
 * Number to byte conversions.
 */
public class FormatTransfer {

	/**
	 * The int as four bytes, high byte first (big-endian), as new BigInteger(byte[]) reads them.
	 */
	public static byte[] toHH(int n) {
		return new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n };
	}
}
