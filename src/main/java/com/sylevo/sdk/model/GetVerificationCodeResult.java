package com.sylevo.sdk.model;

/**
 * Answer of the requests that send or check an SMS code, and of a password change: only ret and
 * msg matter.
 */
public class GetVerificationCodeResult extends BaseData {
}
