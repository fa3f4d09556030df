package com.ld.sdk.security;

/**
 * /proc/net/tcp 的一行: "sl: local_address:port rem_address:port ..." 按非单词字符切开后的字段
 */
public class TcpEntry {
    public int localPort;
    public long remoteAddress;

    public static TcpEntry parse(String[] fields) {
        int i = fields.length > 0 && fields[0].isEmpty() ? 1 : 0;
        TcpEntry entry = new TcpEntry();
        entry.localPort = Integer.parseInt(fields[i + 2], 16);
        entry.remoteAddress = Long.parseLong(fields[i + 3], 16);
        return entry;
    }
}
