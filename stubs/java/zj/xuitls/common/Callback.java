/*
 * Stand-in for the SDK's repackaged xUtils3 (zj.xuitls): the request/image callbacks.
 */
package zj.xuitls.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    interface Cancelable {
        void cancel();

        boolean isCancelled();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
