// Stand-in for an outside library's name-value pair, which no registry serves.
package client.net.pair;

public class KeyValuePair {
    private final String key;
    private final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
