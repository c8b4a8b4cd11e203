package VelreLia.Main.strings;

/**
 * Stands in for the hidden-string decoder: it decodes nothing and always gives an empty string.
 */
public final class LongArrayStringDecoder {

	public LongArrayStringDecoder(long[] data) {
	}

	@Override
	public final String toString() {
		return "";
	}
}
