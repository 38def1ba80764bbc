/*
 * Holds fixed protocol constants and one URI string that is decoded from a byte table when the
 * class is first initialized. decryptString is the only logic: it picks one of eleven hard-coded
 * byte arrays by an exact key match, XORs each byte with that key and decodes the bytes as UTF-8.
 * Any other key, a key of -1, or any exception during decoding gives null.
 */
package com.belvelix.cricket.livescore;

public class ApiConstants {
    public static final int ERROR = 0;
    public static final int SUCCESS = 1;
    public static final String REMOTE_DATA_INTENT = "com.belvelix.cricket.livescore.REMOTE_DATA_INTENT";
    public static final String SERVICE_RESPONSE = "response";
    public static final String STATUS = "status";
    /**
     * Computed once, during static initialization of the class; it is null if decryptString
     * returns null for this key.
     */
    public static final String RESULTMATCH_URI = decryptString(116);

    // XOR-decodes the byte table selected by key, using the key itself
    static String decryptString(int key) {
        // Each matching branch assigns its own fresh array, so no decoded bytes carry over between
        // calls; the loop counter is likewise reset by every loop.
        byte[] array;
        int i=0;
        // A key of -1 skips every branch and the try block, and goes straight to the final return
        // of null.
        if (key != -1) {
            try{
                // Every branch below follows the same three steps: build the array, XOR it in
                // place with the key, then decode it as UTF-8. Only the one branch whose key
                // matches exactly runs.
                if (key == 116) {
                    array = new byte[]{(byte) 28, (byte) 0, (byte) 0, (byte) 4, (byte) 78, (byte) 91, (byte) 91, (byte) 23, (byte) 24, (byte) 1, (byte) 7, (byte) 0, (byte) 17, (byte) 6, (byte) 7, (byte) 90, (byte) 23, (byte) 6, (byte) 29, (byte) 23, (byte) 23, (byte) 27, (byte) 25, (byte) 25, (byte) 17, (byte) 26, (byte) 0, (byte) 21, (byte) 6, (byte) 13, (byte) 90, (byte) 23, (byte) 27, (byte) 25, (byte) 78, (byte) 77, (byte) 68, (byte) 77, (byte) 68, (byte) 91, (byte) 51, (byte) 17, (byte) 0, (byte) 57, (byte) 21, (byte) 0, (byte) 23, (byte) 28, (byte) 17, (byte) 7};
                    for (i = 0; i < array.length; i++) {
                        // The int result of the XOR is cast back to byte, so only the low eight
                        // bits of the key affect the output. Keys above 255, such as 363,
                        // therefore act through their low byte only.
                        array[i] = (byte) (array[i] ^ key);
                    }
                    // The String constructor that takes a charset name declares
                    // UnsupportedEncodingException; it is caught below, and the method then
                    // returns null.
                    return new String(array, "UTF-8");
                }
                if (key == 363) {
                    array = new byte[]{(byte) 62, (byte) 63, (byte) 45, (byte) 70, (byte) 83};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 522) {
                    array = new byte[]{(byte) 95, (byte) 94, (byte) 76, (byte) 39, (byte) 50};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 657) {
                    array = new byte[]{(byte) -60, (byte) -59, (byte) -41, (byte) -68, (byte) -87};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 816) {
                    array = new byte[]{(byte) 101, (byte) 100, (byte) 118, (byte) 29, (byte) 8};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 907) {
                    array = new byte[]{(byte) -34, (byte) -33, (byte) -51, (byte) -90, (byte) -77};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 1012) {
                    array = new byte[]{(byte) -95, (byte) -96, (byte) -78, (byte) -39, (byte) -52};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 1123) {
                    array = new byte[]{(byte) 54, (byte) 55, (byte) 37, (byte) 78, (byte) 91};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 1249) {
                    array = new byte[]{(byte) -76, (byte) -75, (byte) -89, (byte) -52, (byte) -39};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 1360) {
                    array = new byte[]{(byte) 5, (byte) 4, (byte) 22, (byte) 125, (byte) 104};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
                if (key == 1480) {
                    array = new byte[]{(byte) -99, (byte) -100, (byte) -114, (byte) -27, (byte) -16};
                    for (i = 0; i < array.length; i++) {
                        array[i] = (byte) (array[i] ^ key);
                    }
                    return new String(array, "UTF-8");
                }
            }catch (Exception ignored) {
            }
        }
        // Reached when the key is -1, when no branch matches, or when an exception was swallowed.
        return null;
    }

}
