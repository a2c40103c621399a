/*
 * Builds byte arrays for commands by appending a one-byte checksum or making a run of one repeated
 * byte.
 */
package com.fendevo.smartplus.android.util;

import org.apache.commons.lang3.ArrayUtils;

public class CommandUtil {
    public static byte[] makeCheckSum(byte[] command) {
        int sum = 0;
        for (int i = 0; i < command.length; i++) {
            // Bytes are added as signed values and only the low 8 bits are kept: 0x01 plus 0xFF
            // (-1) sums to 0, giving 0x00.
            sum += command[i];
        }
        return ArrayUtils.addAll(command, (byte) (sum & 0xFF));
    }

    public static byte[] padding(byte repeat, int count) {
        // A count of zero or less gives an empty array.
        byte[] temp = new byte[0];
        for (int i = 0; i < count; i++) {
            temp = ArrayUtils.addAll(temp, repeat);
        }
        return temp;
    }
}
