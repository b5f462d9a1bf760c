/*
 * Declares a class whose main method returns immediately and does no work when run.
 */
package com.velverio.iqdii.datamanager.bean;

public class Snippet {

    public static void main(String[] args) {

    }
}
