/*
 * Declares an empty class in the database package, with no fields or methods.
 */
package com.velverio.iqdii.datamanager.database;

public class TbStock {
}
