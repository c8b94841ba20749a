package plugin;

import edu.umd.cs.piccolo.PNode;

import java.util.List;

import javax.swing.JPanel;

/**
 * Contract for an analysis plugin: it supplies named items, decides when two items are equal, and
 * offers an options panel and a drawing of the items.
 */
public interface IArcPlugin {

	/**
	 * @return name of plugin
	 */
	public String getName();
	
	/**
	 * @return list of analysed items
	 */
	public List getItems() throws Exception;
	
	/**
	 * @param obj1
	 * @param obj2
	 * @return true if both items are considered equal
	 */
	public boolean isEqual(Object obj1, Object obj2);
	
	/**
	 * @return panel with any options availible
	 */
	public JPanel getPanel();
	
	/**
	 * @param list
	 * @return list translated to a String
	 */
	public String list2String(List list);

	/**
	 * Ruft eine grafische Beschreibung der analysierten Items auf
	 * @return ein Container der den Item-Objekten gezeichnetes besitzt
	 */
	public PNode getDescription();
}
