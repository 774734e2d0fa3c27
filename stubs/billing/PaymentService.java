/*
 * Plain stand-in for the payment (billing) service behind the credit top-up, which is not rebuilt
 * here. It takes no money and answers unpaid; only a test's own call to setPaid changes that.
 */
package billing;

public final class PaymentService {

    private static boolean paid;

    private PaymentService() {
    }

    /** Asks for a payment of the amount under the client id; true when it was made. */
    public static boolean pay(String clientId, String amount) {
        return paid;
    }

    /** For tests only: how the next payments answer. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
