/*
 * Covers the Raon_Usim_Api calls that work from the SIM operator and the package manager alone:
 * finding and installing each carrier's app, launching the agent install, sending join and
 * PIN-change intents, checking the agent's version and deriving the device token. Each test sets
 * the operator through Phone.sim and installs packages with Phone.install, then reads the intents
 * the activity started from its Robolectric shadow. The class also holds assertThrows and token,
 * which the other test classes import statically.
 */
package com.dalleria.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.skp.smarttouch.sem.telco.SEUtility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.security.MessageDigest;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class PackageAndIntentTest
{
    /**
     * One row per supported operator: the operator code, the app package that Raon_CheckPackage
     * looks for, and the store page that Raon_Install_Package opens.
     */
    private static final String[][] CARRIERS = {
            {"45005", "com.dalleria.mobiletoken", "https://play.google.com/store/apps/details?id=com.dalleria.mobiletoken&hl=ko"},
            {"45006", "com.lguplus.mobiletoken", "https://play.google.com/store/apps/details?id=com.lguplus.mobiletoken"},
            {"45008", "com.dalleria.ktmobiletoken", "https://play.google.com/store/apps/details?id=com.dalleria.ktmobiletoken&hl=ko"}};

    private Activity activity;

    @Before
    public void setUp()
    {
        // A fully set-up activity is needed because the install and join calls start activities
        // from it, and its shadow records them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * RaonException is checked, so Runnable cannot wrap these calls; this interface lets a lambda
     * throw it.
     */
    interface Call
    {
        void run() throws RaonException;
    }

    /**
     * Passes only if the call throws a RaonException with exactly this code. If the call returns,
     * fail raises an AssertionError that the catch does not take, so the test fails.
     */
    static void assertThrows(int code, Call call)
    {
        try {
            call.run();
            fail("no RaonException");
        } catch (RaonException e) {
            assertEquals(code, e.getCode());
        }
    }

    @Test
    public void checkPackageFindsEachCarriersApp() throws Exception
    {
        for (String[] carrier : CARRIERS) {
            Phone.sim(activity, carrier[0]);
            // Before the carrier's app is installed, the int form returns -100 and the boolean
            // form false; after the install they return 1 and true.
            assertEquals(-100, Raon_Usim_Api.CheckPackage(activity));
            assertFalse(Raon_Usim_Api.Raon_CheckPackage(activity));
            Phone.install(activity, carrier[1], "1.0");
            assertEquals(1, Raon_Usim_Api.CheckPackage(activity));
            assertTrue(Raon_Usim_Api.Raon_CheckPackage(activity));
        }
    }

    @Test
    public void checkPackageTellsWhyThereIsNoCarrier() throws Exception
    {
        // Operator 31026 is none of the three carriers, so the result is -303. An empty operator
        // gives -302, and an absent SIM gives -301 even while the operator is still empty.
        ShadowTelephonyManager tm = Phone.sim(activity, "31026");
        assertEquals(-303, Raon_Usim_Api.CheckPackage(activity));
        tm.setSimOperator("");
        assertEquals(-302, Raon_Usim_Api.CheckPackage(activity));
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(-301, Raon_Usim_Api.CheckPackage(activity));
        assertFalse(Raon_Usim_Api.Raon_CheckPackage(activity));
    }

    @Test
    public void installPackageOpensEachCarriersStorePage() throws Exception
    {
        for (String[] carrier : CARRIERS) {
            Phone.sim(activity, carrier[0]);
            // Returns 1 and starts an ACTION_VIEW intent whose data is the carrier's store page;
            // getNextStartedActivity reads the started intents back in order.
            assertEquals(1, Raon_Usim_Api.Raon_Install_Package(activity));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(carrier[2], intent.getDataString());
        }
        Phone.sim(activity, "31026");
        // An unknown operator is thrown with the positive code 102.
        assertThrows(102, () -> Raon_Usim_Api.Raon_Install_Package(activity));
    }

    @Test
    public void seioAgentInstallIsOnlyForCarrierOne() throws Exception
    {
        Phone.sim(activity, "45005");
        // Operator 45005 gets an explicit intent to the component below, with the COLLAB_ACTION
        // action and the product path passed as bytes under the extra com.skt.skaf.COL.URI.
        assertEquals(1, Raon_Usim_Api.Raon_Install_SeioAgent(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.skt.skaf.A000Z00040/.A000Z00040", intent.getComponent().flattenToShortString());
        assertEquals("COLLAB_ACTION", intent.getAction());
        assertEquals("PRODUCT_VIEW/0000397902/0/PAYMENT", new String(intent.getByteArrayExtra("com.skt.skaf.COL.URI")));

        Phone.sim(activity, "45006");
        // Operator 45006 throws 2 and starts nothing.
        assertThrows(2, () -> Raon_Usim_Api.Raon_Install_SeioAgent(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void joinAndPinChangeAskTheCarriersApp() throws Exception
    {
        Phone.sim(activity, "45005");
        // Without the carrier's app, both calls throw -100 and start no activity.
        assertThrows(-100, () -> Raon_Usim_Api.Raon_Service_Join(activity, "JOIN01"));
        assertThrows(-100, () -> Raon_Usim_Api.Raon_Edit_PinNum(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Phone.install(activity, "com.dalleria.mobiletoken", "1.0");
        Raon_Usim_Api.Raon_Service_Join(activity, "JOIN01");
        // Both intents use the sendintent action and are aimed at the carrier's package; type 1001
        // carries the join code and type 1002 asks for a PIN change.
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.intentsender.sendintent", join.getAction());
        assertEquals("1001", join.getStringExtra("type"));
        assertEquals("JOIN01", join.getStringExtra("join_code"));
        assertEquals("com.dalleria.mobiletoken", join.getPackage());
        Raon_Usim_Api.Raon_Edit_PinNum(activity);
        Intent pin = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.intentsender.sendintent", pin.getAction());
        assertEquals("1002", pin.getStringExtra("type"));
        assertEquals("com.dalleria.mobiletoken", pin.getPackage());
    }

    @Test
    public void seioAgentMustBeInstalledAndCurrent() throws Exception
    {
        // With no agent the check is false, and version 0.9 is still refused; 1.0 is accepted, the
        // second install replacing the first.
        assertFalse(Raon_Usim_Api.Raon_Check_SeioAgent(activity));
        Phone.install(activity, SEUtility.SEIO_AGENT_PACKAGE, "0.9");
        assertFalse(Raon_Usim_Api.Raon_Check_SeioAgent(activity));
        Phone.install(activity, SEUtility.SEIO_AGENT_PACKAGE, "1.0");
        assertTrue(Raon_Usim_Api.Raon_Check_SeioAgent(activity));
    }

    /**
     * Computes the expected token: SHA-1 over the ID's bytes gives 20 bytes, Base64 turns them
     * into 28 characters, and the first 16 of those are kept.
     */
    static String token(String id) throws Exception
    {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(id.getBytes());
        return Base64.getEncoder().encodeToString(digest).substring(0, 16);
    }

    @Test
    public void tokenOfCarriersTwoAndThreeComesFromTheSimSerialElseTheImsi() throws Exception
    {
        // Runs for operators 45006 and 45008 on one activity, so carrier 2's app stays installed
        // during carrier 3's pass.
        for (String[] carrier : new String[][] {CARRIERS[1], CARRIERS[2]}) {
            ShadowTelephonyManager tm = Phone.sim(activity, carrier[0]);
            Phone.install(activity, carrier[1], "1.0");
            // The line-1 number is cleared. The token then comes from the SIM serial, then from
            // the subscriber ID once the serial is null, and the call throws -229 when both are
            // null.
            tm.setLine1Number(null);
            tm.setSimSerialNumber("8982060000000000017");
            tm.setSubscriberId("450061234567890");
            assertEquals(token("8982060000000000017"), Raon_Usim_Api.Raon_GetToken(activity));
            tm.setSimSerialNumber(null);
            assertEquals(token("450061234567890"), Raon_Usim_Api.Raon_GetToken(activity));
            tm.setSubscriberId(null);
            assertThrows(-229, () -> Raon_Usim_Api.Raon_GetToken(activity));
        }
    }
}
