// Stand-in: the myPOS card terminal SDK behind myposclass. An app registers with it (init/uninit); a purchase on a
// registered terminal is approved unless its amount is not positive; each transaction is kept (transactions()).
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public final class MyPosTerminal {
    private static final List<String> transactions = new ArrayList<>();
    private static boolean registered;

    private MyPosTerminal() {
    }

    public static synchronized void init() {
        registered = true;
    }

    public static synchronized void uninit() {
        registered = false;
    }

    /** The stand-in is a developer (test) terminal. */
    public static boolean isDevMode() {
        return true;
    }

    /** Runs a purchase in the background; done gets (approved, result text). */
    public static void purchase(double amount, String currency, String reference, BiConsumer<Boolean, String> done) {
        Thread t = new Thread(() -> {
            String result;
            boolean ok;
            synchronized (MyPosTerminal.class) {
                ok = registered && amount > 0;
                String status = !registered ? "TERMINAL_NOT_INITIALIZED" : ok ? "APPROVED" : "DECLINED";
                result = "status: " + status + "\namount: " + amount + " " + currency + "\nreference: " + reference
                        + (ok ? "\ntransaction: T" + (transactions.size() + 1) : "");
                transactions.add(result);
            }
            done.accept(ok, result);
        }, "mypos-purchase");
        t.setDaemon(true);
        t.start();
    }

    public static synchronized List<String> transactions() {
        return new ArrayList<>(transactions);
    }
}
