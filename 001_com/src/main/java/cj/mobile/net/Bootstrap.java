package cj.mobile.net;

/**
 * Bootstrap: a shared instance field and an init method with an empty body.
 */
public class Bootstrap {
    public void init() {
    }

    public static Bootstrap instance;
}
