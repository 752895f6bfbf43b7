package cn.telveno.doctor.view;

/**
 * A RefreshListener for a paged list.
 */
public interface ListRefreshListener extends RefreshListener {
}
