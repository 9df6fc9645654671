package com.zensavo.mod.user.beans;

/**
 * The field that an error of the server is about.
 */
public class DcpFieldErrorLite {

    private String field;
    private String message;
}
