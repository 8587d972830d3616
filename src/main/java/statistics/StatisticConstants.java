package statistics;

/**
 * Event names of the statistics; StatisticEvents adds its own.
 */
public interface StatisticConstants {
}
