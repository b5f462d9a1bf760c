package com.fennoto.smxtradechartview.view;

import android.view.View;
import com.fennoto.smxtradechartview.model.ItemOL;
import com.fennoto.smxtradechartview.model.OlData;
import com.fennoto.smxtradechartview.model.TradeSession;

public class SMXTradeChartView extends View {

    public short viewNumTimeSlots;
    private final ItemOL viewOLData;

    // Fills the minutes of each trade session that have no OL data with filler entries.
    protected void fillOLData() {

        // Session times are read as HHMMSS integers; for example, 93000 is 9:30 and its minute of
        // day is 9*60+30 = 570.
        short tradeSessionCount = (short) viewOLData.getArrTradeSession().size();
        // Reset on every call so the slot count is rebuilt from the current sessions.
        this.viewNumTimeSlots = 0;
        if (tradeSessionCount > 0) {

            TradeSession pTradeSession;

            // Count the minutes covered by all trade sessions
            for (short i = 0; i < tradeSessionCount; i++) {
                pTradeSession = this.viewOLData.getArrTradeSession().get(i);

                int beginH = (int) Math.floor(pTradeSession.begin / 10000);
                int endH = (int) Math.floor(pTradeSession.end / 10000);
                // A session whose end hour is before its begin hour adds no slots.
                if (endH >= beginH) {
                    // Session 93000 to 113000 adds (11*60+30) - (9*60+30) = 120 slots.
                    this.viewNumTimeSlots += (endH * 60 + (int) Math.floor((pTradeSession.end - endH * 10000) / 100)) -
                            (beginH * 60 + (int) Math.floor((pTradeSession.begin - beginH * 10000) / 100));
                }
            }

            // With no OL entries there is nothing to fill from, so the list stays empty.
            if (this.viewOLData.getArrOL().size() != 0) {

                int lastOLTime;
                float lastPrice = 0;
                float lastAvePrice = 0;

                int olDataIx = 0;
                // pOLData is the real entry being waited for; fillers are inserted in front of it
                // at olDataIx.
                OlData pOLData = this.viewOLData.getArrOL().get(olDataIx);

                for (short i = 0; i < tradeSessionCount; i++) {
                    pTradeSession = this.viewOLData.getArrTradeSession().get(i);
                    lastOLTime = pTradeSession.begin;

                    // lastOLTime is the next minute that still needs an entry; filling stops once
                    // the list index reaches the total slot count.
                    while (lastOLTime < pTradeSession.end && olDataIx < this.viewNumTimeSlots) {
                        // The entry belongs to a later session, so this session is filled to its
                        // end and the loop moves on to the next session.
                        if (pOLData.time > pTradeSession.end) {
                            int beginH2 = (int) Math.floor(lastOLTime / 10000);
                            int endH2 = (int) Math.floor(pTradeSession.end / 10000);
                            int numSlotsToInsert2 = (endH2 * 60 + (int) Math.floor((pTradeSession.end - endH2 * 10000) / 100)) -
                                    (beginH2 * 60 + (int) Math.floor((lastOLTime - beginH2 * 10000) / 100));

                            // The first filler uses prvClose, or the entry's own price when
                            // prvClose is zero.
                            if (isZero(lastPrice)) {
                                if (isZero(this.viewOLData.prvClose)) {
                                    lastPrice = pOLData.price;
                                } else {
                                    lastPrice = this.viewOLData.prvClose;
                                }
                            }
                            // The first filler's average uses the entry's avePrice, or prvClose
                            // when that is zero.
                            if (isZero(lastAvePrice)) {
                                if (isZero(pOLData.avePrice)) {
                                    lastAvePrice = this.viewOLData.prvClose;
                                } else {
                                    lastAvePrice = pOLData.avePrice;
                                }
                            }

                            for (short j = 0; j < numSlotsToInsert2; j++) {
                                OlData pFillOLData = new OlData();
                                pFillOLData.time = addMinutesToTime(lastOLTime, j);
                                pFillOLData.price = lastPrice;
                                pFillOLData.avePrice = lastAvePrice;
                                pFillOLData.share = 0;
                                pFillOLData.turnover = 0;
                                // Fillers take their direction from the real entry they precede.
                                pFillOLData.dir = pOLData.dir;
                                // Inserting shifts pOLData one place right, so incrementing
                                // olDataIx keeps it pointing at that entry.
                                this.viewOLData.getArrOL().add(olDataIx, pFillOLData);
                                olDataIx++;
                            }
                            break;
                        } else {
                            if (pOLData.time > lastOLTime) {
                                int beginH3 = (int) Math.floor(lastOLTime / 10000);
                                int endH3 = (int) Math.floor(pOLData.time / 10000);
                                // A gap from 93000 to an entry at 93300 inserts 3 fillers for
                                // 9:30, 9:31 and 9:32.
                                int numSlotsToInsert3 = (endH3 * 60 + (int) Math.floor((pOLData.time - endH3 * 10000) / 100)) -
                                        (beginH3 * 60 + (int) Math.floor((lastOLTime - beginH3 * 10000) / 100));

                                if (isZero(lastPrice)) {
                                    if (isZero(this.viewOLData.prvClose)) {
                                        lastPrice = pOLData.price;
                                    } else {
                                        lastPrice = this.viewOLData.prvClose;
                                    }
                                }
                                if (isZero(lastAvePrice)) {
                                    if (isZero(pOLData.avePrice)) {
                                        lastAvePrice = this.viewOLData.prvClose;
                                    } else {
                                        lastAvePrice = pOLData.avePrice;
                                    }
                                }

                                for (short j = 0; j < numSlotsToInsert3; j++) {
                                    OlData pFillOLData = new OlData();
                                    pFillOLData.time = addMinutesToTime(lastOLTime, j);
                                    pFillOLData.price = lastPrice;
                                    pFillOLData.avePrice = lastAvePrice;
                                    pFillOLData.share = 0;
                                    pFillOLData.turnover = 0;
                                    pFillOLData.dir = pOLData.dir;
                                    this.viewOLData.getArrOL().add(olDataIx, pFillOLData);
                                    olDataIx++;
                                }

                                if (olDataIx < this.viewNumTimeSlots) {
                                    // The minute after the entry is next expected; for 93300 that
                                    // is 93400.
                                    lastOLTime = addMinutesToTime(pOLData.time, 1);

                                    // Only advances while a later entry exists; after the last
                                    // entry the session's remaining minutes get no fillers.
                                    if (olDataIx < this.viewOLData.getArrOL().size() - 1) {
                                        lastPrice = pOLData.price;
                                        if (isZero(pOLData.avePrice)) {
                                            if (isZero(lastAvePrice)) {
                                                lastAvePrice = this.viewOLData.prvClose;
                                            }
                                            // A zero average on a real entry is overwritten in
                                            // place with the carried average.
                                            pOLData.setAvePrice(lastAvePrice);
                                        } else {
                                            lastAvePrice = pOLData.avePrice;
                                        }
                                        olDataIx++;
                                        pOLData = this.viewOLData.getArrOL().get(olDataIx);
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                // The entry is at or before the expected minute, so no filler is
                                // needed and it is only consumed.
                                if (olDataIx < this.viewNumTimeSlots) {
                                    lastOLTime = addMinutesToTime(pOLData.time, 1);

                                    if (olDataIx < this.viewOLData.getArrOL().size() - 1) {
                                        lastPrice = pOLData.price;
                                        if (isZero(pOLData.avePrice)) {
                                            if (isZero(lastAvePrice)) {
                                                lastAvePrice = this.viewOLData.prvClose;
                                            }
                                            pOLData.setAvePrice(lastAvePrice);
                                        } else {
                                            lastAvePrice = pOLData.avePrice;
                                        }
                                        olDataIx++;
                                        pOLData = this.viewOLData.getArrOL().get(olDataIx);
                                    } else {
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    if (olDataIx >= this.viewNumTimeSlots) {
                        break;
                    }
                }
            }
        }
    }

}
