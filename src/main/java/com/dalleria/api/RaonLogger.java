/*
 * Formats and routes the library's diagnostic output, sending it to Android logcat under one fixed
 * tag and appending timestamped lines to two text files on external storage. Three public static
 * flags decide where output goes: mode gates logcat, ex_Log_flag gates the file written by
 * write_ex, and de_Log_flag gates the file written by write_de and by the hex dump. printHex
 * renders a byte array as a table of hex pairs and printable characters, with forDigit and
 * isISOControl helping it. getCurrentTime supplies the prefix for every file line. The flags are
 * plain mutable statics, so a change made by any caller affects all later calls.
 */
package com.dalleria.api;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class RaonLogger 
{
    /**
     * Every logcat call in this class uses this tag.
     */
    private static final String LOGKEY = "smartcert";
    
    /**
     * When true, logcat output is produced. printHex also needs this flag for its file copy, but
     * trace and trace_dialog write to the file on de_Log_flag alone.
     */
    public static boolean mode = false;
    
    // log level
    public static boolean ex_Log_flag = true; // default
    /**
     * Gates the debug file. write_de checks it again itself, so calling write_de directly while it
     * is false writes nothing.
     */
    public static boolean de_Log_flag = false;

    /**
     * Returns '\0' when digit is outside 0..radix-1 or radix is outside 2..36. Digits of ten and
     * above map to lowercase letters: 10 gives 'a', and 15 gives 'f'.
     */
    public static char forDigit(int digit, int radix)
    {
        if ((digit >= radix) || (digit < 0)) {
            return '\0';
        }
        if ((radix < 2) || (radix > 36)) {
            return '\0';
        }
        if (digit < 10) {
            return (char) ('0' + digit);
        }
        return (char) ('a' + digit - 10);
    }

    /**
     * Returns true for 0..31 and 127..159, the C0 and C1 control ranges. For example, 9 (tab) and
     * 127 give true, and 32 (space) gives false.
     */
    public static boolean isISOControl(char ch)
    {
        return (ch <= 159) && ((ch <= 31) || (ch >= 127));
    }

   public static void d(String msg)
   {
       if(mode) {
           Log.d(LOGKEY, msg);
       }
   }
   
    public static void e(String msg)
    {
       if(mode) {
           Log.e(LOGKEY, msg);
       }
    }
    
    public static void v(String tag, String msg)
    {
       if(mode) {
           Log.v(LOGKEY, msg);
       }
    }
   
    /**
     * Logs to logcat when mode is set and, independently, appends to the debug file when
     * de_Log_flag is set, so file logging works even with logcat off.
     */
    public static void trace(String s)
    {
        if (mode) {
    		Log.v(LOGKEY, s);
    	}
        
        if(de_Log_flag) {
            write_de(s);
        }
    }
    
    /**
     * Behaves the same as trace.
     */
    public static void trace_dialog(String s)
    {
        if (mode) {
    		Log.v(LOGKEY, s);
    	}
        
        if(de_Log_flag) {
            write_de(s);
        }
    }
    
    /**
     * Logs at verbose level despite its name and never writes to a file.
     */
    public static void error(String s)
    {
        if (mode) {
    		Log.v(LOGKEY, s);
    	}
    }

	public static void printHex(String title, byte[] input)
	{
	    if(mode) {
	        Log.v(LOGKEY, "> [" + title + "] " + input.length + "바이트");
	        printHex(input);
	    }
	}
	
	/**
	 * Copies len bytes starting at inOff into a new array and dumps that. An out-of-range slice
	 * makes System.arraycopy throw.
	 */
	public static void printHex(String title, byte[] input, int inOff, int len)
	{
	       if(mode) {
	            Log.v(LOGKEY, "> [" + title + "] " + len + "바이트");
	            byte[] tmp = new byte[len];
	            System.arraycopy(input, inOff, tmp, 0, len);
	            printHex(tmp);
	        }
	}

    public static void printHex(byte[] input)
    {
    if (mode) {
        int length = input.length;
        // Counts the rows that hold bytes, a trailing partial row included.
        int line = (length + 15) / 16;
        
        Log.v(LOGKEY, "> 00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15    0123456789abcdef");
        Log.v(LOGKEY, "> ===============================================    ================");
        
        if(de_Log_flag) {
            write_de("> 00 01 02 03 04 05 06 07 08 09 10 11 12 13 14 15    0123456789abcdef\n" +
            "> ===============================================    ================");
        }
        
        for (int i = 0; i < line; i++) {
            StringBuffer d = new StringBuffer(83);
            
            // For a 20-byte input there are two rows: row 0 takes 16 bytes, and row 1 takes
            // min(16, 20 - 16) = 4.
            int column = Math.min(16, length - i * 16);  
            
            for (int j = 0; j < column; j++) {
                // The shift binds before the mask, so a negative byte still yields two nibbles:
                // 0xAB (-85) gives (-85 >> 4) & 0xF = 10, which becomes 'A', and -85 & 0xF = 11,
                // which becomes 'B'.
                char hi = forDigit(input[(i * 16 + j)] >> 4 & 0xF, 16);
                char lo = forDigit(input[(i * 16 + j)] & 0xF, 16);
                d.append(Character.toUpperCase(hi));
                d.append(Character.toUpperCase(lo));
                d.append(':');
            }
            
            // Appends 17 - column groups of three spaces, so a full row gets one group and a
            // 4-byte row gets 13. The character column therefore starts at the same position on
            // every row.
            for (int j = 16; j >= column; j--)
                d.append("   ");
            
            for (int j = 0; j < column; j++)
            {
                // Casting a negative byte sign-extends it to a char above 159. isISOControl then
                // returns false for it, so it is appended as that char rather than as '.'.
                char tmp = (char) input[(i * 16 + j)];
                if (isISOControl(tmp))
                    d.append('.');
                else {
                    d.append(tmp);
                }
            }
            
            Log.v(LOGKEY, "> " + d);
            // Each row goes to the debug file as its own timestamped line, after the header that
            // write_de added.
            if(de_Log_flag) {
                try {
                    // This opens the file directly rather than calling write_de. Write errors
                    // are ignored.
                    BufferedWriter file = new BufferedWriter(new FileWriter("/sdcard/usimcertlg_de.txt", true));
                    file.write(getCurrentTime() + " " + d.toString());
                    file.newLine();
                    file.close();
                } catch (IOException e) {
                }
            }
            }
        }
    }
    
    /**
     * Appends one timestamped line to the exception log when ex_Log_flag is set. A null or empty
     * message writes nothing, not even a timestamp. The file is opened in append mode and closed
     * for every call.
     */
    public static void write_ex(String strMessage)
    {
        if (ex_Log_flag) {
            if (strMessage == null || strMessage.length() == 0) {
                return;
            }
            BufferedWriter file = null;
            // The message is written as it is, a '%' included.
            String _strMessage = getCurrentTime() + " " + strMessage;
            try {
                file = new BufferedWriter(new FileWriter("/sdcard/usimcertlg_ex.txt", true));
                file.write(_strMessage);
                file.newLine();
                file.close();
            } catch (java.io.IOException e) {
            }
            
        }
    }

    /**
     * Does the same as write_ex, but for the debug file and gated by de_Log_flag.
     */
    public static void write_de(String strMessage)
    {
        if (de_Log_flag) {
            if (strMessage == null || strMessage.length() == 0) {
                return;
            }
            BufferedWriter file = null;
            String _strMessage = getCurrentTime() + " " + strMessage;
            try {
                file = new BufferedWriter(new FileWriter("/sdcard/usimcertlg_de.txt", true));
                file.write(_strMessage);
                file.newLine();
                file.close();
            } catch (java.io.IOException e) {
            }
            
        }
    }
    
    private static String getCurrentTime()
    {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1. No field is zero-padded, so 9:07:03 is
        // written as "9:7:3".
        String strTime = String.format("%d-%d-%d %d:%d:%d", calendar.get(Calendar.YEAR), 
                                                            calendar.get(Calendar.MONTH) + 1, 
                                                            calendar.get(Calendar.DAY_OF_MONTH),
                                                            calendar.get(Calendar.HOUR_OF_DAY), 
                                                            calendar.get(Calendar.MINUTE),
                                                            calendar.get(Calendar.SECOND));
        return strTime;
    }
}
