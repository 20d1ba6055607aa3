package com.obtalor.PaymentSdkV2.constants;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * DATATIME is fixed when the class loads, so a process running past midnight keeps the earlier
 * day.
 */
public class Constants {
    /** Today as yyyy-MM-dd, the end date of the days since registration. */
    public static final String DATATIME = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
}
