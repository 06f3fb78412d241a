package com.dalleria.service;

// The carrier token app's service. Every call answers a map with "code" (1 is success),
// "ret_msg", and the keys that Raon_Usim_Api reads for that call.
interface IRemoteInterface {
    Map Check_User();
    Map Check_App_Version();
    Map check_pin_map(String pin);
    Map getCertCount_map();
    Map getEmptyRoom_map();
    Map getCertList_map();
    Map getCertList_SD_map();
    Map getCertList_Filter_map(String serial, String issuerDn, String subjectDn);
    Map getCertList_Filter_SubjectDn(String subjectDn);
    Map getCertList_Filter_Serial(String serial);
    Map getCertList_Filter_Oid(String oid);
    Map Usim_Issue_Cert_map(int ca, String ip, int port, String ref, String authcode, String pin);
    Map putcert_map(String cert, String prvKey, String cert_pwd, String pinnum);
    Map putcert_filepath_map(String certpath, String cert_pwd, String pinnum);
    Map getCert_map(int roomnum);
    Map getVidRandom_map(int roomnum);
    Map Usim_Sign_map(String plain, int roomnum, String pin);
    Map Usim_Sign_P1_map(String plain, int roomnum, String pin);
    Map Usim_Sign_P7_map(String plain, int roomnum, String pin);
    Map Usim_Sign_P7_Koscom(String plain, int roomnum, String pin);
    Map Usim_Sign_P1_Koscom_Simple(String plain, int roomnum, String pin);
    Map Usim_Sign_P7_addTime_map(String plain, int roomnum, String pin, String time);
    Map addUnAuthAttributesWithSignedDataBase64(String signedmsg, String oid, String value);
    Map Delete_Cert_map(int roomnum, String pin);
    Map Verify_VID(int roomnum, String pin, String idn);
}
