/*
 * Declares an empty placeholder class with no members in the login package.
 */
package com.velverio.iqdii.login;

public class AuthListenerWeixin {

}
