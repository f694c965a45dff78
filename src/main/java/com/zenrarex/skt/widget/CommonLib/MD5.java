package com.zenrarex.skt.widget.CommonLib;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * Thirty-two zeros have the same length as a real hex digest. This value is returned when the
	 * MD5 algorithm is unavailable.
	 */
	private static final String EMPTY_MD5_RESULT = "00000000000000000000000000000000";
	
	public static String GetMD5(String text) {
		String hashtext ="";
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the hash of non-ASCII text depends
			// on it. A null text throws NullPointerException.
			m.update(text.getBytes());
			byte[] digest = m.digest();
			// Signum 1 reads the digest as unsigned, so a set high bit gives no minus sign.
			BigInteger bigInt = new BigInteger(1,digest);
			hashtext = bigInt.toString(16);
			// Now we need to zero pad it if you actually want the full 32
			// chars.
			while (hashtext.length() < 32) {
				hashtext = "0" + hashtext;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return EMPTY_MD5_RESULT;
		}
		return hashtext;
	}
	
	public static String GetMD5(byte[] text, int nLength) {

		String hashtext ="";
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			// Only the first nLength bytes of text are hashed.
			m.update(text, 0, nLength);
			byte[] digest = m.digest();
			BigInteger bigInt = new BigInteger(1,digest);
			hashtext = bigInt.toString(16);
			// Now we need to zero pad it if you actually want the full 32
			// chars.
			while (hashtext.length() < 32) {
				hashtext = "0" + hashtext;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return EMPTY_MD5_RESULT;
		}
		return hashtext;
	
	}
	
	public static String MD5_Hash(String s) {
        MessageDigest m=null;

        String hash=null;

        try {
             m = MessageDigest.getInstance("MD5");

        } catch (NoSuchAlgorithmException e) {

             e.printStackTrace();
             return EMPTY_MD5_RESULT;

        }

        m.update(s.getBytes());
        hash = new BigInteger(1,m.digest()).toString(16);
        // And we need to zero pad it if you actually want the full 32 chars.
        while(hash.length() < 32 ){
          hash = "0"+hash;
        }
       
        return hash;

   }
}
