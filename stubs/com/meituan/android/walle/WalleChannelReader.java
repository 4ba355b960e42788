/*
 * Replacement for the Walle channel reader: reads the channel written into the installed APK's
 * signing block (APK Signing Block pair 0x71777777, a JSON object with "channel"). An APK without
 * one, or one that cannot be read, gives null, as the real reader does.
 */
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public final class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final long SIGNING_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long SIGNING_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory (no archive comment assumed beyond 64 KB): its offset field
            // gives where the central directory, and just before it the signing block, starts.
            long length = apk.length();
            int tail = (int) Math.min(length, 0xffff + 22);
            ByteBuffer end = read(apk, length - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0; i--) {
                if (end.getInt(i) == 0x06054b50) {
                    eocd = i;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            long cdOffset = end.getInt(eocd + 16) & 0xffffffffL;
            ByteBuffer footer = read(apk, cdOffset - 24, 24);
            if (footer.getLong(8) != SIGNING_BLOCK_MAGIC_LO || footer.getLong(16) != SIGNING_BLOCK_MAGIC_HI) {
                return null;
            }
            // The block: its size, the id-value pairs, its size again, the magic.
            long blockSize = footer.getLong(0);
            if (blockSize < 24 || blockSize > cdOffset) {
                return null;
            }
            ByteBuffer pairs = read(apk, cdOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                if (pairLength < 4 || pairLength > pairs.remaining()) {
                    return null;
                }
                int id = pairs.getInt();
                byte[] value = new byte[(int) (pairLength - 4)];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    JSONObject json = new JSONObject(new String(value, Charset.forName("UTF-8")));
                    return json.optString("channel", null);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
