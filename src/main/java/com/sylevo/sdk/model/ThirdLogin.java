package com.sylevo.sdk.model;

/**
 * Answer of the third-party login address: the same shape as a login answer.
 */
public class ThirdLogin extends LoginReturn {
}
