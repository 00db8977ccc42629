package com.sylevo.sdk.net.net;

/**
 * Base of the URL registry BaseService.
 */
public class HttpUtility {
}
