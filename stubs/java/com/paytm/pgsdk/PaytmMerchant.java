/* Stand-in for the Paytm payment SDK (not served): the merchant's checksum addresses. */
package com.paytm.pgsdk;

public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationUrl, String checksumVerificationUrl) {
    }
}
