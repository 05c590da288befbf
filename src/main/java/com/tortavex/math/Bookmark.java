package com.tortavex.math;

import com.tortavex.base.MiscUtil;

/**
 * 
 * Bookmark helper class, to encode/decode Student bookmarks as
 * short checksummed strings.
 *
 */
public class Bookmark {
	/**
	 * Level is kept in 1..13 by setLevel; every write, including a decoded one, goes through it.
	 */
	public int ilevel = 1;
	public int imask = 0; // no problems done so far (in current level)
	
	
	public void setLevel(int newLevel)
	{
		ilevel = MiscUtil.clamp(newLevel, 1, 13);
	}
	
	
	public void setMask(int newMask)
	{
		// The mask is kept in 0..511, so only its nine low bits can be set.
		imask = MiscUtil.clamp(newMask, 0, 511);
	}


    /**
     *	Returns encoded string representing the current level/mask
     *	@return String that has encoded contents of this Bookmark.
     */
    public String getEncoding()
    {
        // encode the 4 ints
        String sa = encode(ilevel);
        String sb = encode(imask);
        String sc = encode(0); // reserved, always 0
        // The reserved field is 0, so the checksum equals ilevel ^ imask. Example: level 3, mask 5
        // gives 6.
        String sd = encode(checksum(ilevel, imask, 0));
        
        // return string with prefix char
        return "B" + sa + sb + sc + sd;
    }

    
    /**
     * Attempts to set the bookmark values from a valid encoding.
     * The bookmark will be initialized to level 1 if the input is invalid.
     * @param s String with bookmark encoding
     */
    public void setEncoding(String s)
    {
        int newLevel = 1;
        int newMask  = 0;

        // encoding must have expected length
    	if (s.length() == 17) {

            // decode the input into 4 ints
            char  format = s.charAt(0);
            // Fixed offsets: one format char, then four 4-char fields, for 17 chars in total. This
            // only works because encode always pads to exactly 4 chars.
            int levelVal = decode(s.substring(1, 5));
            int maskVal  = decode(s.substring(5, 9));
            int zeroVal  = decode(s.substring(9, 13));
            int checkVal = decode(s.substring(13, 17));

            // validate the checksum
            if (checkVal == checksum(levelVal, maskVal, zeroVal)) {
            	// With format 'A' the middle field is a bit count, e.g. 3 becomes mask 7. Any
            	// other prefix char stores the mask as it is.
            	if (format == 'A') maskVal = (1 << maskVal) - 1;
            	newLevel = levelVal;
            	newMask  = maskVal;
            }
    	}

        // These run on invalid input too, which resets the bookmark to level 1, mask 0. Valid
        // input is still clamped to the level and mask ranges.
        setLevel(newLevel);
        setMask( newMask );
    }

    
    /**
     * Takes input value in [0..65535] and returns 4-char hex string.
     */
    public String encode(int value)
    {
    	// offset and xor with a fixed mask
    	value = ((value + 10) ^ 0xabcd);
    	// Example: value 1 gives 11 ^ 0xabcd = 0xabc6, so "abc6". Short results are left-padded
    	// with zeros so every field keeps its width.
    	String s = Integer.toHexString(value);
    	
    	while (s.length() < 4) s = "0" + s;
    	
    	return s;
    }

    
    /**
     * Takes input string with 4 hex chars, and returns number in [0..65535].
     * If the string is invalid, returns 0.
     */
    public int decode(String s)
    {
    	// decode(encode(v)) returns v.
    	int result = 0;

    	// wrap this in case input is bad
    	try {

        	// parse the hex string into a number
    		result = Integer.parseInt(s, 16);

        	// undo encoding done above
    		result = (result ^ 0xabcd) - 10;
    	}
    	catch (NumberFormatException e) {
    		// Non-hex input gives 0 instead of throwing, and setEncoding then relies on the
    		// checksum to reject the result.
    		result = 0;
    	}

    	return result;
    }


    /**
     * Simple checksum to validate the bookmark format.
     */
    public int checksum(int a, int b, int c)
    {
        // xor all the fields
    	int cs = 0;
        cs ^= a;
        cs ^= b;
        cs ^= c;

        return cs;
    }

}
