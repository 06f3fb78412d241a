// Stand-in for the outside library class com.raon.common.KSHex, which no registry serves:
// only the member that the library calls, upper-case hex of the bytes.
package com.raon.common;

public class KSHex
{
    public static String encodeUpper(byte[] data)
    {
        StringBuilder hex = new StringBuilder(data.length * 2);
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }
}
