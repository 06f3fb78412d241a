// Stand-in for the outside library class com.raon.common.KSBase64, which no registry serves:
// only the members that the library calls, handed on to the JDK's Base64.
package com.raon.common;

import java.util.Base64;

public class KSBase64
{
    public static byte[] encode(byte[] data)
    {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] decode(String data)
    {
        return Base64.getDecoder().decode(data);
    }
}
