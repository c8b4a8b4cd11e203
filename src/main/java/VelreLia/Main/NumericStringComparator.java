package VelreLia.Main;

import java.util.Comparator;

final class NumericStringComparator implements Comparator<String> {
	private MapFind owner;

	NumericStringComparator(MapFind mapFind) {
		owner = mapFind;
	}

	/**
	 * Orders by field 2 parsed as a double, with "0" as the default. A non-numeric field throws
	 * NumberFormatException.
	 */
	public final int compare(String string1, String string2) {
		String d1Str = Globals.getField(string1, 2, "0");
		String d2Str = Globals.getField(string2, 2, "0");
		Double dest1 = Double.parseDouble(d1Str);
		Double dest2 = Double.parseDouble(d2Str);
		return dest1.compareTo(dest2);
	}
}
