package com.dalleria.api;

/**
 * Thrown by every Raon_ call. The code is this API's result code; fold it with
 * Raon_Usim_Api.RaonHandleResultCode.
 */
public class RaonException extends Exception
{
    private int code;

    public RaonException(int code, String msg)
    {
        super(msg);
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }
}
