/*
 * Holds a 32-character slice of a signing public key and its start offset.
 */
package mobi.ralvoto.core.model;

public final class SignatureInfo {

    public int index = 0;
    public String signature = null;

}
