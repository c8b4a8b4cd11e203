/*
 * Holds filter state for a MainView: order 1 gives a gain of 1.0, with the creation time and a
 * starting value of zero.
 */
package VelreLia.Main;

final class SmoothingFilter {
	private MainView view;
	private int filterOrder;
	private double gain;
	private long lastTimeMillis;
	private double value;

	public SmoothingFilter(MainView mainView) {
		this.view = mainView;
		this.filterOrder = 1;
		this.gain = (1.0D / this.filterOrder);
		this.lastTimeMillis = System.currentTimeMillis();
		this.value = 0.0D;
	}
}
