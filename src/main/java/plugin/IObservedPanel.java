/*
 * Lets an options panel be given an observer to notify when its settings change.
 */
package plugin;

public interface IObservedPanel {

	public void addObserver(IObserver observer);
}
