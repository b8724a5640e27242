package dadi.repin;

/**
 * One entry of the list of ad opportunities the plug-in offers: its id, its banner pet name and
 * its size.
 */
public class UOILookupTable {

	private int id;
	private String name;
	private int width;
	private int height;

	public UOILookupTable(int id, String name, int width, int height) {
		this.id = id;
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns the banner pet name, which REPin compares with the names the application gives.
	 */
	@Override
	public String toString() {
		return name;
	}
}
