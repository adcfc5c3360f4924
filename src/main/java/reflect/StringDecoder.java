/*
 * Returns stored strings by index, reversing a repeating-key XOR over the whole table on the first
 * lookup only.
 */
package reflect;

class StringDecoder {
    /**
     * Guards the one-time pass, because XORing the table a second time would restore its stored
     * form.
     */
    private static boolean initialized = false;
    private static final char[] key = new char[]{}; 
    private static char[][] encoded = new char[][]{};
    
    protected static String decode(int index) {
        if (!initialized) {
            decodeAll();
            initialized = true;
        }
        // The new String copies the decoded characters, and an index outside the table throws
        // ArrayIndexOutOfBoundsException.
        return new String(encoded[index]);
    }
    
    // XORs every stored string in place with the repeating key
    private static void decodeAll() {
        for (int i = 0; i < encoded.length; i++) {
            char[] arr = encoded[i];
            for (int j = 0; j < arr.length; j++) {
                    // The key position restarts for each string because j counts within the
                    // current string.
                    arr[j] = (char) (arr[j] ^ key[j % key.length]);
            }
            encoded[i] = arr;
        }
    }
}
