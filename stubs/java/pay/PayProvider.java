/*
 * Stand-in for the payment provider's SDK (a billing service, not rebuilt here): every payment it
 * is asked for answers unpaid.
 */
package pay;

import android.app.Activity;

public class PayProvider {

    public static PayProvider instance = new PayProvider();

    /** Pays amount for the order; true when the payment went through. */
    public boolean pay(Activity activity, String orderId, String amount) {
        return false;
    }
}
