/*
 * Decodes a hex string into bytes and parses them as a 9-byte header followed by tag-length-value
 * entries. The header is a 3-byte OUI that must be 00e0fc, a 4-byte type that must be 60000000 and
 * a 2-byte version. Entries go into the returned Controller's tags map, keyed by lowercase hex
 * tag. copyBytes guards every read and logs the sizes when input runs short, and bytesToHex
 * renders fields as text. Bad input or a bad header yields null; otherwise the Controller holds
 * the entries read before parsing stopped.
 */
package app.device;

import android.text.TextUtils;

import com.hihonor.filemanager.helpers.PcExplorerLog;

import java.util.HashMap;
import java.util.Locale;

public final class IeParseTool {
    private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Copies length bytes from src at srcPos into the start of dest. If either array is too short,
     * it copies nothing, logs the sizes and returns false. For example, an 18-byte src with srcPos
     * 17 and length 2 fails because only 1 byte remains.
     */
    private static boolean copyBytes(byte[] src, int srcPos, byte[] dest, int length) {
        if (src.length - srcPos < length || dest.length - 0 < length) {
            StringBuilder builder = new StringBuilder("src.length=");
            builder.append(src.length);
            builder.append(", srcPos=");
            builder.append(srcPos);
            builder.append(", dest.length=");
            builder.append(dest.length);
            builder.append(", destPos=");
            builder.append(0);
            builder.append(", length=");
            builder.append(length);
            PcExplorerLog.logDebug("IEParseTool", builder.toString());
            return false;
        }
        System.arraycopy(src, srcPos, dest, 0, length);
        return true;
    }

    /**
     * Emits each byte as two digits, high nibble first, then lowercases the result. For example,
     * 0xE0 is 224: 224>>>4 is 14 ('E') and 224&15 is 0 ('0'), giving "e0".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] chars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            int value = bytes[i] & 255;
            int pos = i * 2;
            char[] hexChars = HEX_CHARS;
            chars[pos] = hexChars[value >>> 4];
            chars[pos + 1] = hexChars[value & 15];
        }
        return new String(chars).toLowerCase(Locale.ENGLISH);
    }

    public static Controller parseAuthInfo(String data) {
        // Null, empty or non-hex input yields null before any decoding.
        if (TextUtils.isEmpty(data) || !data.matches("^[A-Fa-f0-9]+$")) {
            return null;
        }
        String lowerCase = data.toLowerCase(Locale.ENGLISH);
        // An odd-length string loses its last digit, so "abc" decodes to one byte.
        byte[] bytes = new byte[lowerCase.length() >> 1];
        int charIndex = 0;
        int byteIndex = 0;
        while (byteIndex < lowerCase.length() && charIndex <= lowerCase.length() - 2) {
            // Combines two digits, high one first: "e0" gives (14<<4)|0 = 0xE0.
            bytes[byteIndex] = (byte) ((byte) ((Character.digit(lowerCase.charAt(charIndex + 1), 16) & 255) | ((byte) ((Character.digit(lowerCase.charAt(charIndex), 16) & 255) << 4))));
            byteIndex++;
            charIndex += 2;
        }
        int length = bytes.length;
        // Requires at least 18 bytes, although the header alone needs only 9.
        if (length < 18) {
            return null;
        }
        // Header: 3-byte OUI, 4-byte OUI type, 2-byte version
        byte[] ouiBytes = new byte[3];
        PcExplorerLog.logDebug("IEParseTool", "length:" + length);
        if (!copyBytes(bytes, 0, ouiBytes, 3)) {
            return null;
        }
        String oui = bytesToHex(ouiBytes);
        if (!"00e0fc".equalsIgnoreCase(oui)) {
            PcExplorerLog.logDebug("IEParseTool", "oui is error:" + oui);
            return null;
        }
        byte[] ouiTypeBytes = new byte[4];
        if (!copyBytes(bytes, 3, ouiTypeBytes, 4)) {
            return null;
        }
        String ouiType = bytesToHex(ouiTypeBytes);
        if (!"60000000".equalsIgnoreCase(ouiType)) {
            return null;
        }
        byte[] versionBytes = new byte[2];
        if (!copyBytes(bytes, 7, versionBytes, 2)) {
            return null;
        }
        String version = bytesToHex(versionBytes);
        Controller controller = new Controller();
        PcExplorerLog.logDebug("IEParseTool", "oui:" + oui + ", ouitype:" + ouiType + ", version:" + version);
        // Entries begin right after the 9-byte header.
        int offset = 9;
        HashMap<String, String> hashMap = controller.tags;
        byte[] tagBytes = new byte[2];
        byte[] lengthBytes = new byte[1];
        // TLV entries: 2-byte tag, 1-byte length, value
        while (offset < length && copyBytes(bytes, offset, tagBytes, 2)) {
            offset += 2;
            if (!copyBytes(bytes, offset, lengthBytes, 1)) {
                break;
            }
            // The length is read straight from bytes[offset]; lengthBytes holds the same byte and
            // is used only for the log line.
            int valueLength = bytes[offset] & 255;
            offset++;
            byte[] valueBytes = new byte[valueLength];
            // A value that runs past the end stops parsing, but earlier entries are kept.
            if (!copyBytes(bytes, offset, valueBytes, valueLength)) {
                break;
            }
            String tag = bytesToHex(tagBytes);
            String value;
            if ("0002".equalsIgnoreCase(tag)) {
                // Tag 0002 holds a unicast MAC address
                if (valueLength != 6 || (valueBytes[0] & 1) == 1) {
                    value = null;
                } else {
                    StringBuilder sb = new StringBuilder(17);
                    int separatorIndex = 0;
                    for (int i = 0; i < valueLength; i++) {
                        sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(valueBytes[i] & 255)));
                        if (separatorIndex < 5) {
                            sb.append(":");
                        }
                        separatorIndex++;
                    }
                    value = sb.toString();
                }
                if (value == null) {
                    // A rejected MAC ends parsing at once, so neither it nor any later entry is
                    // stored.
                    return controller;
                }
            } else {
                value = bytesToHex(valueBytes);
            }
            offset += valueLength;
            String lengthHex = bytesToHex(lengthBytes);
            PcExplorerLog.logDebug("IEParseTool", "tag_str:" + tag + ", length_str=" + lengthHex + ", offset=" + offset);
            // A repeated tag overwrites the value stored earlier.
            hashMap.put(tag, value);
        }
        return controller;
    }
}
