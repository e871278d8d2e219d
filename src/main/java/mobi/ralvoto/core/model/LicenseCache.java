/*
 * Keeps a device key in a static field shared by all instances and in a file named after the
 * device id. The file sits in a hidden directory on external storage when that is mounted, and in
 * the app cache directory otherwise. It holds the key followed by the device id. Writers must call
 * lockCacheFile, then storeKey, then unlockCacheFile, because storeKey writes through the stream
 * that lockCacheFile opens.
 */
package mobi.ralvoto.core.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

import org.apache.http.util.EncodingUtils;

/**
 * wrapper for the cache tasks
 *
 */

public final class LicenseCache {
    
    private Context                context     = null;
    private String                 deviceId    = null;
    /**
     * Static, so once any instance reads or stores a key, later instances return it without
     * reading the file.
     */
    private static String          cachedKey   = null;
    private File                   cacheDirectory = null;
    private File                   cacheFile      = null;
    private FileOutputStream       lockStream  = null;
    private FileLock               fileLock    = null;

    
    public LicenseCache(Context context) {
        
        this.context = context;
        
        File directory;
        //判断sdcard是否存在，存在则在sdcard上存储该文件
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        	directory = new File(Environment.getExternalStorageDirectory(), ".ralvoto");
        } else {
        	directory = this.context.getCacheDir();
        }
        if(!directory.exists())
        	directory.mkdirs();
        cacheDirectory = directory;
        
        deviceId = LicenseUtils.getAndroidId(context);
        if (TextUtils.isEmpty(deviceId)) {
            // Every device without an Android id gets this same fallback file name.
            deviceId = String.valueOf("ralvoto".hashCode());
        }
        
        cacheFile = new File(cacheDirectory, deviceId);
    }
    
    /**
     * attempts to read cache file
     *
     * @return the cached key
     */
    public final String readCachedKey() {
        
        // read cache
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        else if (cacheFile.exists()) {
        	
        	
            // read from file
            try {
            	FileInputStream inputStream = new FileInputStream(cacheFile);
            	byte[] bytes = new byte[inputStream.available()];
            	inputStream.read(bytes);
            	inputStream.close();
            	String response = EncodingUtils.getString(bytes, "UTF-8");
            	
            	// The first 32 characters are the key and the rest must equal this device id; a
            	// file shorter than 32 characters makes substring throw, which is caught, so
            	// cachedKey stays unset.
            	if(response.substring(32).equals(deviceId)) {
            		cachedKey = response.substring(0,32);
            	}
            }catch(Exception e) {
        		e.printStackTrace();
        	}
        	
           
        }
        
        return cachedKey;
    }
    
    public final void lockCacheFile() {
        
    	try {
    		// Opening with append false truncates the file to zero length before lock() blocks for
    		// an exclusive lock; failures are only logged and leave fileLock null.
    		lockStream = new FileOutputStream(cacheFile, false);
    		fileLock = lockStream.getChannel().lock();
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
        
    }
    
    public final void unlockCacheFile() {
        
        if (fileLock != null){
            // unlock
        	try {
        		fileLock.release();
        		lockStream.close();
        	}catch(Exception e) {
        		e.printStackTrace();
        	}
        }
    }
    
    public final String storeKey(String key) {
        
        if (TextUtils.isEmpty(cachedKey)) {
            cachedKey = key;
        }
        // Every path returns the key passed in; the file is written only when it is empty or the
        // key differs from the cached one.
        if (cacheFile.length() > 0 && key.equals(cachedKey)) {
            return cachedKey;
        }

        // write cache
        cachedKey = key;
        
        try {
        	// If lockCacheFile failed, fileLock is null and the resulting exception is caught
        	// here, so the key is kept only in memory.
        	if(fileLock.isValid() && lockStream != null) {
        		lockStream.write(cachedKey.getBytes());
        		lockStream.write(deviceId.getBytes());
        		lockStream.flush();
        	}
        }catch(Exception e) {
        	e.printStackTrace();
        }
        
        
        return cachedKey;
    }
}
