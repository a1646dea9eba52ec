/*
 * Holds integer style resource identifiers. One of them is assigned in the static initializer
 * rather than inline.
 */
package resources;

public final class StyleIds {
	public static final int TextAppearance_Compat_Notification = 2131820837;
	public static final int TextAppearance_Compat_Notification_Info = 2131820838;
	public static final int TextAppearance_Compat_Notification_Line2 = 2131820840;
	public static final int TextAppearance_Compat_Notification_Time = 2131820843;
	public static final int TextAppearance_Compat_Notification_Title = 2131820845;
	public static final int Widget_Compat_NotificationActionContainer = 2131821017;
	public static final int Widget_Compat_NotificationActionText = 2131821018;
	/**
	 * As a blank final, this is read from the class at run time rather than inlined into callers.
	 */
	public static final int Widget_Support_CoordinatorLayout;

	static {
		Widget_Support_CoordinatorLayout = 2131821067;
	}
}
