package plugin;

/**
 * Is told by an options panel when its plugin's settings change.
 */
public interface IObserver {

	/** The items changed and must be read again from the plugin. */
	public void getItems();

	/** Only the comparison changed, so the arcs are drawn again. */
	public void reDraw();
}
