package com.obtalor.PaymentSdkV2.model;

/**
 * Compresses numbers into a base of 2^shift for the billing SDK's cpParam.
 */
public class Base64 {
    private static final char[] DIGITS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ+/".toCharArray();

    /**
     * Writes value, unsigned, in base 2^shift (shift 6: base 64), most significant digit first.
     */
    public static String CompressNumber(long value, int shift) {
        // 64 chars hold any long, even at shift 1, the smallest base.
        final char[] buf = new char[64];
        // shift must be 1 to 6, since DIGITS has only 64 entries.
        final long mask = (1L << shift) - 1;
        int pos = buf.length;
        // The do-while writes at least one digit, so 0 gives "0".
        do {
            // Example: 100 with shift 6 is 1*64 + 36, written "1A".
            buf[--pos] = DIGITS[(int) (value & mask)];
            value >>>= shift;
        } while (value != 0);
        return new String(buf, pos, buf.length - pos);
    }
}
