/*
 * Stand-in for the SDK's repackaged xUtils3 (zj.xuitls): a database failure.
 */
package zj.xuitls.ex;

public class DbException extends Exception {
    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
