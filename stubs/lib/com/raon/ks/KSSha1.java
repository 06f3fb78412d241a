// Stand-in for the outside library class com.raon.ks.KSSha1, which no registry serves:
// only the member that the library calls, handed on to the JDK's SHA-1.
package com.raon.ks;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KSSha1
{
    public byte[] digest(byte[] data)
    {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
