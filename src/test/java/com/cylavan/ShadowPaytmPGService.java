/*
 * A Robolectric shadow of PaytmPGService whose startPaymentTransaction reports success at once
 * with a fixed gateway reply. This lets payment flows run without reaching the gateway.
 */
package com.cylavan;

import android.content.Context;
import android.os.Bundle;

import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Makes the Paytm stand-in pay: the transaction succeeds with a gateway reply. */
@Implements(PaytmPGService.class)
public class ShadowPaytmPGService {

    /**
     * The transaction id that every reply carries.
     */
    static final String TXNID = "PTM20240316001";
    /** The gateway's status of a completed transaction. */
    static String status = "TXN_SUCCESS";

    /**
     * Ignores the context and both flags and calls only onTransactionSuccess, which runs before
     * this method returns, on the caller's thread.
     */
    @Implementation
    protected void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParamsToPG,
                                           PaytmPaymentTransactionCallback callback) {
        Bundle response = new Bundle();
        response.putString("TXNID", TXNID);
        // status is static and not final, so a test in the package can change it before paying;
        // the callback is still onTransactionSuccess either way.
        response.putString("STATUS", status);
        response.putString("RESPMSG", "Txn Success");
        response.putString("PAYMENTMODE", "UPI");
        response.putString("CURRENCY", "INR");
        response.putString("BANKTXNID", "UPI778812");
        response.putString("RESPCODE", "01");
        response.putString("TXNDATE", "2024-03-16 10:00:00.0");
        response.putString("BANKNAME", "State Bank");
        callback.onTransactionSuccess(response);
    }
}
