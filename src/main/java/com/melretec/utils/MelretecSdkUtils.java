/*
 * Static helpers the SDK uses to read configuration and resources and to identify the device and
 * the app. The asset readers return a whole file as text, either plain or decrypted with a key
 * that is itself stored as a serialized object in another asset. If decryption fails, the game id
 * is read from manifest meta-data and written into MelretecSdkConfig instead. The device UUID is
 * computed once, held in a static field and saved in SharedPreferences. getSign calls
 * getRawSignatures, which calls getPackageName, and all three need MelretecSDK to hold an
 * activity; without one they log and return null or an empty string.
 */
package com.melretec.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.melretec.MelretecSDK;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

public class MelretecSdkUtils {
	/**
	 * Used as the SharedPreferences name that stores the device UUID string under deviceIdKey.
	 */
	final protected static String deviceIdFileName = "device_id.xml";
	final protected static String deviceIdKey = "device_id";
	
	final protected static String adinfoIdKey = "adinfo_id";
	/**
	 * Caches the device UUID for the process after the first successful getDeviceUuid call. It
	 * stays null until then.
	 */
	protected static UUID deviceUuid;
	
	/**
	 * 从Assets里面取出数据返回，读取失败时返回 null
	 */
	public static String getAssetConfigs(Context context, String fileName) {
		
		StringBuilder responseText = new StringBuilder();
		InputStreamReader in = null;
		BufferedReader reader = null;
		try {
			InputStream stream = context.getAssets().open(fileName);

			in = new InputStreamReader(stream);
			reader = new BufferedReader(in);
			String line = "";
			// readLine strips line terminators, so lines are joined with no separator. For
			// example, "a\nb" comes back as "ab".
			while ((line = reader.readLine()) != null) {
				responseText.append(line);
			}
		} catch (Exception e) {
			// Any failure, including a missing asset, gives null rather than partial text.
			e.printStackTrace();
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return responseText.toString();
	}
	
	@SuppressLint("TrulyRandom")
	public static String getAssetDesConfigs(Context context, String fileName) {
		
		StringBuilder responseText = new StringBuilder();
		ObjectInputStream desis = null;
		CipherInputStream cis = null;
		InputStreamReader ir = null;
		BufferedReader br = null;
		try {
			//用 melretec.dat 中的 key 以 3DES 解密配置文件
			desis = new ObjectInputStream(context.getAssets().open("melretec.dat"));
			// The key asset must hold a serialized java.security.Key; any other object type fails
			// the cast and goes to the fallback below.
			Key key = (Key)desis.readObject();
			// Only the algorithm name is given, so the provider's default mode and padding are
			// used.
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, key);
			cis = new CipherInputStream(new BufferedInputStream(
					context.getAssets().open(fileName)), cipher);
			ir = new InputStreamReader(cis);
			br = new BufferedReader(ir);
			String lines;
			while ((lines = br.readLine()) != null) {
				responseText.append(lines);
			}
			// The finally block still runs before this value reaches the caller.
			return responseText.toString();
		} catch (Exception e) {
			e.printStackTrace();
			//解密失败时从 meta-data 读取游戏 id
			int foyoid = getIntMeta(context, "Melretec_GAMEID");
			Log.e("MelretecSDK", "getMeta foyoid = " + foyoid);
			// On this path the method still returns null; the id is only handed over through
			// MelretecSdkConfig.
			if (foyoid > 0) {
				MelretecSdkConfig.MelretecID = String.valueOf(foyoid);
			}
			else {
				Log.e("MelretecSDK", "获取配置的gameid失败");
			}
		}finally {
			try {
				if (desis != null) {
					desis.close();
				}
				if (br != null) {
					br.close();
				}
				if (ir != null) {
					ir.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds positive values to the nearest pixel. For example, 3
		// dp at density 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// 100 px at density 3 gives 33.33 + 0.5, which truncates to 33.
		return (int) (pxValue / scale + 0.5f);
	}

	public static int toDip(Context context, float value) {
		// Unlike dip2px, the result is truncated and not rounded, so 3 dp at density 2.75 gives 8.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * SP conversion uses the scaled density, so the user's font size setting changes the result.
	 */
	public static int toSp(Context context, float spValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 从Assets里面读取图片，读取失败时返回 null
	 */
	public static Bitmap getBitmapFromAssets(Context context, String key) {
		Bitmap image = null;

		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open(key);
			// decodeStream yields null for data it cannot decode, so callers must check for null
			// on both failure paths.
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}
	
	/**
	 * 获取设备唯一标识，生成后缓存在 SharedPreferences 中
	 * 
	 * @param context
	 * @return
	 */
	public static UUID getDeviceUuid(Context context) {
		// Double-checked locking lets only one thread compute and store the id, while later calls
		// skip the lock.
		if (deviceUuid == null) {
		    synchronized (MelretecSdkUtils.class) {
		        if (deviceUuid == null) {
		        	final SharedPreferences prefs = context.getSharedPreferences(
							deviceIdFileName, Context.MODE_PRIVATE);
					final String id = prefs.getString(deviceIdKey, null);

					if (id != null) {
						// Use the ids previously computed and stored in the
						// prefs file
						try {
							// If the stored text does not parse, the error is only printed and
							// deviceUuid stays null. This call returns null and the next call
							// reads the preferences again.
							deviceUuid = UUID.fromString(id);
						}catch(Exception e) {
							e.printStackTrace();
						}
						
					} else {

						final String androidId = Settings.Secure.getString(
								context.getContentResolver(),
								Settings.Secure.ANDROID_ID);

						// Use the Android ID unless it's broken, in which case
						// fallback on deviceId,
						// unless it's not available, then fallback on a random
						// number which we store
						// to a prefs file
						try {
							// An Android ID equal to this fixed value is handled the same way as a
							// missing one.
							if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
								deviceUuid = UUID.nameUUIDFromBytes(androidId
										.getBytes("utf8"));
							} else {
								final String deviceId = ((TelephonyManager) context
										.getSystemService(Context.TELEPHONY_SERVICE))
										.getDeviceId();
								// A name-based UUID gives the same value for the same id on every
								// run. The random UUID is only stable because it is saved below.
								deviceUuid = deviceId != null ? UUID
										.nameUUIDFromBytes(deviceId
												.getBytes("utf8")) : UUID
										.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							// The "utf8" charset name is expected to be supported, so failure is
							// turned into an unchecked exception instead of a fallback.
							throw new RuntimeException(e);
						}

						// Write the value out to the prefs file
						prefs.edit().putString(deviceIdKey, deviceUuid.toString())
								.commit();
					}
		        }
		    }
		}
		
		return deviceUuid;
	}
	
	public static String getMeta(Context context, String key) {
		String meta = "";
		try {
			
			ApplicationInfo appi = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (appi != null) {
				bundle = appi.metaData;
			}

			if (bundle != null) {
				// Bundle.getString returns null when the key is missing or holds a non-string
				// value, so the result can be null as well as "".
				meta = bundle.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("MelretecSDK", "获取key为" + key + "的meta值失败");
		}

		return meta;
	}
	
	public static int getIntMeta(Context context, String key) {
		int meta = -1;
		try {
			
			ApplicationInfo appi = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (appi != null) {
				bundle = appi.metaData;
			}

			if (bundle != null) {
				// Bundle.getInt returns 0 for a missing or non-int key. The -1 default only
				// remains when the bundle is absent or the lookup fails.
				meta = bundle.getInt(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.e("MelretecSDK", "获取key为" + key + "的meta int类型值失败");
		}

		return meta;
	}
	
	public static Object getMetas(Context context, String key) {
		try {
			ApplicationInfo appi = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if (appi != null) {
				bundle = appi.metaData;
			}

			if (bundle != null) {
				// Returns the raw value with whatever type the manifest gave it, or null if the
				// key is missing.
				return bundle.get(key);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		
		return null;
	}
	
	public static String getPackageName() {
		String s = "";
		if (MelretecSDK.getInstance().getActivity() == null) {
			MelretecLogUtil.e("getPackageName : context为 null");
		}
		else {
			try {
				
				s = MelretecSDK.getInstance().getActivity().getPackageName();
				
			}catch (Exception e) {
				e.printStackTrace();
				MelretecLogUtil.e("获取包名失败，包名为 null");
			}
		}
		return s;
	}
	
	private static Signature[] getRawSignatures() {
		Signature[] signatures = null;
		if (MelretecSDK.getInstance().getActivity() == null) {
			MelretecLogUtil.e("getRawSignature : context为 null");
		}
		else {
			PackageManager packageManager = MelretecSDK.getInstance().getActivity().getPackageManager();
			PackageInfo packageInfo;
			try {
				// getPackageName reads from the same activity, which was checked for null above.
				packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				if (packageInfo == null) {
					MelretecLogUtil.e("packageInfo信息为 null");
					return signatures;
				}
			} catch (PackageManager.NameNotFoundException e) {
				MelretecLogUtil.e("包名没有找到...");
				return signatures;
			}

			signatures = packageInfo.signatures;
		}
		
		return signatures;
	}
	
	/**
	 * 获取签名的 MD5 值
	 * @return
	 */
	public static String getSign() {
		String signString = "";
		Signature[] signatures = getRawSignatures();
		if ((signatures == null) || (signatures.length == 0)) {
			MelretecLogUtil.e("signs is null");
		}
		else {
			// Only the first signature is hashed; any further signers are ignored.
			signString = toMd5Hex(signatures[0].toByteArray());
		}
		return signString;	
	}
	
	private static final String toMd5Hex(byte[] data) {
		StringBuilder s = new StringBuilder();
		// Hex is written in lowercase. An MD5 digest of 16 bytes gives 32 characters, and "" is
		// returned if the digest could not be made.
		char HEXDIGITS[] = "0123456789abcdef".toCharArray();
	    int l;
	    char out[];
	    byte in[];
		try {
			in = md5Digest(data);
			if (in != null)
			{
			    int j = 0;
			    l = in.length;
			    out = new char[l * 2];
			    int k = 0;
			    while(k < l) 
			    {
			        byte b = in[k];
			        // b is sign-extended when it is promoted to int; masking with 0xf keeps only
			        // one nibble. For example, byte 0xA3 gives 'a' and then '3'.
			        out[j++] = HEXDIGITS[b >>> 4 & 0xf];
			        out[j++] = HEXDIGITS[b & 0xf];
			        k++;
			    }
			    s = new StringBuilder();
			    s.append(out);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return s.toString();
    }
	
	private static final byte[] md5Digest(byte[] data) {
		byte[] retVal = null;
		try {
	        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
	        messageDigest.update(data);
	        retVal = messageDigest.digest();
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    return retVal;
	}
	
	public static boolean isEmpty(String s)
    {
        // Besides null and "", the literal text "null" in any letter case counts as empty.
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s);
    }
}
