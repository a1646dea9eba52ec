/*
 * Holds integer attribute resource identifiers as static fields. All but one are compile-time
 * constants. coordinatorLayoutStyle is a blank final set in the static initializer.
 */
package resources;

public final class AttrIds {
	public static final int alpha = 2130968618;
	/**
	 * No initializer here, so this is not a constant expression. Callers read it from this class
	 * at run time instead of having the value inlined.
	 */
	public static final int coordinatorLayoutStyle;
	public static final int font = 2130968882;
	public static final int fontProviderAuthority = 2130968884;
	public static final int fontProviderCerts = 2130968885;
	public static final int fontProviderFetchStrategy = 2130968886;
	public static final int fontProviderFetchTimeout = 2130968887;
	public static final int fontProviderPackage = 2130968888;
	public static final int fontProviderQuery = 2130968889;
	public static final int fontStyle = 2130968890;
	public static final int fontVariationSettings = 2130968891;
	public static final int fontWeight = 2130968892;
	public static final int keylines = 2130968942;
	public static final int layout_anchor = 2130968947;
	public static final int layout_anchorGravity = 2130968948;
	public static final int layout_behavior = 2130968949;
	public static final int layout_dodgeInsetEdges = 2130968993;
	public static final int layout_insetEdge = 2130969002;
	public static final int layout_keyline = 2130969003;
	public static final int statusBarBackground = 2130969136;
	public static final int ttcIndex = 2130969236;

	static {
		// A blank static final must be assigned exactly once here, or the class does not compile.
		coordinatorLayoutStyle = 2130968765;
	}
}
