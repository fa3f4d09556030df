/*
 * Reads an InputStream to its end in 1024-byte chunks, gathers the bytes in memory and decodes
 * them as UTF-8 text. The input stream is closed once it has been fully read.
 */
package com.ld.sdk.common.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamUtil {

    private static final String TAG = "StreamUtil";

    /**
     * 功能描述:把InputStream转化为String
     */
    public static String inputStreamToString(InputStream in){
        byte[] data = readInputStream(in);
        return byteToString(data);
    }

    /**
     * 功能描述: 把byte[]转化为String
     */
    private static String byteToString(byte[] data){
        try{
            // A decoding failure is logged and yields null rather than throwing.
            return new String(data,"UTF-8");
        }catch (Exception e){
            Logger.d(TAG,"byteToString()方法异常："+e.getMessage()+e.getCause());
            return null;
        }
    }

    /**
     * 功能描述: 读取InputStream的全部内容为byte[]
     */
    private static byte[] readInputStream(InputStream in){
        ByteArrayOutputStream outStr = null;
        try{
            byte[] buffer = new byte[1024];
            int len = -1;
            outStr = new ByteArrayOutputStream();
            // read returns -1 at end of stream, and each write copies only the len bytes filled,
            // so a 300-byte stream gives one 300-byte write.
            while((len = in.read(buffer)) != -1){
                outStr.write(buffer,0,len);
            }
            outStr.close();
            in.close();
        }catch (Exception e){
            Logger.d(TAG,"readInputStream()方法异常："+e.getMessage()+e.getCause());
        }
        return outStr.toByteArray();
    }
}
