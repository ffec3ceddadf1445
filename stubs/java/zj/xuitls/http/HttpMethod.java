/*
 * Stand-in for the SDK's repackaged xUtils3 (zj.xuitls): the HTTP methods.
 */
package zj.xuitls.http;

public enum HttpMethod {
    /**
     * Only five of xUtils3's methods exist here, so PATCH, OPTIONS and others are absent.
     */
    GET, POST, PUT, DELETE, HEAD
}
