/*
 * Stand-in for the QQ SDK's com.tencent.tauth.UiError (a failed QQ sign-in). The stand-in ends a
 * sign-in as a cancel, so none is ever made.
 */
package com.tencent.tauth;

public class UiError {
}
