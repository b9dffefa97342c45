/*
 * Carries one success flag; AppConfig uses it to report requestConfig outcomes.
 */
package ad.bridge;

public interface BoolCallback {

    void call(boolean success);

}
