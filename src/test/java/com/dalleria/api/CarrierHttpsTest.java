/*
 * Checks the HTTPS path of Raon_Http and Raon_Usim_Api against a CarrierHttpsStandIn that holds
 * four subscriber lines. The service is started once for the class, and its socket factory becomes
 * the default for HttpsURLConnection, so the API's requests reach it. Each test reads
 * service.lastForm to see the form the API posted last. As the tests use them, the fields of a
 * Line are the number, the teletype, the join state, the join code, the USIM serial and the
 * packages that may be authorised without the app.
 */
package com.dalleria.api;

import static com.dalleria.api.PackageAndIntentTest.assertThrows;
import static com.dalleria.api.PackageAndIntentTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.dalleria.service.CarrierHttpsStandIn;
import com.dalleria.service.CarrierHttpsStandIn.Line;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

// The JDK's own TLS talks to the stand-in; Conscrypt ahead of it breaks the JDK's TLS set-up.
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class CarrierHttpsTest
{
    private static final String BANK = "com.example.bank";
    private static CarrierHttpsStandIn service;

    private Application ctx;

    /**
     * Runs once for the class, and is also called again by the unreachable-service test to bring
     * the service back.
     */
    @BeforeClass
    public static void startService() throws Exception
    {
        // The answers to checkService show that the first line has join state Y and join code 3,
        // while the others have N, U and P; only the first line has a USIM serial.
        service = new CarrierHttpsStandIn(
                new Line("01012345678", "2", "Y", "3", "8982050000000000001", BANK),
                new Line("01022222222", "1", "N", "", null, BANK),
                new Line("01033333333", "3", "U", "", null, BANK),
                new Line("01044444444", "2", "P", "", null));
        service.start();
        // Every HttpsURLConnection opened later in this JVM uses this factory, including those the
        // API opens internally.
        HttpsURLConnection.setDefaultSSLSocketFactory(service.socketFactory());
    }

    @AfterClass
    public static void stopService()
    {
        service.stop();
    }

    @Before
    public void setUp()
    {
        ctx = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a map from alternating keys and values, so data("a", "1") gives {a=1}; it expects an
     * even number of arguments.
     */
    private static Map<String, Object> data(String... pairs)
    {
        Map<String, Object> data = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put(pairs[i], pairs[i + 1]);
        }
        return data;
    }

    @Test
    public void sendDataPostsTheFormAndReadsTheAnswer() throws Exception
    {
        // Service type 201 posts the given fields as they are, with service_tp added.
        Map<String, Object> membership = Raon_Http.Send_Data("201",
                data("teletype", "2", "ctn", "01012345678", "sitecode", "SITE", "sms_yn", "N"));
        assertEquals(data("service_tp", "201", "teletype", "2", "ctn", "01012345678", "sitecode", "SITE", "sms_yn", "N"),
                service.lastForm);
        assertEquals(data("retcode", "000", "join_yn", "Y", "join_cp_cd", "3"), membership);

        // For type 1003 the API sends the com value both as flag and as teletype, so com=2 arrives
        // as flag=2 and teletype=2.
        Map<String, Object> auth = Raon_Http.Send_Data("1003", data("ctn", "01012345678", "com", "2", "call_app_pkg", BANK));
        assertEquals(data("service_tp", "1003", "ctn", "01012345678", "flag", "2", "teletype", "2", "call_app_pkg", BANK),
                service.lastForm);
        assertEquals(data("retcode", "000", "svc_auth", "1", "usim_serial", "8982050000000000001"), auth);

        // Without com the same answer comes back, but teletype is posted empty.
        assertEquals(auth, Raon_Http.Send_Data("1003", data("ctn", "01012345678")));
        assertEquals("", service.lastForm.get("teletype"));
    }

    @Test
    public void checkServiceReadsEachJoinState() throws Exception
    {
        // Each row holds a number, the expected usim_member and the expected service_vender: join
        // Y gives 12 with the line's join code 3, N gives 13, P gives 14, U gives 15, and a number
        // the service lacks gives 11; every case except the first has vender 0.
        String[][] cases = {{"01012345678", "12", "3"}, {"01022222222", "13", "0"}, {"01044444444", "14", "0"},
                {"01033333333", "15", "0"}, {"01099999999", "11", "0"}};
        for (String[] c : cases) {
            Map<String, Object> answer = Raon_Usim_Api.checkService(1, c[0]);
            assertEquals(c[0], Integer.valueOf(c[1]), answer.get("usim_member"));
            assertEquals(c[0], Integer.valueOf(c[2]), answer.get("service_vender"));
        }
    }

    @Test
    public void userWithoutTheAppIsAuthorisedByTheHostOfTheirCarrier() throws Exception
    {
        // Each row holds an operator, the number of the line that operator serves, and the
        // teletype the API must post for that operator.
        String[][] carriers = {{"45005", "01012345678", "2"}, {"45006", "01022222222", "1"}, {"45008", "01033333333", "3"}};
        for (String[] carrier : carriers) {
            Phone.sim(ctx, carrier[0]).setLine1Number(carrier[1]);
            assertTrue(carrier[0], Raon_Usim_Api.Raon_Check_User_NoneApp(ctx, BANK));
            assertEquals(carrier[2], service.lastForm.get("teletype"));
            assertFalse(carrier[0], Raon_Usim_Api.Raon_Check_User_NoneApp(ctx, "com.example.other"));
        }
        // Operator 45006 posts teletype 1, which does not match the first line's teletype 2, so
        // the same bank is refused.
        Phone.sim(ctx, "45006").setLine1Number("01012345678");
        assertFalse(Raon_Usim_Api.Raon_Check_User_NoneApp(ctx, BANK));
        // With no line-1 number the API still asks the service, posting an empty ctn, and the
        // answer is a refusal.
        Phone.sim(ctx, "45005").setLine1Number(null);
        assertFalse(Raon_Usim_Api.Raon_Check_User_NoneApp(ctx, BANK));
        assertEquals("", service.lastForm.get("ctn"));
        // An absent SIM is thrown as -301.
        Phone.sim(ctx, "45005").setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertThrows(-301, () -> Raon_Usim_Api.Raon_Check_User_NoneApp(ctx, BANK));
    }

    @Test
    public void unreachableServiceIsAServerConnectError() throws Exception
    {
        // Stopping the shared service makes both calls fail to connect with -226; the finally
        // block restarts it with a new socket factory so the later tests still reach it.
        stopService();
        try {
            Phone.sim(ctx, "45005");
            assertThrows(-226, () -> Raon_Usim_Api.checkService(1, "01012345678"));
            assertThrows(-226, () -> Raon_Usim_Api.Raon_Check_User_NoneApp(ctx, BANK));
        } finally {
            startService();
        }
    }

    @Test
    public void tokenOfCarrierOneComesFromTheServicesUsimSerial() throws Exception
    {
        // The token for operator 45005 needs its app installed. The number that Phone.sim sets,
        // +821012345678, must reach the service as 01012345678 for the token to come from that
        // line's USIM serial.
        Phone.install(ctx, "com.dalleria.mobiletoken", "1.0");
        Phone.sim(ctx, "45005");
        assertEquals(token("8982050000000000001"), Raon_Usim_Api.Raon_GetToken(ctx));
        // The fourth line has no USIM serial, so the token call throws -227.
        Phone.sim(ctx, "45005").setLine1Number("01044444444");
        assertThrows(-227, () -> Raon_Usim_Api.Raon_GetToken(ctx));
    }
}
