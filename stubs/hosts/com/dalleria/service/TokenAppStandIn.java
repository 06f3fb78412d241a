// Stand-in for the carrier's token app: the separate program that keeps a holder's certificates
// and private keys in the USIM and answers IRemoteInterface from its bound service. This one
// keeps them in memory, in ROOMS rooms numbered from 0, for one holder with an 8-digit PIN and an
// ID number, and computes every answer from what it is given. It is on the test class path only.
package com.dalleria.service;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateHolder;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.SignerInformationStore;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.openssl.jcajce.JcaPEMKeyConverter;
import org.bouncycastle.openssl.jcajce.JceOpenSSLPKCS8DecryptorProviderBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;
import org.bouncycastle.pkcs.PKCS8EncryptedPrivateKeyInfo;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers every call from three in-memory arrays indexed by room (certificates, keys and vidrandom
 * bytes). refusePin checks the PIN before issuing, storing, signing, deleting or checking an ID
 * number. The count of wrong PINs stops at 10 and is reported as pwd_cnt, 1000 plus the count.
 * Issuing ignores ca, ip, port and authcode and makes a self-signed certificate for ref. Each room
 * that gets a certificate also gets 20 fresh random bytes as its vidrandom.
 */
public class TokenAppStandIn extends IRemoteInterface.Stub
{
    public static final int ROOMS = 3;
    public static final int VERSION = 7;

    private static final SecureRandom RANDOM = new SecureRandom();

    private final String pin;
    private final String idNumber;
    private int wrongPins = 0;
    private final X509Certificate[] certs = new X509Certificate[ROOMS];
    private final PrivateKey[] keys = new PrivateKey[ROOMS];
    private final byte[][] vidRandoms = new byte[ROOMS][];

    /** A null pin makes a holder who hasn't joined. */
    public TokenAppStandIn(String pin, String idNumber)
    {
        this.pin = pin;
        this.idNumber = idNumber;
    }

    /**
     * A self-signed certificate for the key pair, with the policy OID when one is given, and a
     * serial of 16 hex digits, as real serials are.
     */
    public static X509Certificate certificate(KeyPair pair, String subject, String policyOid) throws Exception
    {
        X500Name name = new X500Name(subject);
        long now = System.currentTimeMillis();
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name,
                new BigInteger(64, RANDOM).setBit(63), new Date(now - 86400000L),
                new Date(now + 365 * 86400000L), name, pair.getPublic());
        if (policyOid != null) {
            builder.addExtension(Extension.certificatePolicies, false,
                    new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(policyOid))));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));
    }

    private interface Match
    {
        boolean test(X509Certificate cert) throws Exception;
    }

    private interface Signing
    {
        String sign(int room) throws Exception;
    }

    private static Map<String, Object> answer(int code, String msg)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", code);
        map.put("ret_msg", msg);
        if (code != 1) {
            map.put("err_msg", msg);
        }
        return map;
    }

    private static Map<String, Object> ok(String key, Object value)
    {
        Map<String, Object> map = answer(1, "success");
        map.put(key, value);
        return map;
    }

    /** Null for the right PIN, which resets the count of wrong tries; else the refusal. */
    private Map<String, Object> refusePin(String given)
    {
        if (pin == null) {
            return answer(-102, "user has not joined");
        }
        if (pin.equals(given)) {
            wrongPins = 0;
            return null;
        }
        wrongPins = Math.min(wrongPins + 1, 10);
        Map<String, Object> refusal = answer(-206, "wrong pin");
        refusal.put("pwd_cnt", 1000 + wrongPins);
        return refusal;
    }

    private boolean occupied(int room)
    {
        return room >= 0 && room < ROOMS && certs[room] != null;
    }

    private int count()
    {
        int count = 0;
        for (X509Certificate cert : certs) {
            if (cert != null) {
                count++;
            }
        }
        return count;
    }

    private Map<String, Object> list(String key, Match match)
    {
        GetCertList list = new GetCertList();
        try {
            for (int room = 0; room < ROOMS; room++) {
                if (certs[room] != null && match.test(certs[room])) {
                    list.roomnum.add(room);
                    list.cert.add(Base64.getEncoder().encodeToString(certs[room].getEncoded()));
                }
            }
        } catch (Exception e) {
            return answer(-213, e.toString());
        }
        return ok(key, list);
    }

    private static List<String> policies(X509Certificate cert) throws IOException
    {
        List<String> oids = new ArrayList<String>();
        byte[] extension = cert.getExtensionValue(Extension.certificatePolicies.getId());
        if (extension != null) {
            CertificatePolicies policies = CertificatePolicies.getInstance(JcaX509ExtensionUtils.parseExtensionValue(extension));
            for (PolicyInformation policy : policies.getPolicyInformation()) {
                oids.add(policy.getPolicyIdentifier().getId());
            }
        }
        return oids;
    }

    private Map<String, Object> store(X509Certificate cert, PrivateKey key, int fullCode)
    {
        for (int room = 0; room < ROOMS; room++) {
            if (certs[room] == null) {
                certs[room] = cert;
                keys[room] = key;
                vidRandoms[room] = new byte[20];
                RANDOM.nextBytes(vidRandoms[room]);
                return ok("roomnum", room);
            }
        }
        return answer(fullCode, "no free room");
    }

    private Map<String, Object> sign(int room, String given, int failCode, Signing signing)
    {
        Map<String, Object> refusal = refusePin(given);
        if (refusal != null) {
            return refusal;
        }
        if (!occupied(room)) {
            return answer(-204, "empty room");
        }
        try {
            return ok("signed", signing.sign(room));
        } catch (Exception e) {
            return answer(failCode, e.toString());
        }
    }

    private String pkcs1(int room, byte[] data) throws Exception
    {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys[room]);
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    private String pkcs7(int room, String hex, Date signingTime) throws Exception
    {
        JcaSignerInfoGeneratorBuilder signer = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build());
        if (signingTime != null) {
            signer.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(
                    new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime))))));
        }
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        generator.addSignerInfoGenerator(signer.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys[room]), certs[room]));
        generator.addCertificate(new JcaX509CertificateHolder(certs[room]));
        CMSSignedData signed = generator.generate(new CMSProcessableByteArray(Hex.decode(hex)), true);
        return Base64.getEncoder().encodeToString(signed.getEncoded());
    }

    private static String readBase64(File file)
    {
        try {
            return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    public Map Check_User()
    {
        return ok("user_yn", pin != null);
    }

    public Map Check_App_Version()
    {
        return ok("check_version", VERSION);
    }

    public Map check_pin_map(String given)
    {
        Map<String, Object> refusal = refusePin(given);
        return refusal != null ? refusal : answer(1, "success");
    }

    public Map getCertCount_map()
    {
        return ok("cert_count", count());
    }

    public Map getEmptyRoom_map()
    {
        return ok("empty_room_count", ROOMS - count());
    }

    public Map getCertList_map()
    {
        return list("ret", cert -> true);
    }

    public Map getCertList_SD_map()
    {
        return list("ret", cert -> true);
    }

    public Map getCertList_Filter_map(String serial, String issuerDn, String subjectDn)
    {
        return list("ret", cert -> cert.getSerialNumber().toString().equals(serial)
                && cert.getIssuerX500Principal().getName().equals(issuerDn)
                && cert.getSubjectX500Principal().getName().equals(subjectDn));
    }

    public Map getCertList_Filter_SubjectDn(String subjectDn)
    {
        return list("ret", cert -> cert.getSubjectX500Principal().getName().equals(subjectDn));
    }

    public Map getCertList_Filter_Serial(String serial)
    {
        return list("ret", cert -> cert.getSerialNumber().toString().equals(serial));
    }

    public Map getCertList_Filter_Oid(String oid)
    {
        return list("ret", cert -> policies(cert).contains(oid));
    }

    public Map getCert_map(int roomnum)
    {
        if (!occupied(roomnum)) {
            return answer(-204, "empty room");
        }
        return list("cert", cert -> cert == certs[roomnum]);
    }

    public Map getVidRandom_map(int roomnum)
    {
        if (!occupied(roomnum)) {
            return answer(-211, "empty room");
        }
        return ok("vidrandom", Base64.getEncoder().encodeToString(vidRandoms[roomnum]));
    }

    /** The CA at ip:port can't be reached here: the key pair and certificate for ref are made here. */
    public Map Usim_Issue_Cert_map(int ca, String ip, int port, String ref, String authcode, String given)
    {
        Map<String, Object> refusal = refusePin(given);
        if (refusal != null) {
            return refusal;
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair pair = generator.generateKeyPair();
            return store(certificate(pair, "CN=" + ref, null), pair.getPrivate(), -207);
        } catch (Exception e) {
            return answer(-207, e.toString());
        }
    }

    public Map putcert_map(String cert, String prvKey, String cert_pwd, String pinnum)
    {
        Map<String, Object> refusal = refusePin(pinnum);
        if (refusal != null) {
            return refusal;
        }
        X509Certificate x509;
        PKCS8EncryptedPrivateKeyInfo encrypted;
        PrivateKey key;
        try {
            x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(cert)));
        } catch (Exception e) {
            return answer(-2121, "certificate data");
        }
        try {
            encrypted = new PKCS8EncryptedPrivateKeyInfo(Base64.getDecoder().decode(prvKey));
        } catch (Exception e) {
            return answer(-2122, "private key data");
        }
        if (cert_pwd == null) {
            return answer(-2123, "certificate password is null");
        }
        try {
            key = new JcaPEMKeyConverter().getPrivateKey(encrypted.decryptPrivateKeyInfo(
                    new JceOpenSSLPKCS8DecryptorProviderBuilder().build(cert_pwd.toCharArray())));
        } catch (Exception e) {
            return answer(-2125, "certificate password");
        }
        return store(x509, key, -212);
    }

    public Map putcert_filepath_map(String certpath, String cert_pwd, String pinnum)
    {
        return putcert_map(readBase64(new File(certpath, "signCert.der")),
                readBase64(new File(certpath, "signPri.key")), cert_pwd, pinnum);
    }

    public Map Usim_Sign_map(String plain, int roomnum, String given)
    {
        return sign(roomnum, given, -208, room -> pkcs1(room, plain.getBytes(StandardCharsets.UTF_8)));
    }

    public Map Usim_Sign_P1_map(String plain, int roomnum, String given)
    {
        return sign(roomnum, given, -224, room -> pkcs1(room, Hex.decode(plain)));
    }

    public Map Usim_Sign_P1_Koscom_Simple(String plain, int roomnum, String given)
    {
        return sign(roomnum, given, -223, room -> pkcs1(room, Hex.decode(plain)));
    }

    public Map Usim_Sign_P7_map(String plain, int roomnum, String given)
    {
        return sign(roomnum, given, -216, room -> pkcs7(room, plain, null));
    }

    public Map Usim_Sign_P7_Koscom(String plain, int roomnum, String given)
    {
        return sign(roomnum, given, -222, room -> pkcs7(room, plain, null));
    }

    /** time is Base64 of the signing time's epoch milliseconds in decimal. */
    public Map Usim_Sign_P7_addTime_map(String plain, int roomnum, String given, String time)
    {
        return sign(roomnum, given, -217, room -> pkcs7(room, plain,
                new Date(Long.parseLong(new String(Base64.getDecoder().decode(time), StandardCharsets.US_ASCII)))));
    }

    public Map addUnAuthAttributesWithSignedDataBase64(String signedmsg, String oid, String value)
    {
        try {
            CMSSignedData signed = new CMSSignedData(Base64.getDecoder().decode(signedmsg));
            Attribute attribute = new Attribute(new ASN1ObjectIdentifier(oid),
                    new DERSet(new DEROctetString(Base64.getDecoder().decode(value))));
            List<SignerInformation> signers = new ArrayList<SignerInformation>();
            for (SignerInformation signer : signed.getSignerInfos().getSigners()) {
                AttributeTable unsigned = signer.getUnsignedAttributes();
                ASN1EncodableVector attributes = unsigned == null ? new ASN1EncodableVector() : unsigned.toASN1EncodableVector();
                attributes.add(attribute);
                signers.add(SignerInformation.replaceUnsignedAttributes(signer, new AttributeTable(attributes)));
            }
            signed = CMSSignedData.replaceSigners(signed, new SignerInformationStore(signers));
            return ok("signed", Base64.getEncoder().encodeToString(signed.getEncoded()));
        } catch (Exception e) {
            return answer(-219, e.toString());
        }
    }

    public Map Delete_Cert_map(int roomnum, String given)
    {
        Map<String, Object> refusal = refusePin(given);
        if (refusal != null) {
            return refusal;
        }
        if (!occupied(roomnum)) {
            return answer(-215, "empty room");
        }
        certs[roomnum] = null;
        keys[roomnum] = null;
        vidRandoms[roomnum] = null;
        return answer(1, "success");
    }

    public Map Verify_VID(int roomnum, String given, String idn)
    {
        Map<String, Object> refusal = refusePin(given);
        if (refusal != null) {
            return refusal;
        }
        if (!occupied(roomnum)) {
            return answer(-221, "empty room");
        }
        return ok("ret_verifyvid", idNumber.equals(idn));
    }
}
