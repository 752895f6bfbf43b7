package cn.telveno.doctor.view;

/**
 * Start and stop pair for a refresh indicator.
 */
public interface RefreshListener {
    void start();

    void stop();
}
