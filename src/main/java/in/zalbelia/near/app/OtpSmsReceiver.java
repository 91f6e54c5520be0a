/*
 * Listens for incoming SMS and passes the first PIN-like number to the subclass through
 * onCodeReceived. Each message part is decoded from its PDU and searched in arrival order, and the
 * search stops at the first match.
 */
package in.zalbelia.near.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the PIN (the first run of 4 to 8 digits) from an incoming SMS and hands it to the PIN
 * screen that registered the receiver for "android.provider.Telephony.SMS_RECEIVED".
 */
public abstract class OtpSmsReceiver extends BroadcastReceiver {
    /**
     * A run of 4 to 8 digits with no digit just before or after it: "Your PIN is 482913" gives
     * "482913", while "1234567890" matches nothing since no 4-to-8-digit slice of it is clear of
     * neighbouring digits.
     */
    private static final Pattern PIN = Pattern.compile("(?<!\\d)\\d{4,8}(?!\\d)");

    /**
     * Called on the receiver's thread at most once per broadcast.
     */
    public abstract void onCodeReceived(String code);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast without extras or a pdus array is ignored.
        Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = extras.getString("format");
        for (Object pdu : pdus) {
            // The two-argument form needs API 23 and a known format; older devices or a missing
            // format fall back to the one-argument form.
            SmsMessage message = format != null && Build.VERSION.SDK_INT >= 23
                    ? SmsMessage.createFromPdu((byte[]) pdu, format)
                    : SmsMessage.createFromPdu((byte[]) pdu);
            if (message == null || message.getMessageBody() == null) {
                continue;
            }
            Matcher matcher = PIN.matcher(message.getMessageBody());
            // The first matching part wins and later parts are not read.
            if (matcher.find()) {
                onCodeReceived(matcher.group());
                return;
            }
        }
    }
}
