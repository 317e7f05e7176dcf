/*
 * The outcome of opening a deep link: success, or an error code with a message.
 */
package com.vivo.mobilead.util;

public class DeepLinkResult {
    public boolean success;
    public int errorCode;
    public String errorMessage;
}
