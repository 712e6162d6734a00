/*
 * Hashes a string with SHA-1 and returns the digest as lowercase hex.
 */
package com.obmebex.rmfon.helpers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityHelper {


    public static String sha1Hash( String toHash )
    {
        // Stays null, and is returned that way, when the platform has no SHA-1.
        String hash = null;
        try
        {
            MessageDigest digest = MessageDigest.getInstance( "SHA-1" );
            byte[] bytes = toHash.getBytes();
            digest.update(bytes, 0, bytes.length);
            bytes = digest.digest();

            StringBuilder hex = new StringBuilder();
            for( int j = 0; j < bytes.length; j++ )
            {
                // Each of the 20 digest bytes becomes two hex digits, a byte of -1 giving FF, so
                // the result has 40 characters.
                hex.append( String.format( "%02X", bytes[ j ] ) );
            }
            hash = hex.toString();
            hash = hash.toLowerCase();
        }
        catch( NoSuchAlgorithmException e )
        {
            e.printStackTrace();
        }
        return hash;
    }


}
