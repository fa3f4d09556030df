/*
 * Reads the kernel's IPv4 TCP table and reports a listening socket that also has a connected
 * socket on the same local port. A listener is the first row with remote address 0. Each data row
 * is turned into a TcpEntry by TcpEntry.parse.
 */
package com.ld.sdk.security;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TracerDetector {
    public static boolean hasSuspiciousTcpConnection() throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000);
            //跳过 第一行 的属性行
            reader.readLine();
            List<TcpEntry> tcpList = new ArrayList<TcpEntry>();
            String line;
            while ((line = reader.readLine()) != null) {
                // Splitting on runs of non-word characters puts each address and port into its own
                // token, and leading spaces give an empty first token.
                String[] strArr = line.split("\\W+");
                TcpEntry item = TcpEntry.parse(strArr);
                tcpList.add(item);
            }
            // The reader is closed here and again in finally; a second close on a BufferedReader
            // does nothing.
            reader.close();

            int listeningPort = -1;
            for (TcpEntry item : tcpList) {
                // Only the first zero-remote row counts. For example, a listener on local port
                // 5000 plus any row from port 5000 with a non-zero remote address makes the result
                // true.
                if (item.remoteAddress == 0L) {
                    listeningPort = item.localPort;
                    break;
                }
            }
            boolean suspicious = false;
            if (listeningPort != -1) {
                for (TcpEntry item : tcpList) {
                    if ((item.remoteAddress != 0L) && (item.localPort == listeningPort)) {
                        suspicious = true;
                    }
                }
            }
            return suspicious;
        } catch (Exception e) {
            // Read or parse failures are printed and give false, but an IOException from the close
            // in finally is thrown to the caller.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return false;
    }

}
