/*
 * Checks that RaonHandleResultCode folds raw API codes into the common result codes, and that
 * marshall turns a GetCertList into Parcel bytes that read back unchanged.
 */
package com.dalleria.api;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.dalleria.service.GetCertList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultCodeTest
{
    @Test
    public void foldsCodesIntoTheCommonOnes()
    {
        assertEquals(Raon_Usim_Api.SU_RESULT_OK, Raon_Usim_Api.RaonHandleResultCode(Raon_Usim_Api.RESULT_OK));
        assertEquals(Raon_Usim_Api.SU_RESULT_FAIL, Raon_Usim_Api.RaonHandleResultCode(-213));
        // Pairs of raw code and folded code; -206 and -2060 both fold to 5001.
        int[][] specific = {{-101, 3001}, {-102, 2001}, {-204, 7006}, {-206, 5001}, {-211, 7010}, {-215, 7013},
                {-2060, 5001}};
        for (int[] pair : specific) {
            assertEquals("code " + pair[0], pair[1], Raon_Usim_Api.RaonHandleResultCode(pair[0]));
        }
        // Wrong-PIN counts 1001 to 1009 all fold to the incorrect-PIN code, and 1010 folds to the
        // lock code.
        for (int wrongPins = 1001; wrongPins <= 1009; wrongPins++) {
            assertEquals(Raon_Usim_Api.RESULT_PW_PIN_INCORRECT, Raon_Usim_Api.RaonHandleResultCode(wrongPins));
        }
        assertEquals(Raon_Usim_Api.RESULT_PW_PIN_LOCK, Raon_Usim_Api.RaonHandleResultCode(1010));
    }

    @Test
    public void marshallsACertListThatComesBackWhole()
    {
        GetCertList list = new GetCertList();
        list.roomnum.addAll(Arrays.asList(0, 2));
        list.cert.addAll(Arrays.asList("MIIBfirst", "MIIBsecond"));

        byte[] bytes = Raon_Usim_Api.marshall(list);
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // CREATOR reads the count.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        GetCertList back = GetCertList.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(list.roomnum, back.roomnum);
        assertEquals(list.cert, back.cert);
    }
}
