/*
 * Reads a whole raw resource into memory in 4 KB chunks and decodes it as UTF-8. Any read error,
 * or an unknown id from openRawResource, is thrown to the caller. Once opened, the stream is
 * closed in finally even when reading fails.
 */
package com.zenvoza.usdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ResourceReader
{
    public static String readRawText(Context context, int rawId) throws Exception
    {
        InputStream in = context.getResources().openRawResource(rawId);
        try
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        }
        finally
        {
            in.close();
        }
    }
}
