/*
 * Orders String entries alphabetically, ignoring case. Any non-String argument fails with a
 * ClassCastException from the casts.
 */
package VelreLia.Main;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {

	private AndroidFileBrowser browser;
	
	CaseInsensitiveComparator(AndroidFileBrowser androidFileBrowser) {
		browser = androidFileBrowser;
	}
	
	@Override
	public final int compare(Object o1, Object o2) {
		return ((String) o1).compareToIgnoreCase((String) o2);	
	}
}
