/*
 * Wraps a remote certificate service, hosted in a token app chosen by the SIM's operator code,
 * behind static calls that return plain values or throw RaonException carrying a numeric code. A
 * caller constructs the object, calls doBindService and, once onServiceConnected has stored the
 * binder proxy in mRemoteInterface, passes that proxy into the static methods. Each binder wrapper
 * first runs CheckPackage, which reads the operator through ChecPhoneState and confirms the
 * matching app is installed, then makes one remote call and unpacks the returned map: a "code" of
 * 1 yields a payload entry, and any other code is thrown with "ret_msg". A few methods skip the
 * binder and instead start activities or post to the server through Raon_Http.
 * RaonHandleResultCode folds all of these codes into the coarser common codes declared at the top.
 */
package com.dalleria.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.raon.common.KSBase64;
import com.raon.common.KSHex;
import com.raon.ks.KSSha1;
import com.dalleria.service.GetCertList;
import com.dalleria.service.IRemoteInterface;
import com.skp.smarttouch.sem.telco.SEUtility;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class Raon_Usim_Api {
	
    // 통합 API 
	public static final int SU_RESULT_OK                          = 0;       ///< 인증서스토리지 성공
	/**
	 * The common codes count 0 as success and 1 as failure, the reverse of RESULT_OK and
	 * RESULT_FAIL further down; RaonHandleResultCode bridges the two, turning 1 into SU_RESULT_OK
	 * and most failures into SU_RESULT_FAIL.
	 */
	public static final int SU_RESULT_FAIL                        = 1;       ///< 인증서스토리지 실패

	//라온 조인 관련 API 결과 코드
	public static final int RESULT_IS_MEMBER                      = 1001;    ///< 이미 조인 된 사용자(Misuse Check)
	/**
	 * The values 1001 to 1004 in this group are reused by the wrong-password count codes below, so
	 * a bare 1001 cannot be told apart by value alone; RaonHandleResultCode reads the whole 1001
	 * to 1010 range as password counts.
	 */
	public static final int RESULT_BIND_FAIL                      = 1002;    ///< 서비스 생성 실패
	public static final int RESULT_JOIN_FAIL                      = 1003;    ///< 서비스조인 실패 (Error[err_cd] err_msg)
	public static final int RESULT_IMPOSSIBLE_SERVICE             = 1004;    ///< 가입 불가 서비스(SKT가 아닌 다른 서비스)

	//라온 사용자 관련 API 결과 코드
	public static final int RESULT_USER_NO_MEMBER                 = 2001;    ///< 회원이 아님
	/**
	 * The 2xxx to 7xxx groups are mapping targets; RaonHandleResultCode produces only 2001, 3001,
	 * 5001, 5002, 7006, 7010 and 7013 from them, besides SU_RESULT_OK and SU_RESULT_FAIL.
	 */
	public static final int RESULT_USER_USIM_MEMBER               = 2002;    ///< 정상적인 유심 회원
	public static final int RESULT_USER_SIMILAR_MEMBER            = 2003;    ///< 정상적이지 않은 유심 회원(내부문제)
	public static final int RESULT_USER_IMPOSSIBLE_MEMBER         = 2004;    ///< 사용할 수 없는 유심 회원(정상적이지않은 회원자격(내부문제))
	public static final int RESULT_USER_NOT_TELECOM_MEMBER        = 2005;    ///< 통신사 가입자가 아닌 경우(유심이 없는 경우)
	public static final int RESULT_USER_SERVICE_STATUS_STOP       = 2006;    ///< 정지된(사용증지된)서비스를 사용 할 때
	public static final int RESULT_USER_NOT_SUPPORTED_MEMBER      = 2007;    ///< 유심 보안 서비스를 지원하지 않는 회원() CAT호출 시
	public static final int RESULT_USER_NOT_OPEN_USIM             = 2008;    ///< USIM을 오픈하지 않은 사용자(SM Plugin 호출시)
	public static final int RESULT_USER_NOT_SUPPORTED_DEVICE      = 2009;    ///< Prime Card기반 USIM를 지원하지 않는 단말에서 서비스 요청
	public static final int RESULT_USER_NOT_SUPPORTED_USIM        = 2010;    ///< USIM지원하지 않는 경우 

	//앱 정책 관련 API 결과 코드
	public static final int RESULT_APP_NOT_SUPPORT                = 3001;    ///< 허용되지 않는 앱에서 서비스 요청
	public static final int RESULT_APP_REQUIED_UPDATE             = 3002;    ///< 업데이트가 필요한 경우

	//통신 상태 관련 API 결과 코드
	public static final int RESULT_NETWORK_CONNECT                = 4001;    ///< 네트워크 사용 할 수 없음
	public static final int RESULT_NETWORK_ERROR                  = 4002;    ///< 네트워크 오류

	//비밀번호 오류에 대한 API 결과 코드
	public static final int RESULT_PW_PIN_INCORRECT               = 5001;    ///< 비밀번호 오류 (잘못된 인증서 비밀번호 정보)
	public static final int RESULT_PW_PIN_LOCK                    = 5002;    ///< 비밀번호 잠김
	public static final int RESULT_PW_PIN_INIT_STATE              = 5003;    ///< 비밀번호 초기 상태(초기비밀번호가 변경되지 않은 상태)
	public static final int RESULT_PW_PIN_INVALID_LENGTH          = 5004;    ///< 핀번호 길이오류
	public static final int RESULT_PW_CERT_INCORRECT              = 5005;    ///< 인증서 비밀번호 오류

	//VID 인증에 대한 API 결과 코드
	public static final int RESULT_NOT_EXIST_VID_RANDOM           = 6001;    ///< VID_random 값이 저장되어 있지 않음
	public static final int RESULT_NOT_EXIST_FILTER_CERT          = 6002;    ///< 조건에 만족하는 인증서가 존재하지 않을 경우 
	public static final int RESULT_NOT_ENOUGH_CERT_STORAGE        = 6003;    ///< Cert Storage 부족시
	public static final int RESULT_NOT_SUPPORTED_ROOTING          = 6004;    ///< Rooting된 단말 접근 제한

	//라온 유심 인터페이스 모듈 관련 에러 코드
	public static final int RESULT_ISPOSSIBLESERVICE_FAIL         = 7001;    ///< 서비스 가능 체크 실패
	public static final int RESULT_JOINSERVICE_FAIL               = 7002;    ///< 서비스 조인 실패
	public static final int RESULT_GETTOKENINFO_FAIL              = 7003;    ///< 고유식별정보 획득 실패(IMSI, ICCID, USIM_Serial_Number)
	public static final int RESULT_SETFILTER_FAIL                 = 7004;    ///< 필터설정 실패
	public static final int RESULT_GET_CERT_COUNT_FAIL            = 7005;    ///< 필터가 설정된 값만큼 인증서 개수가 확인되지 않을 경우
	public static final int RESULT_GETCERTIFICATE_FAIL            = 7006;    ///< 인증서 획득 실패
	public static final int RESULT_GET_ATTRIBUTES_FAIL            = 7007;    ///< 서명 정보 해석 오류
	public static final int RESULT_SIGN_FAIL                      = 7008;    ///< 서명 오류
	public static final int RESULT_ADD_UNSIGNED_ATTRIBUTE_SIGNEDDDATA_FAIL = 7009;    ///< Attribute 추가 오류
	public static final int RESULT_GET_VID_RANDOM_FAIL            = 7010;    ///< VID_Random Value 획득 오류
	public static final int RESULT_VERIFY_VID_FAIL                = 7011;    ///< VID 오류(가입자의 인증서와 저장된 VID가 서로 다름)
	public static final int RESULT_WRITE_CERT_USIM_FAIL           = 7012;    ///< 인증서 저장 오류
	public static final int RESULT_DELETE_CERT_USIM_FAIL          = 7013;    ///< 인증서 삭제 오류
	public static final int RESULT_LOGIN_FAIL                     = 7014;    ///< 로그인 에러
	public static final int RESULT_LOGOUT_FAIL                    = 7015;    ///< 로그아웃 에러
	public static final int RESULT_CHANGEPIN_FAIL                 = 7016;    ///< PIN 번호 변경 실패 
	public static final int RESULT_INITPIN_FAIL                   = 7017;    ///< USIM PIN 초기화 실패

	// 공통 API에서 사용하는 에러 코드
	public static final int RESULT_INVALID_PARAM                  = 9001;    ///< 잘못된 파라미터 전달
	public static final int RESULT_CODE_INSTALL_APP_FAIL          = 9002;    ///< 앱 설치 오류
	/**
	 * Thrown by every binder wrapper in this class when the remote call raises RemoteException,
	 * which includes a service process that has died; the original exception is not kept in the
	 * RaonException.
	 */
	public static final int RESULT_REMOTE_EXCEPTION               = 9003;    ///< 서비스에서 예외가 발생했을 경우
	public static final int RESULT_CORE_INIT_FAIL                 = 9004;    ///< Core Library 초기화 실패
	
	
	
	// 라온 API
	public static final int RESULT_OK                             = 1;       ///< 성공
	/**
	 * The service reports success in its result map with the value 1 under "code"; each wrapper
	 * compares against RESULT_OK and throws on anything else. CheckPackage also returns this value
	 * when the app is present.
	 */
	public static final int RESULT_FAIL                           = 0;       ///< 실패
	

	// 라온 api 전용 에러코드 시작
	public static final int RESULT_ERROR_NOT_INSTALLED_PACKAGE    = -100;    ///< 단말에 앱이 설치되어 있지 않다
	/**
	 * The -100 above is what CheckPackage returns when the package manager has no entry for the
	 * carrier's app. This -101 and the -102 below get their own targets in RaonHandleResultCode,
	 * 3001 and 2001.
	 */
	public static final int RESULT_ERROR_NOT_ALLOWED_APP_ACCESS   = -101;    ///< 업체의 패키지 이름과 해당 App에 사용되는 패키지 이름이 맞지 않다.
	public static final int RESULT_ERROR_NOT_MEMBER_ACCESS        = -102;    ///< USIM 보안 앱에 로그인 안되어 있다.
	public static final int RESULT_ERROR_MEMBER_CHECK             = -103;    ///< 회원 체크값이 이상하다.
	/**
	 * Thrown by the server checks when the reply has no "retcode" or an empty one, and by
	 * Raon_GetToken when the reply lacks a "usim_serial".
	 */
	public static final int RESULT_ERROR_SERVER_RESPONSE_ERROR_WHILE_CHECK_MEMBER = -227; ///< 서버로부터 응답이 이상하다.
	public static final int RESULT_ERROR_NOT_INSTALLED_SEIO_AGENT = -228;
	// 라온 api 전용 에러코드 끝

	// USIM 관련 에러코드 시작
	public static final int RESULT_ERROR_USIM_CONNECT             = -201;    ///< USIM 연결 에러
	public static final int RESULT_ERROR_USIM_DISCONNECT          = -202;    ///< USIM 연결 해제 에러
	public static final int RESULT_ERROR_USIM_GET_CERTLIST_COUNT  = -203;    ///< 인증서 갯수 읽을때 에러
	public static final int RESULT_ERROR_USIM_GET_CERT            = -204;    ///< 인증서 room number 읽을때 에러
	public static final int RESULT_ERROR_USIM_GET_EMPTYROOM_COUNT = -205;    ///< USIM Card 빈공간 획득 에러
	/**
	 * When the service reports -206, Raon_CheckPin, the PKCS7 and Koscom signing wrappers,
	 * Raon_Sign_P7_AddUnAuthAttr, Raon_Delete_Cert and Raon_VerifyVID throw the map's "pwd_cnt"
	 * value in its place; Raon_Sign and Raon_Sign_P1 throw -206 unchanged.
	 */
	public static final int RESULT_ERROR_USIM_VERIFY_PIN          = -206;    ///< USIM 암호 검증 에러
	/**
	 * Raised by Raon_CheckPin before any binder call when the PIN is not exactly 8 characters
	 * long; RaonHandleResultCode maps it to RESULT_PW_PIN_INCORRECT, the same as a wrong PIN.
	 */
	public static final int RESULT_ERROR_USIM_VERIFY_PIN_DIGIT    = -2060;    ///< USIM 암호 자릿수 에러
	public static final int RESULT_ERROR_USIM_ISSUE_CERT          = -207;    ///< USIM 인증서 발급 에러
	public static final int RESULT_ERROR_USIM_PKCS1_SIGNEX        = -208;    ///< USIM  PKCS1 서명 에러
	public static final int RESULT_ERROR_USIM_LOGOUT              = -209;    ///< USIM 로그아웃 에러
	public static final int RESULT_ERROR_USIM_DELETE_CERT_AND_KEY = -210;    ///< USIM 인증서 , 개인키 삭제 에러
	public static final int RESULT_ERROR_USIM_GET_VID_RANDOM      = -211;    ///< USIM VID-RANDOM 획득 에러
	public static final int RESULT_ERROR_USIM_PUT_CERT            = -212;    ///< USIM 인증서 다운로드(넣기) 에러
	public static final int RESULT_ERROR_USIM_GET_CERTLIST        = -213;    ///< USIM 인증서 리스트 읽을때 에러
	public static final int RESULT_ERROR_USIM_GET_CERTLIST_IN_USIM = -214;    ///< USIM 인증서 리스트 읽을때 에러
	public static final int RESULT_ERROR_USIM_DELETE_CERT         = -215;    ///< USIM 인증서 삭제 에러
	public static final int RESULT_ERROR_USIM_PKCS7_SIGN          = -216;    ///< USIM PKCS7 서명 에러
	public static final int RESULT_ERROR_USIM_PKCS7_SIGN_TIME     = -217;    ///< USIM PKCS7 서명 에러(서명시간 포함)
	public static final int RESULT_ERROR_USIM_ADD_UNAUTH_ATTRIBUTE= -218;    ///< USIM 인증서 서명 완료된 PKCS7 데이터에 속성값 추가 에러
	public static final int RESULT_ERROR_USIM_ADD_UNAUTH_ATTRIBUTES_WITH_SIGNED_DATABASE64 = -219;    ///< USIM 복수개 인증서 서명 완료된 PKCS7 데이터에 속성값 추가 에러
	public static final int RESULT_ERROR_USIM_GET_KS_CERTIFICATE  = -220;    ///< USIM 유심에서 ks 인증서 데이터 읽기 실패
	public static final int RESULT_ERROR_USIM_VERIFY_VID          = -221;    ///< USIM VID 검증 실패
	public static final int RESULT_ERROR_RAON_SIGN_P7_KOSCOM      = -222;    ///< KOSCOM용 라온시큐어 KeyChain 서명 실패
	public static final int RESULT_ERROR_RAON_SIGN_P7_KOSCOM_SIMPLE = -223;    ///< KOSCOM-SIMPLE용 라온시큐어 KeyChain 서명 실패
	public static final int RESULT_ERROR_USIM_SIGN_P1_MAP         = -224;    ///< 라온시큐어 KeyChain Sign P1 서명 실패
	public static final int RESULT_ERROR_CHECK_VERSION_ERROR      = -225;
	/**
	 * Thrown when Raon_Http.Send_Data raises any exception during a server check; the cause is
	 * dropped, so only this code reaches the caller.
	 */
	public static final int RESULT_ERROR_SERVER_CONNECTION_ERROR_WHILE_CHECK_MEMBER = -226;
	/**
	 * Thrown by Raon_GetToken when neither a serial nor a subscriber identifier was found to hash.
	 */
	public static final int RESULT_ERROR_RECEIVED_DEVICE_SERIAL_ERROR = -229;
	public static final int RESULT_ERROR_INITIALZED_NEED_RESET_PASSWORD = -230;
	
	// USIM 관련 에러코드 끝
	public static final int RESULT_ERROR_INVALID_PARAM            = -231;    ///< 잘못된 파라미터

	///< 내부 모듈 에러 코드
	public static final int RESULT_ERROR_USIM_NOT_EXIST           = -301;
	/**
	 * The codes -301 to -303 mirror ChecPhoneState's 100, 101 and 102. CheckPackage returns them
	 * as codes, while Raon_Check_User_NoneApp and Raon_GetToken throw them directly.
	 */
	public static final int RESULT_ERROR_GET_USIMINFO_FAILED      = -302;
	public static final int RESULT_ERROR_NOT_SUPPORT_AGENCY       = -303;

	///< AIDL 과 관련된 에러 코드
	public static final int RESULT_ERROR_NOT_MATCH_AIDL           = -998;
	/**
	 * Thrown whenever a wrapper is handed a null mRemoteInterface, which is the state until
	 * onServiceConnected has run with a live binder. The -998 above is thrown when the service
	 * returns a null map.
	 */
	public static final int RESULT_ERROR_SERVICE_BIND_FAILED      = -999;

	//--- 비밀번호 오류 횟수 에러 정의 ---//
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_1  = 1001;     ///< 1회 비밀번호 틀림
	/**
	 * RaonHandleResultCode maps the counts 1001 to 1009 to RESULT_PW_PIN_INCORRECT and 1010 to
	 * RESULT_PW_PIN_LOCK; a "pwd_cnt" value thrown in place of -206 follows the same mapping when
	 * it falls in this range.
	 */
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_2  = 1002;     ///< 2회 비밀번호 틀림
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_3  = 1003;     ///< 3회 비밀번호 틀림
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_4  = 1004;     ///< 4회 비밀번호 틀림
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_5  = 1005;     ///< 5회 비밀번호 틀림
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_6  = 1006;     ///< 6회 비밀번호 틀림
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_7  = 1007;     ///< 7회 비밀번호 틀림
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_8  = 1008;     ///< 8회 비밀번호 틀림
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_9  = 1009;     ///< 9회 비밀번호 틀림
	public static final int RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_10_ANN_INIT_PASSWORD  = 1010;     ///< 10회 비밀번호 틀림, 초기 비밀번호로 초기화 공지 단계
	
	
	// putcert 리턴 코드 에러 코드
	public final static int RESULT_ERROR_USIM_PUTCERT_CERT_DATA_ERROR = -2121; ///< 인증서 Parsing Fail
	/**
	 * The -2121 to -2125 put-certificate codes all map to SU_RESULT_FAIL in RaonHandleResultCode;
	 * they keep distinct values for callers that read the RaonException code directly.
	 */
	public final static int RESULT_ERROR_USIM_PUTCERT_PRVKEY_DATA_ERROR = -2122; ///< 개인키 Parsing Fail
	public final static int RESULT_ERROR_USIM_PUTCERT_PASSWORD_IS_NULL = -2123; ///< 인증서 암호  null pointer 에러
	public final static int RESULT_ERROR_USIM_CHECK_CERT_PASSWORD = -2124; ///< 인증서 암호  Check 중 에러
	public final static int RESULT_ERROR_USIM_PUTCERT_VERIFY_PASSWORD_FAILED = -2125; ///< 인증서 암호 검증 Fail
	
	/**
	 * Used by doBindService and doUnBindService; the static methods cannot see it and use the
	 * Context they are passed.
	 */
	private Context mContext = null;   
	
	/**
	 * A caller creates this, calls doBindService, and after onServiceConnected hands
	 * mRemoteInterface to the static calls.
	 */
	public Raon_Usim_Api(Context ctx) {
	    // The same Context must be used for bind and unbind because the binding is registered on
	    // it; both methods read this field, so that pairing holds as long as the field is not
	    // replaced.
	    mContext = ctx;
	}
    
    // 서비스 연결해주는 부분
    public IRemoteInterface mRemoteInterface = null;
    /**
     * Set by the connection callbacks: true once a non-null stub was received, false on a null
     * stub or a disconnect. The static calls do not look at it; they test mRemoteInterface for
     * null instead.
     */
    Boolean flag_mBound = false;
    
    /**
     * Binding is asynchronous, so this returns before mRemoteInterface is set, and a static call
     * made in between throws RESULT_ERROR_SERVICE_BIND_FAILED. The intent names the action and
     * pins the package from getServicePackageName, because recent platform versions reject
     * implicit service intents. BIND_AUTO_CREATE lets the platform start the service if it is not
     * running.
     */
    public void doBindService()
    {
    	RaonLogger.trace("Raon_Usim_Api doBindService Start");
        Intent serviceIntent = new Intent("com.dalleria.Usim_Mobile.SERVICE");
        serviceIntent.setPackage(getServicePackageName(mContext));
        // The bind result is not checked here; a bind that does not succeed shows up only as
        // mRemoteInterface staying null, which the static calls turn into
        // RESULT_ERROR_SERVICE_BIND_FAILED.
        mContext.bindService(serviceIntent, mConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Picks the token app from ChecPhoneState's code: 2 and 3 select their own packages, and every
     * other result, including 1 and the error codes 100 to 102, falls back to the default package.
     * Example: operator 45008 gives 3, so the third package is bound.
     */
    private static String getServicePackageName(Context ctx)
    {
        int telecom = ChecPhoneState(ctx);
        if(telecom == 2)
        {
            return "com.lguplus.mobiletoken";
        }
        if(telecom == 3)
        {
            return "com.dalleria.ktmobiletoken";
        }
        return "com.dalleria.mobiletoken";
    }
    
    /**
     * Must pair with an earlier doBindService on the same instance, since unbindService throws
     * IllegalArgumentException for a connection that is not registered. An explicit unbind does
     * not trigger onServiceDisconnected, so mRemoteInterface and flag_mBound keep their last
     * values afterwards.
     */
    public void doUnBindService()
    {
    	RaonLogger.trace("Raon_Usim_Api doUnBindService Start");
        mContext.unbindService(mConnection);
       
    }
    
    /**
     * One connection object per instance; bind and unbind both pass this same object, which is
     * what lets the unbind find the binding.
     */
    ServiceConnection mConnection = new ServiceConnection(){

        public void onServiceConnected(ComponentName name, IBinder binder) {
        	
        
           RaonLogger.trace("Raon_Usim_Api onServiceConnected Start");
           // asInterface turns the raw binder into the generated proxy, or returns null for a null
           // binder, which is the case the branch below handles.
           mRemoteInterface = IRemoteInterface.Stub.asInterface(binder);
           
           if(mRemoteInterface == null)
           {
        	   RaonLogger.trace("Raon_Usim_Api onServiceConnected mRemoteInterface null");
        	   flag_mBound = false;
           }
           else
           {
        	   RaonLogger.trace("Raon_Usim_Api onServiceConnected mRemoteInterface not null");
        	   flag_mBound = true;
           }
        }

        // Called when the service process goes away; only the flag is cleared, so mRemoteInterface
        // still holds the old proxy and calls through it fail with RemoteException, surfaced as
        // RESULT_REMOTE_EXCEPTION, until onServiceConnected replaces it.
        public void onServiceDisconnected(ComponentName name) {
        	RaonLogger.trace("Raon_Usim_Api onServiceDisconnected");
        	flag_mBound = false;
        }

    };
    
    
	// 패키지 검사 
	//1. 패키지 체크
	// 1은 체크 성공 그외에는 해당 업체 패키지 체크 실패
	public static int CheckPackage(Context ctx){
		// Gate run first by each binder wrapper and by the join and PIN-edit intents: it returns
		// RESULT_OK only when the carrier's token app is installed. Carrier failures become codes
		// here (100 to -301, 101 to -302, 102 to -303, anything else to -304), a missing package
		// gives -100 and any other exception -997, so the method returns a code instead of
		// throwing.
		RaonLogger.trace("Raon_Usim_Api CheckPackage");
	    int ret = -1;
	    int telecom = -1;
	    String CHECK_PACKAGE_NAME = null;
	    
	    // Carrier codes 1 to 3 select the same packages as getServicePackageName, except that here
	    // an unknown code returns an error instead of falling back to the default package.
	    telecom = ChecPhoneState(ctx);
	    if(telecom ==1)
	    {
	    	CHECK_PACKAGE_NAME ="com.dalleria.mobiletoken";
	    }
	    else if(telecom ==2)
	    {
	    	CHECK_PACKAGE_NAME ="com.lguplus.mobiletoken";
	    }
        else if(telecom ==3)
        {
            CHECK_PACKAGE_NAME ="com.dalleria.ktmobiletoken";
        }
	    else
	    {
	    	if(telecom == 100)
	    	{
	    		return RESULT_ERROR_USIM_NOT_EXIST;
	    	}
	    	else if(telecom == 101)
	    	{
	    		return RESULT_ERROR_GET_USIMINFO_FAILED;
	    	}
	    	else if(telecom == 102)
	    	{
	    		return RESULT_ERROR_NOT_SUPPORT_AGENCY;
	    	}
	    	else
	    	{
	    		return -304;
	    	}	    	
	    }
	    if(CHECK_PACKAGE_NAME ==null)
	    	CHECK_PACKAGE_NAME ="com.dalleria.mobiletoken";

        RaonLogger.trace("CheckPackage bindService");
	    try {
	         PackageManager pm = ctx.getPackageManager();
	 		 // getPackageInfo throws NameNotFoundException when the package is absent, which is
	 		 // how a missing installation is detected.
	 		 PackageInfo pi = pm.getPackageInfo(CHECK_PACKAGE_NAME.trim(), PackageManager.GET_META_DATA);
	         ApplicationInfo appInfo = pi.applicationInfo;
	         RaonLogger.trace("패키지가 설치 되어 있습니다.");
	         // The enabled flag is only logged, so a disabled but installed app still yields
	         // RESULT_OK.
	         RaonLogger.trace("Enabled value = "+appInfo.enabled);
	         ret=RESULT_OK;
	      }catch (PackageManager.NameNotFoundException e) {
	                	   		     
	    	  RaonLogger.trace("패키지가 설치 되어 있지 않습니다.");
	    	  ret = RESULT_ERROR_NOT_INSTALLED_PACKAGE;
	    	            
	      }catch (Exception e) {
	    	  RaonLogger.trace("알 수 없는 오류");
	    	  ret = -997;
	      }
	   return ret;
	}

	
	/**
	 * Asks the server, not the service app, whether this line is registered for the caller package
	 * pkg: it posts transaction "1003" with the phone number, a carrier code and pkg, and returns
	 * true only when "svc_auth" reads "1". A failed send throws -226 and a missing or empty
	 * "retcode" throws -227; the retcode value itself is not compared, so a reply carrying an
	 * error code still reaches the svc_auth test.
	 */
	public static boolean Raon_Check_User_NoneApp(Context ctx, String pkg) throws RaonException{

        Map<String, Object> resHttp = new HashMap<String, Object>();
        Map<String, Object> httpdata = new HashMap<String, Object>();
        int telecom = -1;
        String tel = null;
        String phonenum = null;

        //유심 체크
        telecom = ChecPhoneState(ctx);
        // The server's carrier numbering differs from ChecPhoneState's: code 1 is sent as "2",
        // code 2 as "1", and code 3 stays "3".
        if(telecom ==1)
        {
            tel = "2";
        }
        else if(telecom ==2)
        {
            tel = "1";
        }
        else if(telecom ==3)
        {
            tel = "3";
        }
        else
        {
            if(telecom == 100)
            {
                throw new RaonException(RESULT_ERROR_USIM_NOT_EXIST, "Not Exist USIM");
            }
            else if(telecom == 101)
            {
                throw new RaonException(RESULT_ERROR_GET_USIMINFO_FAILED, "Not Exist Com");
            }
            else if(telecom == 102)
            {
                throw new RaonException(RESULT_ERROR_NOT_SUPPORT_AGENCY, "Unknown Com");
            }
        }

        //전화번호 확인
        phonenum = ReadPhoneNumber(ctx);

        // The phone number may be null when the device reports none; it is still placed under
        // "ctn" and sent.
        try {
            httpdata.clear();
            httpdata.put("ctn",phonenum);
            httpdata.put("com",tel);
            httpdata.put("call_app_pkg",pkg);

            resHttp = Raon_Http.Send_Data("1003", httpdata);
        } catch (Exception e) {
            throw new RaonException(RESULT_ERROR_SERVER_CONNECTION_ERROR_WHILE_CHECK_MEMBER,"Error Server Connect");
        }

        //서버 리턴값 체크
        if(resHttp.get("retcode")==null || resHttp.get("retcode").toString().length() < 1)
        {
            throw new RaonException(RESULT_ERROR_SERVER_RESPONSE_ERROR_WHILE_CHECK_MEMBER,"Error Server Response");
        }

        // Any value other than "1", or no "svc_auth" at all, counts as not registered; the test
        // goes through toString, so an Integer 1 also matches.
        if(resHttp.get("svc_auth")!=null)
        {
            if(resHttp.get("svc_auth").toString().equals("1"))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Reports whether the SE agent is ready: false if SEUtility finds it missing, false if it is
     * installed but needs an upgrade for the arguments 1 and 0, and true only when it is installed
     * and current. It makes no call to the token app and throws no RaonException of its own
     * despite the declaration.
     */
    public static boolean Raon_Check_SeioAgent(Context ctx) throws RaonException{

        boolean ret = true;
        RaonLogger.trace("Start Raon_Check_Package");

        if(!SEUtility.isInstalledSeioAgent(ctx.getApplicationContext()))
        {
            RaonLogger.trace("SeioAgent Check isInstalled false");
            ret = false;
        }
        else
        {
            RaonLogger.trace("SeioAgent Check isInstalled true");
            if(SEUtility.isNeedUpgradeSEIOAgent(ctx.getApplicationContext(), 1, 0))
            {
                RaonLogger.trace("SeioAgent Check isupdate true");
                ret = false;
            }
            else
            {
                RaonLogger.trace("SeioAgent Check isupdate false");
            }
        }
        return ret;
    }

    /**
     * Opens a store screen for the SE agent, but only for carrier 1; every other ChecPhoneState
     * result, including 100 to 102, is thrown as a RaonException whose code is that raw number
     * rather than a -3xx code. The returned 1 means the activity was started, not that anything
     * was installed.
     */
    public static int Raon_Install_SeioAgent(Context ctx) throws RaonException{

        RaonLogger.trace("Start Raon_Install_Package");
        int ret_check_package = 1;
        int telecom;
        telecom = ChecPhoneState(ctx);

        if(telecom ==1)
        {
            Intent intent = new Intent();
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the store screen;
            // SINGLE_TOP reuses that screen if it is already on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
            intent.setAction("COLLAB_ACTION");
            // The collaboration URI goes as a byte array built with the platform default charset,
            // not as a String extra.
            intent.putExtra("com.skt.skaf.COL.URI", "PRODUCT_VIEW/0000397902/0/PAYMENT".getBytes());
            intent.putExtra("com.skt.skaf.COL.REQUESTER","A000Z00040");
            ctx.startActivity(intent);
        }
        else if(telecom ==2)
        {
            throw new RaonException(telecom,"지원하지 않는 통신사");
        }
        else if(telecom ==3)
        {
            throw new RaonException(telecom,"지원하지 않는 통신사");
        }
        else
        {
            throw new RaonException(telecom,"지원하지 않는 통신사");
        }

        return ret_check_package;
    }

    /**
     * Opens an ACTION_VIEW store listing for the carrier's token app so the user can install it;
     * carrier codes outside 1 to 3 are thrown as raw codes. Returns 1 once the activity is
     * launched, and startActivity throws ActivityNotFoundException when nothing can open the link.
     * No NEW_TASK flag is set, so ctx should be an Activity.
     */
    public static int Raon_Install_Package(Context ctx) throws RaonException{

        RaonLogger.trace("Start Raon_Install_Package");
        int ret_check_package = 1;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        int telecom = -1;

        telecom = ChecPhoneState(ctx);
        if(telecom ==1)
        {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalleria.mobiletoken&hl=ko"));
        }
        else if(telecom ==2)
        {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lguplus.mobiletoken"));
        }
        else if(telecom ==3)
        {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalleria.ktmobiletoken&hl=ko"));
        }
        else
        {
            throw new RaonException(telecom,"Check com fail");
        }


        ctx.startActivity(intent);

        return ret_check_package;
    }
	
	/**
	 * Shared pattern for the remote calls below: check the package, call the service, then read
	 * "code" and "ret_msg" from the returned map. Any code other than 1 is thrown as it is, a
	 * null map becomes -998, and a RemoteException becomes RESULT_REMOTE_EXCEPTION.
	 */
	public static boolean Raon_Check_User(Context ctx,IRemoteInterface mRemoteInterface) throws RaonException{
	  
	  // The map is overwritten by the remote result; the empty HashMap created here is never
	  // returned.
	  Map<String, Object> retmap = new HashMap<String, Object>(); 	
	  int ret_check_package = -1;
	  int ret_code = 0;
	  String ret_msg = "";
	  boolean user_yn = false;
	  // The package check runs before the null test on mRemoteInterface, so a missing app is
	  // reported even when nothing is bound.
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_Check_User CheckPackage Success");
		  
		  try{
			if(mRemoteInterface==null)
			{
				// Thrown inside the try but not caught there, because the catch takes only
				// RemoteException; the same holds in every wrapper below.
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			}
			  
		    retmap = mRemoteInterface.Check_User();
	      } catch (RemoteException e) {
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  // The service must put an Integer under "code": a missing value fails the unboxing
			  // with NullPointerException rather than a RaonException. Every wrapper reads "code"
			  // this way.
			  ret_code = (Integer)retmap.get("code");
	    	  // Here a null "ret_msg" reaches the exception as null; the wrappers from
	    	  // Raon_CheckPin on replace it with "Error".
	    	  ret_msg = (String)retmap.get("ret_msg");
			  
			  if(ret_code != RESULT_OK)
		      {    	  
		    	  throw new RaonException(ret_code, ret_msg);	    	  
		      }	  
		      else{
		    	  
		    	  // On success the answer comes from "user_yn", which must be present as a Boolean
		    	  // for the same unboxing reason as "code".
		    	  user_yn = (Boolean)retmap.get("user_yn");
		    	  return user_yn;
		      }
		  } 
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  	  		  
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_Check_User CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }		
	  
	}
	
	/**
	 * Same flow as Raon_Check_User, calling Check_App_Version and returning the Integer under
	 * "check_version" as given; no comparison happens here, so interpreting the number is left to
	 * the caller.
	 */
	public static int Raon_Check_Version(Context ctx, IRemoteInterface mRemoteInterface) throws RaonException{

        Map<String, Object> retmap = new HashMap<String, Object>();
        int ret_check_package = -1;
        int ret_code = 0;
        String ret_msg = "";
		int version_info = 0;
        ret_check_package = CheckPackage(ctx);
        if(ret_check_package==RESULT_OK)
        {
            RaonLogger.trace("Raon_Usim_Api Raon_Check_User CheckPackage Success");

            try{
                if(mRemoteInterface==null)
                {
                    throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
                }
				RaonLogger.trace("Raon_Usim_Api Raon_Check_Version Start Check_App_Version");
                retmap = mRemoteInterface.Check_App_Version();
				RaonLogger.trace("Raon_Usim_Api Raon_Check_Version End Check_App_Version");
            } catch (RemoteException e) {
                throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
            }

            if(retmap!=null)
            {
                ret_code = (Integer)retmap.get("code");
                // As in Raon_Check_User, ret_msg is not defaulted, so a failure without a message
                // is thrown with a null message.
                ret_msg = (String)retmap.get("ret_msg");

                if(ret_code != RESULT_OK)
                {
                    throw new RaonException(ret_code, ret_msg);
                }
                else{

					version_info = (Integer)retmap.get("check_version");
					RaonLogger.trace("check_version " + version_info);
                    return version_info;
                }
            }
            else {
                throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
            }

        }
        else{
            RaonLogger.trace("Raon_Usim_Api Raon_Check_User CheckPackage Fail");
            throw new RaonException(ret_check_package, "CheckPackage Fail");
        }

    }
	
	 /**
	  * Hands the join request to the carrier's service app through an action carrying type "1001"
	  * and the caller's join code. No result comes back.
	  */
	 public static void Raon_Service_Join(Context ctx, String pkg_name) throws RaonException{
			
		  int ret_check_package = -1;
		  // The action string is shared with Raon_Edit_PinNum; the "type" extra is what tells the
		  // two requests apart.
		  String action = "com.android.intentsender.sendintent";
		  ret_check_package = CheckPackage(ctx);
		  
		  if(ret_check_package==RESULT_OK)
		  {
			  Intent intent = new Intent();			  
			  intent.setAction(action);
			  // Pinning the package makes the intent resolve only to the carrier's token app, the
			  // same one CheckPackage has just confirmed, since both map carrier codes 1 to 3 to
			  // the same packages.
			  intent.setPackage(getServicePackageName(ctx));
			  intent.putExtra("type", "1001");
			  intent.putExtra("join_code", pkg_name);
              // No NEW_TASK flag is added, so ctx should be an Activity; nothing is returned, and
              // the join result stays inside the launched app.
              ctx.startActivity(intent);
			  
		  }
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_Check_User CheckPackage Fail");
			  throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }		  
			
	 }
	 
	 /**
	  * Same intent channel as the join, with type "1002" and no extra data.
	  */
	 public static void Raon_Edit_PinNum(Context ctx) throws RaonException{
			
		  int ret_check_package = -1;
		  String action = "com.android.intentsender.sendintent";
		  // The package check runs first so that a missing app is reported as a RaonException with
		  // the CheckPackage code before any activity is started.
		  ret_check_package = CheckPackage(ctx);
		  
		  if(ret_check_package==RESULT_OK)
		  {
			  Intent intent = new Intent();			  
			  intent.setAction(action);
			  intent.setPackage(getServicePackageName(ctx));
			  intent.putExtra("type", "1002");
              // The outcome of the PIN change is not reported back to this method; it returns as
              // soon as the activity is launched.
              ctx.startActivity(intent);
			  
		  }
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_Edit_PinNum CheckPackage Fail");
			  throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }		  
			
	 }
	 
	 /**
	  * Derives a 16-character device token from a SIM identifier: for carrier 1 the USIM serial
	  * comes from the server, for carriers 2 and 3 from the SIM serial number with the IMSI as
	  * fallback. The identifier is hashed, Base64-encoded and cut to 16 characters, so the same
	  * SIM gives the same token and the raw identifier is not returned.
	  */
	 public static String Raon_GetToken(Context ctx) throws RaonException{
	 	  
		  int ret_check_package = -1;
		  String token = null;
		  String get_token = null;
		  int telecom = -1;
		  String phonenum = null;
		  
		  byte[] byte_token = null;
		  
		  Map<String, Object> resHttp = new HashMap<String, Object>();
		  Map<String, Object> httpdata = new HashMap<String, Object>();

		  // The package check only gates the call; the token itself needs no service binding and
		  // no mRemoteInterface.
		  ret_check_package = CheckPackage(ctx);
		  if(ret_check_package==RESULT_OK)
		  {
			  RaonLogger.trace("Raon_Usim_Api Raon_GetToken CheckPackage Success");	
			  
			  telecom = ChecPhoneState(ctx);
			  phonenum = ReadPhoneNumber(ctx);
			  
	            // Carrier 1 posts the same transaction "1003" as Raon_Check_User_NoneApp, with
	            // carrier "2" and an empty caller package.
	            if(telecom ==1) // SK
	            {
					try {
						httpdata.clear();
						httpdata.put("ctn",phonenum);
						httpdata.put("com","2");
						httpdata.put("call_app_pkg","");

						resHttp = Raon_Http.Send_Data("1003", httpdata);
					} catch (Exception e) {
						throw new RaonException(RESULT_ERROR_SERVER_CONNECTION_ERROR_WHILE_CHECK_MEMBER,"Error Server Connect");
					}
					if(resHttp.get("retcode")==null || resHttp.get("retcode").toString().length() < 1)
					{
						throw new RaonException(RESULT_ERROR_SERVER_RESPONSE_ERROR_WHILE_CHECK_MEMBER,"Error Server Response");
					}
					// Both svc_auth branches take no action, so registration status does not
					// change the token; only "usim_serial" matters.
					if(resHttp.get("svc_auth")!=null)
					{
						if(resHttp.get("svc_auth").toString().equals("1"))
						{
							//success
						}
						else
						{
							//fail
						}
					}
					// A missing or empty "usim_serial" throws -227; this carrier has no local
					// fallback to the device's SIM serial.
					if(resHttp.get("usim_serial")!=null && resHttp.get("usim_serial").toString().length() > 0)
					{
						get_token = resHttp.get("usim_serial").toString();
						RaonLogger.trace("Raon_Usim_Api simSerialNumber SKT : "+get_token);
					}
					else
					{
						throw new RaonException(RESULT_ERROR_SERVER_RESPONSE_ERROR_WHILE_CHECK_MEMBER,"Error Server Response");
					}
	            }
	            else if(telecom ==2)	//LGU+
	            {
					// getSimSerialNumber and getSubscriberId need the phone-state permission; the
					// serial number is preferred and the IMSI is read only when it is null. If
					// both are null, get_token stays null and the check below throws -229.
					TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
					String simSerialNumber = telephonyManager.getSimSerialNumber();
					if (simSerialNumber != null)
					{
						get_token = simSerialNumber;
						RaonLogger.trace("Raon_Usim_Api simSerialNumber"+simSerialNumber);
						RaonLogger.trace("Raon_Usim_Api imsi"+telephonyManager.getSubscriberId());
					} else {
						String imsi = telephonyManager.getSubscriberId();
						if (imsi != null)
						{
							get_token = imsi;
						}
					}
	            }
                else if(telecom ==3) //KT
                {
					// Same steps as the branch above; the two carriers differ only in the code
					// ChecPhoneState returns.
					TelephonyManager telephonyManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
					String simSerialNumber = telephonyManager.getSimSerialNumber();
					if (simSerialNumber != null)
					{
						get_token = simSerialNumber;
						RaonLogger.trace("Raon_Usim_Api simSerialNumber"+simSerialNumber);
						RaonLogger.trace("Raon_Usim_Api imsi"+telephonyManager.getSubscriberId());
					} else {
						String imsi = telephonyManager.getSubscriberId();
						if (imsi != null)
						{
							get_token = imsi;
						}
					}
                }
				else
				{
					// The codes 100 to 102 become -301 to -303 as in CheckPackage; since
					// CheckPackage has already passed, these are reached only if the SIM state
					// changed between the two reads.
					if(telecom == 100)
					{
						throw new RaonException(RESULT_ERROR_USIM_NOT_EXIST, "Not Exist USIM");
					}
					else if(telecom == 101)
					{
						throw new RaonException(RESULT_ERROR_GET_USIMINFO_FAILED, "Not Exist Com");
					}
					else if(telecom == 102)
					{
						throw new RaonException(RESULT_ERROR_NOT_SUPPORT_AGENCY, "Unknown Com");
					}
				}
		      
		      // Catches both a null identifier and an empty one before hashing.
		      if(get_token ==null || get_token.length()<1)
		      {
					throw new RaonException(RESULT_ERROR_RECEIVED_DEVICE_SERIAL_ERROR, "Error Server Response");
		      }

			  // The identifier's bytes use the platform default charset. The digest is
			  // Base64-encoded and its first 16 characters are kept; a 20-byte digest encodes to
			  // 28 characters, so 12 are dropped. substring throws if the encoding is shorter than
			  // 16.
			  KSSha1 sha1 = new KSSha1();
			  byte_token = sha1.digest(get_token.getBytes());	  
			  get_token = new String(KSBase64.encode(byte_token));
			  token = get_token.substring(0,16);
			  
			  return token;
			  
		  }
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_GetToken CheckPackage Fail");
			  throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }	
	  
	}
	 
	/**
	 * Boolean form of CheckPackage: the specific failure code is discarded, and a failed check
	 * returns false instead of throwing.
	 */
	public static boolean Raon_CheckPackage(Context ctx) throws RaonException{
		  
		  int ret_check_package = -1;
		  boolean ret = false;
		  ret_check_package = CheckPackage(ctx);
		  if(ret_check_package==RESULT_OK)
		  {
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
			  ret = true;
		  }
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
			  ret = false;
		  }
	  return ret;  
	}

	/**
	 * Verifies a USIM PIN through check_pin_map and returns true on success; every failure is
	 * thrown, so false is never returned. The PIN must be non-null, since its length is read
	 * directly.
	 */
	public static boolean Raon_CheckPin(Context ctx, IRemoteInterface mRemoteInterface, String pin) throws RaonException{
			  
		  Map<String, Object> retmap = new HashMap<String, Object>();
		  int ret_code = 0;
		  String ret_msg = "";
		  int ret_check_package = -1;
		  boolean ret = true;
		  ret_check_package = CheckPackage(ctx);
		  if(ret_check_package==RESULT_OK)
		  {
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
			  
			  // The length check sits after the package check and before the binder call, so a
			  // wrong-length PIN never reaches the service and never counts as a failed attempt
			  // there.
			  if(pin.length()!=8)
			  {
				  throw new RaonException(RESULT_ERROR_USIM_VERIFY_PIN_DIGIT, "Pin length is wrong.");
			  }
			  
			  try{
				  
				if(mRemoteInterface==null)
				{
					throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
				} 
				  
			    retmap = mRemoteInterface.check_pin_map(pin);
			    
		      } catch (RemoteException e) {
		        e.printStackTrace();
		        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
		      }
			  
			  if(retmap!=null)
			  {
				  ret_code = (Integer)retmap.get("code");
		    	  ret_msg = (String)retmap.get("ret_msg");
		    	  if(ret_msg==null)
		    		  ret_msg="Error";
				  
		    	  RaonLogger.trace("Raon_CheckPin ret_code = "+ret_code);
		    	  
		    	  if(ret_code != RESULT_OK)
			      {	    		  
			    	  // err_msg is only logged; the exception carries ret_msg, defaulted to
			    	  // "Error" above.
			    	  RaonLogger.trace("Raon_Usim_Api Raon_CheckPin ret_code != 1 : " + retmap.get("err_msg"));
			    	  // For -206 the thrown code becomes the service's "pwd_cnt", which must be an
			    	  // Integer; values from 1001 to 1010 then map in RaonHandleResultCode to PIN
			    	  // incorrect or PIN locked.
			    	  if(ret_code == RESULT_ERROR_USIM_VERIFY_PIN) {

			    		  ret_code = (Integer)retmap.get("pwd_cnt");
			    		  RaonLogger.trace("Raon_CheckPin ret_code2 = "+ret_code);	 
			    		  throw new RaonException(ret_code, ret_msg);
			    	  }
			    	  else
			    	  {
			    		  throw new RaonException(ret_code, ret_msg);
			    	  }

		    	  }
		    	  else
		    	  {
		    		  return true;
		    	  }
			  }
			  else {
					throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
			  }
			  
		  }  
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
			  throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }		
		  
		}
	
	/**
	 * Returns the Integer under "cert_count" from getCertCount_map; the count comes from the
	 * service and nothing is filtered here.
	 */
	public static int Raon_GetCertcount(Context ctx, IRemoteInterface mRemoteInterface) throws RaonException{
		  
		  Map<String, Object> retmap = new HashMap<String, Object>();  
		  int cert_count = 0;
		  int ret_code = 0;
		  String ret_msg = "";
		  int ret_check_package = -1;
		  ret_check_package = CheckPackage(ctx);
		  if(ret_check_package==RESULT_OK)
		  {
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertcount CheckPackage Success");
			  
			  try{
				  
				if(mRemoteInterface==null)
				{
					throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
				} 
				  
			    retmap = mRemoteInterface.getCertCount_map();
			    
		      } catch (RemoteException e) {
		        e.printStackTrace();
		        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
		      }
			  
			  if(retmap!=null)
			  {
				  ret_code = (Integer)retmap.get("code");
		    	  ret_msg = (String)retmap.get("ret_msg");
		    	  // A missing "ret_msg" becomes "Error" so the exception has a message; each
		    	  // wrapper from here on does the same.
		    	  if(ret_msg==null)
		    		  ret_msg="Error";
				  
		    	  if(ret_code != RESULT_OK)
			      {	    		  	    		  
			    	  throw new RaonException(ret_code, ret_msg);
		    	  }
		    	  else
		    	  {
		    		  cert_count = (Integer)retmap.get("cert_count");
		    		  return cert_count;
		    	  }
			  }
			  else {
					throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");	
			  }
			  
		  }  
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertcount CheckPackage Fail");
			  throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }		
		  
		}
	
	/**
	 * Returns the service's GetCertList under "ret"; the object reaches this side inside the map
	 * returned by getCertList_map.
	 */
	public static GetCertList Raon_GetCertlist(Context ctx,IRemoteInterface mRemoteInterface) throws RaonException{
	  
		RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist Start");
	  
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";  
	  GetCertList certlist = new GetCertList();
	  
	  
	  int ret_check_package = -1;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
		  
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist mRemoteInterface.getCertList_map Start");
		    retmap = mRemoteInterface.getCertList_map();
		    RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist mRemoteInterface.getCertList_map End");
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  // The null case is only logged here; the else branch below then throws -998.
		  if(retmap == null)
	      {
			  RaonLogger.trace("GetCertList Raon_GetCertlist retmap == null");	
	      }		  
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	    		  	    		  
		    	  throw new RaonException(ret_code, ret_msg);
	    	  }
	    	  else
	    	  {
	    		  // A missing "ret" entry returns null rather than throwing; the GetCertList
	    		  // created at the top is replaced either way.
	    		  certlist = (GetCertList)retmap.get("ret"); 
	    		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist End");
	    		  return certlist;
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }		
	  
	}
	
	/**
	 * Filtered list using the certificate serial, issuer DN and subject DN; a null SerialNumber
	 * fails at trim before any binder call.
	 */
	public static GetCertList Raon_GetCertlist_Opt(Context ctx,IRemoteInterface mRemoteInterface, String SerialNumber, String cert_issuerDn, String subjectDn) throws RaonException{
		  
	  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";   
	  GetCertList certlist = new GetCertList();
	  
	  
	  int ret_check_package = -1;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Success");
		  
		  // The hex serial, of any length, is converted to decimal text for the service. Example:
		  // "1A" becomes "26". Non-hex text throws NumberFormatException, which is not a
		  // RaonException.
		  String serial_int = new BigInteger(SerialNumber.trim(), 16).toString();
		  
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    // Issuer and subject DNs pass through unchanged; only the serial is converted.
		    retmap = mRemoteInterface.getCertList_Filter_map(serial_int,cert_issuerDn, subjectDn);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	    		  	    		  
		    	  throw new RaonException(ret_code, ret_msg);
	    	  }
	    	  else
	    	  {
	    		  certlist = (GetCertList)retmap.get("ret"); 
	    		  return certlist;
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }		
	  	  
	  
	}
	
	
    /**
     * Overload taking only a subject DN; it calls getCertList_Filter_SubjectDn and behaves the
     * same as Raon_GetCertlist_Filter_SubjectDN below.
     */
    public static GetCertList Raon_GetCertlist_Opt(
            Context ctx, IRemoteInterface mRemoteInterface, String subjectDn) throws RaonException {

        RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt");
        Map<String, Object> retmap = new HashMap<String, Object>();
        int ret_code = 0;
        String ret_msg = "";
        GetCertList certlist = new GetCertList();
        int ret_check_package = -1;

        ret_check_package = CheckPackage(ctx);
        if (ret_check_package == RESULT_OK) {
            RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Success");

            try {
                if (mRemoteInterface == null) {
                    throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED, "mRemoteInterface is null");
                }

                retmap = mRemoteInterface.getCertList_Filter_SubjectDn(subjectDn);
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
            }

            if (retmap != null) {
                ret_code = (Integer)retmap.get("code");
                ret_msg = (String)retmap.get("ret_msg");
                if (ret_msg == null) {
                    ret_msg = "Error";
                }

                if (ret_code != RESULT_OK) {
                    throw new RaonException(ret_code, ret_msg);
                }

                // Success returns here; a null map skips this block and reaches the -998 throw
                // that follows.
                certlist = (GetCertList)retmap.get("ret");
                return certlist;
            }

            throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
        } else {
            RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Fail");
            throw new RaonException(ret_check_package, "CheckPackage Fail");
        }
    }

    /**
     * Same remote call and same result handling as the one-argument Raon_GetCertlist_Opt overload,
     * so either can be used.
     */
    public static GetCertList Raon_GetCertlist_Filter_SubjectDN(
            Context ctx, IRemoteInterface mRemoteInterface, String subjectDn) throws RaonException {

        RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt");
        Map<String, Object> retmap = new HashMap<String, Object>();
        int ret_code = 0;
        String ret_msg = "";
        GetCertList certlist = new GetCertList();
        int ret_check_package = -1;

        ret_check_package = CheckPackage(ctx);
        if (ret_check_package == RESULT_OK) {
            RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Success");

            try {
                if (mRemoteInterface == null) {
                    throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED, "mRemoteInterface is null");
                }

                retmap = mRemoteInterface.getCertList_Filter_SubjectDn(subjectDn);
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
            }

            if (retmap != null) {
                 ret_code = (Integer)retmap.get("code");
                 ret_msg = (String)retmap.get("ret_msg");
                if (ret_msg == null) {
                     ret_msg = "Error";
                }

                if (ret_code != RESULT_OK) {
                    throw new RaonException(ret_code, ret_msg);
                }

                 certlist = (GetCertList)retmap.get("ret");
                return certlist;
            }

            throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
        } else {
            RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Fail");
            throw new RaonException(ret_check_package, "CheckPackage Fail");
        }
    }

    /**
     * Unlike the three-filter Raon_GetCertlist_Opt, the serial is sent exactly as given with no
     * hex-to-decimal step. Example: "1A" is sent as "1A" here but as "26" through that method, so
     * the caller must use the format getCertList_Filter_Serial expects.
     */
    public static GetCertList Raon_GetCertlist_Filter_Serial(
            Context ctx, IRemoteInterface mRemoteInterface, String serial) throws RaonException {

        RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Filter_Serial");
        Map<String, Object> retmap = new HashMap<String, Object>();
        int ret_code = 0;
        String ret_msg = "";
        GetCertList certlist = new GetCertList();
        int ret_check_package = -1;

        ret_check_package = CheckPackage(ctx);
        if (ret_check_package == RESULT_OK) {
            RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Success");

            try {
                if (mRemoteInterface == null) {
                    throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED, "mRemoteInterface is null");
                }

                retmap = mRemoteInterface.getCertList_Filter_Serial(serial);
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
            }

            if (retmap != null) {
                ret_code = (Integer)retmap.get("code");
                ret_msg = (String)retmap.get("ret_msg");
                if (ret_msg == null) {
                    ret_msg = "Error";
                }

                if (ret_code != RESULT_OK) {
                    throw new RaonException(ret_code, ret_msg);
                }

                certlist = (GetCertList)retmap.get("ret");
                return certlist;
            }

            throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
        } else {
            RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Fail");
            throw new RaonException(ret_check_package, "CheckPackage Fail");
        }
    }

    /**
     * Filters by an OID string passed unchanged to getCertList_Filter_Oid; the list comes back
     * under "ret" like the other list calls.
     */
    public static GetCertList Raon_GetCertlist_Filter_OID(
            Context ctx, IRemoteInterface mRemoteInterface, String OID) throws RaonException {

        RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt");
        Map<String, Object> retmap = new HashMap<String, Object>();
        int ret_code = 0;
        String ret_msg = "";
        GetCertList certlist = new GetCertList();
        int ret_check_package = -1;

        ret_check_package = CheckPackage(ctx);
        if (ret_check_package == RESULT_OK) {
            RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Success");

            try {
                if (mRemoteInterface == null) {
                    throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED, "mRemoteInterface is null");
                }

                retmap = mRemoteInterface.getCertList_Filter_Oid(OID);
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
            }

            if (retmap != null) {
                ret_code = (Integer)retmap.get("code");
                ret_msg = (String)retmap.get("ret_msg");
                if (ret_msg == null) {
                    ret_msg = "Error";
                }

                if (ret_code != RESULT_OK) {
                    throw new RaonException(ret_code, ret_msg);
                }

                certlist = (GetCertList)retmap.get("ret");
                return certlist;
            }

            throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
        } else {
            RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt CheckPackage Fail");
            throw new RaonException(ret_check_package, "CheckPackage Fail");
        }
    }
	
	  /**
	   * Lists certificates through getCertList_SD_map, a separate remote call from the plain list,
	   * and unpacks the map the same way as Raon_GetCertlist.
	   */
	  public static GetCertList Raon_GetCertlist_SD(Context ctx, IRemoteInterface mRemoteInterface) throws RaonException {
		    RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_Opt");
		    Map<String, Object> retmap = new HashMap<String, Object>();
		    int ret_code = 0;
		    String ret_msg = "";
		    int ret_check_package = -1;
		    GetCertList certlist = new GetCertList();
		    ret_check_package = CheckPackage(ctx);
		    if (ret_check_package == RESULT_OK) {
		      RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_SD CheckPackage Success");
		      try
		      {
		        if (mRemoteInterface == null)
		          throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED, "mRemoteInterface is null");
		        retmap = mRemoteInterface.getCertList_SD_map();
		      }
		      catch (RemoteException e) {
		        e.printStackTrace();
		        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
		      }
		      // A null map is logged, then the flow falls past the next block to the -998 throw.
		      if (retmap == null) {
		        RaonLogger.trace("GetCertList Raon_GetCertlist retmap == null");
		      }if (retmap != null)
		      {
		        ret_code = (Integer)retmap.get("code");
		        ret_msg = (String)retmap.get("ret_msg");
		        if (ret_msg == null)
		          ret_msg = "Error";
		        if (ret_code != RESULT_OK)
		        {
		          throw new RaonException(ret_code, ret_msg);
		        }

		        certlist = (GetCertList)retmap.get("ret");
		        return certlist;
		      }
		      throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		    }
		    // Reached only when CheckPackage failed, because the success branch above returns or
		    // throws in every case.
		    RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist_SD CheckPackage Fail");
		    throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }
	
	/**
	 * Returns the Integer under "empty_room_count" from getEmptyRoom_map.
	 */
	public static int Raon_GetEmptyRoom(Context ctx, IRemoteInterface mRemoteInterface) throws RaonException{
			  
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist");
		  
		  Map<String, Object> retmap = new HashMap<String, Object>();  
		  int ret_code = 0;
		  String ret_msg = "";   
		  int room_count = 0;	  
		  
		  int ret_check_package = -1;
		  ret_check_package = CheckPackage(ctx);
		  if(ret_check_package==RESULT_OK)
		  {
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
			  
			  try{
				  
				if(mRemoteInterface==null)
				{
					throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
				} 
				  
			    retmap = mRemoteInterface.getEmptyRoom_map();
		      } catch (RemoteException e) {
		        e.printStackTrace();
		        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
		      }
			  
			  if(retmap!=null)
			  {
				  ret_code = (Integer)retmap.get("code");
		    	  ret_msg = (String)retmap.get("ret_msg");
		    	  
		    	  if(ret_msg==null)
		    		  ret_msg="Error";
				  
		    	  if(ret_code != RESULT_OK)
			      {	    		  	    		  
			    	  throw new RaonException(ret_code, ret_msg);
		    	  }
		    	  else
		    	  {
		    		  room_count = (Integer)retmap.get("empty_room_count"); 
		    		  return room_count;
		    	  }
			  }
			  else {
					throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
			  }
		  }  
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
			  throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }		
		  	  
		  
		}
	
	/**
	 * Passes ca, ip, port, ref, authcode and pin unchanged to Usim_Issue_Cert_map and returns the
	 * Integer "roomnum" the service reports; that room number is what Raon_GetCert, the signing
	 * calls and Raon_Delete_Cert take to address a certificate.
	 */
	public static int Raon_IssueCert(Context ctx, IRemoteInterface mRemoteInterface, int ca, String ip, int port, String ref, String authcode, String pin) throws RaonException{
		  
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist");
		  
		  Map<String, Object> retmap = new HashMap<String, Object>();  
		  int ret_code = 0;
		  String ret_msg = "";   
		  int roomnum = 0;
		  
		  int ret_check_package = -1;
		  ret_check_package = CheckPackage(ctx);
		  if(ret_check_package==RESULT_OK)
		  {
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
			  
			  try{
				  
				if(mRemoteInterface==null)
				{
					throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
				} 
				  
			    retmap = mRemoteInterface.Usim_Issue_Cert_map(ca, ip, port, ref,authcode,pin);
		      } catch (RemoteException e) {
		        e.printStackTrace();
		        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
		      }
			  
			  if(retmap!=null)
			  {
				  ret_code = (Integer)retmap.get("code");
		    	  ret_msg = (String)retmap.get("ret_msg");
		    	  
		    	  if(ret_msg==null)
		    		  ret_msg="Error";
				  
		    	  if(ret_code != RESULT_OK)
			      {	    		  	    		  
			    	  throw new RaonException(ret_code, ret_msg);
		    	  }
		    	  else
		    	  {
		    		  roomnum = (Integer)retmap.get("roomnum"); 
		    		  return roomnum;
		    	  }
			  }
			  else {
					throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
			  }
		  }  
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
			  throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }		
		  	  
		  
		}

	/**
	 * Stores a certificate and private key given as strings, with cert_pwd and pinnum, and returns
	 * true on success. Service failures such as the -2121 to -2125 put-certificate codes are
	 * thrown as they are, with no "pwd_cnt" substitution.
	 */
	public static boolean Raon_PutCert(Context ctx, IRemoteInterface mRemoteInterface, String cert, String prvKey, String cert_pwd, String pinnum) throws RaonException{
		
		RaonLogger.trace("Raon_Usim_Api Raon_PutCert");
		Map<String, Object> retmap = new HashMap<String, Object>();  
		int ret_check_package = -1;
		int ret_code = 0;
		String ret_msg = "";   
		  
		ret_check_package = CheckPackage(ctx);
		if(ret_check_package==RESULT_OK)
		{
			  RaonLogger.trace("Raon_Usim_Api Raon_PutCert CheckPackage Success");
			  
			  try{
				  if(mRemoteInterface==null)
				  {
					  throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
				  } 
				  
				  // All four strings cross the binder unchanged; their format is whatever
				  // putcert_map accepts.
				  retmap = mRemoteInterface.putcert_map(cert, prvKey, cert_pwd, pinnum);
				  
			  } catch (RemoteException e) {
				  e.printStackTrace();
				  throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
			  }
			  
			  if(retmap!=null)
			  {
				  ret_code = (Integer)retmap.get("code");
				  ret_msg = (String)retmap.get("ret_msg");
				  
				  if(ret_msg==null)
					  ret_msg="Error";
				  
				  if(ret_code != RESULT_OK)
				  {	    		  	    		  
					  throw new RaonException(ret_code, ret_msg);
				  }
				  else
				  {
					  return true;
				  }
			 }
			 else {
				 throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
			 }
		 }  
		 else{
			 RaonLogger.trace("Raon_Usim_Api Raon_PutCert CheckPackage Fail");
			 throw new RaonException(ret_check_package, "CheckPackage Fail");
		 }			  
	}
	/**
	 * Variant of Raon_PutCert that hands putcert_filepath_map a path string instead of the
	 * certificate and key contents; results and failures are handled the same way.
	 */
	public static boolean Raon_PutCert_Filepath(Context ctx, IRemoteInterface mRemoteInterface, String certpath, String cert_pwd, String pinnum) throws RaonException{
		
		RaonLogger.trace("Raon_Usim_Api Raon_PutCert_Filepath");
		Map<String, Object> retmap = new HashMap<String, Object>();  
		int ret_check_package = -1;
		int ret_code = 0;
		String ret_msg = "";   
		  
		ret_check_package = CheckPackage(ctx);
		if(ret_check_package==RESULT_OK)
		{
			  RaonLogger.trace("Raon_Usim_Api Raon_PutCert_Filepath CheckPackage Success");
			  
			  try{
				  if(mRemoteInterface==null)
				  {
					  throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
				  } 
				  
				  retmap = mRemoteInterface.putcert_filepath_map(certpath, cert_pwd, pinnum);
				  
			  } catch (RemoteException e) {
				  e.printStackTrace();
				  throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
			  }
			  
			  if(retmap!=null)
			  {
				  ret_code = (Integer)retmap.get("code");
				  ret_msg = (String)retmap.get("ret_msg");
				  
				  if(ret_msg==null)
					  ret_msg="Error";
				  
				  if(ret_code != RESULT_OK)
				  {	    		  	    		  
					  throw new RaonException(ret_code, ret_msg);
				  }
				  else
				  {
					  return true;
				  }
			 }
			 else {
				 throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
			 }
		 }  
		 else{
			 RaonLogger.trace("Raon_Usim_Api Raon_PutCert_Filepath CheckPackage Fail");
			 throw new RaonException(ret_check_package, "CheckPackage Fail");
		 }			  
	}

	/**
	 * Fetches one certificate by room number; unlike the list calls it reads the result from
	 * "cert", not "ret", though the type is still GetCertList.
	 */
	public static GetCertList Raon_GetCert(Context ctx,IRemoteInterface mRemoteInterface, int roomnum) throws RaonException{
		  
		RaonLogger.trace("Raon_Usim_Api Raon_GetCert Start");
	  
		Map<String, Object> retmap = new HashMap<String, Object>();  
		int ret_code = 0;
		String ret_msg = "";     
		int ret_check_package = -1;
		ret_check_package = CheckPackage(ctx);
		if(ret_check_package==RESULT_OK)
		{
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
			  
			  try{
				  
				if(mRemoteInterface==null)
				{
					throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
				} 
				RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist mRemoteInterface.getCert_map Start");  
			    retmap = mRemoteInterface.getCert_map(roomnum);
			    RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist mRemoteInterface.getCert_map End");
		      } catch (RemoteException e) {
		        e.printStackTrace();
		        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
		      }
			  
			  if(retmap!=null)
			  {
				  ret_code = (Integer)retmap.get("code");
		    	  ret_msg = (String)retmap.get("ret_msg");
		    	  
		    	  if(ret_msg==null)
		    		  ret_msg="Error";
				  
		    	  if(ret_code != RESULT_OK)
			      {	    		  	    		  
			    	  throw new RaonException(ret_code, ret_msg);
		    	  }
		    	  else
		    	  {
		    		  GetCertList cert = (GetCertList)retmap.get("cert");
		    		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist End"); 
		    		  return cert;
		    	  }
			  }
			  else {
					throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
			  }
		  }  
		  else{
			  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
			  throw new RaonException(ret_check_package, "CheckPackage Fail");
		  }
	  
	}
	
	/**
	 * Returns the bytes decoded from the Base64 string under "vidrandom"; the service must supply
	 * that key as Base64 text for the decode to yield the value.
	 */
	public static byte[] Raon_GetVidRandom(Context ctx,IRemoteInterface mRemoteInterface, int roomnum) throws RaonException{
		  
		RaonLogger.trace("Raon_Usim_Api Raon_GetVidRandom");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";     
	  int ret_check_package = -1;
	  byte[] byte_vidrandom;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
		  
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.getVidRandom_map(roomnum);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	    		  	    		  
		    	  throw new RaonException(ret_code, ret_msg);
	    	  }
	    	  else
	    	  {
	    		  String str_vidrandom = (String)retmap.get("vidrandom");
	    		  byte_vidrandom = KSBase64.decode(str_vidrandom);
	    		  return byte_vidrandom;
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}

	
	/**
	 * Signs a plain String, passed to Usim_Sign_map as is, and returns the String under "signed".
	 * A wrong PIN arrives here as -206, which RaonHandleResultCode maps to
	 * RESULT_PW_PIN_INCORRECT.
	 */
	public static String Raon_Sign(Context ctx,IRemoteInterface mRemoteInterface, String plain, int roomnum, String pin) throws RaonException{
		  
		RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
		  
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.Usim_Sign_map(plain, roomnum, pin);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	    		  	    		  
		    	  throw new RaonException(ret_code, ret_msg);
	    	  }
	    	  else
	    	  {
	    		  return (String)retmap.get("signed");
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}

	/**
	 * Takes the data as bytes and sends it as text produced by KSHex.encodeUpper, since the remote
	 * call accepts a String. As in Raon_Sign, a -206 failure is thrown unchanged.
	 */
	public static String Raon_Sign_P1(Context ctx,IRemoteInterface mRemoteInterface, byte[] plain, int roomnum, String pin) throws RaonException{
		  
		RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  String str_plain = null;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Success");
		  // The encoding runs after the package check and before the null test on
		  // mRemoteInterface, so it happens even when the call then fails for lack of a binding.
		  str_plain = KSHex.encodeUpper(plain);
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.Usim_Sign_P1_map(str_plain, roomnum, pin);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {
		    	  throw new RaonException(ret_code, ret_msg);
	    	  }
	    	  else
	    	  {
	    		  return (String)retmap.get("signed");
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_GetCertlist CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}

	/**
	 * Same input encoding as Raon_Sign_P1, but a -206 failure is thrown with the service's
	 * "pwd_cnt" value in its place.
	 */
	public static String Raon_Sign_P7(Context ctx,IRemoteInterface mRemoteInterface, byte[] plain, int roomnum, String pin) throws RaonException{
		  
		RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  String str_plain = null;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7 CheckPackage Success");
		  str_plain = KSHex.encodeUpper(plain);
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.Usim_Sign_P7_map(str_plain, roomnum, pin);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	  
			 	  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7 ret_code != 1 : " + retmap.get("err_msg"));
			 	  if(ret_code == RESULT_ERROR_USIM_VERIFY_PIN)
			 	  {
			 		  ret_code = (Integer)retmap.get("pwd_cnt");			
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
			 	  else
			 	  {
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
	    	  }
	    	  else
	    	  {
	    		  return (String)retmap.get("signed");
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7 CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}
	
	/**
	 * Same as Raon_Sign_P7 except that the request goes to Usim_Sign_P7_Koscom.
	 */
	public static String Raon_Sign_P7_Koscom(Context ctx,IRemoteInterface mRemoteInterface, byte[] plain, int roomnum, String pin) throws RaonException{
		  
		RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_Koscom");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  String str_plain = null;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_Koscom CheckPackage Success");
		  str_plain = KSHex.encodeUpper(plain);
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.Usim_Sign_P7_Koscom(str_plain, roomnum, pin);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	  
			 	  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7 ret_code != 1 : " + retmap.get("err_msg"));
			 	  if(ret_code == RESULT_ERROR_USIM_VERIFY_PIN)
			 	  {
			 		  ret_code = (Integer)retmap.get("pwd_cnt");			
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
			 	  else
			 	  {
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
	    	  }
	    	  else
	    	  {
	    		  return (String)retmap.get("signed");
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_Koscom CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}

    /**
     * Same flow as Raon_Sign_P7_Koscom, calling Usim_Sign_P1_Koscom_Simple; a -206 failure is
     * replaced by "pwd_cnt" here too.
     */
    public static String Raon_Sign_P1_Koscom_Simple(Context ctx, IRemoteInterface mRemoteInterface, byte[] plain, int roomnum, String pin) throws RaonException {

        RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_Koscom");
        Map<String, Object> retmap = new HashMap<String, Object>();
        int ret_code = 0;
        String ret_msg = "";
        int ret_check_package = -1;
        String str_plain = null;


        ret_check_package = CheckPackage(ctx);
        if (ret_check_package == RESULT_OK) {
            RaonLogger.trace("Raon_Usim_Api Raon_Sign_P1_Koscom_Simple CheckPackage Success");
            str_plain = KSHex.encodeUpper(plain);

            try {
                if (mRemoteInterface == null) {
                    throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED, "mRemoteInterface is null");
                }

                retmap = mRemoteInterface.Usim_Sign_P1_Koscom_Simple(str_plain, roomnum, pin);
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
            }

            if (retmap != null) {
                ret_code = (Integer)retmap.get("code");
                ret_msg = (String)retmap.get("ret_msg");
                if (ret_msg == null) {
                    ret_msg = "Error";
                }

                if (ret_code != RESULT_OK) {
                    RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7 ret_code != 1 : " + retmap.get("err_msg"));
                    if (ret_code == RESULT_ERROR_USIM_VERIFY_PIN) {
                        ret_code = (Integer)retmap.get("pwd_cnt");
                        throw new RaonException(ret_code, ret_msg);
                    } else {
                        throw new RaonException(ret_code, ret_msg);
                    }
                } else {
                    return (String)retmap.get("signed");
                }
            } else {
                throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
            }
        } else {
            RaonLogger.trace("Raon_Usim_Api Raon_Sign_P1_Koscom_Simple CheckPackage Fail");
            throw new RaonException(ret_check_package, "CheckPackage Fail");
        }
    }

	/**
	 * Passes time to Usim_Sign_P7_addTime_map untouched; the overload below decodes and shifts it
	 * first.
	 */
	public static String Raon_Sign_P7_AddTime(Context ctx,IRemoteInterface mRemoteInterface, byte[] plain, int roomnum, String pin, String time) throws RaonException{
		  
		RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddTime");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  String str_plain = null;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddTime CheckPackage Success");
		  str_plain = KSHex.encodeUpper(plain);
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.Usim_Sign_P7_addTime_map(str_plain, roomnum, pin,time);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	  
			 	  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddTime ret_code != 1 : " + retmap.get("err_msg"));
			 	  if(ret_code == RESULT_ERROR_USIM_VERIFY_PIN)
			 	  {
			 		  ret_code = (Integer)retmap.get("pwd_cnt");			
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
			 	  else
			 	  {
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
	    	  }
	    	  else
	    	  {
	    		  return (String)retmap.get("signed");
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddTime CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}
	
	/**
	 * Same as the overload above but moves the signing time forward by a whole number of hours
	 * chosen by type_time before sending it; values other than 1 and 2 leave it unchanged.
	 */
	public static String Raon_Sign_P7_AddTime(Context ctx,IRemoteInterface mRemoteInterface, byte[] plain, int roomnum, String pin, String time,int type_time) throws RaonException{
		  
		RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddTime");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  String str_plain = null;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddTime CheckPackage Success");
		  str_plain = KSHex.encodeUpper(plain);
		  
		  //Base64 로 받은 원래 시간값에 type_time 에 따른 시간(시) 보정
		  byte[] byte_dec_Origin_Time = KSBase64.decode(time);
		  String str_Origin_Time = new String(byte_dec_Origin_Time);
		  
		  // time must decode to a decimal millisecond count; anything else throws
		  // NumberFormatException, which is not a RaonException and escapes the method.
		  long long_Origin_Time = Long.parseLong(str_Origin_Time);	// time값을 Long타입으로 되돌림
		  
		  Calendar cal = Calendar.getInstance();
		  cal.setTimeInMillis(long_Origin_Time);
		  
		  // Example: if time decodes to "1000", type_time 1 adds 9 hours (32,400,000 ms) for
		  // 32401000, and type_time 2 adds 18 hours for 64801000.
		  switch(type_time) { 
		  	case 0 : 
		  		cal.add(Calendar.HOUR, 0);
		  		break; 
		  	case 1 : 
		  		cal.add(Calendar.HOUR, 9);
		  		break;
		  	case 2 : 
		  		cal.add(Calendar.HOUR, 18);
		  		break;
		  	default : 
		  		cal.add(Calendar.HOUR, 0);
		  		break; 
		  	} 
		  
		  long long_after_time = cal.getTimeInMillis();
		  String str_after_Time = String.valueOf(long_after_time);
		  // The shifted value goes back through decimal text and Base64, the same form in which
		  // time arrived, before it is sent.
		  byte[] byte_end_after_Time = KSBase64.encode(str_after_Time.getBytes());
		  String str_end_after_Time = new String(byte_end_after_Time); 
		  
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.Usim_Sign_P7_addTime_map(str_plain, roomnum, pin,str_end_after_Time);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	  
			 	  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddTime ret_code != 1 : " + retmap.get("err_msg"));
			 	  if(ret_code == RESULT_ERROR_USIM_VERIFY_PIN)
			 	  {
			 		  ret_code = (Integer)retmap.get("pwd_cnt");			
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
			 	  else
			 	  {
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
	    	  }
	    	  else
	    	  {
	    		  return (String)retmap.get("signed");
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddTime CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}
	
	/**
	 * Adds an unauthenticated attribute to an already signed message: value is Base64-encoded,
	 * then sent with signedmsg and oid to addUnAuthAttributesWithSignedDataBase64, and the updated
	 * message is read from "signed".
	 */
	public static String Raon_Sign_P7_AddUnAuthAttr(Context ctx,IRemoteInterface mRemoteInterface, String signedmsg, String oid, byte[] value) throws RaonException{
		  
	  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddUnAuthAttr");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddUnAuthAttr CheckPackage Success");
		  //val ( 인자로 넣을 값을 Base64 인코딩화 작업 진행)
		  String str_value = new String(KSBase64.encode(value));
		  
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.addUnAuthAttributesWithSignedDataBase64(signedmsg, oid, str_value);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	  
			 	  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddUnAuthAttr ret_code != 1 : " + retmap.get("err_msg"));
			 	  // No PIN is passed to this call, yet a -206 result is still replaced by
			 	  // "pwd_cnt" as in the signing wrappers.
			 	  if(ret_code == RESULT_ERROR_USIM_VERIFY_PIN)
			 	  {
			 		  ret_code = (Integer)retmap.get("pwd_cnt");			
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
			 	  else
			 	  {	 
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
	    	  }
	    	  else
	    	  {
	    		  return (String)retmap.get("signed");
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_Sign_P7_AddUnAuthAttr CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}

	/**
	 * Passes roomnum and pin to Delete_Cert_map and returns true on success; failures are thrown,
	 * with -206 replaced by "pwd_cnt".
	 */
	public static boolean Raon_Delete_Cert(Context ctx,IRemoteInterface mRemoteInterface, int roomnum, String pin) throws RaonException{
	  
	RaonLogger.trace("Raon_Usim_Api Raon_Delete_Cert");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_Delete_Cert CheckPackage Success");
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.Delete_Cert_map(roomnum, pin);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {	  
			 	  RaonLogger.trace("Raon_Usim_Api Raon_Delete_Cert ret_code != 1 : " + retmap.get("err_msg"));
			 	  if(ret_code == RESULT_ERROR_USIM_VERIFY_PIN)
			 	  {
			 		  ret_code = (Integer)retmap.get("pwd_cnt");			
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
			 	  else
			 	  {
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
	    	  }
	    	  else
	    	  {
	    		  return true;
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_Delete_Cert CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}
	
	
	/**
	 * Passes roomnum, pin and idn to Verify_VID and returns the Boolean under "ret_verifyvid", so
	 * the caller must check that value as well as catching exceptions.
	 */
	public static boolean Raon_VerifyVID(Context ctx,IRemoteInterface mRemoteInterface, int roomnum, String pin, String idn) throws RaonException{
	  
		RaonLogger.trace("Raon_Usim_Api Raon_Check_Vid");
	  
	  Map<String, Object> retmap = new HashMap<String, Object>();  
	  int ret_code = 0;
	  String ret_msg = "";
	  int ret_check_package = -1;
	  boolean ret_verifyvid = false;
	  ret_check_package = CheckPackage(ctx);
	  if(ret_check_package==RESULT_OK)
	  {
		  RaonLogger.trace("Raon_Usim_Api Raon_Check_Vid CheckPackage Success");
		  try{
			  
			if(mRemoteInterface==null)
			{
				throw new RaonException(RESULT_ERROR_SERVICE_BIND_FAILED,"mRemoteInterface is null");
			} 
			  
		    retmap = mRemoteInterface.Verify_VID(roomnum, pin,idn);
		    
	      } catch (RemoteException e) {
	        e.printStackTrace();
	        throw new RaonException(RESULT_REMOTE_EXCEPTION, "RemoteException");
	      }
		  
		  if(retmap!=null)
		  {
			  ret_code = (Integer)retmap.get("code");
	    	  ret_msg = (String)retmap.get("ret_msg");
	    	  
	    	  if(ret_msg==null)
	    		  ret_msg="Error";
			  
	    	  if(ret_code != RESULT_OK)
		      {
			 	  RaonLogger.trace("Raon_Usim_Api Raon_Check_Vid ret_code != 1 : " + retmap.get("err_msg"));
			 	  if(ret_code == RESULT_ERROR_USIM_VERIFY_PIN)
			 	  {
			 		  ret_code = (Integer)retmap.get("pwd_cnt");			
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }
			 	  else
			 	  {
			 		  throw new RaonException(ret_code, ret_msg);
			 	  }	    		  
	    	  }
	    	  else
	    	  {
	    		  ret_verifyvid = (Boolean)retmap.get("ret_verifyvid");
	    		  return ret_verifyvid;
	    	  }
		  }
		  else {
				throw new RaonException(RESULT_ERROR_NOT_MATCH_AIDL, "Not Match aidl");
		  }
	  }  
	  else{
		  RaonLogger.trace("Raon_Usim_Api Raon_Check_Vid CheckPackage Fail");
		  throw new RaonException(ret_check_package, "CheckPackage Fail");
	  }
	  
	}
	
	/**
	 * Classifies the SIM: 100 when it is absent, 101 when the operator string is null or empty, 2,
	 * 1 or 3 for the known operator codes, and 102 for any other. Example: "45002" gives 1 and
	 * "45008" gives 3. Every carrier-dependent method starts from this number.
	 */
	private static int ChecPhoneState(Context ctx){
		  TelephonyManager tm;
		  String src=null;
		  String sim_operator = null; 
		  
		  tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		  src = tm.getLine1Number();	  
		  sim_operator = tm.getSimOperator();
		  
		  RaonLogger.trace("통신사 확인 = "+sim_operator);
		  
	      // The absence test comes first, so a missing SIM is reported as 100 rather than as a
	      // failed operator lookup.
	      if(tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT)
	      {
	        RaonLogger.trace("ChecPhoneState ChecPhoneState SIM_STATE_ABSENT");
	    	return 100; // SIM NOT EXIST
	      }
		  if(sim_operator ==null || sim_operator.length()<=0)
		  {
			  RaonLogger.trace("ChecPhoneState ChecPhoneState 통신사 조회중 오류");
		    	return 101; // 통신사 조회중 오류
		  }
		  else if(sim_operator.equals("45006"))
		  {
			  RaonLogger.trace("ChecPhoneState ChecPhoneState LGU+");
			  return 2;
		  }
		  else if(sim_operator.equals("45005")  || sim_operator.equals("45002"))
		  {
			  RaonLogger.trace("ChecPhoneState ChecPhoneState SKT"); 
			  return 1;
		  }
          else if(sim_operator.equals("45008"))
          {
              RaonLogger.trace("ChecPhoneState ChecPhoneState KT");
              return 3;
          }
		  else
		  {
		    	return 102; // 알수 없는 통신사
		  }
	}
	
	/**
	 * Returns the device line number, with a leading "+82" country prefix converted to the
	 * domestic form that starts with "0", or null when the device reports none.
	 */
	private static String ReadPhoneNumber(Context ctx){
		String src=null;
		TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
	    src = tm.getLine1Number();
	    RaonLogger.trace("Raon_Http ReadPhoneNumber Start");

		// 국가번호(+82)를 국내 번호 형식으로 변환
		if(src != null && src.length() != 0 && src.charAt(0) == '+') {
			// replace converts every "+82" in the string, not only the leading one; example:
			// "+8210123" becomes "010123". A number starting with another country code keeps its
			// "+".
			src = src.replace("+82", "0");
		}
		RaonLogger.trace("Raon_Http ReadPhoneNumber Phone Number "+src);
	    return src;
	}
	
	/**
	 * Folds a module or service code into the common result codes: 1 becomes SU_RESULT_OK (0), a
	 * few codes get specific targets, and every other value, listed or not, becomes SU_RESULT_FAIL
	 * (1). Example: -204 gives RESULT_GETCERTIFICATE_FAIL and 9003 from a RemoteException falls to
	 * the default and gives 1.
	 */
	public static int RaonHandleResultCode(int raon_resultcode)
	{
		int commonResultCode = 0;
		
		switch (raon_resultcode) {
		
		case RESULT_OK :
			commonResultCode = SU_RESULT_OK;
			break;
		
		case RESULT_ERROR_NOT_INSTALLED_PACKAGE :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_NOT_ALLOWED_APP_ACCESS :
			commonResultCode = RESULT_APP_NOT_SUPPORT;
			break;
			
		case RESULT_ERROR_NOT_MEMBER_ACCESS :
			commonResultCode = RESULT_USER_NO_MEMBER;
			break;

        case RESULT_ERROR_NOT_INSTALLED_SEIO_AGENT :
            commonResultCode = SU_RESULT_FAIL;
            break;

        case RESULT_ERROR_SERVER_RESPONSE_ERROR_WHILE_CHECK_MEMBER :
            commonResultCode = SU_RESULT_FAIL;
            break;

		case RESULT_ERROR_MEMBER_CHECK :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_USIM_CONNECT :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_USIM_DISCONNECT :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_USIM_GET_CERTLIST_COUNT :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_USIM_GET_CERT :
			commonResultCode = RESULT_GETCERTIFICATE_FAIL;
			break;
			
		case RESULT_ERROR_USIM_GET_EMPTYROOM_COUNT :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		// A raw -206 and the count codes 1001 to 1009 all land on RESULT_PW_PIN_INCORRECT, so the
		// attempt count is not visible after mapping.
		case RESULT_ERROR_USIM_VERIFY_PIN :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;		
			
		case RESULT_ERROR_USIM_ISSUE_CERT :
			commonResultCode = SU_RESULT_FAIL;
			break;	
			
		case RESULT_ERROR_USIM_PKCS1_SIGNEX :
			commonResultCode = SU_RESULT_FAIL;
			break;	

        case RESULT_ERROR_USIM_SIGN_P1_MAP :
            commonResultCode = SU_RESULT_FAIL;
            break;	
			
		case RESULT_ERROR_USIM_LOGOUT :
			commonResultCode = SU_RESULT_FAIL;
			break;	
			
		case RESULT_ERROR_USIM_DELETE_CERT_AND_KEY :
			commonResultCode = SU_RESULT_FAIL;
			break;	
			
		case RESULT_ERROR_USIM_GET_VID_RANDOM :
			commonResultCode = RESULT_GET_VID_RANDOM_FAIL;
			break;	
			
		case RESULT_ERROR_USIM_PUT_CERT :
			commonResultCode = SU_RESULT_FAIL;
			break;	
			
		case RESULT_ERROR_USIM_GET_CERTLIST :
			commonResultCode = SU_RESULT_FAIL;
			break;	
			
		case RESULT_ERROR_USIM_GET_CERTLIST_IN_USIM :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_USIM_DELETE_CERT :
			commonResultCode = RESULT_DELETE_CERT_USIM_FAIL;
			break;
			
		case RESULT_ERROR_USIM_PKCS7_SIGN :
			commonResultCode = SU_RESULT_FAIL;
			break;	
			
		case RESULT_ERROR_USIM_PKCS7_SIGN_TIME :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_USIM_ADD_UNAUTH_ATTRIBUTE :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_USIM_ADD_UNAUTH_ATTRIBUTES_WITH_SIGNED_DATABASE64 :
			commonResultCode = SU_RESULT_FAIL;
			break;	
			
		case RESULT_ERROR_USIM_GET_KS_CERTIFICATE :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_USIM_VERIFY_VID :
			commonResultCode = SU_RESULT_FAIL;
			break;		
			
		case RESULT_ERROR_RAON_SIGN_P7_KOSCOM :
			commonResultCode = SU_RESULT_FAIL;
			break;		
			
		case RESULT_ERROR_RAON_SIGN_P7_KOSCOM_SIMPLE :
			commonResultCode = SU_RESULT_FAIL;
			break;

		case RESULT_ERROR_CHECK_VERSION_ERROR :
			commonResultCode = SU_RESULT_FAIL;
			break;

            // 내부 모듈 에러 코드
		case RESULT_ERROR_USIM_NOT_EXIST :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_GET_USIMINFO_FAILED :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_NOT_SUPPORT_AGENCY :
			commonResultCode = SU_RESULT_FAIL;
			break;

            //초기화 비밀번호 필요
        case RESULT_ERROR_INITIALZED_NEED_RESET_PASSWORD:
            commonResultCode = SU_RESULT_FAIL;
            break;
            // AIDL 과 관련된 에러 코드
		case RESULT_ERROR_NOT_MATCH_AIDL :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_SERVICE_BIND_FAILED :
			commonResultCode = SU_RESULT_FAIL;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_1 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_2 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_3 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_4 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_5 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_6 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_7 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_8 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_9 :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
			
		// The tenth count is the only code mapped to RESULT_PW_PIN_LOCK.
		case RESULT_ERROR_WRONG_PASSWORD_REQ_COUNT_10_ANN_INIT_PASSWORD :
			commonResultCode = RESULT_PW_PIN_LOCK;
			break;
            //---- 에러 확인용 예외처리 용도          ----//
            ///< 파라미터 오류
		case RESULT_ERROR_INVALID_PARAM :
			commonResultCode = SU_RESULT_FAIL;
			break;
		// A wrong-length PIN is reported to callers the same way as a wrong PIN.
		case RESULT_ERROR_USIM_VERIFY_PIN_DIGIT :
			commonResultCode = RESULT_PW_PIN_INCORRECT;
			break;
            ///< PUTCERT 관련 오류
		case RESULT_ERROR_USIM_PUTCERT_CERT_DATA_ERROR :
			commonResultCode = SU_RESULT_FAIL;
			break;
		case RESULT_ERROR_USIM_PUTCERT_PRVKEY_DATA_ERROR :
			commonResultCode = SU_RESULT_FAIL;
			break;
		case RESULT_ERROR_USIM_PUTCERT_PASSWORD_IS_NULL :
			commonResultCode = SU_RESULT_FAIL;
			break;
		case RESULT_ERROR_USIM_CHECK_CERT_PASSWORD :
			commonResultCode = SU_RESULT_FAIL;
			break;
		case RESULT_ERROR_USIM_PUTCERT_VERIFY_PASSWORD_FAILED :
			commonResultCode = SU_RESULT_FAIL;
			break;
            //---- 에러 확인용 예외처리 용도 끝       ----//
		default :
			// Covers codes with no case of their own, such as -997, -304, 9003 and any unexpected
			// service code.
			commonResultCode = SU_RESULT_FAIL;
			break;
		
		}
		
		return commonResultCode;
	}

    /**
     * Flattens a Parcelable into bytes by writing it into a pooled Parcel with flags 0 and
     * marshalling it. recycle hands the Parcel back to the pool after the bytes are taken, so only
     * the returned array survives the call.
     */
    public static byte[] marshall(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcelable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    /**
     * Server-side membership check for a given carrier number and phone number: posts service_tp
     * 201, which is also the transaction id, and returns a map with "service_vender" and
     * "usim_member". Example: retcode "000", join_yn "N" and join_cp_cd "3" give usim_member 13
     * and service_vender 3.
     */
    public static Map<String, Object> checkService(int telecom, String phoneno) throws RaonException {

        Map<String, Object> resHttp = new HashMap<String, Object>();
        Map<String, Object> httpdata = new HashMap<String, Object>();
        Map<String, Object> retValue = new HashMap<String, Object>();
        int service_vender = 0;
        int join_cp_cd = 0;

        httpdata.clear();
        int usim_member = 11;
        int service_tp = 201;
        try {
            httpdata.put("service_tp",service_tp);
            // telecom is sent unchanged as "teletype"; this method does not call ChecPhoneState,
            // so the caller chooses the numbering.
            httpdata.put("teletype",telecom);
            httpdata.put("ctn",phoneno);
            httpdata.put("sitecode","SITE_CODE_PLACEHOLDER");
            httpdata.put("sms_yn","N");

            // Any failure inside the send becomes -226, and a missing or empty retcode in the
            // reply becomes -227 just below.
            resHttp = Raon_Http.Send_Data(String.valueOf(service_tp), httpdata);
        } catch (Exception e) {
            throw new RaonException(RESULT_ERROR_SERVER_CONNECTION_ERROR_WHILE_CHECK_MEMBER,"Error Server Connect");
        }

        if(resHttp.get("retcode")==null || resHttp.get("retcode").toString().length() < 1)
        {
            throw new RaonException(RESULT_ERROR_SERVER_RESPONSE_ERROR_WHILE_CHECK_MEMBER,"Error Server Response");
        }

        //성공인 경우
        if(resHttp.get("retcode").equals("000"))
        {
            // join_cp_cd must be decimal text held as a String; a missing or empty value leaves
            // the vendor at 0, and non-numeric text throws NumberFormatException.
            if(resHttp.get("join_cp_cd")!=null && resHttp.get("join_cp_cd").toString().length() > 0)
            {
                join_cp_cd = Integer.parseInt((String)resHttp.get("join_cp_cd"));
            }

            service_vender = join_cp_cd;

            // join_yn must be present when retcode is "000", since equals is called on it
            // directly; "Y" gives 12, "N" 13, "U" 15, and "P" or any other value 14.
            if(resHttp.get("join_yn").equals("Y"))
            {
                usim_member = 12;
            }
            else if(resHttp.get("join_yn").equals("N"))
            {
                usim_member = 13;
            }
            else if(resHttp.get("join_yn").equals("U"))
            {
                usim_member = 15;
            }
            else if(resHttp.get("join_yn").equals("P"))
            {
                usim_member = 14;
            }
            else
            {
                usim_member = 14;
            }
        }
        else
        {
            // A retcode other than "000" is not an exception here: the caller gets usim_member 11
            // and service_vender 0, the same values the method starts with.
            usim_member = 11;
            service_vender = 0;
        }
        retValue.put("service_vender", service_vender);
        retValue.put("usim_member", usim_member);
        return retValue;
    }

}
