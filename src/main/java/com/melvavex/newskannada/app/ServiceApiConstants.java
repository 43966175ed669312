/*
 * Holds one shared string constant whose value is newsKey.
 */
package com.melvavex.newskannada.app;

public class ServiceApiConstants {

    public static final String KEY_AUTH_API = "newsKey";
}
