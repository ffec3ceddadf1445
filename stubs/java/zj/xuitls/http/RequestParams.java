/*
 * Stand-in for the SDK's repackaged xUtils3 (zj.xuitls): a request: url, query and body parameters, retry count.
 */
package zj.xuitls.http;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final String uri;
    private final List<String[]> queryParams = new ArrayList<>();
    private final List<String[]> bodyParams = new ArrayList<>();
    private int maxRetryCount = 2;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, Object value) {
        queryParams.add(new String[]{name, String.valueOf(value)});
    }

    public void addBodyParameter(String name, Object value) {
        bodyParams.add(new String[]{name, String.valueOf(value)});
    }

    /**
     * Query string for GET-like methods, body otherwise.
     */
    public void addParameter(String name, Object value) {
        bodyParams.add(new String[]{name, String.valueOf(value)});
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public List<String[]> getQueryStringParams() {
        return queryParams;
    }

    public List<String[]> getBodyParams() {
        return bodyParams;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(uri);
        for (String[] kv : queryParams) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(kv[0]).append('=').append(kv[1]);
        }
        if (!bodyParams.isEmpty()) {
            sb.append(" <");
            for (String[] kv : bodyParams) {
                sb.append(kv[0]).append('=').append(kv[1]).append(';');
            }
            sb.append('>');
        }
        return sb.toString();
    }
}
