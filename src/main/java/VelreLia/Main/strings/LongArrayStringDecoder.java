package VelreLia.Main.strings;

/**
 * Decoder of the app's hidden strings. It decodes nothing: the strings stay hidden, and toString
 * gives an empty string.
 */
public final class LongArrayStringDecoder {

	public LongArrayStringDecoder(long[] data) {
	}

	@Override
	public final String toString() {
		return "";
	}
}
