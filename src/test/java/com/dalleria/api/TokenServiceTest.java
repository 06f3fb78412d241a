/*
 * Drives the calls that go through the carrier app's bound service. A TokenAppStandIn is created
 * for the PIN and the ID and registered with Robolectric as the service for the component below.
 * Each test starts from a fresh bind: the API binds, the main looper is idled so the connection
 * callback runs, and the interface it receives is passed to every static Raon_ call. Certificates
 * and keys are made here with the JDK and Bouncy Castle, and the signatures and CMS structures
 * that come back are verified against the certificate read from the same room.
 */
package com.dalleria.api;

import static com.dalleria.api.PackageAndIntentTest.assertThrows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Looper;

import com.dalleria.service.GetCertList;
import com.dalleria.service.IRemoteInterface;
import com.dalleria.service.TokenAppStandIn;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.openssl.PKCS8Generator;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8EncryptorBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS8EncryptedPrivateKeyInfoBuilder;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Base64;

@RunWith(RobolectricTestRunner.class)
public class TokenServiceTest
{
    /**
     * The PIN that TokenAppStandIn accepts; the wrong PINs below are other eight-digit strings.
     */
    private static final String PIN = "12345678";
    /**
     * Given to TokenAppStandIn; Raon_VerifyVID accepts this ID and refuses others.
     */
    private static final String ID = "8001011234567";
    /**
     * The policy OID given to the first certificate; the second gets null, and the OID filter
     * returns room 0 alone.
     */
    private static final String POLICY = "1.2.410.200005.1.1.1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application ctx;
    private TokenAppStandIn tokenApp;
    private Raon_Usim_Api api;
    private IRemoteInterface token;

    @Before
    public void bind()
    {
        ctx = RuntimeEnvironment.getApplication();
        Phone.sim(ctx, "45005");
        Phone.install(ctx, "com.dalleria.mobiletoken", "1.0");
        tokenApp = new TokenAppStandIn(PIN, ID);
        // bindService for this component returns the TokenAppStandIn itself as the binder.
        shadowOf(ctx).setComponentNameAndServiceForBindService(
                new ComponentName("com.dalleria.mobiletoken", "com.dalleria.mobiletoken.UsimService"), tokenApp);
        api = new Raon_Usim_Api(ctx);
        api.doBindService();
        // The connection callback is posted to the main looper, so without idling it
        // mRemoteInterface would still be unset when it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        token = api.mRemoteInterface;
    }

    private static KeyPair keyPair() throws Exception
    {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * Returns the private key as DER of a PKCS#8 EncryptedPrivateKeyInfo under AES-256-CBC with
     * the given password, the form that Raon_PutCert and the signPri.key file receive.
     */
    private static byte[] encryptedKey(KeyPair pair, String password) throws Exception
    {
        return new JcaPKCS8EncryptedPrivateKeyInfoBuilder(pair.getPrivate()).build(
                new JceOpenSSLPKCS8EncryptorBuilder(PKCS8Generator.AES_256_CBC).setPassword(password.toCharArray()).build())
                .getEncoded();
    }

    private static String base64(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    /**
     * Decodes a certificate from the Base64 DER form that GetCertList holds.
     */
    private static X509Certificate x509(String base64) throws Exception
    {
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
    }

    @Test
    public void bindsTheCarriersServiceAndUnbinds()
    {
        // The bind intent has the service action and the carrier app's package, and the interface
        // received is the very TokenAppStandIn object.
        Intent bound = shadowOf(ctx).getNextStartedService();
        assertEquals("com.dalleria.Usim_Mobile.SERVICE", bound.getAction());
        assertEquals("com.dalleria.mobiletoken", bound.getPackage());
        assertSame(tokenApp, token);
        api.doUnBindService();
        // Unbinding must release exactly the API's own mConnection.
        assertEquals(Arrays.asList(api.mConnection), shadowOf(ctx).getUnboundServiceConnections());
    }

    @Test
    public void certificatesAreStoredListedFilteredReadAndDeleted() throws Exception
    {
        assertTrue(Raon_Usim_Api.Raon_Check_User(ctx, token));
        assertEquals(TokenAppStandIn.VERSION, Raon_Usim_Api.Raon_Check_Version(ctx, token));
        assertTrue(Raon_Usim_Api.Raon_CheckPin(ctx, token, PIN));
        // Before anything is stored, the empty-room count equals TokenAppStandIn.ROOMS; after
        // three stores it is 0.
        assertEquals(TokenAppStandIn.ROOMS, Raon_Usim_Api.Raon_GetEmptyRoom(ctx, token));

        KeyPair pair = keyPair();
        X509Certificate mine = TokenAppStandIn.certificate(pair, "CN=Holder,O=Bank", POLICY);
        // The key password pw1 decrypts the key and the PIN authorises the write; the list below
        // shows this certificate in room 0.
        assertTrue(Raon_Usim_Api.Raon_PutCert(ctx, token, base64(mine.getEncoded()), base64(encryptedKey(pair, "pw1")), "pw1", PIN));
        File dir = folder.newFolder();
        KeyPair second = keyPair();
        // Raon_PutCert_Filepath reads the certificate and the encrypted key from signCert.der and
        // signPri.key in the given directory; this one, with password pw2, lands in room 1.
        Files.write(new File(dir, "signCert.der").toPath(), TokenAppStandIn.certificate(second, "CN=Second", null).getEncoded());
        Files.write(new File(dir, "signPri.key").toPath(), encryptedKey(second, "pw2"));
        assertTrue(Raon_Usim_Api.Raon_PutCert_Filepath(ctx, token, dir.getPath(), "pw2", PIN));
        // Issuing stores a new certificate and returns its room, 2, the next one free.
        int issued = Raon_Usim_Api.Raon_IssueCert(ctx, token, 1, "ca.example", 4502, "Issued", "auth", PIN);
        assertEquals(2, issued);
        assertEquals(3, Raon_Usim_Api.Raon_GetCertcount(ctx, token));
        assertEquals(0, Raon_Usim_Api.Raon_GetEmptyRoom(ctx, token));

        GetCertList all = Raon_Usim_Api.Raon_GetCertlist(ctx, token);
        assertEquals(Arrays.asList(0, 1, 2), all.roomnum);
        assertEquals(base64(mine.getEncoded()), all.cert.get(0));
        assertEquals(all.cert, Raon_Usim_Api.Raon_GetCertlist_SD(ctx, token).cert);
        String subject = mine.getSubjectX500Principal().getName();
        // Five ways to select the first certificate: serial in hex with issuer and subject,
        // subject alone, the subject filter, the decimal serial filter and the policy OID; each
        // must return room 0 only.
        GetCertList[] filtered = {
                Raon_Usim_Api.Raon_GetCertlist_Opt(ctx, token, mine.getSerialNumber().toString(16),
                        mine.getIssuerX500Principal().getName(), subject),
                Raon_Usim_Api.Raon_GetCertlist_Opt(ctx, token, subject),
                Raon_Usim_Api.Raon_GetCertlist_Filter_SubjectDN(ctx, token, subject),
                Raon_Usim_Api.Raon_GetCertlist_Filter_Serial(ctx, token, mine.getSerialNumber().toString()),
                Raon_Usim_Api.Raon_GetCertlist_Filter_OID(ctx, token, POLICY)};
        for (GetCertList only : filtered) {
            assertEquals(Arrays.asList(0), only.roomnum);
        }
        // The issued certificate's subject is CN= followed by the name passed to Raon_IssueCert.
        assertEquals("CN=Issued", x509(Raon_Usim_Api.Raon_GetCert(ctx, token, issued).cert.get(0)).getSubjectX500Principal().getName());
        assertEquals(20, Raon_Usim_Api.Raon_GetVidRandom(ctx, token, 0).length);

        // Deleting room 0 drops the count to 2, and reading that room then throws -204.
        assertTrue(Raon_Usim_Api.Raon_Delete_Cert(ctx, token, 0, PIN));
        assertEquals(2, Raon_Usim_Api.Raon_GetCertcount(ctx, token));
        assertThrows(-204, () -> Raon_Usim_Api.Raon_GetCert(ctx, token, 0));
    }

    @Test
    public void signsWithTheRoomsKey() throws Exception
    {
        // An issued room is used because its certificate carries the public key of the key that
        // signs in that room.
        int room = Raon_Usim_Api.Raon_IssueCert(ctx, token, 1, "ca.example", 4502, "Signer", "auth", PIN);
        X509Certificate cert = x509(Raon_Usim_Api.Raon_GetCert(ctx, token, room).cert.get(0));
        byte[] plain = {0x0A, (byte) 0xFF, 0x10};

        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(cert);
        verifier.update("text to sign".getBytes("UTF-8"));
        // Raon_Sign signs the UTF-8 bytes of the text with SHA256withRSA and returns the signature
        // in Base64.
        assertTrue(verifier.verify(Base64.getDecoder().decode(Raon_Usim_Api.Raon_Sign(ctx, token, "text to sign", room, PIN))));
        // Both P1 forms return a bare SHA256withRSA signature over the given bytes.
        for (String p1 : new String[] {Raon_Usim_Api.Raon_Sign_P1(ctx, token, plain, room, PIN),
                Raon_Usim_Api.Raon_Sign_P1_Koscom_Simple(ctx, token, plain, room, PIN)}) {
            verifier.initVerify(cert);
            verifier.update(plain);
            assertTrue(verifier.verify(Base64.getDecoder().decode(p1)));
        }

        // Milliseconds are rounded down to a whole second and sent as Base64 of the decimal
        // string; the signing time read back must equal them exactly.
        long when = System.currentTimeMillis() / 1000 * 1000;
        String time = base64(String.valueOf(when).getBytes());
        String[] p7s = {Raon_Usim_Api.Raon_Sign_P7(ctx, token, plain, room, PIN),
                Raon_Usim_Api.Raon_Sign_P7_Koscom(ctx, token, plain, room, PIN),
                Raon_Usim_Api.Raon_Sign_P7_AddTime(ctx, token, plain, room, PIN, time),
                Raon_Usim_Api.Raon_Sign_P7_AddTime(ctx, token, plain, room, PIN, time, 1)};
        // Each P7 result is a CMS SignedData that carries the plain bytes inside and has a signer
        // that verifies with the room's certificate.
        for (String p7 : p7s) {
            CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(p7));
            assertArrayEquals(plain, (byte[]) signed.getSignedContent().getContent());
            assertTrue(signer(signed).verify(new JcaSimpleSignerInfoVerifierBuilder().build(cert)));
        }
        assertEquals(when, signingTime(p7s[2]));
        // With the extra argument 1, the signing time is nine hours (32,400,000 ms) later than the
        // time given.
        assertEquals(when + 9 * 3600000L, signingTime(p7s[3]));

        // Adds an unsigned attribute under the OID; its value must read back as an octet string
        // holding the three given bytes.
        String withAttr = Raon_Usim_Api.Raon_Sign_P7_AddUnAuthAttr(ctx, token, p7s[0], "1.2.410.200004.10.1.1.3", new byte[] {1, 2, 3});
        Attribute attr = signer(new CMSSignedData(Base64.getDecoder().decode(withAttr))).getUnsignedAttributes()
                .get(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3"));
        assertArrayEquals(new byte[] {1, 2, 3}, ASN1OctetString.getInstance(attr.getAttrValues().getObjectAt(0)).getOctets());

        // The VID check passes only for the ID that TokenAppStandIn was created with.
        assertTrue(Raon_Usim_Api.Raon_VerifyVID(ctx, token, room, PIN, ID));
        assertFalse(Raon_Usim_Api.Raon_VerifyVID(ctx, token, room, PIN, "9001012345678"));
    }

    private static SignerInformation signer(CMSSignedData signed)
    {
        // Takes the first signer; each P7 here is checked through that one.
        return signed.getSignerInfos().getSigners().iterator().next();
    }

    private static long signingTime(String p7) throws Exception
    {
        Attribute attr = signer(new CMSSignedData(Base64.getDecoder().decode(p7))).getSignedAttributes().get(CMSAttributes.signingTime);
        // Reads the first value of the signing-time attribute as milliseconds since the epoch.
        return Time.getInstance(attr.getAttrValues().getObjectAt(0)).getDate().getTime();
    }

    @Test
    public void wrongPinsAreThrownAsTheirCountAndTheTenthLocks() throws Exception
    {
        int room = Raon_Usim_Api.Raon_IssueCert(ctx, token, 1, "ca.example", 4502, "Signer", "auth", PIN);
        // The wrong-PIN count is thrown as 1000 plus the count and carries across calls: a failed
        // check gives 1001, and a failed signature after it gives 1002.
        assertThrows(1001, () -> Raon_Usim_Api.Raon_CheckPin(ctx, token, "00000000"));
        assertThrows(1002, () -> Raon_Usim_Api.Raon_Sign_P7(ctx, token, new byte[] {1}, room, "00000000"));
        // A correct PIN resets the count, so the loop starts again at 1001 and reaches 1010 on the
        // tenth wrong PIN.
        assertTrue(Raon_Usim_Api.Raon_CheckPin(ctx, token, PIN));
        for (int wrong = 1001; wrong <= 1010; wrong++) {
            final int count = wrong;
            assertThrows(count, () -> Raon_Usim_Api.Raon_CheckPin(ctx, token, "00000000"));
        }
        // Once locked, another wrong PIN on a different call still throws 1010.
        assertThrows(1010, () -> Raon_Usim_Api.Raon_Delete_Cert(ctx, token, room, "00000000"));
        assertEquals(Raon_Usim_Api.RESULT_PW_PIN_LOCK, Raon_Usim_Api.RaonHandleResultCode(1010));
        // A four-digit PIN throws -2060 even while the PIN is locked.
        assertThrows(-2060, () -> Raon_Usim_Api.Raon_CheckPin(ctx, token, "1234"));
    }

    @Test
    public void aMissingServiceOrAppIsThrownBeforeAnyAnswer() throws Exception
    {
        // A null interface throws -999, and an IRemoteInterface.Default, whose generated methods
        // return null or zero, throws -998.
        assertThrows(-999, () -> Raon_Usim_Api.Raon_GetCertcount(ctx, null));
        assertThrows(-998, () -> Raon_Usim_Api.Raon_GetCertlist(ctx, new IRemoteInterface.Default()));
        // With the carrier app removed, -100 is thrown even though the bound interface is still
        // live.
        shadowOf(ctx.getPackageManager()).deletePackage("com.dalleria.mobiletoken");
        assertThrows(-100, () -> Raon_Usim_Api.Raon_Check_User(ctx, token));
    }

    @Test
    public void aFailedServiceCallIsThrownAsARemoteException()
    {
        // Every method of this proxy throws DeadObjectException, a RemoteException that the AIDL
        // methods declare; each of the three call kinds below turns it into 9003.
        IRemoteInterface dead = (IRemoteInterface) Proxy.newProxyInstance(IRemoteInterface.class.getClassLoader(),
                new Class<?>[] {IRemoteInterface.class}, (proxy, method, args) -> {
                    throw new DeadObjectException();
                });
        assertThrows(9003, () -> Raon_Usim_Api.Raon_Check_User(ctx, dead));
        assertThrows(9003, () -> Raon_Usim_Api.Raon_Check_Version(ctx, dead));
        assertThrows(9003, () -> Raon_Usim_Api.Raon_Sign(ctx, dead, "text", 0, PIN));
    }
}
