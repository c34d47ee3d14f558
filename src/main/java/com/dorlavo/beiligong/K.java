package com.dorlavo.beiligong;

/**
 * Names of page data keys shared between pages (suffix: _i int, _b bytes).
 */
public class K {
	/**
	 * The nested classes only group the names; each value equals its field name.
	 */
	public static class data {
		/** The image edit page: what to edit, for which use, and the edited image. */
		public static class editImage {
			public static final String type_i = "type_i";
			public static final String catagray_i = "catagray_i";
			public static final String image_b = "image_b";
		}
	}
}
