/*
 * Posts a form-encoded request to one of several HTTPS service endpoints and returns the server's
 * JSON reply as a map. Send_Data takes a numeric type string and a data map. It picks the URL from
 * the type and, for type 1003, from the map's "com" value. It then asks Set_Parameter for the
 * request body, writes it, reads the response and parses it with Jackson. Both methods switch on
 * the same codes, 201 and 1003, so a new request kind needs a case in each. HTTPS connections use
 * DEFAULT_HOSTNAME_VERIFIER, which defers to the platform's current default check.
 */
package com.dalleria.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class Raon_Http
{
	public Activity activity = null; 
	public Raon_Http(Activity atv)
	{
	}
	
	 /**
	  * Sends a form-encoded POST and parses the last line of the response as a JSON object.
	  * Any exception, a transport failure among them, reaches the caller; the streams are closed.
	  */
	 @SuppressLint("NewApi")
     public static Map<String, Object> Send_Data(String type, Map<String, Object> data) throws Exception
     {
         // This is the host used when "com" is missing or is not "1", "2" or "3". Only type 1003
         // uses it.
         String ServerURL = "https://svc-b.certhub.example/service/mobile/JSONService.do";
         URL url = null;
         URLConnection httpConn = null;
         BufferedReader in = null;
         PrintWriter out = null;

         Map<String, Object> m = null;

         String parameter = null;
         int Http_Type = 0;

         String com = null;

         // A non-numeric type throws NumberFormatException here, before any network work.
         Http_Type = Integer.parseInt(type);
         
         // The value must be a String, or the cast throws ClassCastException. With com "1", for
         // example, the svc-a host is chosen.
         com = (String)data.get("com");
         if(com != null){
             if(com.equals("1")){
                 ServerURL = "https://svc-a.certhub.example/service/mobile/JSONService.do";
             }else if(com.equals("2")){
                 ServerURL = "https://svc-b.certhub.example/service/mobile/JSONService.do";
             }else if(com.equals("3")){
                 ServerURL = "https://svc-c.certhub.example/service/mobile/JSONService.do";
             }
         }
         
         // Permitting everything on the calling thread's policy lets the blocking network I/O
         // below run without a StrictMode violation, even on the main thread. The policy stays in
         // effect after this method returns.
         if(Build.VERSION.SDK_INT > 9){
             StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

             StrictMode.setThreadPolicy(policy);
         }

         // Type 201 always uses the fixed partner URL and ignores "com". Type 1003 uses the host
         // chosen above.
         switch (Http_Type)
         {
             case 201:
                 url = new URL("https://partner.certhub.example:9201/service/usim/serviceCheck.do");
                 // falls through to the trace below
             default:
                 RaonLogger.trace("Raon_Http ServerURL : ServerURL_multi");
                 break;
             case 1003:
                 url = new URL(ServerURL);
                 break;
         }
         
         try
         {

             // The chosen URLs are https, so the HttpsURLConnection branch is the one taken for
             // them.
             if (url.getProtocol().toLowerCase().equals("https"))
             {
                 HttpsURLConnection https = (HttpsURLConnection)url.openConnection();
                 https.setHostnameVerifier(DEFAULT_HOSTNAME_VERIFIER);

                 httpConn = https;
             }
             else
             {
                 httpConn = (HttpURLConnection)url.openConnection();
             }

             httpConn.setDoOutput(true); // POST
             httpConn.setUseCaches(false); // cache copy를 사용하지 않는다 .

             // The connection timeout is 1 second and the read timeout is 5 seconds. Exceeding
             // either throws a SocketTimeoutException to the caller.
             httpConn.setConnectTimeout(1000);
             httpConn.setReadTimeout(5000);
             parameter = Set_Parameter(type, data);
             RaonLogger.trace("Raon_Http Send_Data parameter " + parameter);

             // Opening the output stream on a connection with doOutput set makes HttpURLConnection
             // send a POST.
             out = new PrintWriter(httpConn.getOutputStream());
             // 정의된 정보로 WEb서버로 전송
             out.print(parameter);
             out.flush();
             RaonLogger.trace("Raon_Http Send_Data End out Flush");

             in = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), 8 * 1024);
             RaonLogger.trace("Raon_Http Send_Data End InputStream");

             // 서버 응답의 마지막 줄을 jsonStr에 저장
             String line = null;
             String jsonStr = null;

             // Every line is read, but only the last one is kept. An empty response leaves jsonStr
             // null for the parse below.
             while ((line = in.readLine()) != null)
             {
                 jsonStr = line;
             }
             ObjectMapper om = new ObjectMapper();
             RaonLogger.trace("Raon_Http Send_Data jsonStr jsonStr" + jsonStr);

             // The TypeReference makes Jackson return a Map<String, Object>, with nested JSON
             // objects and arrays arriving as maps and lists.
             m = om.readValue(jsonStr, new TypeReference<Map<String, Object>>(){});
         }
         finally
         {
             // Each close has its own catch, so a failure closing out still lets in be closed, and
             // neither close failure hides an exception from the try block.
             if (out != null)
             {
                 try
                 {
                     out.close();
                 }
                 catch (Exception e)
                 { }
             }
             
             if (in != null)
             {
                 try
                 {
                     in.close();
                 }
                 catch (Exception e)
                 { }
             }
         }
         RaonLogger.trace("Raon_Http Send_Data jsonStr End");

         return m;
     }

     /**
      * Builds the URL-encoded body for a request type. Any type other than 201 or 1003 returns
      * null.
      */
     public static String Set_Parameter(String type, Map<String, Object> data)
     {
         String parameter = null;
         int Http_Type = -1;

         Http_Type = Integer.parseInt(type);

         switch (Http_Type)
         {
        	 // All four values must be present. A missing teletype or sitecode throws
        	 // NullPointerException from toString, and a missing ctn or sms_yn fails inside
        	 // URLEncoder.encode.
        	 case 201:
                 try
                 {
                     parameter = URLEncoder.encode("service_tp", "UTF-8") + "=" + URLEncoder.encode("201", "UTF-8");
                     parameter += "&" + URLEncoder.encode("teletype", "UTF-8") + "=" + URLEncoder.encode(data.get("teletype").toString(), "UTF-8"); //teletype
                     parameter += "&" + URLEncoder.encode("ctn", "UTF-8") + "=" + URLEncoder.encode((String)data.get("ctn"), "UTF-8"); // MDN
                     parameter += "&" + URLEncoder.encode("sitecode", "UTF-8") + "=" + URLEncoder.encode(data.get("sitecode").toString(), "UTF-8");
                     parameter += "&" + URLEncoder.encode("sms_yn", "UTF-8") + "=" + URLEncoder.encode((String)data.get("sms_yn"), "UTF-8");
                 }
                 catch (UnsupportedEncodingException e)
                 {
                     RaonLogger.trace("Raon_Http Set_Paramenter Error - Type " + type + "Message " + e.getMessage());
                 }

                 break;
        	 // With an empty ctn, com "1" and no call_app_pkg, the body is
        	 // service_tp=1003&ctn=&flag=2&teletype=1&call_app_pkg= .
        	 case 1003:
        		 String call_app_pkg = null;
        		 
        		 // A missing call_app_pkg is sent as an empty value. Any other object is sent as
        		 // its toString form.
        		 if(data.get("call_app_pkg") != null){
        			 call_app_pkg = data.get("call_app_pkg").toString();
        		 }else {
        			 call_app_pkg = "";
        		 }
        		 RaonLogger.trace(call_app_pkg);
  

                 try
                 {
                     parameter = URLEncoder.encode("service_tp", "UTF-8") + "=" + URLEncoder.encode("1003", "UTF-8"); 
                     parameter += "&" + URLEncoder.encode("ctn", "UTF-8") + "=" + URLEncoder.encode(data.get("ctn") == null ? "" : (String)data.get("ctn"), "UTF-8"); // MDN
                     parameter += "&" + URLEncoder.encode("flag", "UTF-8") + "=" + URLEncoder.encode("2", "UTF-8");
                     // For 1003, teletype is taken from "com", the same key that selects the
                     // server host. A missing ctn or com is sent as an empty value.
                     parameter += "&" + URLEncoder.encode("teletype", "UTF-8") + "=" + URLEncoder.encode(data.get("com") == null ? "" : (String)data.get("com"), "UTF-8"); //teletype
                     parameter += "&" + URLEncoder.encode("call_app_pkg", "UTF-8") + "=" + URLEncoder.encode(call_app_pkg, "UTF-8");
                 }
                 catch (UnsupportedEncodingException e)
                 {
                     RaonLogger.trace("Raon_Http Set_Paramenter Error - Type " + type + "Message " + e.getMessage());
                 }

                 break;
         }
         // If UTF-8 encoding failed, the body is whatever was built before the failure, or null if
         // the first step failed.
         return parameter;
     }

    // Delegates to the platform's default hostname check
    final static HostnameVerifier DEFAULT_HOSTNAME_VERIFIER = new HostnameVerifier()
    {
        // The default verifier is looked up on each call, so a later
        // HttpsURLConnection.setDefaultHostnameVerifier changes what this accepts.
        public boolean verify(String hostname, SSLSession session)
        {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    
}
