package com.zensavo.mod.user.beans;

/**
 * Header of a JWT: the signing algorithm and the token type.
 */
public class JWTHeader {

    private String alg;
    private String typ;
}
