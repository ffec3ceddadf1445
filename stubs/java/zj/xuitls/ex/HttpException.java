/*
 * Stand-in for the SDK's repackaged xUtils3 (zj.xuitls): an HTTP answer other than 2xx.
 */
package zj.xuitls.ex;

import java.io.IOException;

public class HttpException extends IOException {
    private final int code;
    private String result;

    public HttpException(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "errorCode: " + code + ", msg: " + getMessage() + ", result: " + result;
    }
}
