/*
 * Computes Hong Kong stock trade fees from a price and share count. Each method takes turnover
 * (price × shares), multiplies it by a percentage rate and divides by 100, then applies its own
 * floor, cap or rounding. The methods are stateless and independent of one another.
 */
package com.fennoto.trade.broker.gcs.service;

/**
 *      佣金
 * */

public class GCS_CommissionUtils {

    public static final double CommissionRate = 0.2;
    public static final double CommissionMin = 100.0;

    public static final double LevyRate = 0.008;

    public static final double StampRate = 0.1;

    public static final double CCASSRate = 0.002;
    public static final double CCASSMin = 2.00;
    public static final double CCASSMax = 300.0;
    /**
     *	港股佣金
     */
    public static double getCommissionCash(double price, long shares){
        double Commission=(price*shares)*CommissionRate/100.0;
        // Turnover 10 × 1000 = 10000 gives 10000 × 0.2 / 100 = 20, which is raised to the 100
        // minimum.
        if(Commission<CommissionMin){
            Commission=CommissionMin;
        }
        return Commission;
    }
    /**
     *	港股CCASS费(成交金额\times0.002\%+0.5)
     */
    public static double getCCASSCash(double price, long shares){
        double dbCcass =(price*shares)*CCASSRate/100.0+0.5;
        // For 10000 turnover: 10000 × 0.002 / 100 + 0.5 = 0.7, raised to 2. The 300 cap applies
        // once turnover exceeds about 14,975,000.
        if(dbCcass < CCASSMin){
            dbCcass =CCASSMin;
        }
        else if(dbCcass > CCASSMax){
            dbCcass =CCASSMax;
        }
        return dbCcass;
    }
    /**
     *	港股交易征费
     */
    public static double getLevyRate(double price, long shares){
        double LevyRateey=(price*shares)*LevyRate/100.0;
        return LevyRateey;
    }
    /**
     *	港股印花税
     */
    public static double getStampRate(double price, long shares){
        double StampRatemp=(price*shares)*StampRate/100.0;
        // Rounds up to a whole unit, so 10.01 becomes 11 while 10.0 stays 10.
        StampRatemp=Math.ceil(StampRatemp);
        return StampRatemp;
    }
}
