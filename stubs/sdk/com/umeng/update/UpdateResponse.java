/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse (details of a new version).
 * The stand-in never finds a new version, so none is ever made.
 */
package com.umeng.update;

public class UpdateResponse {
}
