/*
 * Prepares the device state that Raon_Usim_Api reads, through Robolectric shadows: the SIM
 * operator and line-1 number, and the installed packages with their version names.
 */
package com.dalleria.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import org.robolectric.shadows.ShadowTelephonyManager;

/** Sets up the device through Robolectric's shadows: the SIM and the installed apps. */
final class Phone
{
    static final String NUMBER = "01012345678";

    static ShadowTelephonyManager sim(Context ctx, String operator)
    {
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setSimOperator(operator);
        // Stores the number in +82 form, so NUMBER 01012345678 becomes +821012345678; callers can
        // change it and the SIM state through the returned shadow.
        tm.setLine1Number("+82" + NUMBER.substring(1));
        return tm;
    }

    static void install(Context ctx, String pkg, String versionName)
    {
        // An enabled ApplicationInfo with the same package name is attached. Installing the same
        // package again replaces the earlier entry, which the agent version test relies on.
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.enabled = true;
        shadowOf(ctx.getPackageManager()).installPackage(info);
    }
}
