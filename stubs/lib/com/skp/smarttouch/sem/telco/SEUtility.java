// Stand-in for the outside library class com.skp.smarttouch.sem.telco.SEUtility, which no
// registry serves: only the members that the library calls, asking Android's PackageManager
// about the SE I/O agent. The agent's package name is this stand-in's own.
package com.skp.smarttouch.sem.telco;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SEUtility
{
    public static final String SEIO_AGENT_PACKAGE = "com.skp.smarttouch.seioagent";

    public static boolean isInstalledSeioAgent(Context ctx)
    {
        return agent(ctx) != null;
    }

    /** True when the agent is missing, or its versionName is below major.minor. */
    public static boolean isNeedUpgradeSEIOAgent(Context ctx, int major, int minor)
    {
        PackageInfo agent = agent(ctx);
        if (agent == null || agent.versionName == null) {
            return true;
        }
        String[] parts = agent.versionName.split("\\.");
        int installedMajor = Integer.parseInt(parts[0]);
        int installedMinor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return installedMajor < major || (installedMajor == major && installedMinor < minor);
    }

    private static PackageInfo agent(Context ctx)
    {
        try {
            return ctx.getPackageManager().getPackageInfo(SEIO_AGENT_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
