/*
 * Reads incoming SMS messages from the broadcast's pdus extra and, for each one, strips a fixed
 * prefix from the body and rebroadcasts the rest as an "otp" extra to receivers in this app's
 * package. onReceive stores the context in a field before any message is handled, because
 * getVerificationCode needs it to send the broadcast.
 */
package com.cylavan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SmsReceiver extends BroadcastReceiver {

    private static final String TAG = SmsReceiver.class.getSimpleName();
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        Log.e("Inside on recieve","******");
        Bundle data = intent.getExtras();
        if(data!=null){
            try {
                    Object[] pdus = (Object[]) data.get("pdus");
                    for (Object pdu : pdus) {

                        SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);

                        String sender = smsMessage.getDisplayOriginatingAddress();

                        String otp;

                        String messageBody = smsMessage.getDisplayMessageBody();
                        Log.e(TAG, "Received SMS, Sender: " + sender);

                        //@TODO one time change the filter
                        otp = sender.toLowerCase().contains("HP-CLTOAL") ? getVerificationCode(messageBody) : getVerificationCode(messageBody);
                        Log.e(TAG, "OTP received");
                }
            }catch(Exception e){
                // Any exception, such as a missing pdus extra, stops the remaining messages and is
                // only logged.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    /**
     * e.g. "Your One Time Password is: 4821" gives "4821"; a body without that wording is sent
     * whole, trimmed.
     */
    private String getVerificationCode(String message) {
        String code = message.replace("Your One Time Password is:","").trim();
        Intent intent = new Intent();
        intent.putExtra("otp", code);
        intent.setAction("com.foodyram.otprecieved_new");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        Log.e("otp","*****");
        return code;
    }
}
