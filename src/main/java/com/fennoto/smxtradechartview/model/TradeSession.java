/*
 * Holds one session's bounds as HHmmss ints; the constructor multiplies any value below 10000 by
 * 100 before storing it.
 */
package com.fennoto.smxtradechartview.model;

import java.io.Serializable;

/**
 * One trading session of the intraday chart, begin and end as HHmmss.
 */
public class TradeSession implements Serializable {
	private static final long serialVersionUID = -3109477715652905536L;
	public int begin;

	public int end;

	public TradeSession(int begin, int end) {
		/* extend an HHmm time to HHmmss, as OlData does for the points of the same chart */
		this.begin = (begin / 10000 == 0) ? begin * 100 : begin;
		// Only values below 10000 are widened: 1130 becomes 113000, while 113000 is kept as it is.
		this.end = (end / 10000 == 0) ? end * 100 : end;
	}
}
