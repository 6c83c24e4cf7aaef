/*
 * Stand-in for a missing class of the report viewer SDK: one input component as recorded in a
 * revision, with where it sits and, when the engine gives them, its type and value.
 */
package oz.viewer.ui.history;

public class HistoryNavigationCompData {

	public final int id;
	public final int oldID;
	public final int page;
	public final int pageX;
	public final int pageY;
	public final int z;
	public final String name;
	public final String componentName;
	public final String anotherName;
	public final boolean required;
	/** The revision version the component belongs to. */
	public int version;
	/** The engine's component type letter ('9' a sign). */
	public char compType;
	public String value = "";

	public HistoryNavigationCompData(int id, int oldID, int page, int pageX, int pageY, int z, String name,
			String componentName, String anotherName, boolean required) {
		this.id = id;
		this.oldID = oldID;
		this.page = page;
		this.pageX = pageX;
		this.pageY = pageY;
		this.z = z;
		this.name = name;
		this.componentName = componentName;
		this.anotherName = anotherName;
		this.required = required;
	}

	public int getPage() {
		return page;
	}
}
