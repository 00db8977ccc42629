/*
 * A holder of three strings with no setters and no constructor arguments, so its values arrive
 * only through reflective filling such as JSON parsing. That makes the snake_case field name
 * csession_id part of the contract.
 */
package com.sylevo;

/**
 * The ticket that the web human check (VerifyWebDialog) hands back; the login sends it as
 * auth_csession_id / auth_sig / auth_token.
 */
public class TicketData {
    private String csession_id;
    private String sig;
    private String token;

    public String getCsession_id() {
        return csession_id;
    }

    public String getSig() {
        return sig;
    }

    public String getToken() {
        return token;
    }
}
