package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.syrodex.util.RFMLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

@SuppressLint("SimpleDateFormat")
public class RFMPvtUtils {
	
	private static CookieStore cookieStore;
	private static HttpContext httpContext;
	
	protected static String loadStringFromJar(String file, URL resourceURL, String tag) {
		InputStream stream = null;
		String str = "";
		JarFile jarFile = null;
		try {
			// Strip the "file:" prefix and the "!/entry" suffix to get the jar path
			String fileString = resourceURL.getFile();
			if (fileString.startsWith("file:")) {
				fileString = fileString.substring("file:".length());
			}
			int idx = fileString.indexOf("!");
			if (idx > 0) {
				fileString = fileString.substring(0, idx);
			}

			jarFile = new JarFile(fileString);
			ZipEntry zipEntry = jarFile.getJarEntry(file);
			stream = jarFile.getInputStream(zipEntry);
			StringBuffer outputString = new StringBuffer();
			String line = "";
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			while ((line = bufferedReader.readLine()) != null) {
				outputString.append(line);
			}
			stream.close();
			str = outputString.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stream != null){
				try{
					stream.close();
				}catch(Exception e){
					if(RFMLog.canLogErr()){
						Log.e(tag, "Exception in loading string from file:"+e.getLocalizedMessage());
					}
					str = "";
				}
			}
			if(jarFile != null){
				try{
					jarFile.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		if(RFMLog.canLogVerbose()){
			Log.v(tag, "outputstring: "+str);
		}
		return str;
	}
	

	protected static boolean isExternalIntentUrl(String uri) {
		if ( uri.startsWith("mailto:") 
				|| uri.startsWith("geo:0,0?q=")
				|| uri.startsWith("market://")) {
			return true;
		} else {
			return false;
		}
	}
	

	private static Bitmap loadBitmapFromJar(String file, URL resourceURL, String tag) {
		Bitmap bitmap = null;
		InputStream stream = null;
		JarFile jarFile = null;
		try {
			// Strip the "file:" prefix and the "!/entry" suffix to get the jar path
			String fileString = resourceURL.getFile();
			if (fileString.startsWith("file:")) {
				fileString = fileString.substring("file:".length());
			}
			int idx = fileString.indexOf("!");
			if (idx > 0) {
				fileString = fileString.substring(0, idx);
			}

			jarFile = new JarFile(fileString);
			ZipEntry zipEntry = jarFile.getJarEntry(file);
			stream = jarFile.getInputStream(zipEntry);
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(stream != null){
				try{
					stream.close();
				}catch(Exception e){
					if(RFMLog.canLogErr()){
						Log.e(tag, "Exception in laoding bitmap for MBSBrowserView :E:"+e.getLocalizedMessage());
					}
				}
			}
			if(jarFile != null){
				try{
					jarFile.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	protected static DisplayMetrics getDisplayMetrics( Context context ) {
		WindowManager wm = (WindowManager) context.getSystemService( Context.WINDOW_SERVICE );
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics( metrics );
		return metrics;
	}
	
	protected static boolean isVideoUrl(String url) {
		return 	   url.endsWith(".mp4")
				|| url.endsWith(".webm")
				|| url.endsWith(".mpeg")
				|| url.endsWith(".3gp")
				|| url.endsWith(".wmv")
				|| url.endsWith(".avi")
				|| url.endsWith(".mov");
	}
	
	
	protected static String getAndroidId(Context context){
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}


	/**
	 * Checks if the device is connected to a network or not.
	 * 
	 * @param context
	 *            : context of the activity calling this method.
	 * @return true if connected to network, or if the status cannot be checked
	 */
	public static boolean checkNetworkStatus(Context context) {
		if (context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_DENIED) {
			if (RFMLog.canLogDebug()) {
				Log.d("RFMPvtUtils","No permission to check satus");
			}
			return true;
		} else {
			try {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.isConnected()) {
					if (RFMLog.canLogDebug()) {
						Log.d("RFMPvtUtils","Network available");
					}
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {

			}
			return true;
		}
	}
	
	
	/**
	 * Loads a bitmap of given resource name.
	 * 
	 * @param context
	 *            : context of the activity
	 * @param resourceName
	 *            : name of the resource
	 * @param isDensity
	 *            : tells if the image has density in the name leading to change in the resource name
	 * @return the bitmap loaded
	 */
	public static Bitmap getBitmap(Context context ,String resourceName ,boolean isDensity )
	{
		DisplayMetrics dispMetrics = RFMPvtUtils.getDisplayMetrics(context);
		String fileName;
		if(isDensity==false)
		{
			fileName = resourceName + ".png";
		}
		else
		{
			if (dispMetrics.density > 2.0)
				fileName = resourceName + "3x" + ".png";
			else if (dispMetrics.density == 2.0)
				fileName = resourceName + "2x" + ".png";
			else
				fileName = resourceName + ".png";
		}
		
		URL resourceURL = context.getClassLoader().getResource(fileName );
		Bitmap image = RFMPvtUtils.loadBitmapFromJar( fileName, resourceURL , "ImageUtils" ) ;

		return image;

	}


	/**
	 * Method to get a static instance of Cookie store
	 * @return the shared cookie store
	 */
	public static synchronized CookieStore getCookieStoreInstance() {
		if(cookieStore==null)
			cookieStore = new BasicCookieStore();
		return cookieStore;
	}
	
	/**
	 * Method to get the Android version-safe FILL_PARENT layout param 
	 * @return the fill parent layout param value
	 */
	public static int getFillParentLP(){
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
			return ViewGroup.LayoutParams.MATCH_PARENT;
		
		return ViewGroup.LayoutParams.FILL_PARENT;
	}
	
	/**
	 * Method to get a static instance of HTTP context
	 * @return the shared HTTP context
	 */
	public static synchronized HttpContext getHttpContextInstance() {
		if(httpContext==null)
			httpContext = new BasicHttpContext();
		return httpContext;
	}
	
	private static boolean hwAccelerationAllowed = false;
	/**
	 * Checks if RFM layouts are allowed H/W Acceleration.
	 * @return boolean: true if H/W acceleration is allowed in RFM layouts. False: if its turned off
	 */
	public static boolean isHwAccelerationAllowed() {
		return hwAccelerationAllowed;
	}
	/**
	 * This method can be used to set a flag to allow HW acceleration of all adunit layouts.
	 * @param hwAccelerationAllowed: true: to allow HW acceleration, false: to disable HW acceleration
	 */
	public static void setHwAccelerationAllowed(boolean hwAccelerationAllowed) {
		RFMPvtUtils.hwAccelerationAllowed = hwAccelerationAllowed;
	}
	
}
