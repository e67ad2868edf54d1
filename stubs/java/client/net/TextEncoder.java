// Stand-in for an outside library's text encoder, which no registry serves: the caller hands one in.
package client.net;

public interface TextEncoder {
    String encode(String text);
}
