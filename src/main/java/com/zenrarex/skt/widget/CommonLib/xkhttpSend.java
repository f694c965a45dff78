/*
 * Static helpers for the widget's network traffic: they post form text over HTTP or HTTPS and
 * return the reply body as a string, fetch images as Bitmaps, save downloads to local files, and
 * upload one file in a multipart body. Most HTTPS helpers first check connectivity with
 * IsNetworkAvailable, then call UseDefaultTrustManagers, which replaces the process-wide default
 * socket factory, and attach DEFAULT_VERIFIER before writing the body. Where a timeout is set, it
 * comes from the shared static m_nTimeOut or, in one httpsPostSend overload, from its nTime
 * argument, so changing the field affects later calls anywhere in the process. Download progress
 * goes to a caller-supplied Handler as Messages carrying a Bundle.
 */
package com.zenrarex.skt.widget.CommonLib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class xkhttpSend {
	/**
	 * Connect and read timeout in milliseconds (60000 is 60 s); it is public, static and mutable,
	 * so a change applies to every later request that reads it.
	 */
	public static int m_nTimeOut = 60000;
	public static int m_nMessageTimeOut = 60000;
	public static int m_nUploadTimeOut = 600000;
	public static int m_nBootingTimeOut = 0;
	
	/***********************************************************************
	 * http
	 * @param strHost
	 * @param strUrl
	 * @param strPost
	 ***********************************************************************/
	public static String httpPostSend(Context context, String strHost, String strUrl, String strPost) {
		// Any exception returns the empty string, so a caller cannot tell a failed request from an
		// empty body.
		String strRet = "";
		StringBuilder html = null;
		HttpURLConnection conn = null;
		
		String strReqUrl = strHost + strUrl;

		html = new StringBuilder();
		URL url;
		try {
			url = new URL(strReqUrl);
			conn = (HttpURLConnection) url.openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(m_nTimeOut);
			conn.setReadTimeout(m_nTimeOut);

			// The body is sent exactly as given, encoded only as UTF-8; no Content-Type is set
			// here.
			PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			out.write(strPost);
			out.flush();

			String line;
			BufferedReader reader;

			if (conn != null) {
				// A non-200 status reads the error stream instead, so the server's error body is
				// returned the same way as a success body.
				if (conn.getResponseCode() == 200) {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				}

				// readLine drops line breaks, so a body "a\nb" comes back as "ab".
				while ((line = reader.readLine()) != null) {
					html.append(line);
				}
				reader.close();
				conn.disconnect();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		strRet = html.toString();
		return strRet;
	}

	/***********************************************************************
	 * https
	 * @param strHost
	 * @param strUrl
	 * @param strPost
	 ***********************************************************************/
	public static String httpsPostSend(Context context, String strHost, String strUrl, String strPost) {
		// Uses the shared timeout, read at call time.
		return httpsPostSend(context, strHost, strUrl, strPost, m_nTimeOut);
	}

	/***********************************************************************
	 * https
	 * @param strHost
	 * @param strUrl
	 * @param strPost
	 * @param nTime
	 ***********************************************************************/
	public static String httpsPostSend(Context context, String strHost, String strUrl, String strPost, int nTime) {
		String strRet = "";
		StringBuilder html = null;
		HttpsURLConnection conn = null;
		
		// 처리를 위한 네트워크가 아닐경우
		if (IsNetworkAvailable(context)==false) {
			// Returns a localized message instead of the empty string; callers must compare
			// against these resource texts to detect the error.
			strRet = context.getString(R.string.ErrorMessage_NetworkConnect);
			return strRet;
		}
		
		// 가용 네트워크일경우
		String strReqUrl = strHost + strUrl;
		html = new StringBuilder();
		URL url;
		try {
			url = new URL(strReqUrl);
			
			// Runs before openConnection because a new HttpsURLConnection takes the default socket
			// factory when it is created.
			xkhttpSend.UseDefaultTrustManagers();
			conn = (HttpsURLConnection) url.openConnection();
			conn.setHostnameVerifier(DEFAULT_VERIFIER);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setRequestProperty("User-Agent", "ICoach Widget");

			// An nTime of zero or less leaves the connection's own default timeouts in place.
			if (nTime>0) {
				conn.setConnectTimeout(nTime);
				conn.setReadTimeout(nTime);
			}
			
			PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			out.write(strPost);
			out.flush();

			String line;
			BufferedReader reader;
			int nResultCode = 200;

			if (conn != null) {
				// The status is kept for the fallback message built when the body is empty.
				nResultCode = conn.getResponseCode();
				
				if (nResultCode == 200) {
					reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				} else {
					reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				}

				while ((line = reader.readLine()) != null) {
					html.append(line);
				}
				reader.close();
				conn.disconnect();
				
				// An empty body becomes the ErrorMessage_NetworkErrorNum text with the status
				// inserted, e.g. an empty 500 reply yields that message with 500.
				if (html.length()==0)
					html.append(String.format(context.getString(R.string.ErrorMessage_NetworkErrorNum), nResultCode));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception's message is returned as the result; Throwable.getMessage can be null.
			strRet = e.getMessage();
			return strRet;
		}
		
		if (html.length()==0)
			html.append(context.getString(R.string.ErrorMessage_NetworkError));
		
		strRet = html.toString();
		return strRet;
	}
	

	/***********************************************************************
	 * http Get으로 받는 이미지의 Bitmap을 얻어온다.
	 * @param context
	 * @param strHost
	 * @param strUrl
	 * @param strPost
	 ***********************************************************************/
	public static Bitmap GetBitmapHttpGetSend(Context context, String strHost, String strUrl, String strPost) {
		Bitmap mb = null;
		String strRealUrl = strHost + strUrl + "?" + strPost;
		try {
			URL aURL = new URL(strRealUrl);
			URLConnection conn = aURL.openConnection();
			conn.connect(); 
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is); 
			
			// decodeStream returns null when the bytes are not a decodable image, which the caller
			// sees just like a failed request.
			mb = BitmapFactory.decodeStream(bis); 
			 
			bis.close(); 
			is.close(); 
		} catch (IOException e) { 
			xkDebug.e(e.getMessage());
			return null; 
		}
		
		return mb;
	}
	
	/***********************************************************************
	 * https Post으로 받는 이미지의 Bitmap을 얻어온다.
	 * @param context
	 * @param strHost
	 * @param strUrl
	 * @param strPost
	 ***********************************************************************/
	public static Bitmap GetBitmapHttpsPostSend(Context context, String strHost, String strUrl, String strPost) {
		Bitmap mb = null;
		HttpsURLConnection conn = null;
		String strReqUrl = strHost + strUrl;
		URL url;
		try {
			url = new URL(strReqUrl);

			xkhttpSend.UseDefaultTrustManagers();
			conn = (HttpsURLConnection) url.openConnection();
			conn.setHostnameVerifier(DEFAULT_VERIFIER);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);

			conn.setConnectTimeout(m_nTimeOut);
			conn.setReadTimeout(m_nTimeOut);

			PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			out.write(strPost);
			out.flush();

			if (conn != null) {
				// The image is decoded only for status 200 with a positive Content-Length; a reply
				// without a length (getContentLength gives -1) returns null even when its body
				// holds an image.
				if (conn.getResponseCode() == 200) {
					int nDownloadSize = conn.getContentLength();
					if (nDownloadSize>0) {
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						mb = BitmapFactory.decodeStream(bis);
						bis.close();
						is.close();
					}
				}
				conn.disconnect();
			}
		} catch (Exception e) {
			xkDebug.e(e.getMessage());
			return null;
		}

		return mb;
	}
	

	/***********************************************************************
	 * 파일 다운로드
	 * @param context - Context
	 * @param strFilePath - 로컬파일경로
	 * @param strHost - 서버경로
	 * @param strUrl - 파일경로
	 * @param strPost - 파라미터
	 * @return Boolean - Download가 되었을경우 true
	 ***********************************************************************/	
	public static Boolean DownloadBitmap(Context context, String strFilePath, String strHost, String strUrl, String strPost) {

		// 처리를 위한 네트워크가 아닐경우
		if (IsNetworkAvailable(context)==false) {
			return false;
		}
		
		// The image is fetched with the plain GET helper, not the HTTPS post helper.
		Bitmap mBitmap = xkhttpSend.GetBitmapHttpGetSend(context, strHost, strUrl, strPost);
		if (mBitmap==null) {
			return false;
		}
		
		try {
			File file = new File(strFilePath);
			// createNewFile returns false when the file already exists, so the old file is deleted
			// first and the stream below creates it again.
			if (!file.createNewFile()) {
				file.delete();
			}
			OutputStream fOut = new FileOutputStream(file);
			
			// PNG is lossless, so the encoder ignores the quality value 100.
			boolean bCompressed = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
			// A failed compress deletes the written file, so nothing unusable is left at
			// strFilePath.
			if (!bCompressed) 
				file.delete();
			// recycle frees the pixel memory; the Bitmap is local, so nothing else holds it.
			mBitmap.recycle();
			
			return bCompressed;
		} catch (FileNotFoundException e) {
			e.printStackTrace(); 
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		
		// Reached when opening or writing the file threw.
		return false;
	}

	/***********************************************************************
	 * http 파일 다운로드
	 * @param strFilePath
	 * @param strHost
	 * @param strUrl
	 * @param handler
	 ***********************************************************************/
	public static boolean httpDownloadFile(Context context, String strFilePath, String strHost, String strUrl, Handler handler) {
		boolean bSuccess = false;
		String strRealUrl = strHost + strUrl;
		
		try {
			bSuccess = false;
			
			URL aURL = new URL(strRealUrl);
			URLConnection conn = aURL.openConnection();
			conn.connect(); 
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is); 
			
			// FileOutputStream creates or truncates strFilePath; this method makes no connectivity
			// check and sets no timeout.
			OutputStream os = new FileOutputStream(strFilePath);
			
			// Progress goes to handler with what = HD_PROGRESS and the key "Total". The https variant uses
			// different keys, so receivers must match the method they called.
			int nCnt = 0, nTempCnt = 0, nPercent=0;
			int nDownloadSize = conn.getContentLength();
			byte Buffer[] = new byte[1024];
			
			while((nTempCnt = bis.read(Buffer)) > 0) {
				os.write(Buffer, 0, nTempCnt);
				nCnt += nTempCnt;
				
				// Percent is bytes written so far over Content-Length, e.g. 512 of 2048 bytes
				// gives 25.
				int nTemp = (int)(((double)nCnt/nDownloadSize)*100.0);
				// 진행정보 갱신
				if (nTemp!=nPercent) {
					// Messages go out only when the integer percent changes, so there is about one
					// per percent rather than one per 1024-byte read.
					nPercent = nTemp;
					Message msg = handler.obtainMessage();
					msg.what = xkDefine.HD_PROGRESS;
					Bundle b = new Bundle();
					b.putInt("Total", nPercent);
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
			
			// bSuccess is set before the streams close; if a close throws, the catch still returns
			// false.
			bSuccess = true;
			os.close(); 
			bis.close(); 
			is.close(); 
		} catch (Exception e) { 
			e.printStackTrace(); 
			return false; 
		}

		return bSuccess;
	}

	
	/***********************************************************************
	 * http 파일 다운로드
	 * @param strFilePath
	 * @param strUrl
	 ***********************************************************************/
	public static boolean httpDownloadFile(Context context, String strFilePath, String strUrl) {
		boolean bSuccess = false;
		
		try {
			bSuccess = false;
			
			// strUrl here is the full URL, with no host prefix and no progress reporting.
			URL aURL = new URL(strUrl);
			URLConnection conn = aURL.openConnection();
			conn.connect(); 
			InputStream is = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is); 
			
			OutputStream os = new FileOutputStream(strFilePath);
			
			int nTempCnt = 0;
			byte Buffer[] = new byte[1024];
			
			while((nTempCnt = bis.read(Buffer)) > 0) {
				os.write(Buffer, 0, nTempCnt);
			}
			
			bSuccess = true;
			os.close(); 
			bis.close(); 
			is.close(); 
		} catch (Exception e) { 
			// The exception is printed and bSuccess stays false; bytes already written stay in the
			// file.
			e.printStackTrace(); 
		}

		return bSuccess;
	}

	/***********************************************************************
	 * https 파일 다운로드
	 * @param context - Context
	 * @param strFilePath - 로컬파일경로
	 * @param strHost - 서버경로
	 * @param strUrl - 파일경로
	 * @param strPost - 파라미터
	 * @return Boolean - 요청이 처리되었을경우 true
	 ***********************************************************************/	
	public static Boolean httpsDownloadFile(Context context, String strFilePath, String strHost, String strUrl, String strPost, Handler handler) {
		
		// 처리를 위한 네트워크가 아닐경우
		if (IsNetworkAvailable(context)==false) {
			return false;
		}
		
		String strReqUrl = strHost + strUrl;
	
		URL url;
		try {
			url = new URL(strReqUrl);

			xkhttpSend.UseDefaultTrustManagers();
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setHostnameVerifier(DEFAULT_VERIFIER);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setConnectTimeout(m_nTimeOut);
			conn.setReadTimeout(m_nTimeOut);
			
			PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			out.write(strPost);
			out.flush();

			if (conn != null) {
				int nResultCode = conn.getResponseCode();
				
				// A non-200 status writes no file, yet the method still returns true below; true
				// means the exchange finished, not that a file was saved.
				if (nResultCode == 200) {
					InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(strFilePath);
					
					int nCnt = 0, nTotal = 0, nPercent = 0;
					int nDownloadSize = conn.getContentLength();
					
					// Reads and writes one byte at a time; nTotal drives the percent, e.g. 300 of
					// 1200 bytes gives 25.
					while( (nCnt = is.read()) != -1) {
						os.write(nCnt);
						nTotal++;
						
						int nTemp = (int)(((double)nTotal/nDownloadSize)*100.0);
						// 진행정보 갱신 (only when the server gave the length)
						if (nDownloadSize > 0 && nTemp!=nPercent) {
							nPercent = nTemp;
							Message msg = handler.obtainMessage();
							Bundle b = new Bundle();
							// This Bundle uses IsProgress and a lowercase total key, and msg.what
							// stays 0 as obtained from obtainMessage.
							b.putBoolean("IsProgress", true);
							b.putInt("total", nPercent);
							msg.setData(b);
							handler.sendMessage(msg);
						}
					}
					os.close();
					is.close();
				}

				conn.disconnect();
				
			} else {
				return false;
			}
			
			return true;
		} catch (Exception e) {
			xkDebug.e(e.getMessage());
			return false;
		}
	}
	
	/**
	 * Uploads strPost as a form field named XML and the file at strFilePath as the field
	 * TransferFile in one multipart/form-data POST, and returns the reply body for status 200. For
	 * other statuses, and on exceptions, which are printed, it returns the empty string; with no
	 * network it returns the localized connect error.
	 */
	public static String httpsPostFileSend(Context context, String strUrl, String strSubUrl, String strPost, String strFilePath) {
		String strRet = "";
		// 처리를 위한 네트워크가 아닐경우
		if (IsNetworkAvailable(context)==false) {
			strRet = context.getString(R.string.ErrorMessage_NetworkConnect);
			return strRet;
		}
		
		// Constant
		final String strLineEnd = "\r\n";
		final String strTwoHyphens = "--";
		// The server splits parts on this boundary, so it must not occur inside the XML text or
		// the file bytes.
		final String strBoundary = "----7d1539170136";
		final String strMultipartFormData = "multipart/form-data";
		int maxBufferSize = 1024;
		
		// 가용 네트워크일경우
		String strReqUrl = strUrl + strSubUrl;
		try {
			URL url = new URL(strReqUrl);

			xkhttpSend.UseDefaultTrustManagers();
			HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			conn.setHostnameVerifier(DEFAULT_VERIFIER);

		    conn.setDoInput(true);
		    conn.setDoOutput(true);
		    conn.setRequestMethod("POST");
		    conn.setUseCaches(false);
		    
			conn.setConnectTimeout(xkhttpSend.m_nTimeOut);
			conn.setReadTimeout(xkhttpSend.m_nTimeOut);
			
		    conn.setRequestProperty("Connection", "Keep-Alive");
		    conn.setRequestProperty("Content-Type", strMultipartFormData + "; boundary=" + strBoundary);
			
		    DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
		       
		    // 파라미터 지정부분
			outputStream.writeBytes(strTwoHyphens + strBoundary + strLineEnd);
			outputStream.writeBytes("Content-Disposition: form-data; name=\"XML\";"
										+ strLineEnd + strLineEnd);
			// getBytes uses the platform default charset, while writeBytes keeps only the low byte
			// of each char, so header text must stay ASCII.
			outputStream.write(strPost.getBytes());
			outputStream.writeBytes(strLineEnd);
		    
			// 파일전송 파라미터 지정
			String[] splited = strFilePath.split("\\/");
			// The sent file name is the text after the last '/', e.g. "/sdcard/a/b.jpg" gives
			// "b.jpg"; a path with no '/' is sent whole.
			String fileName = splited[splited.length-1]; 

			outputStream.writeBytes(strTwoHyphens + strBoundary + strLineEnd);
			outputStream.writeBytes("Content-Disposition: form-data; name=\"TransferFile\"; filename=\""+ fileName +"\"" + strLineEnd + strLineEnd);
		    
		    // 지정된 파일경로로부터 Stream으로 읽어서 전송한다.
		    FileInputStream fileInputStream = new FileInputStream(strFilePath);
		    
		    // create a buffer of maximum size; each read sends what it read, to the file's end
	        byte[] buffer = new byte[maxBufferSize];
	        
	        // read returns -1 at the end of the file, which ends the loop because only positive
	        // counts are written.
	        int bytesRead = fileInputStream.read(buffer, 0, maxBufferSize);
	        while (bytesRead > 0) {
	            outputStream.write(buffer, 0, bytesRead);
	            bytesRead = fileInputStream.read(buffer, 0, maxBufferSize);
	        }
		    fileInputStream.close();
		    
		    // The leading CRLF ends the file content, and the "--" after the boundary marks the
		    // last part.
		    outputStream.writeBytes(strLineEnd + strTwoHyphens + strBoundary + strTwoHyphens + strLineEnd);
		    outputStream.flush();
		    outputStream.close();
			
		    StringBuffer strBuffer = new StringBuffer();
			// Any status other than 200 leaves strRet empty, which looks the same as a failure to
			// the caller.
			if (conn.getResponseCode() == 200) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String strLine = null;
				
				while ( ( strLine = reader.readLine() ) != null ) {
					strBuffer.append( strLine );
				}
				
				strRet = strBuffer.toString();
			}
			conn.disconnect();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return strRet;
	}

	
	
	/**
	 * Install a TLS socket factory that checks server certificates against the platform trust store
	 */
	private static void UseDefaultTrustManagers() {
		// Install the socket factory using the platform's default trust managers
		try {
			// Passing null key and trust managers to init makes the context use the platform
			// defaults.
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			// The factory is set process-wide, so it also applies to HttpsURLConnection objects
			// opened elsewhere after this call.
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			// If setup fails, the previous default factory stays in place and the caller carries
			// on.
			e.printStackTrace();
		}
	}

	/**
	 * Each call delegates to the default hostname verifier in effect at that moment.
	 */
	static final HostnameVerifier DEFAULT_VERIFIER = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	/***************************************************************
	* @Func : IsNetworkAvailable
	* @Desc : 네트워크 가용여부
	***************************************************************/
	public static boolean IsNetworkAvailable(Context context) {
		// This reports only that the active network is connected, not that any server can be
		// reached; getActiveNetworkInfo returns null when there is no active network, e.g. in
		// airplane mode.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info==null)
			return false;
		
		return info.isConnected();
	}

	/***************************************************************
	* @Func : IsNetworkAvailable
	* @Desc : 네트워크 가용여부
	***************************************************************/
	public static boolean IsNetworkAvailable(Context context, String strHost, int nPort) {
		Socket s = null;
		boolean bNetworkAvailable = false;
		try {
			// Opens a real TCP connection on the calling thread and blocks until the connect
			// succeeds or fails.
			s = new Socket(strHost, nPort);
			// After the constructor returns the socket is connected, so a successful connect gives
			// true.
			bNetworkAvailable=s.isConnected();
			s.close();
		} catch (UnknownHostException uhe) {
		} catch (IOException ioe) {
		} catch (Exception e) {
			// Unknown-host and I/O failures report false above; only other exceptions reach here,
			// e.g. NetworkOnMainThreadException on Android's main thread, and then the device's
			// connectivity state decides.
			bNetworkAvailable = IsNetworkAvailable(context);
		}
		
		return bNetworkAvailable;
	}
}
