/*
 * Serializable record with no fields; it carries only a fixed serialVersionUID for serialization.
 */
package com.fennoto.smxtradechartview.model;

import java.io.Serializable;

/**
 * One tick record of ItemTicks. Nothing reads or draws ticks yet, so it holds no fields.
 */
public class TickData implements Serializable {
	private static final long serialVersionUID = 2262935021405731479L;
}
