/*
 * Derives a per-device key and reads device, locale and build details, plus hashing and
 * string-encoding helpers. resolveDeviceKey first asks LicenseCache for a stored key. When there
 * is none, it locks the cache file and picks an identifier: the Wi-Fi MAC, else the IMEI when the
 * MAC is empty or ignored, else the Android id. It then hashes that identifier with MD5 to 32 hex
 * characters, stores it and unlocks. Most getters return an empty string or a default instead of
 * throwing.
 */
package mobi.ralvoto.core.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * device key creation and device info queries.
 */
public final class LicenseUtils {
	
	
	// user info content provider uri
	public static final Uri userInfoUri = Uri.parse("content://mobi.ralvoto.launcher/userinfo");
	/**
	 * A MAC address matching any of these anchored patterns, ignoring case, is replaced by the
	 * IMEI in resolveDeviceKey.
	 */
	public static String[] ignoredMacPatterns = {
		"^02:00:00:00:00:00$", 
		"^00:00:00:00:00:00$"
	};
	/**
	 * resolve deviceKey key for the current device.
	 * 
	 * @param context The context to read the device ids from.
	 * @return key, empty string if not available, or null without a context.
	 */
	public static String resolveDeviceKey(final Context context) {
		
		// Null only for a missing context; a failed hash gives an empty string.
		if (context == null) {
			return null;
		}

		if (TextUtils.isEmpty(getAndroidId(context))) {
			String.valueOf("ralvoto".hashCode());
		}

		LicenseCache licenseCache = new LicenseCache(context);
		String cachedKey = licenseCache.readCachedKey();
		if (cachedKey == null || "".equals(cachedKey)) {

			// Locking truncates the cache file, so storeKey finds it empty and writes the new key.
			licenseCache.lockCacheFile();
			// create key
			String key = "";
			//mac address, replaced by imei when missing or ignored
			String mac = getMacAddress2(context);
			
			if (mac == null || "".equals(mac)) {
				mac = getImei(context);
			}else {
			boolean result = false;
				for (String pattern : ignoredMacPatterns) {
					Pattern p = Pattern.compile(pattern,Pattern.CASE_INSENSITIVE);
					
					result = p.matcher(mac).find();
					
					if (result) {
						break;
					}
				}
				if (result) {
					mac = getImei(context);
				}
			}
			
			// Hashing turns the chosen identifier into 32 lowercase hex characters, the length at
			// which LicenseCache splits the file.
			key = digestHex(mac==null||"".equals(mac)?getAndroidId(context):mac);
			// isEmpty also catches the null that digestHex returns when hashing throws.
			if (TextUtils.isEmpty(key)) {
				return "";
			}
			// lock, write
			key = licenseCache.storeKey(key);
			// unlock
			licenseCache.unlockCacheFile();
			
			return key;
		}
		else {
			return cachedKey;
		}
	}
	
	public static String getAndroidId(Context context) {
		
		if (context == null) {
			return null;
		}
		
		String androidId = "";
		androidId += android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		
        if (androidId == null) {
            androidId = "";
        }
        
		return androidId;
	}
	
	/**
	 * Null only for a null context; an empty string when there is no telephony service or no
	 * device id.
	 */
	public static String getImei(Context context) {

		if (context == null) {
			return null;
		}
		String imei = "";
		// phone imei
		TelephonyManager phonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (phonyManager == null) {
			return "";
		}
		imei = phonyManager.getDeviceId();
		if (imei == null) {
			return "";
		}
		return imei;
	}
	
	/**
	 * Returns an empty string when Wi-Fi reports no MAC address.
	 */
	public static String getMacAddress2(Context context){
		if (context == null) {
			return null;
		}else{
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String ms = info.getMacAddress();
		if(ms != null){
			return ms;
		}else{
			return "";
		}
		}
	}
	
	/**
	 * MD5 over the platform-default bytes of data, each byte written as two lowercase hex digits;
	 * returns null if anything throws, such as for a null argument.
	 */
	private static String digestHex(String data) {

		String digest = null;
		try {
			if(data.length()>=0){
				MessageDigest md = MessageDigest.getInstance("MD5");
				byte[] messageDigest = md.digest(data.getBytes());
	
				digest = "";
				for (int i = 0; i < messageDigest.length; i++) {
					// Masking maps byte -1 to 255, giving "ff"; a value of 10 gives "a", padded
					// below to "0a".
					int number = messageDigest[i] & 0xff; // Make negative becomes positive
					String s = Integer.toHexString(number);
					if (s.length() == 1) {
						digest += "0" + s;
					} else {
						digest += s;
					}
				}
			}
		} catch (Exception e) {
			return null;
		}

		return digest;
	}

	public static String hmacHex(String txt,String hmacKey){
		  try {
			  // hmacKey must be non-empty: SecretKeySpec rejects an empty key with
			  // IllegalArgumentException, which is not caught; the two caught errors return an
			  // empty string.
			  Mac mac = Mac.getInstance("HmacMD5"); 
			  SecretKeySpec secret = new SecretKeySpec(hmacKey.getBytes(), mac.getAlgorithm()); 
			  mac.init(secret); 
			  byte[] hmacData = mac.doFinal(txt.getBytes());
			   StringBuilder sb = new StringBuilder(); 
			   for (byte b : hmacData) { 
				   // Formatting a Byte with %02x treats it as unsigned, so -1 becomes "ff".
				   sb.append(String.format("%02x", b)); 
				   } 
			   return sb.toString(); 
		  } catch (NoSuchAlgorithmException e) { 
			  e.printStackTrace(); 
		  } catch (InvalidKeyException e) { 
			  e.printStackTrace();
		} 
		return "";
	}
	/**
	 * Output differs between calls because the base is the MD5 hex of a random number below 32000.
	 * Each input character becomes two: the next base character, then the input XOR that
	 * character, so "ab" with a base starting "3f" gives '3', 'R', 'f' and char 4. That result is
	 * XORed with the key's MD5 hex and passed to ByteEncoder.
	 */
	public static String encodeWithKey(String str, String key) {
		Random random = new Random();
		int prefix = random.nextInt(32000);

	    String encodeBase = digestHex(String.valueOf(prefix));

	    StringBuilder encodeStr = new StringBuilder();
	    int baseIndex = 0;
	    
	    for(int i = 0; i < str.length(); i++) {
	        // Wraps to the start once all 32 hex characters of the base are used.
	        if(baseIndex == encodeBase.length()) {
	            baseIndex = 0;
	        }
	        
	        String ch = String.valueOf(encodeBase.charAt(baseIndex));
	        baseIndex++;

	        char charcter = str.charAt(i);
	        ch += String.valueOf((char) (charcter ^ encodeBase.charAt(baseIndex - 1)));

	        encodeStr.append(ch);
	    }

	    return ByteEncoder.encode(xorWithKey(encodeStr.toString(), key).getBytes()); 
	}

	private static String xorWithKey(String str, String key) {

	    // Cycles the key's MD5 hex over the input, so applying the same key twice restores the
	    // input.
	    String encodeBase = digestHex(key);
	    
	    StringBuilder encodeStr = new StringBuilder();
	    int baseIndex = 0;
	    
	    for(int i = 0; i < str.length(); i++) {
	        if(baseIndex == encodeBase.length()) {
	            baseIndex = 0;
	        }
	        
	        char charcter = str.charAt(i);
	        String ch = String.valueOf((char)(charcter^encodeBase.charAt(baseIndex++)));		    
	        encodeStr.append(ch);
	    }

	    return encodeStr.toString();
	}
	
	/**
	 * Needs a non-null context; returns "Unknow" without a telephony service and an empty string
	 * when no subscriber id is reported.
	 */
	public static String getSubscriberId(Context context) {
		String id = "";
		TelephonyManager phonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (phonyManager == null) {
			id = "Unknow";
		}else{
			id = phonyManager.getSubscriberId();
			if (id == null ||"".equals(id)) {
				id = "";
			}
		}
		return id;
	}
	
	public static String getTimeZoneOffset(){
		Calendar calendar = Calendar.getInstance();
		// ZONE_OFFSET is the raw offset without daylight saving, truncated to whole hours:
		// 19,800,000 ms gives "Asia/Kolkata+5", and -18,000,000 ms gives a "+-5" suffix.
		int tinterval = calendar.get(Calendar.ZONE_OFFSET);
		String timezone = calendar.getTimeZone().getID() + "+" + 
				String.valueOf(tinterval / 60 / 60 / 1000);
		return timezone;
	}
	
	public static String getLocaleTag(){
		// Three-letter codes, so English in the United States gives "eng_USA".
		String locale = Locale.getDefault().getISO3Language() + "_" + Locale.getDefault().getISO3Country();
		return locale;
	}
	
	public static String getOsVersion(){
	    String osvsion = "Android "+android.os.Build.VERSION.RELEASE;
	    return osvsion;
	}
	
	public static String getChannel(Context context){
		String channel = "google";
    	try {
    		// The default is kept only when the lookup throws, as when no meta-data bundle exists;
    		// a bundle without RALVOTO_CHANNEL yields null.
    		channel = context.getPackageManager().
			getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA).metaData.
			getString("RALVOTO_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return channel;
	}
	
}
